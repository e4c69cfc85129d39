/*
 * Shows the event config state in the main screen's playback text and, when an event is live,
 * opens the player for it and closes this screen. Only a success with isActive true and a
 * non-empty source URL navigates; any other success leaves the text as it was.
 */
package app.startup

import android.content.Intent
import com.galvara.app.ui.ExoPlayerActivity
import com.galvara.app.ui.MainActivity

class MainActivityEventObserver(private val activity: MainActivity) {

    suspend operator fun invoke() {
        activity.viewModel.eventConfig.state.collect { state ->
            when (state) {
                UiState.Loading -> {
                    activity.binding.textPlayback.text = "Buscando Clips de eventos..."
                }
                is UiState.Error -> {
                    activity.binding.textPlayback.text = "Eventos desconectados"
                }
                is UiState.Success -> {
                    // An active event with an empty URL is treated like an inactive one.
                    if (state.data.isActive && state.data.sourceUrl.isNotEmpty()) {
                        activity.binding.textPlayback.text = "Evento activo ahora"

                        // Abre el reproductor del evento y cierra esta pantalla
                        val intent = Intent(activity, ExoPlayerActivity::class.java).apply {
                            putExtra("event_source_url", state.data.sourceUrl)
                            putExtra("is_event", true)
                        }
                        activity.startActivity(intent)
                        activity.finish()
                    }
                }
            }
        }
    }
}
