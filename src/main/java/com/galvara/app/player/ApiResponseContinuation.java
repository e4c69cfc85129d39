/*
 * Holds the saved locals of a suspended PlayerService.handleApiResponse call (service, request URL
 * and token, device config and commands, label and resumed result) between suspension points.
 */
package com.galvara.app.player;

import androidx.annotation.NonNull;

import com.galvara.app.data.model.DeviceCommands;
import com.galvara.app.data.model.DeviceConfig;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApiResponseContinuation extends ContinuationImpl {
    public PlayerService savedService;
    public String requestUrl;
    public final PlayerService service;
    public Object result;
    public int label;
    public String requestToken;

    public ApiResponseContinuation(PlayerService service, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.service = service;
    }
    @Override
    public final Object invokeSuspend(@NonNull Object result) {
        // handleApiResponse is re-entered with this object and null as its first argument, so
        // whatever it needs after resuming must come from these fields.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return service.handleApiResponse(null, this);
    }
    public DeviceConfig deviceConfig;
    public DeviceCommands deviceCommands;
}
