/*
 * Waits delayMs, then replays the current stream URL with the last config's protocol and mode;
 * does nothing if no URL is set.
 */
package com.galvara.app.player

import kotlinx.coroutines.delay

internal suspend fun PlayerService.DelayedStreamReapply(delayMs: Long) {
    delay(delayMs)
    val url = currentStreamUrl ?: return
    orchestrator.play(
        url,
        lastDeviceConfig?.protocol,
        lastDeviceConfig?.mode
    )
    lastDecoderMode = "hardware_preferred"
    lastSourceFactory = orchestrator.currentSourceFactory
    publishDiagnostics()
}
