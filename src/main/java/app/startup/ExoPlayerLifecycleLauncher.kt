/*
 * While the player screen is at least STARTED, runs four concurrent collectors: playback config,
 * status config, the state holder and diagnostics. All four are cancelled on stop and started
 * again on the next start.
 */
package app.startup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.galvara.app.ui.ExoPlayerActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class ExoPlayerLifecycleLauncher(private val activity: ExoPlayerActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch { ExoPlayerPlaybackObserver(activity)() }
            launch { ExoPlayerStatusObserver(activity)() }
            // Leaves for the router once the service's outcome or mode is no longer exo video
            launch { activity.viewModel.stateHolder.state.collect { activity.playerOutcome = it; activity.redirectIfNotExoVideo() } }
            // Stores the diagnostics before the redirect check, as the state holder line does, so
            // the check sees the newest value.
            launch { activity.viewModel.diagnostics.collect { activity.diagnostics = it; activity.redirectIfNotExoVideo() } }
        }
    }
}
