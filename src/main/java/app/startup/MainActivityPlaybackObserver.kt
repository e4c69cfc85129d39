/*
 * Drives the main screen from the playback config state. Loading shows the progress view and
 * clears the retry text, and an error hides progress, shows the retry options and a long toast.
 * Success passes the config to setupUi.
 */
package app.startup

import android.view.View
import android.widget.Toast
import com.galvara.app.R
import com.galvara.app.ui.MainActivity

class MainActivityPlaybackObserver(private val activity: MainActivity) {

    suspend operator fun invoke() {
        activity.viewModel.playbackConfig.state.collect { state ->
            when (state) {
                UiState.Loading -> {
                    activity.binding.progressView.visibility = View.VISIBLE
                    // Both this branch and the error branch reset the clock text to the welcome
                    // title; a running ClockUpdater overwrites it on its next tick.
                    activity.binding.clockText.text = activity.getString(R.string.welcome_title)
                    activity.binding.retryText.text = ""
                }
                is UiState.Error -> {
                    activity.binding.progressView.visibility = View.GONE
                    activity.binding.clockText.text = activity.getString(R.string.welcome_title)
                    activity.binding.retryText.text = activity.getString(R.string.retry_options_text)
                    Toast.makeText(activity, state.message, Toast.LENGTH_LONG).show()
                }
                is UiState.Success -> activity.setupUi(state.data)
            }
        }
    }
}
