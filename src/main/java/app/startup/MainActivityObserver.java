/*
 * Collects flow values for MainActivity, with the kind fixed at construction choosing the handler
 * emit calls: kind 0 attaches an ExoPlayer to the player view, kind 1 redraws the screen for a
 * PlayerOutcome, and any other kind stores SupportDiagnostics and refreshes an open diagnostics
 * dialog. The handlers read and write the activity's fields directly, among them binding,
 * kioskJob, countdownJob, dialog and playerState. binding must be set before a player or outcome
 * arrives, because those handlers throw UninitializedPropertyAccessException otherwise.
 */
package app.startup;

import android.view.View;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;

import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import com.galvara.app.player.IdleState;
import com.galvara.app.player.NetworkErrorState;
import com.galvara.app.player.PlayerOutcome;
import com.galvara.app.player.PlayingOfflineState;
import com.galvara.app.player.PlayingOnlineState;
import com.galvara.app.player.PlaybackRecoveringState;
import com.galvara.app.player.RecoveredState;
import com.galvara.app.player.SupportDiagnostics;
import com.galvara.app.player.WaitingExpiredState;
import com.galvara.app.player.WaitingPendingAssignmentState;
import com.galvara.app.player.WaitingStreamConfigState;
import com.galvara.app.player.WaitingSuspendedState;
import com.galvara.app.player.WaitingTrialExpiredState;
import com.galvara.app.ui.MainActivity;

import java.util.Locale;

import databinding.ActivityMainBinding;
import kotlinx.coroutines.flow.FlowCollector;


public final class MainActivityObserver implements FlowCollector<Object> {
    /**
     * Must match the element type of the flow this collector is attached to, or the cast in emit
     * fails.
     */
    public final int kind;
    public final MainActivity activity;

