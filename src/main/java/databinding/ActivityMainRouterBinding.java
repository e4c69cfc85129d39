package databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

/** Views of the router screen (layout 2131558431): the device name and the stream. */
public final class ActivityMainRouterBinding {
    public final FrameLayout root;
    public final TextView hostname;
    public final TextView txtStatus;

    public ActivityMainRouterBinding(FrameLayout root, TextView hostname, TextView txtStatus) {
        this.root = root;
        this.hostname = hostname;
        this.txtStatus = txtStatus;
    }
}
