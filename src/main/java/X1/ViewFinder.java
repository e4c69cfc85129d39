/*
 * Looks up a view below rootView by id, trying each direct child's subtree in order.
 */
package X1;

import android.view.View;
import android.view.ViewGroup;

/** ViewBindings.findChildViewById: the first child of root (searched child by child) with the id. */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static View findChildViewById(int id, View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        for (int index = 0; index < childCount; index++) {
            // findViewById searches the child and its descendants, so the root itself never
            // matches; a root that is not a ViewGroup gives null.
            View view = rootViewGroup.getChildAt(index).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
