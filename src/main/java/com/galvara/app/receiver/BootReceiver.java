/*
 * Reacts to the device finishing boot. On any of three boot actions it stops PlayerService,
 * ignoring any failure, then opens SplashActivity in a new, cleared task; every other intent
 * returns without doing anything.
 */
package com.galvara.app.receiver;


import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.galvara.app.player.PlayerService;
import com.galvara.app.ui.SplashActivity;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;


/**
 * Boot receiver. Stops the player service and starts the app.
 */
public final class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String intentAction = intent.getAction();
        if (intentAction == null) {
            return;
        }
        // Locked boot, normal boot and QUICKBOOT_POWERON all fall through to the same
        // stop-and-launch path; a null or any other action leaves at once.
        switch (intentAction) {
            case Intent.ACTION_BOOT_COMPLETED:
            case Intent.ACTION_LOCKED_BOOT_COMPLETED:
            case "android.intent.action.QUICKBOOT_POWERON":
                break;
            default:
                return;
        }
        // A failure to stop the service is wrapped as a failed Result and never blocks the launch below.
        try {
            context.stopService(new Intent(context, PlayerService.class));
        } catch (Throwable throwable) {
            ResultKt.createFailure(throwable);
        }

        Intent activityIntent = new Intent(context, SplashActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context, and CLEAR_TASK
        // drops whatever the task already held so the splash screen starts it fresh.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(activityIntent);
    }
}
