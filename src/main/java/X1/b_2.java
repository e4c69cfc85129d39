package X1;

import android.view.View;
import android.view.ViewGroup;


public final class b_2 {
    private b_2() {
    }

    /** ViewBindings.findChildViewById: the first child of root (searched child by child) with the id. */
    public static View C(int id, View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View view = rootViewGroup.getChildAt(index).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
