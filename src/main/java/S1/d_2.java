package S1;

import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import C0.f_2;

/**
 * The window's insets controller (androidx WindowInsetsControllerCompat, which itself picks the
 * implementation for the API level), with the static helpers the activities call.
 */
public abstract class d_2 {
    private final WindowInsetsControllerCompat controller;

    protected d_2(Window window, f_2 decorView) {
        this.controller = new WindowInsetsControllerCompat(window, decorView.view);
    }

    public static void Z(Window window, boolean decorFitsSystemWindows) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
    }

    /** Hides the status and navigation bars. */
    public final void C() {
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    /** Hidden bars show for a while on a swipe from the edge. */
    public final void e0() {
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
