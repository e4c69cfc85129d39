/*
 * Forwards each method to the d_2 member that does the same, so both sets of names act on one
 * window and controller.
 */
package S1;

import android.view.Window;

import C0.f_2;

/** RadioPlayerActivity's names for d_2's members. */
public abstract class InsetsController extends d_2 {
    protected InsetsController(Window window, f_2 decorView) {
        super(window, decorView);
    }

    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        Z(window, decorFitsSystemWindows);
    }

    public final void hideSystemBars() {
        C();
    }

    public final void showBarsBySwipe() {
        e0();
    }
}
