/*
 * Shows the player returned by the view model's servicePlayer full-screen while kiosk mode keeps
 * the device in the app. onCreate binds the layout, sets window flags and the system bar
 * controller, enforces kiosk mode, attaches the shared MainRouterState view model and launches
 * ExoPlayerLifecycleLauncher in the lifecycle scope. onResume repeats the window and kiosk setup,
 * then checks whether the route still calls for EXO_VIDEO. If it does not, redirectIfNotExoVideo
 * starts MainRouterActivity once and finishes. showMessage and its hide job drive the hint text,
 * and onDestroy cancels that job and detaches the view model.
 */
package com.galvara.app.ui;



import C0.f_2;

import X1.RouteResolver;
import android.view.WindowManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import app.startup.BackPressCallback;
import databinding.ActivityExoPlayerBinding;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import kiosk.KioskManager;
import L.w0_2;
import L.y0_2;
import L.z0_2;

import S1.d_2;

import X1.b_2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.lifecycle.ViewModelLazy;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.ui.PlayerView;

import app.routing.PlaybackMode;
import app.startup.ExoPlayerHideDelay;
import app.startup.ExoPlayerLifecycleLauncher;
import app.startup.MainViewModelProvider;
import app.startup.PlaybackConfig;
import app.startup.MainRouterState;

import com.galvara.app.R;
import com.galvara.app.player.PlaybackEngine;
import com.galvara.app.player.PlayerOutcome;
import com.galvara.app.player.RecoveredState;
import com.galvara.app.player.SupportDiagnostics;


import java.util.Locale;

public final class ExoPlayerActivity extends AppCompatActivity {

    /**
     * Set in onCreate only after both views are found; every later use throws if onCreate never
     * got that far.
     */
    public ActivityExoPlayerBinding binding;
    /**
     * The pending hide job from showMessage, cancelled by the next showMessage call and by
     * onDestroy.
     */
    public Job messageJob;
    /**
     * Set once a redirect starts, so later onResume calls do not launch MainRouterActivity again.
     */
    public boolean redirected;
    /**
     * Created in onCreate; the back, create and resume paths throw
     * UninitializedPropertyAccessException while it is still null.
     */
    public KioskManager kioskManager;
    /**
     * Both are passed as they are to RouteResolver.resolve, and diagnostics.lastMode also decides
     * whether a route check runs at all.
     */
    public PlayerOutcome playerOutcome = RecoveredState.INSTANCE;
    public SupportDiagnostics diagnostics = new SupportDiagnostics(67108863);

    /**
     * Resolved lazily on the first getViewModel call.
     */
    @NonNull
    private final ViewModelLazy<MainRouterState> viewModel;

    public ExoPlayerActivity() {
        MainViewModelProvider factoryProducer = new MainViewModelProvider(this, 0);
        MainViewModelProvider storeProducer = new MainViewModelProvider(this, 1);
        MainViewModelProvider extrasProducer = new MainViewModelProvider(this, 2);
        // ViewModelLazy takes store, factory and extras producers in that order, so provider 1
        // supplies the store and provider 0 the factory.
        viewModel = new ViewModelLazy(
            Reflection.getOrCreateKotlinClass(MainRouterState.class),
            storeProducer,
            factoryProducer,
            extrasProducer
        );
    }

    /** Runs the default back handling once the kiosk manager allows it. */
    public static void callSuperOnBackPressed(ExoPlayerActivity activity) {
        // super.onBackPressed can only be called from inside this class, so this static bridge
        // lets BackPressCallback reach it through superOnBackPressed.
        activity.superOnBackPressed();
    }

    @Override
    public final void onBackPressed() {
        // Back presses never go straight to the default handling; kioskManager decides, through
        // BackPressCallback, whether it runs.
        if (kioskManager != null) {
            kioskManager.handleBackPress(new BackPressCallback(4, this));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("kioskManager");
            throw null;
        }
    }

