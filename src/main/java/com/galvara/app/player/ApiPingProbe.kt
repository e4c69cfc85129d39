/*
 * Wraps the service's API ping probe as a suspend callable object.
 */
package com.galvara.app.player

internal class ApiPingProbe(
    private val service: PlayerService,
) {
    suspend operator fun invoke() {
        service.probeApiPing()
    }
}
