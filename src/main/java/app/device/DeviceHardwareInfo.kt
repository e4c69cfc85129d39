package app.device

/**
 * The box's hardware as the hardware report sends it; fingerprint decides when it is sent again.
 */
data class DeviceHardwareInfo(
    val hardwareModel: String,
    val osVersion: String,
    val totalRamMb: Int,
    val cpuModel: String,
    val firmwareVersion: String,
    val hardware: String,
    val fingerprint: String,
)
