package app.device

/**
 * What a heartbeat tells about the box besides the playback: app version, network type, free RAM
 * and storage (DeviceStats), and whether the app's screen is in front.
 */
data class HeartbeatInfo(
    val appVersion: String,
    val networkType: String,
    val freeRamMb: Int,
    val freeStorageMb: Int,
    val foreground: Boolean,
)
