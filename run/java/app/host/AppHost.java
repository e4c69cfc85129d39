/*
 * Drives the app inside Robolectric with no device. run applies the offline and media options,
 * sends the boot broadcast, then loops in steps of 100 ms of simulated time. Each step runs due
 * main-looper work, turns what the app asked for into real components (services, then activities,
 * then permission answers), and prints only what changed. The activity list is a back stack whose
 * last entry is the screen in front, and all starts and binds share one PlayerService instance.
 */
package app.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvara.app.player.PlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app here, with Robolectric standing in for Android: it delivers
 * BOOT_COMPLETED, starts the activities and services the app starts, grants the permission and
 * overlay requests as a user would, and runs the main looper and the clock for host.seconds,
 * printing the screen in front, its visible texts and the service's outcomes as they change.
 * Run by run/start.sh; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /**
     * Back stack: start pauses and stops the previous front, and each step drops entries whose
     * activity is finishing.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Null until the first start or bind; createService builds it once and returns it for every
     * later intent.
     */
    private Service service;
    /**
     * Digit-stripped form of the last printed screen, so report prints again only when text other
     * than digits changes.
     */
    private String lastScreen = "";
    private String lastOutcome = "";
    /**
     * getLastRequestedPermission keeps returning the same request; this list stops it being
     * granted again on every step.
     */
    private final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();

    @Test
    public void run() throws Exception {
        int seconds = Integer.getInteger("host.seconds", 60);
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // True only when the property is "true", ignoring case; the app then sees no network.
        if (Boolean.getBoolean("host.offline")) {
            ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
            shadowOf(cm).setDefaultNetworkActive(false);
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        String media = System.getProperty("host.media", "");
        if (!media.isEmpty()) {
            // Fails with the path as message when it is not a directory or cannot be listed. Only
            // top-level plain files are copied, and Files.copy throws if the target name already
            // exists.
            File[] files = Objects.requireNonNull(new File(media).listFiles(), media);
            for (File file : files) {
                if (file.isFile()) {
                    Files.copy(file.toPath(), new File(app.getFilesDir(), file.getName()).toPath());
                }
            }
        }
        say("host", "BOOT_COMPLETED");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // Each step is 100 ms of looper time plus at least 20 ms of real time, so 60 seconds take
        // 12 real seconds or more.
        for (int step = 0; step < seconds * 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            startWhatWasStarted(shadowApp);
            answerRequests();
            report();
            Thread.sleep(20);
        }
        say("host", "stopped after " + seconds + " s");
    }

    private void startWhatWasStarted(ShadowApplication shadowApp) {
        Intent started;
        // Every queued start intent reaches the one service instance, always with flags 0 and
        // start id 1.
        while ((started = shadowApp.getNextStartedService()) != null) {
            createService(shadowApp, started).onStartCommand(started, 0, 1);
        }
        // A bind with no start still creates the service from a plain explicit intent, so bound
        // clients get their binder.
        if (service == null && !shadowApp.getBoundServiceConnections().isEmpty()) {
            createService(shadowApp, new Intent(RuntimeEnvironment.getApplication(), PlayerService.class));
        }
        while ((started = shadowApp.getNextStartedActivity()) != null) {
            // With no activity to receive the result, the overlay intent falls through to start,
            // which opens it only if it names this app's component.
            if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(started.getAction()) && !activities.isEmpty()) {
                ShadowSettings.setCanDrawOverlays(true);
                say("host", "overlay permission granted");
                shadowOf(front()).receiveResult(started, Activity.RESULT_OK, new Intent());
            } else if (isPermissionRequest(started)) {
                continue; // answered through the activity's permission request below
            } else {
                start(started);
            }
        }
        // Finishing activities go through pause, stop and destroy; the entry below is not resumed
        // here.
        activities.removeIf(controller -> {
            if (!controller.get().isFinishing()) return false;
            controller.pause().stop().destroy();
            return true;
        });
    }

    /** Creates the service once; like BIND_AUTO_CREATE, clients bound before it get its binder when it is up. */
    private Service createService(ShadowApplication shadowApp, Intent intent) {
        if (service == null) {
            service = Robolectric.buildService(PlayerService.class, intent).create().get();
            ComponentName component = new ComponentName(service, PlayerService.class);
            IBinder binder = service.onBind(intent);
            // Registering the binder for the component makes later bindService calls connect to
            // it.
            shadowApp.setComponentNameAndServiceForBindService(component, binder);
            for (ServiceConnection connection : shadowApp.getBoundServiceConnections()) {
                connection.onServiceConnected(component, binder);
            }
            say("host", "service PlayerService created");
        }
        return service;
    }

    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        // Implicit intents and other packages' components are printed and dropped.
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            say("host", "not opened: " + intent);
            return;
        }
        if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).pause().stop();
        }
        // setup takes the activity through create, start and resume; an unloadable class name
        // throws from load.
        activities.add(Robolectric.buildActivity(load(component).asSubclass(Activity.class), intent).setup());
    }

    /** Grants runtime permissions and the overlay permission, as a user pressing "allow" would. */
    private void answerRequests() {
        for (ActivityController<? extends Activity> controller : activities) {
            Activity activity = controller.get();
            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            // Only each activity's latest request is looked at, once per step.
            if (asked != null && !answered.contains(asked)) {
                answered.add(asked);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] results = new int[asked.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                say("host", "permissions granted " + String.join(",", asked.requestedPermissions));
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            }
        }
    }

    private static boolean isPermissionRequest(Intent intent) {
        return "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction());
    }

    private Activity front() {
        return activities.get(activities.size() - 1).get();
    }

    private void report() {
        if (!activities.isEmpty()) {
            Activity front = front();
            StringBuilder texts = new StringBuilder();
            collectTexts(front.getWindow().getDecorView(), texts);
            // "MainActivity | Ahora 12:05" and "MainActivity | Ahora 12:06" share the key
            // "MainActivity | Ahora :", so only the first is printed.
            String screen = front.getClass().getSimpleName() + texts;
            // The clock and countdown ticking alone is no change worth a line.
            String key = screen.replaceAll("\\d", "");
            if (!key.equals(lastScreen)) {
                lastScreen = key;
                say("screen", screen);
            }
        }
        if (service != null) {
            // The cast holds because createService only builds PlayerService; a null state prints
            // as "null".
            String outcome = String.valueOf(((PlayerService) service)._playerState.getValue());
            if (!outcome.equals(lastOutcome)) {
                lastOutcome = outcome;
                say("outcome", outcome);
            }
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A hidden or gone view skips its whole subtree; texts are gathered depth first in child
        // order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are skipped; "Sin red\n  reintentando" prints as "Sin red /
            // reintentando".
            if (text != null && text.length() > 0) out.append(" | ").append(text.toString().replaceAll("\\s*\n\\s*", " / "));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    /**
     * A missing class becomes an IllegalStateException that propagates out of run.
     */
    private static Class<?> load(ComponentName component) {
        try {
            return Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void say(String what, String text) {
        System.out.printf("[%s] %s%n", what, text);
    }
}
