package C;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

/**
 * Views of the video screen (R.layout.activity_exo_player): root f, message g (tvExoPlayerMessage,
 * which the Kotlin observers call hintView) and player h (vPlayer).
 */
public final class i {
    public final FrameLayout f;
    public final TextView g;
    public final TextView hintView;
    public final PlayerView h;

    public i(FrameLayout f, TextView g, PlayerView h) {
        this.f = f;
        this.g = g;
        this.hintView = g;
        this.h = h;
    }
}
