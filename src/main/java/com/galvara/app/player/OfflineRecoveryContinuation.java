package com.galvara.app.player;

/**
 * Coroutine body that moves the service out of offline playback when the network returns.
 */
public final class OfflineRecoveryContinuation extends m1.h_2 implements t1.p_2 {
    public final PlayerService service;

    public OfflineRecoveryContinuation(PlayerService playerService, k1.c_2 continuation) {
        super(continuation);
        this.service = playerService;
    }

    @Override
    public final k1.c_2 create(Object obj, k1.c_2 continuation) {
        return new OfflineRecoveryContinuation(this.service, continuation);
    }

    @Override // t1.p_2
    public final Object e(Object obj, Object obj2) {
        // Each run builds a fresh instance, so no state is carried over from an earlier launch.
        OfflineRecoveryContinuation continuation = (OfflineRecoveryContinuation) create((C1.t_2) obj, (k1.c_2) obj2);
        g1.i unit = g1.i.a;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        l1.a_2 coroutineSuspended = l1.a_2.COROUTINE_SUSPENDED;
        X1.b_2.Z(obj);
        // Leave offline playback and announce that online recovery has started.
        if (this.service.playbackStateMachine.state == PlaybackState.OFFLINE_PLAYING || this.service.playbackStateMachine.state == PlaybackState.OFFLINE_SCANNING) {
            this.service.playbackStateMachine.state = PlaybackState.RECOVERING_ONLINE;
            OfflinePlaybackController offlinePlaybackController = this.service.offlinePlaybackController;
            if (offlinePlaybackController == null) {
                u1.h_2.h("offlinePlaybackController");
                throw null;
            }
            // The offline controller is stopped before RecoveredState is published, so observers
            // never see both sources active.
            offlinePlaybackController.stop();
            ((E1.f_2) this.service._playerState).d(RecoveredState.INSTANCE);
        }
        return g1.i.a;
    }
}
