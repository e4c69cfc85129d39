/*
 * Builds a heartbeat payload from the constructor arguments and the service's current diagnostic
 * fields, then posts it through the shared API client. The service's pending offline-scan
 * acknowledgement is cleared, and buffered errors are flushed, only when the server confirms the
 * heartbeat. A failed send therefore leaves both in place for the next heartbeat to retry.
 */
package com.galvara.app.player

import android.util.Log
import app.network.ApiClientProvider
import app.device.HeartbeatInfo

internal class HeartbeatReporter(
    private val service: PlayerService,
    private val playing: Boolean,
    private val source: String,
    private val uptimeSeconds: Int,
    private val appInfo: HeartbeatInfo,
    private val rebootDone: Boolean,
) {
    suspend operator fun invoke() {
        // Without network, nothing is sent and no state changes.
        if (!service.isNetworkAvailable) return

        // The flag is read once so the payload flag and the later clear use the same value.
        val offlineScanAck = service.pendingOfflineScanAck
        val deviceId = service.deviceId

        // Text fields are capped with take; for example, a 300-character source sends only its
        // first 180 characters.
        val payload = linkedMapOf(
            "device_id" to deviceId,
            "playing" to if (playing) "1" else "0",
            "source" to source.take(180),
            "uptime" to uptimeSeconds.toString(),
            "app_version" to appInfo.appVersion,
            "network_type" to appInfo.networkType,
            "free_ram_mb" to appInfo.freeRamMb.toString(),
            "free_storage_mb" to appInfo.freeStorageMb.toString(),
            "is_foreground" to if (appInfo.foreground) "1" else "0",
            "playback_mode" to service.playbackMode,
            "offline_source" to service.lastOfflineSource,
            "offline_items_count" to service.lastOfflineItemsCount.toString(),
            "offline_now_playing" to service.lastOfflineNowPlaying.take(255),
            "last_error_code" to service.lastErrorCode.take(80),
            "decoder_mode" to service.lastDecoderMode,
            "stream_protocol" to service.lastStreamProtocol,
            "engine_active" to "exo",
            "engine_reason" to service.lastEngineReason.take(120),
            "source_factory" to service.lastSourceFactory.take(120),
            "recovery_level" to service.recoveryLevel.toString(),
            "last_player_error_code" to service.lastPlayerErrorCode.take(80),
        )

        if (offlineScanAck) {
            payload["offline_scan_done"] = "1"
        }
        if (rebootDone) {
            payload["reboot_done"] = "1"
        }

        try {
            val api = ApiClientProvider.get()
            val response = api.heartbeatTvbox(payload)

            // A missing body, or an ok value other than true, counts as failure.
            if (response.isSuccessful && response.body()?.ok == true) {
                if (offlineScanAck) {
                    service.pendingOfflineScanAck = false
                }
                
                // Only the length check holds the buffer's lock; flush runs after the lock is
                // released.
                val currentLength = synchronized(service.errorBuffer) {
                    service.errorBuffer.contents().length
                }

                if (currentLength > 0) {
                    service.errorBuffer.flush(service.deviceId)
                }
            }
        } catch (e: Exception) {
            // Any exception is logged and swallowed.
            Log.w("PlayerService", "No se pudo reportar heartbeat: ${e.message}")
        }
    }
}
