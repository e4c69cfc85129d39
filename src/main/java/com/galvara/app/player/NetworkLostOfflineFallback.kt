/*
 * Switches the service into offline fallback with reason network_lost; it can also be used as a
 * coroutine-scope lambda, which ignores the scope.
 */
package com.galvara.app.player

import kotlinx.coroutines.CoroutineScope

internal class NetworkLostOfflineFallback(
    private val service: PlayerService,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    /**
     * Maneja pérdida de conexión de red
     */
    suspend operator fun invoke() {
        service.enterOfflineFallback("network_lost")
    }
}
