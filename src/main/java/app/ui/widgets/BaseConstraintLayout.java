/*
 * Abstract ConstraintLayout base that also implements n_2, built with a null context and null
 * attributes.
 */
package app.ui.widgets;

import L.n_2;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout implements n_2 {
    public static final int DEFAULT_FLAGS = 0;

    protected BaseConstraintLayout() {
        super(null, null);
    }
}
