package app.startup

import com.galvara.app.ui.MainActivity
import kotlinx.coroutines.delay

class RetryCountdown(
    private val startSeconds: Int,
    private val activity: MainActivity
) {
    suspend operator fun invoke() {
        for (i in startSeconds downTo 0) {
            activity.binding.retryText.text = "Reintentando en $i segundos..."

            delay(1000L)
        }
    }
}
