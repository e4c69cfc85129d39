package L;

import android.view.Window;

import C0.f_2;
import S1.d_2;

/** The insets controller the activities pick for API 35 and up. */
public final class z0_2 extends d_2 {
    public z0_2(Window window, f_2 decorView) {
        super(window, decorView);
    }
}
