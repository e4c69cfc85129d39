/*
 * Turns the panel's device status and optional stream config into player state, heartbeats and the
 * next status check. The four blocking statuses stop both controllers, clear the online identity
 * and signature, show a waiting screen and check again in 120 seconds. Any other status except
 * "active" and "trial_active" becomes a NET-05 fault. An active device with no URL waits for
 * config; otherwise online playback restarts only when something has changed.
 */
package com.galvara.app.player

import com.galvara.app.data.model.DeviceConfig
import stream.StreamResolver

internal suspend fun PlayerService.ApplyDeviceStatus(status: String, config: DeviceConfig?, message: String) {
    // The four blocking branches differ only in the state they emit and its default text, which is
    // used only when the message is blank. Each branch returns, so no code below it runs.
    when (status) {
        "pending" -> {
            onlinePlaybackController.stop()
            offlinePlaybackController.stop()
            currentOnlineIdentity = ""
            resetHls404RecoveryState()
            // Clearing the signature means that once the device is active again, the signature
            // check below cannot match, so playOnline always runs.
            lastAppliedOnlineSignature = ""
            playbackStateMachine.state = PlaybackState.ONLINE_WAITING_CONFIG
            _playerState.emit(
                WaitingPendingAssignmentState(
                    deviceId,
                    message.ifBlank { "Equipo pendiente de asignacion en panel." }
                )
            )
            sendHeartbeat(false, status)
            scheduleCheck(120, true)
            return
        }
        "expired" -> {
            onlinePlaybackController.stop()
            offlinePlaybackController.stop()
            currentOnlineIdentity = ""
            resetHls404RecoveryState()
            lastAppliedOnlineSignature = ""
            playbackStateMachine.state = PlaybackState.ONLINE_WAITING_CONFIG
            _playerState.emit(
                WaitingExpiredState(
                    deviceId,
                    message.ifBlank { "Servicio vencido. Renueva en panel para continuar." }
                )
            )
            sendHeartbeat(false, status)
            scheduleCheck(120, true)
            return
        }
        "trial_expired" -> {
            onlinePlaybackController.stop()
            offlinePlaybackController.stop()
            currentOnlineIdentity = ""
            resetHls404RecoveryState()
            lastAppliedOnlineSignature = ""
            playbackStateMachine.state = PlaybackState.ONLINE_WAITING_CONFIG
            _playerState.emit(
                WaitingTrialExpiredState(
                    deviceId,
                    message.ifBlank { "La demo de 15 dias vencio. Activa el equipo desde panel." }
                )
            )
            sendHeartbeat(false, status)
            scheduleCheck(120, true)
            return
        }
        "suspended" -> {
            onlinePlaybackController.stop()
            offlinePlaybackController.stop()
            currentOnlineIdentity = ""
            resetHls404RecoveryState()
            lastAppliedOnlineSignature = ""
            playbackStateMachine.state = PlaybackState.ONLINE_WAITING_CONFIG
            _playerState.emit(
                WaitingSuspendedState(
                    deviceId,
                    message.ifBlank { "Equipo suspendido desde panel." }
                )
            )
            sendHeartbeat(false, status)
            scheduleCheck(120, true)
            return
        }
    }
    // Unknown status: only the online controller is stopped, so offline playback keeps running.
    // The screen shows the API message, while diagnostics record the raw status.
    if (status != "active" && status != "trial_active") {
        onlinePlaybackController.stop()
        currentOnlineIdentity = ""
        resetHls404RecoveryState()
        lastAppliedOnlineSignature = ""
        playbackStateMachine.state = PlaybackState.FAULT_RECOVERY
        _playerState.emit(
            NetworkErrorState(
                errorPollSeconds.toInt(),
                deviceId,
                "NET-05",
                "Respuesta no valida de la API: $message"
            )
        )
        lastNetCode = "NET-05"
        lastNetDetail = "Estado no reconocido: $status"
        publishDiagnostics()
        sendHeartbeat(false, "invalid_status")
        // Retries on the error poll interval instead of the fixed 120.
        scheduleCheck(errorPollSeconds, true)
        return
    }
    val url = config?.url
    // A null config and a blank URL both end up here.
    if (url.isNullOrBlank()) {
        onlinePlaybackController.stop()
        currentOnlineIdentity = ""
        resetHls404RecoveryState()
        lastAppliedOnlineSignature = ""
        playbackStateMachine.state = PlaybackState.ONLINE_WAITING_CONFIG
        _playerState.emit(WaitingStreamConfigState(deviceId))
        sendHeartbeat(false, "no_stream")
        scheduleCheck(120, true)
        return
    }
    // For example, a resolved protocol "hls" gives the route ("protocol=hls", "hls"); a blank
    // protocol gives ("default_exo", "unknown").
    val resolvedProtocol = StreamResolver.resolve(url, protocolHint = config?.protocol).protocol
    val route = EngineRoute(
        if (resolvedProtocol.isNotBlank()) "protocol=$resolvedProtocol" else "default_exo",
        resolvedProtocol.ifBlank { "unknown" }
    )
    val signature = buildOnlineSignature(url, config, route)
    // Playback is reapplied if any of these holds: the mode is not online, the state machine is
    // not ONLINE_PLAYING, or the signature differs. The same URL and config while already playing
    // online only sends a heartbeat.
    val shouldReapplyOnline = playbackMode != "online" ||
        playbackStateMachine.state != PlaybackState.ONLINE_PLAYING ||
        lastAppliedOnlineSignature != signature
    if (!shouldReapplyOnline) {
        sendHeartbeat(true, "stream")
        scheduleCheck(normalPollSeconds, true)
        publishDiagnostics()
        return
    }
    playOnline(url, config)
    scheduleCheck(normalPollSeconds, true)
    publishDiagnostics()
}
