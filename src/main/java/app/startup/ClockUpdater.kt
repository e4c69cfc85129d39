/*
 * Suspends forever, writing the current time as HH:mm:ss to the main screen's clock text once per
 * second until its coroutine is cancelled.
 */
package app.startup

import com.galvara.app.ui.MainActivity
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

class ClockUpdater(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            // Built on every tick, so a change of default locale shows on the next one.
            val format = SimpleDateFormat(
                "HH:mm:ss",
                Locale.getDefault()
            )

            val currentTime = format.format(Date())

            activity.binding.clockText.text = currentTime

            delay(1000L)
        }
    }
}
