/*
 * Holds the radio screen's views as final fields that the constructor fills in one pass, with
 * nothing computed or checked. The five bar views are stored as plain View, so this class puts no
 * view type on them.
 */
package r0;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of the radio screen (layout 2131558430), in the order RadioPlayerActivity looks them up. */
public final class RadioPlayerBinding {
    public final ConstraintLayout root;
    public final ProgressBar progressBar;
    public final TextView detailText;
    public final TextView hostnameText;
    public final TextView statusText;
    public final TextView titleText;
    public final View bar1;
    public final View bar2;
    public final View bar3;
    public final View bar4;
    public final View bar5;

    /**
     * The four TextViews arrive back to back, so swapping two of them compiles yet binds the wrong
     * view.
     */
    public RadioPlayerBinding(ConstraintLayout root, ProgressBar progressBar, TextView detailText, TextView hostnameText,
            TextView statusText, TextView titleText, View bar1, View bar2, View bar3, View bar4, View bar5) {
        this.root = root;
        this.progressBar = progressBar;
        this.detailText = detailText;
        this.hostnameText = hostnameText;
        this.statusText = statusText;
        this.titleText = titleText;
        this.bar1 = bar1;
        this.bar2 = bar2;
        this.bar3 = bar3;
        this.bar4 = bar4;
        this.bar5 = bar5;
    }
}
