package databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

/**
 * Views of the video screen (R.layout.activity_exo_player): the root, the message hintView
 * (tvExoPlayerMessage) and the player vPlayer.
 */
public final class ActivityExoPlayerBinding {
    public final FrameLayout root;
    public final TextView hintView;
    public final PlayerView vPlayer;

    public ActivityExoPlayerBinding(FrameLayout root, TextView hintView, PlayerView vPlayer) {
        this.root = root;
        this.hintView = hintView;
        this.vPlayer = vPlayer;
    }
}
