package app.startup

enum class PlaybackType { YOUTUBE, HTML5 }

/** What the main and video screens play, made from an active licence's status. */
data class PlaybackConfig(
    val sourceType: PlaybackType,
    val sourceUrl: String,
    val logoUrl: String,
    val businessName: String
)

/**
 * The licence status as the screens read it: from the service's last check (diagnostics
 * lastApiStatus) and the stream URL of the config it applied.
 */
data class StatusData(
    val isActive: Boolean,
    val playbackUrl: String,
    val streamUrl: String,
    val playbackType: String,
    val logoUrl: String,
    val businessName: String
)

/** An event clip to play instead of the main screen. */
data class EventConfig(val isActive: Boolean, val sourceUrl: String)
