/*
 * Resume frame for the service's suspending API ping probe: on resume it stores the result and
 * calls probeApiPing again with itself.
 */
package com.galvara.app.player;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProbeApiPingContinuation extends ContinuationImpl {
    public PlayerService L$0;
    public int label;
    public final PlayerService service;
    public Object result;

    public ProbeApiPingContinuation(PlayerService playerService, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.service = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The top bit of label signals a resume before the frame is passed back in.
        return this.service.probeApiPing(this);
    }
}
