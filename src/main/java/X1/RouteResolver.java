package X1;

import app.routing.PlaybackMode;
import app.routing.RouteDecision;
import app.routing.RouteTarget;

import com.galvara.app.player.IdleState;
import com.galvara.app.player.PlayerOutcome;
import com.galvara.app.player.PlayingOnlineState;
import com.galvara.app.player.RecoveredState;
import com.galvara.app.player.SupportDiagnostics;
import com.galvara.app.player.WaitingExpiredState;
import com.galvara.app.player.WaitingPendingAssignmentState;
import com.galvara.app.player.WaitingSuspendedState;
import com.galvara.app.player.WaitingTrialExpiredState;

import java.util.Locale;

/**
 * Decides which screen shows the service's outcome. The configured mode (diagnostics lastMode)
 * picks radio ("radio"/"audio") or video (any other value). A blocked licence goes to the messages
 * screen; otherwise radio mode stays on the radio screen, and in video mode (or with no mode yet)
 * a playing stream goes to the video screen, as does a starting player once the mode is video and
 * the licence (diagnostics lastApiStatus) is active or trial_active.
 */
public final class RouteResolver {
    private RouteResolver() {
    }

    public static RouteDecision resolve(PlayerOutcome outcome, SupportDiagnostics diagnostics) {
        String mode = diagnostics.lastMode == null ? "" : diagnostics.lastMode.trim().toLowerCase(Locale.ROOT);
        String protocol = diagnostics.lastStreamProtocol == null ? "" : diagnostics.lastStreamProtocol;
        String streamHash = outcome instanceof PlayingOnlineState && ((PlayingOnlineState) outcome).url != null
                ? Integer.toHexString(((PlayingOnlineState) outcome).url.hashCode()) : "";
        if (outcome instanceof WaitingPendingAssignmentState || outcome instanceof WaitingSuspendedState
                || outcome instanceof WaitingExpiredState || outcome instanceof WaitingTrialExpiredState) {
            return new RouteDecision(RouteTarget.MAIN, "status_blocked", PlaybackMode.MESSAGES, protocol, "none", streamHash);
        }
        if (mode.equals("radio") || mode.equals("audio")) {
            return new RouteDecision(RouteTarget.RADIO, "mode_radio", PlaybackMode.RADIO_AUDIO, protocol, "exo", streamHash);
        }
        if (outcome instanceof PlayingOnlineState) {
            return new RouteDecision(RouteTarget.EXOPLAYER, "online_video", PlaybackMode.EXO_VIDEO, protocol, "exo", streamHash);
        }
        if (mode.isEmpty()) {
            return new RouteDecision(RouteTarget.MAIN, "no_mode", PlaybackMode.MESSAGES, protocol, "none", streamHash);
        }
        String status = diagnostics.lastApiStatus == null ? "" : diagnostics.lastApiStatus.trim();
        boolean licensed = status.equals("active") || status.equals("trial_active");
        if (licensed && (outcome instanceof IdleState || outcome instanceof RecoveredState)) {
            return new RouteDecision(RouteTarget.EXOPLAYER, "mode_video", PlaybackMode.EXO_VIDEO, protocol, "exo", streamHash);
        }
        return new RouteDecision(RouteTarget.MAIN, "video_not_online", PlaybackMode.MESSAGES, protocol, "none", streamHash);
    }
}
