/*
 * Handles player errors for the service. Each error is saved as the last error code, pushed as a
 * critical event with playback context, and diagnostics are published again. It then takes exactly
 * one recovery path, in this order: an offline fallback in offline mode, a network-lost fallback
 * when there is no network, the fast HLS 404 path, a live-edge reseek, and otherwise a format or
 * source handler or a plain retry.
 */
package com.galvara.app.player;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.BehindLiveWindowException;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class PlayerEventListener implements Player.Listener {
    public final PlayerService service;

    public PlayerEventListener(PlayerService playerService) {
        this.service = playerService;
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackStateChanged(int i) {
        Intrinsics.areEqual(this.service.playbackMode, "online");
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerError(PlaybackException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        String errorCodeName = error.getErrorCodeName();
        // A blank code name becomes PLAYER_ERROR, so the stored code is never blank.
        if (StringsKt.isBlank(errorCodeName)) {
            errorCodeName = "PLAYER_ERROR";
        }
        this.service.lastPlayerErrorCode = errorCodeName;
        PlayerService playerService = this.service;
        String message = error.getMessage();
        if (message == null) {
            message = "Player error";
        }
        String str = message;
        Pair modePair = new Pair("mode", this.service.playbackMode);
        Pair statePair = new Pair("state", this.service.playbackStateMachine.state.name());
        Pair decoderModePair = new Pair("decoder_mode", this.service.lastDecoderMode);
        Pair protocolPair = new Pair("protocol", this.service.lastStreamProtocol);
        Integer num = this.service.recoveryLevel;
        Pair recoveryLevelPair = new Pair("recovery_level", num);
        String str2 = this.service.currentStreamUrl;
        // The event carries the sha1 result instead of the URL, and a null URL is passed as an
        // empty string.
        Pair urlHashPair = new Pair("stream_url_hash", this.service.sha1(str2 == null ? "" : str2));
        Pair[] pairs = {modePair, statePair, decoderModePair, protocolPair, recoveryLevelPair, urlHashPair};
        playerService.pushCriticalEvent(errorCodeName, str, MapsKt.mapOf(pairs));
        this.service.publishDiagnostics();
        // Offline mode is checked first, so an error during offline play never reaches the online
        // retry paths below.
        if (Intrinsics.areEqual(this.service.playbackMode, "offline")) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.service), Dispatchers.getIO(), CoroutineStart.DEFAULT, new PlayerErrorOfflineFallback(this.service));
            return;
        }
        // Without a network, the stream is not retried and the offline fallback is used instead.
        if (!this.service.isNetworkAvailable) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.service), Dispatchers.getIO(), CoroutineStart.DEFAULT, new NetworkLostOfflineFallback(this.service));
            return;
        }
        if (this.service.shouldHandleHls404Fast(error)) {
            this.service.handleHls404Recovery();
            return;
        }
        // 1002 is the behind-live-window error code; it is handled by seeking back to the live edge.
        if (error.errorCode != 1002 && !(error.getCause() instanceof BehindLiveWindowException)) {
            // For example, ERROR_CODE_DECODER_INIT_FAILED in online mode, with a network and no
            // HLS 404 match, goes to handleFormatOrSourceError, while a timeout code with an
            // unrelated message goes to handlePlaybackRetry.
            if (errorCodeName.equals("ERROR_CODE_IO_UNSUPPORTED_TYPE") || errorCodeName.equals("ERROR_CODE_DECODER_INIT_FAILED") || errorCodeName.equals("ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE")) {
                this.service.handleFormatOrSourceError(error);
            } else {
                String message2 = error.getMessage();
                // The message check is case-sensitive and catches format failures whose code name
                // is generic.
                if (message2 == null || !StringsKt.contains(message2, "UnrecognizedInputFormatException", false)) {
                    this.service.handlePlaybackRetry(error);
                } else {
                    this.service.handleFormatOrSourceError(error);
                }
            }
            return;
        }
        PlaybackOrchestrator orchestrator = this.service.orchestrator;
        if (orchestrator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orchestrator");
            throw null;
        }
        Player player = orchestrator.playerHolder.getValue();
        // If no player is held, the error is dropped without any action.
        if (player != null) {
            player.seekToDefaultPosition();
            player.prepare();
        }
    }
}
