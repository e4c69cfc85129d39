package app.startup

import com.galvara.app.ui.MainActivity
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ClockUpdater(private val activity: MainActivity) {

    suspend operator fun invoke() {
        while (true) {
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
