/*
 * Resume frame for the service's suspending check: on resume it stores the result and calls
 * performCheck again with itself.
 */
package com.galvara.app.player;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PerformCheckContinuation extends ContinuationImpl {
    public PlayerService L$0;
    public int label;
    public final PlayerService service;
    public Object result;

    public PerformCheckContinuation(PlayerService playerService, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.service = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit set on label flags a resume, following the Kotlin coroutine convention.
        this.label |= Integer.MIN_VALUE;
        return this.service.performCheck(this);
    }
}
