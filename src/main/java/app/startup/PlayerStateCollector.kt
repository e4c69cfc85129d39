package app.startup

import com.galvara.app.ui.RadioPlayerActivity
import kotlinx.coroutines.CoroutineScope

/** Feeds the service's outcomes to the radio screen: stores each, renders it, rechecks the route. */
class PlayerStateCollector(private val activity: RadioPlayerActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (activity.viewModel.value as MainRouterState).stateHolder.state.collect { outcome ->
            activity.playerState = outcome
            RadioPlayerActivity.renderStatus(activity)
            activity.checkRadioMode()
        }
    }
}
