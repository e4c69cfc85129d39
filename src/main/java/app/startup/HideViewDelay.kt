package app.startup

import android.view.View
import com.galvara.app.ui.MainActivity
import kotlinx.coroutines.delay

class HideViewDelay(
    private val delaySeconds: Int,
    private val activity: MainActivity
) {
    suspend operator fun invoke() {
        delay(delaySeconds * 1000L)

        activity.binding.progressView.visibility = View.GONE
    }
}
