/*
 * Retries the current stream after a fixed three-second wait, using the last config's protocol and
 * mode; skipped when no URL is set.
 */
package com.galvara.app.player

import kotlinx.coroutines.delay

internal suspend fun PlayerService.DelayedStreamRetry() {
    delay(3_000)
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
