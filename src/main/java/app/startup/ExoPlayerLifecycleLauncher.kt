package app.startup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.galvara.app.ui.ExoPlayerActivity
import kotlinx.coroutines.launch

class ExoPlayerLifecycleLauncher(private val activity: ExoPlayerActivity) {

    suspend operator fun invoke() {
        activity.repeatOnLifecycle(Lifecycle.State.DESTROYED) {
            launch { ExoPlayerPlaybackObserver(activity)() }
            launch { ExoPlayerStatusObserver(activity)() }
        }
    }
}
