/*
 * Sends the device's hardware details to the API. On success, it marks the report as done in
 * preferences along with the hardware fingerprint. Any failure, including a non-success response,
 * becomes a HARDWARE_REPORT_FAIL critical event instead of propagating.
 */
package com.galvara.app.player

import android.content.SharedPreferences
import app.device.DeviceHardwareInfo
import app.network.ApiClientProvider

internal suspend fun PlayerService.ReportHardwareInfo(
    deviceInfo: DeviceHardwareInfo,
    prefs: SharedPreferences
) {
    try {
        val response = ApiClientProvider.get().hardwareTvbox(
            mapOf(
                "device_id" to deviceId,
                "hardware_model" to deviceInfo.hardwareModel,
                "os_version" to deviceInfo.osVersion,
                "total_ram_mb" to deviceInfo.totalRamMb.toString(),
                "cpu_model" to deviceInfo.cpuModel,
                "mac_address" to "",
                "local_ip" to "",
                "firmware_version" to deviceInfo.firmwareVersion,
                "hardware" to deviceInfo.hardware
            )
        )
        // Both bodies are closed before the status check because only the code is used.
        response.body()?.close()
        response.errorBody()?.close()
        if (!response.isSuccessful) {
            throw IllegalStateException("HTTP ${response.code()}")
        }
        // Written only after a successful response, so a failed report leaves both keys as they
        // were.
        prefs.edit()
            .putBoolean("hw_reported_once", true)
            .putString("hw_fingerprint", deviceInfo.fingerprint)
            .apply()
    } catch (error: Exception) {
        // Falls back to a fixed text when the exception has no message.
        pushCriticalEvent(
            eventType = "HARDWARE_REPORT_FAIL",
            detail = error.message ?: "No se pudo reportar hardware"
        )
    }
}
