/*
 * While the main screen is at least STARTED, collects the player, state holder and diagnostics
 * flows in three child coroutines, and runs the event observer directly in the block.
 */
package app.startup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.galvara.app.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MainActivityLifecycleCollector(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // The service's player, outcomes and diagnostics, to MainActivityObserver kinds 0, 1, 2
            launch { activity.viewModel.player.collect(MainActivityObserver(activity, 0)) }
            launch { activity.viewModel.stateHolder.state.collect(MainActivityObserver(activity, 1)) }
            launch { activity.viewModel.diagnostics.collect(MainActivityObserver(activity, 2)) }
            // Called without launch, so it suspends the block; it comes after the three launches
            // so they are already running.
            MainActivityEventObserver(activity)()
        }
    }
}
