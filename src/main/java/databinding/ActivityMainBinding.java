/*
 * Holds the main screen's views as final fields, all set once by the constructor with no lookups
 * or checks of their own. The constructor takes sixteen views. The four alias fields have no
 * parameters: they are copied from messageView, countdownView, controlsLayout and kioskTitle. A
 * caller that changes text or visibility through either name therefore changes the same view.
 */
package databinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.media3.ui.PlayerView;

/**
 * Views of the main screen (layout 2131558429), in the order MainActivity looks them up. Some
 * views go by two names in the callers: progressView is messageView, retryText is countdownView,
 * statusPanel is controlsLayout (the kiosk panel), loadingView is kioskTitle.
 */
public final class ActivityMainBinding {
    /**
     * Top-level container of the layout; the other views sit inside it.
     */
    public final FrameLayout root;
    public final TextView clockText;
    public final TextView countdownView;
    public final TextView expiredText;
    public final TextView kioskTitle;
    public final TextView messageView;
    public final TextView pendingText;
    /**
     * The player surface, held here so the activity can attach a player to it.
     */
    public final PlayerView playerView;
    public final ViewFlipper viewFlipper;
    public final LinearLayout controlsLayout;
    public final Button actionButton;
    public final TextView streamConfigText;
    public final TextView suspendedText;
    public final TextView textPlayback;
    public final TextView titleView;
    public final TextView trialExpiredText;

    /**
     * The four aliases below never get views of their own; the constructor points each at a view
     * it already received.
     */
    public final TextView progressView;
    public final TextView retryText;
    public final LinearLayout statusPanel;
    public final TextView loadingView;

    /**
     * Thirteen of the sixteen parameters are TextViews in a row, so swapping two arguments still
     * compiles but binds the wrong view; callers must keep this exact order.
     */
    public ActivityMainBinding(FrameLayout root, TextView clockText, TextView countdownView, TextView expiredText,
            TextView kioskTitle, TextView messageView, TextView pendingText, PlayerView playerView,
            ViewFlipper viewFlipper, LinearLayout controlsLayout, Button actionButton, TextView streamConfigText,
            TextView suspendedText, TextView textPlayback, TextView titleView, TextView trialExpiredText) {
        this.root = root;
        this.clockText = clockText;
        this.countdownView = countdownView;
        this.expiredText = expiredText;
        this.kioskTitle = kioskTitle;
        this.messageView = messageView;
        this.pendingText = pendingText;
        this.playerView = playerView;
        this.viewFlipper = viewFlipper;
        this.controlsLayout = controlsLayout;
        this.actionButton = actionButton;
        this.streamConfigText = streamConfigText;
        this.suspendedText = suspendedText;
        this.textPlayback = textPlayback;
        this.titleView = titleView;
        this.trialExpiredText = trialExpiredText;
        // Assigned after the primary fields from the same parameters, so alias and primary always
        // hold the identical object.
        this.progressView = messageView;
        this.retryText = countdownView;
        this.statusPanel = controlsLayout;
        this.loadingView = kioskTitle;
    }
}
