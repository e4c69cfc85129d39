/*
 * Coroutine body that moves the player service from offline playback to online recovery. When the
 * state machine is offline playing or offline scanning, it sets RECOVERING_ONLINE, stops offline
 * playback and publishes RecoveredState. In any other state it changes nothing.
 */
package com.galvara.app.player;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds only the service, and each launch gets a fresh instance from create.
 */
public final class OfflineRecoveryContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlayerService service;

    public OfflineRecoveryContinuation(PlayerService playerService, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.service = playerService;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new OfflineRecoveryContinuation(this.service, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a new instance bound to the given continuation and runs its body once; the
        // body never suspends, so Unit is returned directly.
        OfflineRecoveryContinuation continuation = (OfflineRecoveryContinuation) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSuspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows when the coroutine was resumed with a failure, before any state is touched.
        ResultKt.throwOnFailure(obj);
        // Leave offline playback and announce that online recovery has started.
        if (this.service.playbackStateMachine.state == PlaybackState.OFFLINE_PLAYING || this.service.playbackStateMachine.state == PlaybackState.OFFLINE_SCANNING) {
            // The state changes before stop() is called, so while stop() runs the machine already
            // reads RECOVERING_ONLINE.
            this.service.playbackStateMachine.state = PlaybackState.RECOVERING_ONLINE;
            OfflinePlaybackController offlinePlaybackController = this.service.offlinePlaybackController;
            if (offlinePlaybackController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("offlinePlaybackController");
                throw null;
            }
            offlinePlaybackController.stop();
            // Observers of the player state see RecoveredState only after offline playback has
            // been stopped.
            this.service._playerState.setValue(RecoveredState.INSTANCE);
        }
        return kotlin.Unit.INSTANCE;
    }
}
