/*
 * Waits delayMs, stamps the replay time, then replays the given URL with the last config's
 * protocol and mode.
 */
package com.galvara.app.player

import kotlinx.coroutines.delay

internal suspend fun PlayerService.DelayedHlsReplay(delayMs: Long, url: String) {
    delay(delayMs)
    // Stamped before play is called.
    lastHls404ReplayAtMs = System.currentTimeMillis()
    orchestrator.play(
        url,
        lastDeviceConfig?.protocol,
        lastDeviceConfig?.mode
    )
    lastDecoderMode = "hardware_preferred"
    lastSourceFactory = orchestrator.currentSourceFactory
    publishDiagnostics()
}