    @OptIn(markerClass = UnstableApi.class)
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.activity_exo_player, null, false);
        // id tracks the view being looked up, so the exception at the end names the missing one:
        // if the message view is found but vPlayer is not, it reports vPlayer.
        int id = R.id.tvExoPlayerMessage;
        TextView tvExoPlayerMessage = (TextView) b_2.C(R.id.tvExoPlayerMessage, rootView);
        if (tvExoPlayerMessage != null) {
            id = R.id.vPlayer;
            PlayerView vPlayer = (PlayerView) b_2.C(R.id.vPlayer, rootView);
            if (vPlayer != null) {
                FrameLayout layout = (FrameLayout) rootView;
                binding = new ActivityExoPlayerBinding(layout, tvExoPlayerMessage, vPlayer);
                setContentView(layout);
                kioskManager = new KioskManager(this);
                // FLAG_KEEP_SCREEN_ON keeps the display on during playback.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // Lets the activity appear over the lock screen and wake the display when it
                // starts.
                setShowWhenLocked(true);
                setTurnScreenOn(true);
                d_2.Z(getWindow(), false);
                Window window = getWindow();
                View decorView = getWindow().getDecorView();
                f_2 helper = new f_2(decorView);
                // Insets controller implementation depends on the API level.
                int sdkInt = Build.VERSION.SDK_INT;
                d_2 controller;
                // Three controller types cover API 35 and up, 30 to 34, and below 30; each gets
                // the window and a helper wrapping the decor view.
                if (sdkInt >= 35) {
                    controller = new z0_2(window, helper);
                } else if (sdkInt >= 30) {
                    controller = new y0_2(window, helper);
                } else {
                    controller = new w0_2(window, helper);
                }
                controller.C();
                controller.e0();
                // Kiosk mode is enforced before the view model is attached and the lifecycle
                // coroutine starts.
                if (kioskManager != null) {
                    kioskManager.enforceKiosk();
                    getViewModel().attach(this);
                    // Running in lifecycleScope ties the launcher to this activity, so it is
                    // cancelled when the activity is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExoPlayerLifecycleLauncher(this));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("kioskManager");
                    throw null;
                }
            }
        }
        // Reached when either view is missing from the inflated layout.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        // Cancelling messageJob stops a pending hide from running after destruction, and detach
        // pairs with the attach in onCreate.
        super.onDestroy();
        Job job = messageJob;
        if (job != null) {
            job.cancel(null);
        }
        getViewModel().detach(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Repeats the window, system bar and kiosk steps of onCreate on every resume, before the
        // route is rechecked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setShowWhenLocked(true);
        setTurnScreenOn(true);
        d_2.Z(getWindow(), false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        f_2 helper = new f_2(decorView);
        int sdkInt = Build.VERSION.SDK_INT;
        d_2 controller;
        if (sdkInt >= 35) {
            controller = new z0_2(window, helper);
        } else if (sdkInt >= 30) {
            controller = new y0_2(window, helper);
        } else {
            controller = new w0_2(window, helper);
        }
        controller.C();
        controller.e0();
        if (kioskManager != null) {
            kioskManager.enforceKiosk();
            redirectIfNotExoVideo();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("kioskManager");
            throw null;
        }
    }

    @NonNull
    public final MainRouterState getViewModel() {
        return (MainRouterState) viewModel.getValue();
    }

    public final void redirectIfNotExoVideo() {
        // These guards keep this to at most one redirect and skip it while the activity is
        // closing.
        if (redirected || isFinishing() || isDestroyed()) return;
        // A blank mode, such as "  " trimmed to "", means no mode has been reported yet, so the
        // activity stays; the lower-cased copy is used only for this test.
        String modeRaw = StringsKt.trim(diagnostics.lastMode).toString();
        String mode = modeRaw.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(mode, "toLowerCase(...)");
        if (StringsKt.isBlank(mode)) return;

        PlaybackEngine engine = PlaybackEngine.EXO;
        // Any mode other than EXO_VIDEO, as decided by RouteResolver from playerOutcome and
        // diagnostics, hands control to the router.
        if (RouteResolver.resolve(playerOutcome, diagnostics).mode != PlaybackMode.EXO_VIDEO) {
            // redirected is set before startActivity, so a resume arriving in between cannot start
            // a second router.
            redirected = true;
            Intent intent = new Intent(this, MainRouterActivity.class);
            // With FLAG_ACTIVITY_SINGLE_TOP an existing router on top is reused rather
            // than stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    public final void showMessage(int seconds, @NonNull String message) {
        // Cancelling the previous job first stops an older timer from hiding this newer message.
        Job job = messageJob;
        if (job != null) {
            job.cancel(null);
        }
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.hintView.setText(message);
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.hintView.setVisibility(View.VISIBLE);
        // A positive value schedules ExoPlayerHideDelay with it (5 passes 5); zero or negative
        // leaves the message shown and schedules no job.
        if (seconds > 0) {
            messageJob = BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(this),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new ExoPlayerHideDelay(seconds, this)
            );
        }
    }

    /**
     * Shows the service's player in vPlayer and clears the loading message.
     */
    public final void setupExoPlayer(@NonNull PlaybackConfig config) {
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The PlayerView is pointed at whatever servicePlayer returns, so this activity displays
        // that player and creates none of its own.
        binding.vPlayer.setPlayer(getViewModel().servicePlayer());
        binding.hintView.setVisibility(View.GONE);
    }

    /**
     * Private route to the default back handling, called only from callSuperOnBackPressed.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
