/*
 * Waits one second, replays the current stream, records the decoder mode as default, and shows a
 * recovering state before publishing diagnostics.
 */
package com.galvara.app.player

import kotlinx.coroutines.delay

internal suspend fun PlayerService.RestartPlayerAfterFailures() {
    delay(1_000)
    // With no URL it returns before the recovering state is shown.
    val url = currentStreamUrl ?: return
    orchestrator.play(
        url,
        lastDeviceConfig?.protocol,
        lastDeviceConfig?.mode
    )
    lastDecoderMode = "default"
    lastSourceFactory = orchestrator.currentSourceFactory
    _playerState.emit(
        PlaybackRecoveringState(
            "Reiniciando reproductor tras fallas repetidas.",
            5
        )
    )
    publishDiagnostics()
}
