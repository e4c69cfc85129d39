/*
 * Chooses which screen to open and then closes itself. onCreate sets up an awake window shown over
 * the lock screen, attaches MainRouterState and starts two lifecycle coroutines. navigate reads
 * the route and playerState fields and returns early while no mode is configured and the route is
 * still of its initial kinds, for up to 12 seconds. It then asks RouteResolver for a decision and
 * maps the RouteTarget to ExoPlayerActivity, RadioPlayerActivity or MainActivity. Each instance
 * starts at most one target, marked by launchStarted, and finishes right after starting it.
 */
package com.galvara.app.ui;


import C0.f_2;


import L.w0_2;
import L.y0_2;
import L.z0_2;

import S1.d_2;


import X1.RouteResolver;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;

import com.galvara.app.player.IdleState;
import com.galvara.app.player.PlaybackEngine;
import com.galvara.app.player.PlayerOutcome;
import com.galvara.app.player.RecoveredState;
import com.galvara.app.player.SupportDiagnostics;


import app.startup.MainRouterLifecycleCollector;
import app.startup.MainRouterState;
import app.startup.MainViewModelProvider;
import com.galvara.app.R;
import databinding.ActivityMainRouterBinding;
import app.startup.RouterLifecycleLauncher;

import app.routing.RouteDecision;
import app.routing.RouteTarget;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Actividad puente que decide si abrir el reproductor de video (ExoPlayer),
 * el de audio (Radio) o la actividad de mensajes (MainActivity).
 */
