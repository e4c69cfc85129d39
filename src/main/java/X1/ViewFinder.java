package X1;

import android.view.View;

/** RadioPlayerActivity's name for b_2.C. */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static View findChildViewById(int id, View rootView) {
        return b_2.C(id, rootView);
    }
}
