package L;

import android.view.Window;

import C0.f_2;
import S1.InsetsController;

/** The insets controller the activities pick for below API 30. */
public final class InsetsControllerBase extends InsetsController {
    public InsetsControllerBase(Window window, f_2 decorView) {
        super(window, decorView);
    }
}
