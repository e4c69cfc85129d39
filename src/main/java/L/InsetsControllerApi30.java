package L;

import android.view.Window;

import C0.f_2;
import S1.InsetsController;

/** The insets controller the activities pick for API 30 to 34. */
public final class InsetsControllerApi30 extends InsetsController {
    public InsetsControllerApi30(Window window, f_2 decorView) {
        super(window, decorView);
    }
}
