/*
 * Collects the status config state for the router screen. Errors show a long toast. Success fills
 * in the host name and status text and makes the status text open the player as an event.
 */
package app.startup

import android.widget.Toast
import com.galvara.app.ui.ExoPlayerActivity
import com.galvara.app.ui.MainRouterActivity

class MainRouterEventObserver(private val activity: MainRouterActivity) {

    suspend operator fun invoke() {
        activity.viewModel.value.statusConfig.state.collect { state ->
            when (state) {
                UiState.Loading -> {}
                
                is UiState.Error -> {
                    Toast.makeText(activity, state.message, Toast.LENGTH_LONG).show()
                }
                
                is UiState.Success -> {
                    // An empty business name shows as "Android TV".
                    activity.binding.hostname.text = state.data.businessName.ifEmpty { "Android TV" }
                    activity.binding.txtStatus.text = state.data.playbackUrl

                    // Each success replaces the click listener, so a tap uses the URL from the
                    // latest status; isActive is not checked before the player opens.
                    activity.binding.txtStatus.setOnClickListener {
                        val intent = android.content.Intent(activity, ExoPlayerActivity::class.java).apply {
                            putExtra("event_source_url", state.data.playbackUrl)
                            putExtra("is_event", true)
                        }
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }
}
