package app.startup;

import androidx.activity.result.ActivityResultCallback;

import com.galvara.app.ui.SplashActivity;

/**
 * Results of SplashActivity's two launchers. Kind 0 gets the runtime permission answers and moves
 * on to the overlay check whatever they were; kind 1 gets back from the overlay settings screen and
 * goes on to the main screen, with or without the permission.
 */
@SuppressWarnings("rawtypes")
public final class PermissionCallback implements ActivityResultCallback {
    public final SplashActivity activity;
    public final int kind;

    public PermissionCallback(SplashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
        if (this.kind == 0) {
            this.activity.checkOverlayPermission();
        } else {
            this.activity.overlaySettingsOpened = false;
            this.activity.goToMain();
        }
    }
}
