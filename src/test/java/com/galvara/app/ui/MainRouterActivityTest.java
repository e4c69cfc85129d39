/*
 * Covers how MainRouterActivity picks the next screen from a player outcome plus the diagnostics
 * mode and licence status. Values arrive either through RouterObserver emissions or through a
 * bound PlayerService, and X1.RouteResolver.resolve is also checked directly. routed sets the
 * router's outcome field, emits diagnostics, and returns the class of the started activity, or
 * null when the router stays. diag, ONLINE and boundService are shared with the other activity
 * tests in this package.
 */
package com.galvara.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.routing.PlaybackMode;
import app.routing.RouteDecision;
import app.routing.RouteTarget;
import app.startup.RouterObserver;

import com.galvara.app.player.IdleState;
import com.galvara.app.player.NetworkErrorState;
import com.galvara.app.player.PlayerOutcome;
import com.galvara.app.player.PlayingOfflineState;
import com.galvara.app.player.PlayerService;
import com.galvara.app.player.PlayingOnlineState;
import com.galvara.app.player.RecoveredState;
import com.galvara.app.player.SupportDiagnostics;
import com.galvara.app.player.WaitingExpiredState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainRouterActivityTest {
    static final PlayerOutcome ONLINE = new PlayingOnlineState("http://127.0.0.1:9/live.m3u8");

    /** Diagnostics of device "dev-1" with the given configured mode. */
    static SupportDiagnostics diag(String mode) {
        return diag(mode, "");
    }

    /**
     * Only the device id, the true flag, the api status, "api msg", "hls" and the mode are set;
     * every other argument is empty, 0 or false.
     */
    static SupportDiagnostics diag(String mode, String apiStatus) {
        return new SupportDiagnostics("dev-1", "", true, "", apiStatus, "", "api msg", "", "", "", "", "", "hls", "", 0, "",
                "", "", mode, "", "", "", false, false, "", "");
    }

    private static Class<?> routed(PlayerOutcome outcome, String mode) {
        return routed(outcome, diag(mode));
    }

    /**
     * The router must already be finishing whenever it starts another screen.
     */
    private static Class<?> routed(PlayerOutcome outcome, SupportDiagnostics diagnostics) {
        MainRouterActivity router = Robolectric.buildActivity(MainRouterActivity.class).setup().get();
        router.route = outcome;
        new RouterObserver(router, 0).emit(diagnostics, null);
        android.content.Intent next = shadowOf(router).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        assertTrue(router.isFinishing());
        return classOf(next);
    }

    /**
     * A class name that cannot be loaded fails the test as an AssertionError.
     */
    private static Class<?> classOf(android.content.Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void routesEachOutcomeAndModeToItsScreen() {
        // With a playing outcome the mode decides between video and radio; error and waiting
        // outcomes go to MainActivity whatever the mode.
        assertEquals(ExoPlayerActivity.class, routed(ONLINE, "tv"));
        assertEquals(RadioPlayerActivity.class, routed(ONLINE, "radio"));
        assertEquals(MainActivity.class, routed(new NetworkErrorState(30, "dev-1", "NET-01", "sin red"), "tv"));
        assertEquals(MainActivity.class, routed(new WaitingExpiredState("dev-1", "vencido"), "radio"));
    }

    @Test
    public void theStartOutcomeOpensTheVideoScreenOnlyWithALicence() {
        // From IdleState, status pending stays on MainActivity, while trial_active opens the video
        // screen.
        assertEquals(MainActivity.class, routed(IdleState.INSTANCE, diag("tv", "pending")));
        assertEquals(ExoPlayerActivity.class, routed(IdleState.INSTANCE, diag("tv", "trial_active")));
    }

    @Test
    public void aRouterOpenedWhileRadioPlaysFirstRoutesToTheRadioScreen() {
        PlayerService service = boundService();
        service._playerState.setValue(ONLINE);
        service.getDiagnosticsState().setValue(diag("radio", "active"));
        // The service is already playing radio when the router is created, so it routes once to
        // RadioPlayerActivity; the null next start shows there is no second route.
        MainRouterActivity router = Robolectric.buildActivity(MainRouterActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(RadioPlayerActivity.class, classOf(shadowOf(router).getNextStartedActivity()));
        assertNull(shadowOf(router).getNextStartedActivity());
    }

    static PlayerService boundService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Registers the service's binder for bindService on its component, so activities built
        // afterwards bind to this instance; call it before building them.
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, PlayerService.class),
                service.onBind(new android.content.Intent(app, PlayerService.class)));
        return service;
    }

    @Test
    public void waitsForAModeWhileTheStartStateHolds() {
        // RecoveredState with no mode starts nothing.
        assertNull(routed(RecoveredState.INSTANCE, ""));
    }

    @Test
    public void statusObserverShowsTheDeviceAndOpensThePlayerOnClick() {
        PlayerService service = boundService();
        MainRouterActivity router = Robolectric.buildActivity(MainRouterActivity.class).setup().get();
        // An expired status with no mode shows Build.MODEL as the hostname and routes nowhere
        // until the status text is clicked.
        service.getDiagnosticsState().setValue(diag("", "expired"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.os.Build.MODEL, router.binding.hostname.getText().toString());
        assertNull(shadowOf(router).getNextStartedActivity());
        router.binding.txtStatus.performClick();
        android.content.Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class, classOf(next));
        // The click opens the video screen with is_event set.
        assertTrue(next.getBooleanExtra("is_event", false));
    }

    @Test
    public void decisionPerOutcomeAndMode() {
        // An empty mode counts as video for a playing outcome, offline files reach the radio
        // screen only in radio mode, and a network error with mode audio still goes to the radio
        // screen.
        check(IdleState.INSTANCE, "", RouteTarget.MAIN, PlaybackMode.MESSAGES);
        check(ONLINE, "tv", RouteTarget.EXOPLAYER, PlaybackMode.EXO_VIDEO);
        check(ONLINE, "", RouteTarget.EXOPLAYER, PlaybackMode.EXO_VIDEO);
        check(new PlayingOfflineState("usb", 3, null), "tv", RouteTarget.MAIN, PlaybackMode.MESSAGES);
        check(new PlayingOfflineState("usb", 3, null), "radio", RouteTarget.RADIO, PlaybackMode.RADIO_AUDIO);
        check(new NetworkErrorState(30, "dev-1", "NET-01", "x"), "audio", RouteTarget.RADIO, PlaybackMode.RADIO_AUDIO);
        check(new WaitingExpiredState("dev-1", "x"), "tv", RouteTarget.MAIN, PlaybackMode.MESSAGES);
        // For an online outcome the decision carries protocol hls and a non-empty stream hash.
        RouteDecision online = X1.RouteResolver.resolve(ONLINE, diag("tv"));
        assertEquals("hls", online.protocol);
        assertTrue(!online.streamHash.isEmpty());
    }

    /**
     * playbackMode must be the very constant that resolve returns; an equal string built at
     * runtime would fail the == check.
     */
    private static void check(PlayerOutcome outcome, String mode, RouteTarget target, String playbackMode) {
        RouteDecision decision = X1.RouteResolver.resolve(outcome, diag(mode));
        assertEquals(target, decision.target);
        // callers compare the mode by reference
        assertTrue(playbackMode == decision.mode);
    }
}
