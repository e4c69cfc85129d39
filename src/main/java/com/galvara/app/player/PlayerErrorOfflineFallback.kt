/*
 * Enters offline fallback after a player error and asks the service to start its dedicated player.
 */
package com.galvara.app.player

import kotlinx.coroutines.CoroutineScope

internal class PlayerErrorOfflineFallback(
    private val service: PlayerService,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    /**
     * Maneja errores del reproductor entrando en modo offline
     */
    suspend operator fun invoke() {
        service.enterOfflineFallback("offline_player_error", startDedicatedPlayer = true)
    }
}
