/*
 * Waits the given number of seconds, then hides the main screen's progress view; a delaySeconds of
 * 3 waits 3000 ms.
 */
package app.startup

import android.view.View
import com.galvara.app.ui.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope

class HideViewDelay(
    private val delaySeconds: Int,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(delaySeconds * 1000L)

        activity.binding.progressView.visibility = View.GONE
    }
}
