package app.startup

import com.galvara.app.player.NetworkErrorState
import com.galvara.app.player.PlaybackRecoveringState
import com.galvara.app.ui.RadioPlayerActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Feeds the service's diagnostics to the radio screen and rechecks the route. It re-renders only
 * outside the retrying states, whose render counts one retry each.
 */
class PlaybackInfoCollector(private val activity: RadioPlayerActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (activity.viewModel.value as MainRouterState).diagnostics.collect { info ->
            activity.playbackInfo = info
            val state = activity.playerState
            if (state !is NetworkErrorState && state !is PlaybackRecoveringState) {
                RadioPlayerActivity.renderStatus(activity)
            }
            activity.checkRadioMode()
        }
    }
}
