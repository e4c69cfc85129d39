/*
 * Turns the license status into a playback config for the main screen. Loading does nothing, an
 * error shows a long toast, and an inactive status is ignored. An active status picks a URL and a
 * source type, then asks the view model to load the config.
 */
package app.startup

import android.widget.Toast
import com.galvara.app.ui.MainActivity

class MainActivityStatusObserver(private val activity: MainActivity) {

    suspend operator fun invoke() {
        activity.viewModel.statusConfig.state.collect { state ->
            when (state) {
                UiState.Loading -> {}

                is UiState.Error -> {
                    Toast.makeText(
                        activity,
                        state.message,
                        Toast.LENGTH_LONG
                    ).show()
                }

                is UiState.Success -> {

                    val status = state.data

                    // Si la licencia está activa
                    if (status.isActive) {

                        // Falls back in order: playbackUrl, then streamUrl, then a fixed home
                        // page, so the URL is never empty; an empty playbackUrl with streamUrl "s"
                        // yields "s".
                        val playbackUrl =
                            status.playbackUrl
                                .ifEmpty { status.streamUrl }
                                .ifEmpty { "https://player-home.example" }

                        // YouTube is chosen when the status type says so in any letter case, or
                        // when the URL contains either YouTube host, so type "html5" with a
                        // youtu.be link still yields YOUTUBE.
                        val isYoutube =
                            status.playbackType.equals(
                                "youtube",
                                ignoreCase = true
                            ) ||
                            playbackUrl.contains("youtube.com") ||
                            playbackUrl.contains("youtu.be")

                        val playbackConfig =
                            PlaybackConfig(
                                sourceType =
                                    if (isYoutube)
                                        PlaybackType.YOUTUBE
                                    else
                                        PlaybackType.HTML5,

                                sourceUrl =
                                    playbackUrl,

                                logoUrl =
                                    status.logoUrl,

                                businessName =
                                    status.businessName
                            )

                        activity.viewModel
                            .loadPlaybackConfig(
                                playbackConfig
                            )

                    }

                }
            }
        }
    }
}
