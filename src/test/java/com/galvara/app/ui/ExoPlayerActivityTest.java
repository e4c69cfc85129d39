/*
 * Drives ExoPlayerActivity in three ways: by setting its diagnostics and outcome fields and
 * calling redirectIfNotExoVideo by hand; by changing the diagnostics of a PlayerService bound
 * before the activity starts; and by calling showMessage. The second path continues into the
 * TopActivity it opens, which waits until the licence status turns active and then routes back.
 */
package com.galvara.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.startup.TopActivity;
import app.startup.TopMessages;

import com.galvara.app.player.NetworkErrorState;
import com.galvara.app.player.PlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerActivityTest {

    @Test
    public void staysWhilePlayingVideoAndLeavesForTheRouterWhenNot() {
        ExoPlayerActivity video = Robolectric.buildActivity(ExoPlayerActivity.class).setup().get();
        video.diagnostics = MainRouterActivityTest.diag("tv");
        video.playerOutcome = MainRouterActivityTest.ONLINE;
        // An online outcome with mode tv keeps the activity: nothing starts, and it does not
        // finish.
        video.redirectIfNotExoVideo();
        assertNull(shadowOf(video).getNextStartedActivity());
        assertFalse(video.isFinishing());

        video.playerOutcome = new NetworkErrorState(30, "dev-1", "NET-01", "sin red");
        // A network error outcome hands over to MainRouterActivity and finishes.
        video.redirectIfNotExoVideo();
        assertEquals(MainRouterActivity.class.getName(),
                shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        assertTrue(video.isFinishing());
    }

    @Test
    public void inactiveLicenceFromTheServiceShowsTopActivity() {
        // The service is bound before the activity is built, so the activity's binding receives
        // this instance.
        PlayerService service = MainRouterActivityTest.boundService();
        ExoPlayerActivity video = Robolectric.buildActivity(ExoPlayerActivity.class).setup().get();
        service.getDiagnosticsState().setValue(MainRouterActivityTest.diag("tv", "expired"));
        // Idling delivers the expired status, which opens TopActivity with the inactive-licence
        // message.
        shadowOf(Looper.getMainLooper()).idle();
        Intent top = shadowOf(video).getNextStartedActivity();
        assertEquals(TopActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(TopMessages.LICENCIA_INACTIVA_PLAYER, top.getStringExtra("message"));
        assertTrue(video.isFinishing());

        TopActivity warning = Robolectric.buildActivity(TopActivity.class, top).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // TopActivity stays while the status remains expired.
        assertNull(shadowOf(warning).getNextStartedActivity());
        service.getDiagnosticsState().setValue(MainRouterActivityTest.diag("tv", "active"));
        // Status active sends it on to MainRouterActivity and finishes it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainRouterActivity.class.getName(),
                shadowOf(warning).getNextStartedActivity().getComponent().getClassName());
        assertTrue(warning.isFinishing());
    }

    @Test
    public void showMessageFillsTheHintView() {
        ExoPlayerActivity video = Robolectric.buildActivity(ExoPlayerActivity.class).setup().get();
        video.showMessage(0, "Conectando");
        assertEquals("Conectando", video.binding.hintView.getText().toString());
    }
}
