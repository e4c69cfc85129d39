/*
 * Holds an activity and a kind number and, when invoked, calls the static back handler that the
 * kind selects.
 */
package app.startup;

import com.galvara.app.ui.ExoPlayerActivity;
import com.galvara.app.ui.MainActivity;
import com.galvara.app.ui.RadioPlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The back-press callback handed to the kiosk manager, which invokes it when leaving is allowed:
 * kind 4 ExoPlayerActivity, 5 MainActivity, 6 RadioPlayerActivity.
 */
public final class BackPressCallback implements Function0<Unit>, Runnable {
    public final int kind;
    public final Object activity;

    public BackPressCallback(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case 4:
                ExoPlayerActivity.callSuperOnBackPressed((ExoPlayerActivity) activity);
                break;
            case 5:
                MainActivity.callSuperOnBackPressed((MainActivity) activity);
                break;
            // Kind 6 and any unknown kind land here; the cast throws ClassCastException if the
            // activity is not a RadioPlayerActivity.
            default:
                RadioPlayerActivity.onBackConfirmed((RadioPlayerActivity) activity);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Lets the same callback serve where a Runnable is expected.
     */
    @Override
    public void run() {
        invoke();
    }
}
