package kiosk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.galvara.app.player.PlayerService;
import com.galvara.app.receiver.OxiDeviceAdminReceiver;

/**
 * Kiosk mode of one screen. When the app is device owner (admin OxiDeviceAdminReceiver) and the
 * panel's kiosk_enabled (player prefs, default true) is on, the screen is pinned with lock task
 * and back press is swallowed; otherwise the task is let go and back works as usual.
 */
public final class KioskManager {
    private final Activity activity;

    public KioskManager(Activity activity) {
        this.activity = activity;
    }

    public boolean isKioskEnabled() {
        return activity.getSharedPreferences(PlayerService.PREFS, Context.MODE_PRIVATE)
                .getBoolean(PlayerService.KEY_KIOSK_ENABLED, true);
    }

    public boolean isDeviceOwner() {
        DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm != null && dpm.isDeviceOwnerApp(activity.getPackageName());
    }

    /** Whether the kiosk holds the screen now: device owner and kiosk enabled. */
    public boolean isKioskActive() {
        return isDeviceOwner() && isKioskEnabled();
    }

    public void enforceKiosk() {
        if (!isDeviceOwner()) {
            return;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        boolean locked = am != null && am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
        if (isKioskEnabled()) {
            DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
            dpm.setLockTaskPackages(new ComponentName(activity, OxiDeviceAdminReceiver.class),
                    new String[] {activity.getPackageName()});
            if (!locked) {
                activity.startLockTask();
            }
        } else if (locked) {
            activity.stopLockTask();
        }
    }

    /** Runs onAllowed (the screen's own back handling) only when the kiosk does not hold the screen. */
    public void handleBackPress(Runnable onAllowed) {
        if (!isKioskActive()) {
            onAllowed.run();
        }
    }
}
