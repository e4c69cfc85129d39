package com.galvara.app.player

internal class PlayerErrorOfflineFallback(
    private val service: PlayerService,
) {
    /**
     * Maneja errores del reproductor entrando en modo offline
     */
    suspend operator fun invoke() {
        // Player errors start the dedicated player; network loss does not.
        service.enterOfflineFallback("offline_player_error", startDedicatedPlayer = true)
    }
}
