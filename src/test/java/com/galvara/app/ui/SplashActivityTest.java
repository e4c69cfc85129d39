/*
 * Runs SplashActivity's start-up steps under Robolectric with overlay drawing denied. First comes
 * a runtime permission request that includes POST_NOTIFICATIONS. After PermissionCallback with 0
 * reports an empty result map, the overlay settings screen is opened. The test then calls goToMain
 * and expects one started PlayerService, a started MainRouterActivity and a finishing splash.
 */
package com.galvara.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.startup.PermissionCallback;

import com.galvara.app.player.PlayerService;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void asksPermissionsThenOverlayThenGoesToMainOnce() {
        // Must be set before the activity is built, so that the flow reaches the overlay settings
        // request.
        ShadowSettings.setCanDrawOverlays(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .contains("android.permission.POST_NOTIFICATIONS"));

        new PermissionCallback(splash, 0).onActivityResult(Collections.emptyMap());
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                shadowOf(splash).getNextStartedActivityForResult().intent.getAction());

        new PermissionCallback(splash, 1).onActivityResult(null);
        splash.goToMain();
        // Drains the main looper so that work goToMain posts has run before the started service
        // and activity are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(MainRouterActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedService removes what it returns, so null here shows that PlayerService was
        // started only once.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(splash.isFinishing());
    }
}
