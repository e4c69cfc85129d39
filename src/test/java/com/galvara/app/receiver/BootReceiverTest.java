/*
 * Calls BootReceiver.onReceive directly and reads, from the shadow application, the service stop
 * and activity start it requested. On boot completed it stops PlayerService and opens
 * SplashActivity; on another action it starts no activity.
 */
package com.galvara.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galvara.app.player.PlayerService;
import com.galvara.app.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootStopsTheServiceAndOpensSplashInANewTask() {
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // Flags are compared exactly, so any flag beyond NEW_TASK and CLEAR_TASK fails.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }

    @Test
    public void otherActionsAreIgnored() {
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        // For ignored actions only the activity start is checked.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
