/*
 * Watches the license status for the player screen. Loading and errors go to the hint view, and an
 * error also shows a long toast. An active status triggers a playback config load, and an inactive
 * one replaces this screen with TopActivity carrying a warning message.
 */
package app.startup

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.galvara.app.R
import com.galvara.app.ui.ExoPlayerActivity

class ExoPlayerStatusObserver(private val activity: ExoPlayerActivity) {

    suspend operator fun invoke() {
        activity.viewModel.statusConfig.state.collect { state ->
            when (state) {
                UiState.Loading -> {
                    activity.binding.hintView.text = activity.getString(R.string.player_loading)
                    activity.binding.hintView.visibility = View.VISIBLE
                }
                is UiState.Error -> {
                    activity.binding.hintView.text = state.message
                    activity.binding.hintView.visibility = View.VISIBLE
                    Toast.makeText(activity, state.message, Toast.LENGTH_LONG).show()
                }
                is UiState.Success -> {
                    if (state.data.isActive) {
                        // The source type is HTML5 here, whatever playback type the status
                        // carries.
                        activity.viewModel.loadPlaybackConfig(
                            PlaybackConfig(PlaybackType.HTML5, state.data.playbackUrl, state.data.logoUrl, state.data.businessName)
                        )
                    } else {
                        // Mostrar Top de advertencia
                        val intent = Intent(activity, TopActivity::class.java).apply {
                            putExtra("message", TopMessages.LICENCIA_INACTIVA_PLAYER)
                        }
                        activity.startActivity(intent)
                        // Finishing removes this screen from the back stack, so back does not
                        // return to a player without a license.
                        activity.finish()
                    }
                }
            }
        }
    }
}
