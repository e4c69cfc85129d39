/*
 * Waits the given number of seconds, then hides the player screen's hint view; a delaySeconds of 5
 * waits 5000 ms.
 */
package app.startup

import android.view.View
import com.galvara.app.ui.ExoPlayerActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope

class ExoPlayerHideDelay(
    private val delaySeconds: Int,
    private val activity: ExoPlayerActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(delaySeconds * 1000L)
        activity.binding.hintView.visibility = View.GONE
    }
}
