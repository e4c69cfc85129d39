/*
 * Polls for app updates every hour after a 25-second start delay, recording the result on the
 * service and publishing diagnostics.
 */
package com.galvara.app.player

import app.update.AppUpdateChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class UpdateCheckLoop(
    private val service: PlayerService,
) {
    suspend operator fun invoke() {
        delay(25_000)
        while (true) {
            try {
                // Polls without a device id or without network are skipped but still wait the full
                // hour.
                if (!service.deviceId.isBlank() && service.isNetworkAvailable) {
                    // Solo se permite instalar si no hay reproducción online activa o tras varios aplazamientos
                    val allowInstallNow = service.playbackMode != "online" ||
                                          service.playbackStateMachine.state != PlaybackState.ONLINE_PLAYING ||
                                          service.otaDeferredPolls >= 2
                    
                    // The checker runs on the IO dispatcher and receives that coroutine's scope.
                    val result = withContext(Dispatchers.IO) {
                        AppUpdateChecker(
                            repository = service.updateManager,
                            appId = service.deviceId,
                            immediate = allowInstallNow,
                        ).invoke(this)
                    }
                    
                    service.updateStatus = result.status
                    service.updateTarget = result.latestVersion
                    // Consecutive deferrals count up, and any other status resets the count to
                    // zero; after two deferrals during online playback, the next poll allows
                    // immediate install.
                    service.otaDeferredPolls = if (result.status == "deferred") service.otaDeferredPolls + 1 else 0
                    service.publishDiagnostics()
                }
            } catch (e: Exception) {
                // On failure only the status changes; the deferral count and the target version
                // stay as they were.
                service.updateStatus = "error"
                service.publishDiagnostics()
            }
            delay(60 * 60 * 1000)
        }
    }
}
