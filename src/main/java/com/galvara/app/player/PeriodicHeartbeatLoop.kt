/*
 * Sends heartbeats forever, reporting playing for either online or offline playback.
 */
package com.galvara.app.player

import kotlin.random.Random
import kotlinx.coroutines.delay

internal class PeriodicHeartbeatLoop(
    private val service: PlayerService,
) {
    suspend operator fun invoke() {
        // The first send comes 8 to 20 seconds after start.
        delay(Random.nextLong(8_000L, 20_001L))
        while (true) {
            val playing = service.playbackStateMachine.state == PlaybackState.ONLINE_PLAYING || 
                          service.playbackStateMachine.state == PlaybackState.OFFLINE_PLAYING
            // Online mode reports the stream URL, or stream if there is none.
            val source = if (service.playbackMode == "online") service.currentStreamUrl ?: "stream" else "offline"
            
            service.sendHeartbeat(playing, source)
            
            // Gaps between sends are 120 to 132 seconds.
            val interval = Random.nextLong(0L, 12_001L) + 120_000L
            delay(interval)
        }
    }
}
