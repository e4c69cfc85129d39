/*
 * Resume frame for the service's suspending offline scan refresh: on resume it stores the result
 * and re-enters performOfflineScanRefresh with itself.
 */
package com.galvara.app.player;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OfflineScanRefreshContinuation extends ContinuationImpl {
    public PlayerService L$0;
    public int label;
    public final PlayerService service;
    public Object result;

    public OfflineScanRefreshContinuation(PlayerService playerService, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.service = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label marks the frame as being resumed, following the Kotlin coroutine
        // convention.
        this.label |= Integer.MIN_VALUE;
        return this.service.performOfflineScanRefresh(null, this);
    }
}
