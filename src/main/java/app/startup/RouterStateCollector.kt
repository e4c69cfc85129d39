package app.startup

import com.galvara.app.ui.MainRouterActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda that feeds the view model's router state into a RouterObserver bound to this
 * activity.
 */
internal class RouterStateCollector(private val activity: MainRouterActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val defaultCode = MainRouterActivity.DEFAULT_CODE
        val stateHolder = activity.viewModel.stateHolder
        // Collects the router state until the surrounding scope is cancelled
        stateHolder.state.collect(RouterObserver(activity, 1))
    }
}