    public MainActivityObserver(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * A null emission is passed to setPlayer as is.
     */
    private final void accept$lambda$0(ExoPlayer player) {
        ActivityMainBinding binding = this.activity.binding;
        // Kotlin lateinit check: an unset binding throws UninitializedPropertyAccessException, so
        // the throw null after it is never reached; the same pattern repeats below.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.playerView.setPlayer(player);
    }

    /**
     * Resets the screen to a blank state, then shows only what the outcome needs; the instanceof
     * chain works as an exhaustive switch over PlayerOutcome.
     */
    private final void accept$lambda$1(PlayerOutcome playerOutcome) {
        Job kioskJob = this.activity.kioskJob;
        // Both jobs are cancelled and then cleared, so a job started for an earlier outcome stops
        // before the new screen is drawn and the fields no longer refer to it.
        if (kioskJob != null) {
            kioskJob.cancel(null);
        }
        Job countdownJob = this.activity.countdownJob;
        if (countdownJob != null) {
            countdownJob.cancel(null);
        }
        this.activity.kioskJob = null;
        this.activity.countdownJob = null;
        ActivityMainBinding playerBinding = this.activity.binding;
        if (playerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Player, status panel and loading views are hidden first, so the only ones left visible
        // are those the new outcome turns back on, such as playerView in the two playing states.
        playerBinding.playerView.setVisibility(View.GONE);
        ActivityMainBinding panelBinding = this.activity.binding;
        if (panelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        panelBinding.statusPanel.setVisibility(View.GONE);
        ActivityMainBinding loadingBinding = this.activity.binding;
        if (loadingBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        loadingBinding.loadingView.setVisibility(View.GONE);
        // Idle and recovered outcomes both call showKioskMode with mode 0 and a null second
        // argument, and set no text here.
        if (playerOutcome instanceof IdleState) {
            this.activity.showKioskMode(0, null);
            return;
        }
        if (playerOutcome instanceof RecoveredState) {
            this.activity.showKioskMode(0, null);
            return;
        }
        // Recovery uses a fixed title and mode 6 with the state's own retryInSeconds, the same
        // mode the network error branch uses.
        if (playerOutcome instanceof PlaybackRecoveringState) {
            ActivityMainBinding titleBinding = this.activity.binding;
            if (titleBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            titleBinding.titleView.setText("RECOVERY");
            ActivityMainBinding messageBinding = this.activity.binding;
            if (messageBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            messageBinding.messageView.setText(((PlaybackRecoveringState) playerOutcome).message);
            this.activity.showKioskMode(6, ((PlaybackRecoveringState) playerOutcome).retryInSeconds);
            return;
        }
        // From here through the trial-expired branch, each waiting state writes its message tagged
        // with the device code through appendDeviceCode, then calls showKioskMode with its own
        // mode, 1 through 5, and a fixed 120.
        if (playerOutcome instanceof WaitingStreamConfigState) {
            ActivityMainBinding binding = this.activity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The stream-config text is fixed; unlike the following waiting states there is no
            // detailMessage to prefer.
            binding.streamConfigText.setText(MainActivity.appendDeviceCode(((WaitingStreamConfigState) playerOutcome).deviceId, "TVBox activada correctamente. Falta configurar tipo (Radio/TV) y Stream URL en panel. El cambio se aplica automaticamente."));
            this.activity.showKioskMode(1, 120);
            return;
        }
        if (playerOutcome instanceof WaitingPendingAssignmentState) {
            ActivityMainBinding binding = this.activity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            TextView textView = binding.pendingText;
            String deviceId = ((WaitingPendingAssignmentState) playerOutcome).deviceId;
            String message = ((WaitingPendingAssignmentState) playerOutcome).detailMessage;
            // Only a null detailMessage falls back to the default text; an empty one is kept and
            // shown as is.
            if (message == null) {
                message = "Equipo pendiente de asignacion en panel.";
            }
            textView.setText(MainActivity.appendDeviceCode(deviceId, message));
            this.activity.showKioskMode(2, 120);
            return;
        }
        if (playerOutcome instanceof WaitingSuspendedState) {
            ActivityMainBinding binding = this.activity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            TextView textView = binding.suspendedText;
            String deviceId = ((WaitingSuspendedState) playerOutcome).deviceId;
            String message = ((WaitingSuspendedState) playerOutcome).detailMessage;
            if (message == null) {
                message = "Equipo suspendido.";
            }
            textView.setText(MainActivity.appendDeviceCode(deviceId, message));
            this.activity.showKioskMode(3, 120);
            return;
        }
        if (playerOutcome instanceof WaitingExpiredState) {
            ActivityMainBinding binding = this.activity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            TextView textView = binding.expiredText;
            String deviceId = ((WaitingExpiredState) playerOutcome).deviceId;
            String message = ((WaitingExpiredState) playerOutcome).detailMessage;
            if (message == null) {
                message = "Servicio vencido. Renueva en panel para continuar.";
            }
            textView.setText(MainActivity.appendDeviceCode(deviceId, message));
            this.activity.showKioskMode(4, 120);
            return;
        }
        if (playerOutcome instanceof WaitingTrialExpiredState) {
            ActivityMainBinding binding = this.activity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            TextView textView = binding.trialExpiredText;
            String deviceId = ((WaitingTrialExpiredState) playerOutcome).deviceId;
            String message = ((WaitingTrialExpiredState) playerOutcome).detailMessage;
            if (message == null) {
                message = "La demo vencio. Activa el equipo desde panel.";
            }
            textView.setText(MainActivity.appendDeviceCode(deviceId, message));
            this.activity.showKioskMode(5, 120);
            return;
        }
        // Shows netCode as the title and detailMessage with the device code, then mode 6 with the
        // state's retryInSeconds; detailMessage has no fallback here.
        if (playerOutcome instanceof NetworkErrorState) {
            ActivityMainBinding titleBinding = this.activity.binding;
            if (titleBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            titleBinding.titleView.setText(((NetworkErrorState) playerOutcome).netCode);
            ActivityMainBinding messageBinding = this.activity.binding;
            if (messageBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            messageBinding.messageView.setText(MainActivity.appendDeviceCode(((NetworkErrorState) playerOutcome).deviceId, ((NetworkErrorState) playerOutcome).detailMessage));
            this.activity.showKioskMode(6, ((NetworkErrorState) playerOutcome).retryInSeconds);
            return;
        }
        // Re-shows the player hidden above and passes 10 and the online label to showMessage.
        if (playerOutcome instanceof PlayingOnlineState) {
            ActivityMainBinding binding = this.activity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding.playerView.setVisibility(View.VISIBLE);
            this.activity.showMessage(10, "EN LINEA");
            return;
        }
        // Any PlayerOutcome type not handled above throws NoWhenBranchMatchedException, so a new subtype needs its own
        // branch here.
        if (!(playerOutcome instanceof PlayingOfflineState)) {
            throw new NoWhenBranchMatchedException();
        }
        ActivityMainBinding offlineBinding = this.activity.binding;
        if (offlineBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        offlineBinding.playerView.setVisibility(View.VISIBLE);
        String nowPlaying = ((PlayingOfflineState) playerOutcome).nowPlaying;
        // Null falls back to "contenido local", and so does any value for which isBlank returns
        // true.
        String nowPlayingLabel = nowPlaying != null ? (!StringsKt.isBlank(nowPlaying) ? nowPlaying : null) != null ? nowPlaying : "contenido local" : "contenido local";
        String upperCase = ((PlayingOfflineState) playerOutcome).source.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        // For source "usb", itemsCount 3 and a blank nowPlaying this shows "SIN INTERNET USB - 3
        // items - contenido local"; the first showMessage argument is 0 here, against 10 for
        // online.
        this.activity.showMessage(0, "SIN INTERNET " + upperCase + " - " + ((PlayingOfflineState) playerOutcome).itemsCount + " items - " + nowPlayingLabel);
    }

    @Override
    public final Object emit(Object arg, Continuation<? super Unit> continuation) {
        switch (this.kind) {
            case 0:
                accept$lambda$0((ExoPlayer) arg);
                break;
            case 1:
                accept$lambda$1((PlayerOutcome) arg);
                break;
            default:
                accept$lambda$2((SupportDiagnostics) arg);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Stores the diagnostics on the activity even when no dialog is open; when one exists, the
     * report is rebuilt and written to the e field of its l object.
     */
    private final void accept$lambda$2(SupportDiagnostics supportDiagnostics) {
        h.g_2 dialog;
        this.activity.playerState = supportDiagnostics;
        dialog = this.activity.dialog;
        if (dialog != null) {
            String report = MainActivity.buildDiagnosticsReport(supportDiagnostics);
            h.e controller = dialog.l;
            controller.e = report;
            TextView messageView = controller.v;
            // When v is null only e is updated.
            if (messageView != null) {
                messageView.setText(report);
            }
        }
    }
}
