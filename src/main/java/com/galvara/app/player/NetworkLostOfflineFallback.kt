package com.galvara.app.player

internal class NetworkLostOfflineFallback(
    private val service: PlayerService,
) {
    /**
     * Maneja pérdida de conexión de red
     */
    suspend operator fun invoke() {
        // No startDedicatedPlayer argument, so the parameter's default applies here.
        service.enterOfflineFallback("network_lost")
    }
}
