package X1;

import android.view.View;

/** The main and video screens' name for ViewFinder.findChildViewById. */
public final class b_2 {
    private b_2() {
    }

    public static View C(int id, View rootView) {
        return ViewFinder.findChildViewById(id, rootView);
    }
}
