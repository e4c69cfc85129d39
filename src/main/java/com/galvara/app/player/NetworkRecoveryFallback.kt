/*
 * After three seconds, enters offline fallback with the given reason only if the network is still
 * down.
 */
package com.galvara.app.player

import kotlinx.coroutines.delay

internal class NetworkRecoveryFallback(
    private val service: PlayerService,
    private val reason: String,
) {
    suspend operator fun invoke() {
        delay(3_000)
        if (!service.isNetworkAvailable) {
            service.enterOfflineFallback(reason = reason)
        }
    }
}
