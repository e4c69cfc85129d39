package L;

import android.view.Window;

import C0.f_2;
import S1.InsetsController;

/** The insets controller the activities pick for API 35 and up. */
public final class InsetsControllerApi35 extends InsetsController {
    public InsetsControllerApi35(Window window, f_2 decorView) {
        super(window, decorView);
    }
}
