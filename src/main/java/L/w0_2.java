package L;

import android.view.Window;

import C0.f_2;
import S1.d_2;

/** The insets controller the activities pick for below API 30. */
public final class w0_2 extends d_2 {
    public w0_2(Window window, f_2 decorView) {
        super(window, decorView);
    }
}