public final class MainRouterActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;

    /**
     * Fixed at construction. navigate measures the startup wait from this time.
     */
    public final long createdAt;

    /**
     * Starts as RecoveredState. navigate treats RecoveredState and IdleState as not yet decided
     * while lastMode is blank.
     */
    public PlayerOutcome route;

    public SupportDiagnostics playerState;

    /**
     * Set to true just before startActivity. After that, every navigate call returns at once, so
     * this instance never launches twice.
     */
    public boolean launchStarted;

    /**
     * Holds the target, hash and reason key of the route last launched, together with
     * lastLaunchTime below.
     */
    public String lastRouteKey;

    public long lastLaunchTime;

    public ActivityMainRouterBinding binding;

    /**
     * Resolved through the same three-provider ViewModelLazy setup as in MainActivity, and read in
     * onCreate and onDestroy.
     */
    public final ViewModelLazy<MainRouterState> viewModel = new ViewModelLazy(
            Reflection.getOrCreateKotlinClass(MainRouterState.class),
            new MainViewModelProvider(this, 1),
            new MainViewModelProvider(this, 0),
            new MainViewModelProvider(this, 2));

    public MainRouterActivity() {
        super();
        this.route = RecoveredState.INSTANCE;
        this.playerState = new SupportDiagnostics(67108863);
        this.lastRouteKey = "";
        this.createdAt = System.currentTimeMillis();
    }

    /**
     * Returns without doing anything once a launch has started or the activity is finishing or
     * destroyed. Then come the startup wait and the resolution of the current route.
     */
    public static final void navigate(MainRouterActivity mainRouterActivity) {
        if (mainRouterActivity.launchStarted) {
            return;
        }
        if (mainRouterActivity.isFinishing()) {
            return;
        }
        if (mainRouterActivity.isDestroyed()) {
            return;
        }
        if (StringsKt.isBlank(mainRouterActivity.playerState.lastMode)) {
            // Example: created at 0 ms and called at 5000 ms with route still RecoveredState, it
            // returns. From 12000 ms on, it goes ahead with whatever RouteResolver.resolve decides.
            long elapsed = System.currentTimeMillis() - mainRouterActivity.createdAt;
            PlayerOutcome route = mainRouterActivity.route;
            // Sin modo configurado todavía: esperar hasta 12 s mientras el estado inicial no cambie
            if ((route instanceof RecoveredState || route instanceof IdleState)
                    && elapsed < 12000) {
                return;
            }
        }

        long now;
        PlayerOutcome route2;
        SupportDiagnostics state;
        PlaybackEngine engine;
        String routeKey;
        Class<?> activityClass;
        Intent intent;

        route2 = mainRouterActivity.route;
        state = mainRouterActivity.playerState;
        engine = PlaybackEngine.EXO;

        RouteDecision decision = RouteResolver.resolve(route2, state);
        RouteTarget target = decision.target;
        String hash = decision.streamHash;
        String reason = decision.reason;
        // The key joins the target, the stream hash and the reason with "|", so two decisions
        // match only when all three parts are equal.
        routeKey = target + "|" + hash + "|" + reason;

        now = System.currentTimeMillis();
        // Ignorar la misma ruta repetida en menos de 1,5 s
        if (Intrinsics.areEqual(routeKey, mainRouterActivity.lastRouteKey)
                && now - mainRouterActivity.lastLaunchTime < 1500) {
            return;
        }
        // The key and time are recorded immediately before the launch they describe.
        mainRouterActivity.lastRouteKey = routeKey;
        mainRouterActivity.lastLaunchTime = now;
        // The mapping uses the RouteTarget ordinal, so reordering that enum changes which activity
        // opens. Any other ordinal throws NoWhenBranchMatchedException.
        switch (target.ordinal()) {
            case 1: {
                activityClass = RadioPlayerActivity.class;
                break;
            }
            case 2: {
                activityClass = MainActivity.class;
                break;
            }
            case 0: {
                activityClass = ExoPlayerActivity.class;
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        // Builds the intent for the chosen activity class.
        intent = new Intent(mainRouterActivity, activityClass);
        intent.addFlags(0x20000000);
        // The flag is set before startActivity, and finish removes the router right after starting
        // the target.
        mainRouterActivity.launchStarted = true;
        mainRouterActivity.startActivity(intent);
        mainRouterActivity.finish();
    }

    /**
     * The two children are looked up with findViewById and passed into the binding as returned.
     * Then follow the same window flags and SDK-specific inset helper as MainActivity, attaching
     * the view model and two lifecycle-scoped coroutines.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = this.getLayoutInflater().inflate(2131558431, null, false);
        if (inflate == null) {
            throw new NullPointerException("rootView");
        }
        setContentView((FrameLayout) inflate);
        this.binding = new ActivityMainRouterBinding((FrameLayout) inflate, inflate.findViewById(R.id.hostname), inflate.findViewById(R.id.txtStatus));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setShowWhenLocked(true);
        this.setTurnScreenOn(true);
        d_2.Z(getWindow(), false);
        Window window = this.getWindow();
        View decorView = this.getWindow().getDecorView();
        f_2 windowInsetsHelper = new f_2(decorView);
        d_2 prepare;
        if (Build.VERSION.SDK_INT >= 35) {
            prepare = new z0_2(window, windowInsetsHelper);
        } else if (Build.VERSION.SDK_INT >= 30) {
            prepare = new y0_2(window, windowInsetsHelper);
        } else {
            prepare = new w0_2(window, windowInsetsHelper);
        }
        prepare.C();
        prepare.e0();
        ((MainRouterState) this.viewModel.getValue()).attach(this);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RouterLifecycleLauncher(this));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainRouterLifecycleCollector(this));
    }

    /**
     * Detaches the view model that onCreate attached, after the superclass teardown.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((MainRouterState) this.viewModel.getValue()).detach(this);
    }

    /**
     * Re-applies the awake, lock-screen-visible window setup on each resume. Unlike MainActivity,
     * there is no kiosk enforcement here.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Mantener la pantalla despierta y visible sobre la pantalla de bloqueo.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setShowWhenLocked(true);
        setTurnScreenOn(true);
        d_2.Z(getWindow(), false);
        Window window = this.getWindow();
        View decorView = this.getWindow().getDecorView();
        f_2 windowInsetsHelper = new f_2(decorView);
        d_2 prepare;
        if (Build.VERSION.SDK_INT >= 35) {
            prepare = new z0_2(window, windowInsetsHelper);
        } else if (Build.VERSION.SDK_INT >= 30) {
            prepare = new y0_2(window, windowInsetsHelper);
        } else {
            prepare = new w0_2(window, windowInsetsHelper);
        }
        prepare.C();
        prepare.e0();
    }
}
