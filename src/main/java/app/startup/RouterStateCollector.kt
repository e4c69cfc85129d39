package app.startup

import com.galvara.app.ui.MainRouterActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Suspend lambda that feeds the view model's router state into a RouterObserver bound to this
 * activity.
 */
internal class RouterStateCollector(private val activity: MainRouterActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val defaultCode = MainRouterActivity.DEFAULT_CODE
        val stateHolder = activity.viewModel.value.stateHolder
        // navigate waits up to 12 s for a mode; this call comes when that wait is over
        scope.launch { delay(12_000L); MainRouterActivity.navigate(activity) }
        // The current outcome and diagnostics first, so that the first route sees them together
        activity.route = stateHolder.state.first()
        activity.playerState = activity.viewModel.value.diagnostics.first()
        scope.launch { activity.viewModel.value.diagnostics.collect(RouterObserver(activity, 0)) }
        // Collects the router state until the surrounding scope is cancelled
        stateHolder.state.collect(RouterObserver(activity, 1))
    }
}
