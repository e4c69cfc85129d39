package L;

import android.view.Window;

import C0.f_2;
import S1.d_2;

/** The insets controller the activities pick for API 30 to 34. */
public final class y0_2 extends d_2 {
    public y0_2(Window window, f_2 decorView) {
        super(window, decorView);
    }
}
