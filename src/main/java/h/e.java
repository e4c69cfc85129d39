package h;

import android.widget.TextView;

/** The support dialog's message: the text e and, once the dialog is shown, its view v. */
public final class e {
    public CharSequence e;
    public TextView v;
}
