package app.startup

import android.view.View
import com.galvara.app.ui.ExoPlayerActivity
import kotlinx.coroutines.delay

class ExoPlayerHideDelay(
    private val delaySeconds: Int,
    private val activity: ExoPlayerActivity
) {
    suspend operator fun invoke() {
        delay(delaySeconds * 1000L)
        activity.binding.hintView.visibility = View.GONE
    }
}
