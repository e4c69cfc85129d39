/*
 * Checks which view MainActivity shows for each player outcome, the support dialog's diagnostics
 * report, and back handling under kiosk lock. Values reach the activity either through a
 * MainActivityObserver emitting directly or through a PlayerService bound before start, whose
 * state the activity picks up once the main looper idles.
 */
package com.galvara.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import app.startup.MainActivityObserver;

import com.galvara.app.player.NetworkErrorState;
import com.galvara.app.player.PlayerService;
import com.galvara.app.player.SupportDiagnostics;
import com.galvara.app.player.WaitingPendingAssignmentState;
import com.galvara.app.receiver.OxiDeviceAdminReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup takes the activity through create, start, resume and visible.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void rendersAWaitingOutcomeWithTheDeviceCode() {
        MainActivity activity = start();
        // Observer index 1 carries player outcomes here; a pending outcome shows flipper child 2
        // with the device code and the countdown.
        new MainActivityObserver(activity, 1).emit(new WaitingPendingAssignmentState("dev-1", null), null);
        assertEquals(2, activity.binding.viewFlipper.getDisplayedChild());
        assertEquals("Equipo pendiente de asignacion en panel.\n\nCodigo del equipo: dev-1",
                activity.binding.pendingText.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.countdownView.getVisibility());

        // A network error shows child 6, with its NET code as the title.
        new MainActivityObserver(activity, 1).emit(new NetworkErrorState(15, "dev-1", "NET-02", "Sin respuesta"), null);
        assertEquals(6, activity.binding.viewFlipper.getDisplayedChild());
        assertEquals("NET-02", activity.binding.titleView.getText().toString());
    }

    @Test
    public void showsTheBoundServicesOutcomeAndTheActiveLicencesUrl() {
        PlayerService service = MainRouterActivityTest.boundService();
        MainActivity activity = start();
        // Both values are set on the bound service; after idling, the pending view shows and
        // textPlayback holds the fixed home URL given for an active licence.
        service._playerState.setValue(new WaitingPendingAssignmentState("dev-1", null));
        service.getDiagnosticsState().setValue(MainRouterActivityTest.diag("tv", "active"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.binding.viewFlipper.getDisplayedChild());
        assertEquals("https://player-home.example", activity.binding.textPlayback.getText().toString());
    }

    @Test
    public void supportDialogShowsTheDiagnosticsReportKeptUpToDate() {
        MainActivity activity = start();
        // The action button opens the support dialog, whose report then follows the diagnostics
        // emitted with index 2.
        activity.binding.actionButton.performClick();
        assertTrue(activity.dialog.isShowing());
        new MainActivityObserver(activity, 2).emit(MainRouterActivityTest.diag("radio"), null);
        String report = activity.dialog.l.e.toString();
        // The report lists the device, API, local network and ping lines first, with N/D and Sin
        // verificacion where no value is known.
        assertTrue(report.startsWith("Equipo: dev-1\nAPI: N/D\nRed local: En linea\nPing API: Sin verificacion\n"));
        assertTrue(report.contains("\nModo config: radio\n"));
        assertTrue(report.endsWith("\nEstado de pantalla: -"));
    }

    @Test
    public void reportOfDefaultDiagnosticsUsesPlaceholders() {
        // Default diagnostics give N/D and dash placeholders, an offline network, no device owner,
        // and 25 lines in all.
        String report = MainActivity.buildDiagnosticsReport(new SupportDiagnostics(67108863));
        assertTrue(report.startsWith("Equipo: N/D\nAPI: N/D\nRed local: Sin internet\n"));
        assertTrue(report.contains("\nKiosko: - (device owner: no)\nKeep screen policy: no\n"));
        assertEquals(25, report.split("\n").length);
    }

    @Test
    public void backPressLeavesOnlyWhenTheKioskAllows() {
        MainActivity free = start();
        // Without a device owner, back press finishes the activity.
        free.onBackPressed();
        assertTrue(free.isFinishing());

        Context app = RuntimeEnvironment.getApplication();
        // The device owner must be set before start so the new activity enters lock task, where
        // back press is ignored.
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setDeviceOwner(new ComponentName(app, OxiDeviceAdminReceiver.class));
        MainActivity kiosk = start();
        assertTrue(shadowOf(kiosk).isLockTask());
        kiosk.onBackPressed();
        assertFalse(kiosk.isFinishing());
    }
}
