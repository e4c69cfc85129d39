package C0;

import android.view.View;

/** The decor view handed to the insets controllers. */
public final class f_2 {
    public final View view;

    public f_2(View view) {
        this.view = view;
    }
}
