/*
 * While the main screen is at least STARTED, runs the playback config observer; stop cancels it
 * and the next start begins a fresh collection.
 */
package app.startup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.galvara.app.ui.MainActivity
import kotlinx.coroutines.CoroutineScope

class MainActivityLifecycleLauncher(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            MainActivityPlaybackObserver(activity)()
        }
    }
}
