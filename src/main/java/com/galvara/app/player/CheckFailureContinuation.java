/*
 * Carries the suspended state of PlayerService.handleCheckFailure (service, saved URL and token,
 * resumed result and label) from one suspension point to the next.
 */
package com.galvara.app.player;

import androidx.annotation.NonNull;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckFailureContinuation extends ContinuationImpl {
    public final PlayerService service;
    public PlayerService savedService;
    public Object result;
    public int label;
    public String savedUrl, savedToken;

    public CheckFailureContinuation(PlayerService service, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.service = service;
    }
    @Override
    public final Object invokeSuspend(@NonNull Object result) {
        // Both leading arguments are passed as null on resume, so anything the call needs
        // afterward has to come from the fields here.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return service.handleCheckFailure(null, null, this);
    }
}
