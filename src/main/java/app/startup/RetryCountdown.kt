/*
 * Counts down on the retry text once a second from startSeconds to 0 inclusive; a start of 3 shows
 * 3, 2, 1, 0 over four seconds.
 */
package app.startup

import com.galvara.app.ui.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope

class RetryCountdown(
    private val startSeconds: Int,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (i in startSeconds downTo 0) {
            activity.binding.retryText.text = "Reintentando en $i segundos..."

            delay(1000L)
        }
    }
}
