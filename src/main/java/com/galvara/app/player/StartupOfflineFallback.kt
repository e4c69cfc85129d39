package com.galvara.app.player

internal class StartupOfflineFallback(
    private val service: PlayerService,
) {
    /**
     * Entra en modo offline durante el arranque
     */
    suspend operator fun invoke() {
        // Startup also starts the dedicated player, unlike the network-lost path.
        service.enterOfflineFallback("startup_offline", startDedicatedPlayer = true)
    }
}
