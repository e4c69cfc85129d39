/*
 * Runs the full-screen message and kiosk screen. onCreate inflates the layout and resolves fifteen
 * required child views into an ActivityMainBinding. It then keeps the window awake and shown over
 * the lock screen, has KioskManager enforce kiosk mode, attaches the MainRouterState view model
 * and starts three lifecycle-scoped coroutines. Back presses and the back key both go to
 * KioskManager, and callSuperOnBackPressed lets outside code reach the superclass back behaviour.
 * showKioskMode, showMessage and setupUi update the bound views and keep the jobs they start in
 * fields, which onDestroy cancels when it detaches the view model. buildDiagnosticsReport turns a
 * SupportDiagnostics snapshot into text and strips its shared indentation.
 */
package com.galvara.app.ui;


import androidx.appcompat.app.AppCompatActivity;
import app.startup.BackPressCallback;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import D.f_2;

import L.w0_2;
import L.y0_2;
import L.z0_2;

import S1.d_2;

import X1.b_2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.media3.ui.PlayerView;

import com.galvara.app.player.PlayerService;
import com.galvara.app.player.SupportDiagnostics;

import databinding.ActivityMainBinding;

import h.g_2;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kiosk.KioskManager;

import listeners.ActivityClickListener;

import app.startup.ClockUpdater;
import app.startup.HideViewDelay;
import app.startup.MainActivityLifecycleCollector;
import app.startup.MainActivityLifecycleLauncher;
import app.startup.MainActivityStartupCollector;
import app.startup.MainRouterState;
import app.startup.MainViewModelProvider;
import app.startup.PlaybackConfig;
import app.startup.PermissionRequester;
import app.startup.RetryCountdown;


/**
 * Actividad de mensajes y pantalla de modo kiosco.
 */
public final class MainActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;

    /**
     * Created in onCreate. onBackPressed and onResume read it and throw
     * UninitializedPropertyAccessException if it is still null, so neither may run before onCreate
     * has assigned it.
     */
    public KioskManager kioskManager;

    /**
     * Assigned in onCreate only after every required view was found. Each view-updating method
     * re-reads it and throws UninitializedPropertyAccessException while it is null, so
     * showKioskMode, showMessage and setupUi must not be called before onCreate.
     */
    public ActivityMainBinding binding;

    /**
     * Created on the first getValue call. The three MainViewModelProvider instances differ only in
     * their index, and they fill the store, factory and extras producer positions of
     * ViewModelLazy, in that order.
     */
    private final ViewModelLazy<MainRouterState> viewModel = new ViewModelLazy(
            Reflection.getOrCreateKotlinClass(MainRouterState.class),
            new MainViewModelProvider(this, 1),
            new MainViewModelProvider(this, 0),
            new MainViewModelProvider(this, 2));

    /**
     * Holds the HideViewDelay job from the latest showMessage call that had a positive delay.
     * showMessage cancels it before showing a new text, and onDestroy cancels it too.
     */
    public Job redirectJob;

    /**
     * Holds the ClockUpdater job started by showKioskMode. onDestroy cancels it and sets it back
     * to null.
     */
    public Job kioskJob;

    /**
     * Set only when showKioskMode gets a positive retry count. onDestroy cancels it and sets it
     * back to null.
     */
    public Job countdownJob;

    /**
     * Dismissed in onDestroy whenever it is non-null.
     */
    public g_2 dialog;

    public SupportDiagnostics playerState = new SupportDiagnostics(67108863);

    /**
     * The first call creates or fetches the MainRouterState through the lazy above. Later calls
     * return that same instance, so attach in onCreate and detach in onDestroy act on one object.
     */
    public final MainRouterState getViewModel() {
        return (MainRouterState) this.viewModel.getValue();
    }

    /**
     * Ejecuta el comportamiento original de "atrás" cuando el gestor de kiosco lo permite.
     */
    public static void callSuperOnBackPressed(MainActivity activity) {
        // Goes through the private superOnBackPressed bridge rather than onBackPressed.
        // onBackPressed is overridden to hand the press to KioskManager, so calling it here would
        // go to handleBackPress again instead of the superclass.
        activity.superOnBackPressed();
    }

    /**
     * Back never goes straight to super. A BackPressCallback built with this activity is handed to
     * KioskManager.handleBackPress instead.
     */
    @Override
    public final void onBackPressed() {
        KioskManager kioskManager = this.kioskManager;
        // throwUninitializedPropertyAccessException always throws, so the throw null after it only
        // completes Java's flow analysis. The same pair guards every lateinit-style field read in
        // this class.
        if (kioskManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kioskManager");
            throw null;
        }
        // El gestor de kiosco decide si se permite salir
        kioskManager.handleBackPress(new BackPressCallback(5, this));
    }

    /**
     * Builds the view hierarchy by hand. Each required child is looked up in turn, and intValue
     * records the id being looked up at that moment. If any lookup yields null, control skips the
     * rest of the chain and reaches the final throw, whose message names that id. For example, if
     * the PlayerView lookup fails, intValue is 2131362220 and getResourceName(2131362220) is added
     * to "Missing required view with ID: ".
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent and attachToRoot false, so the returned view is the layout
        // root itself. It is later cast to FrameLayout and becomes the content view.
        View inflate = getLayoutInflater().inflate(2131558429, null, false);
        // Starts at the first id, and each later step overwrites it just before its own lookup.
        // This keeps it naming the view that failed when the chain falls through.
        int intValue = 2131361918;
        // Every lookup passes the id and the root view to b_2.C and casts the result to the
        // expected widget type. A wrong widget type throws ClassCastException instead of taking
        // the missing-view path.
        TextView firstText = (TextView) b_2.C(2131361918, inflate);
        if (firstText != null) {
            intValue = 2131361932;
            TextView secondText = (TextView) b_2.C(2131361932, inflate);
            if (secondText != null) {
                intValue = 2131362090;
                TextView thirdText = (TextView) b_2.C(2131362090, inflate);
                if (thirdText != null) {
                    intValue = 2131362130;
                    TextView fourthText = (TextView) b_2.C(2131362130, inflate);
                    if (fourthText != null) {
                        intValue = 2131362171;
                        TextView fifthText = (TextView) b_2.C(2131362171, inflate);
                        if (fifthText != null) {
                            intValue = 2131362172;
                            TextView sixthText = (TextView) b_2.C(2131362172, inflate);
                            if (sixthText != null) {
                                intValue = 2131362220;
                                PlayerView playerView = (PlayerView) b_2.C(2131362220, inflate);
                                if (playerView != null) {
                                    intValue = 2131362300;
                                    ViewFlipper viewFlipper = (ViewFlipper) b_2.C(2131362300, inflate);
                                    if (viewFlipper != null) {
                                        intValue = 2131362303;
                                        LinearLayout linearLayout = (LinearLayout) b_2.C(2131362303, inflate);
                                        if (linearLayout != null) {
                                            intValue = 2131362309;
                                            Button button = (Button) b_2.C(2131362309, inflate);
                                            if (button != null) {
                                                intValue = 2131362388;
                                                TextView seventhText = (TextView) b_2.C(2131362388, inflate);
                                                if (seventhText != null) {
                                                    intValue = 2131362389;
                                                    TextView eighthText = (TextView) b_2.C(2131362389, inflate);
                                                    if (eighthText != null) {
                                                        intValue = 2131362390;
                                                        TextView ninthText = (TextView) b_2.C(2131362390, inflate);
                                                        if (ninthText != null) {
                                                            intValue = 2131362391;
                                                            TextView tenthText = (TextView) b_2.C(2131362391, inflate);
                                                            if (tenthText != null) {
                                                                intValue = 2131362392;
                                                                TextView eleventhText = (TextView) b_2.C(2131362392, inflate);
                                                                if (eleventhText != null) {
                                                                    // Reached only when all fifteen lookups succeeded.
                                                                    // The cast throws ClassCastException if the layout
                                                                    // root is not a FrameLayout.
                                                                    FrameLayout rootLayout = (FrameLayout) inflate;
                                                                    // The constructor gets the root followed by the
                                                                    // fifteen children in lookup order. The order must
                                                                    // match the ActivityMainBinding parameters, because
                                                                    // several of them share the TextView type and a swap
                                                                    // would not fail to compile.
                                                                    binding = new ActivityMainBinding(rootLayout, firstText,
                                                                            secondText, thirdText, fourthText, fifthText,
                                                                            sixthText, playerView, viewFlipper, linearLayout,
                                                                            button, seventhText, eighthText, ninthText,
                                                                            tenthText, eleventhText);
                                                                    setContentView(rootLayout);
                                                                    // Must be assigned before enforceKiosk below and
                                                                    // before any back press or onResume, all of which
                                                                    // read this field.
                                                                    this.kioskManager = new KioskManager(this);
                                                                    // Mantener la pantalla siempre encendida (FLAG_KEEP_SCREEN_ON)
                                                                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                                                    setShowWhenLocked(true); // Mostrar sobre la pantalla de bloqueo
                                                                    setTurnScreenOn(true);  // Forzar que prenda la pantalla al inicio
                                                                    d_2.Z(getWindow(), false);
                                                                    // The same window setup runs again in onResume. The
                                                                    // helper is chosen by SDK level: z0_2 from 35
                                                                    // upward, y0_2 from 30 to 34, and w0_2 below 30. For
                                                                    // example, a device on SDK 33 gets y0_2. C and then
                                                                    // e0 are called on whichever one was built.
                                                                    Window window = getWindow();
                                                                    View decorView = getWindow().getDecorView();
                                                                    C0.f_2 windowInsetsHelper = new C0.f_2(decorView);
                                                                    d_2 prepare;
                                                                    if (Build.VERSION.SDK_INT >= 35) {
                                                                        prepare = new z0_2(window,
                                                                                windowInsetsHelper);
                                                                    } else if (Build.VERSION.SDK_INT >= 30) {
                                                                        prepare = new y0_2(window,
                                                                                windowInsetsHelper);
                                                                    } else {
                                                                        prepare = new w0_2(window,
                                                                                windowInsetsHelper);
                                                                    }
                                                                    prepare.C();
                                                                    prepare.e0();
                                                                    // Re-read from the field, so kiosk enforcement runs
                                                                    // after the window flags and the inset helper have
                                                                    // been applied.
                                                                    KioskManager kioskManager = this.kioskManager;
                                                                    if (kioskManager == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("kioskManager");
                                                                        throw null;
                                                                    }
                                                                    kioskManager.enforceKiosk();
                                                                    ActivityMainBinding activityMainBinding = binding;
                                                                    if (activityMainBinding == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                        throw null;
                                                                    }
                                                                    // The action button's clicks go to
                                                                    // ActivityClickListener with the selector 4 and this
                                                                    // activity.
                                                                    activityMainBinding.actionButton.setOnClickListener(new ActivityClickListener(4, this));
                                                                    // Attached before the three launches below;
                                                                    // onDestroy detaches it.
                                                                    getViewModel().attach(this);
                                                                    // All three coroutines run in lifecycleScope, so
                                                                    // they are cancelled when the activity is destroyed.
                                                                    // Their Job handles are not kept, so onDestroy has
                                                                    // no reference to them.
                                                                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainActivityLifecycleCollector(this));
                                                                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainActivityLifecycleLauncher(this));
                                                                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainActivityStartupCollector(this));
                                                                    // Returning here is the only way out of onCreate
                                                                    // that does not end in the missing-view exception.
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only from a null lookup. intValue then holds the id of the view that was missing
        // at that point.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(intValue)));
    }

    /**
     * super.onDestroy runs first. Then the pending message job is cancelled, the dialog is
     * dismissed, the view model is detached, and the kiosk clock and retry countdown jobs are
     * cancelled. Each step is skipped when its field is null.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        Job redirectJob = this.redirectJob;
        if (redirectJob != null) {
            redirectJob.cancel(null);
        }
        g_2 alertDialog = this.dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // Pairs with the attach call made in onCreate before the startup coroutines were launched.
        getViewModel().detach(this);
        Job kioskJob = this.kioskJob;
        if (kioskJob != null) {
            kioskJob.cancel(null);
        }
        Job countdownJob = this.countdownJob;
        if (countdownJob != null) {
            countdownJob.cancel(null);
        }
        // Only these two job fields are reset to null. redirectJob keeps its reference to the
        // cancelled job.
        this.kioskJob = null;
        this.countdownJob = null;
    }

    /**
     * Key code 4 is turned into an onBackPressed call, so it also goes through KioskManager.
     * Returning true stops the event from going further. Every other key goes to the superclass
     * unchanged.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        onBackPressed();
        return true;
    }

    /**
     * Only request code 102 is handled, after the superclass has seen the result. Other request
     * codes do nothing beyond the super call.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 102) {
            // The range 0 to length - 1 covers every index of grantResults.
            IntProgression indices = new IntRange(0, grantResults.length - 1);
            ArrayList<Object> arrayList = new ArrayList<>();
            Iterator<?> iterator = indices.iterator();

            while (true) {
                // The cast is safe because IntRange's iterator is an IntIterator. next() returns a
                // boxed Integer, which is why each element is read back through Number.
                IntIterator indexIterator = (IntIterator) iterator;
                if (!indexIterator.hasNext()) {
                    break;
                }

                Object element = indexIterator.next();
                // Any value other than 0, which is PackageManager.PERMISSION_GRANTED, counts as a
                // denial. For example, grantResults {0, -1, 0} collects the index list [1].
                if (grantResults[((Number) element).intValue()] != 0) {
                    arrayList.add(element);
                }
            }

            // A single collected index is enough to launch PermissionRequester and return, so
            // PlayerService gets no refresh intent in that case.
            if (!arrayList.isEmpty()) {
                // Algún permiso fue denegado
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PermissionRequester(this));
                return;
            }
            // Todos los permisos concedidos: avisar al servicio de reproducción
            Intent refreshIntent = new Intent(this, PlayerService.class);
            // This action string is what PlayerService receives through startService once every
            // permission in the batch was granted.
            refreshIntent.setAction("com.galvara.app.action.REFRESH_PERMISSIONS");
            startService(refreshIntent);
        }
    }

    /**
     * Applies the same window setup as onCreate each time the activity resumes, then has
     * KioskManager enforce kiosk mode again. If kioskManager was never assigned, this throws
     * UninitializedPropertyAccessException.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Re-habilitar el mantenimiento de encendido de pantalla y modo visible
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setShowWhenLocked(true);
        setTurnScreenOn(true);
        d_2.Z(getWindow(), false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        C0.f_2 windowInsetsHelper = new C0.f_2(decorView);
        d_2 prepare;
        if (Build.VERSION.SDK_INT >= 35) {
            prepare = new z0_2(window,
                    windowInsetsHelper);
        } else if (Build.VERSION.SDK_INT >= 30) {
            prepare = new y0_2(window,
                    windowInsetsHelper);
        } else {
            prepare = new w0_2(window,
                    windowInsetsHelper);
        }
        prepare.C();
        prepare.e0();
        if (kioskManager != null) {
            kioskManager.enforceKiosk();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("kioskManager");
            throw null;
        }
    }

    /**
     * Makes the controls visible, flips to the requested child and sets the title. It then starts
     * the clock coroutine, plus a countdown when a positive retry count is given. For example,
     * showKioskMode(1, 30) shows child 1, keeps the action button visible, shows the countdown
     * view and starts RetryCountdown(30). showKioskMode(0, null) hides the button and the
     * countdown view and starts no countdown job.
     */
    public final void showKioskMode(int view, Integer retrySeconds) {
        ActivityMainBinding activityMainBinding = binding;
        if (activityMainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        activityMainBinding.controlsLayout.setVisibility(View.VISIBLE);

        ActivityMainBinding activityMainBinding2 = binding;
        if (activityMainBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // ViewFlipper.setDisplayedChild wraps out-of-range indexes: a value at or above the child
        // count shows child 0, and a negative value shows the last child.
        activityMainBinding2.viewFlipper.setDisplayedChild(view);

        ActivityMainBinding activityMainBinding3 = binding;
        if (activityMainBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // Visibility depends on the raw argument, not on the child actually shown after any
        // wrapping. Only 0 hides the button.
        activityMainBinding3.actionButton.setVisibility(view == 0 ? View.GONE : View.VISIBLE);

        ActivityMainBinding activityMainBinding4 = binding;
        if (activityMainBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        activityMainBinding4.kioskTitle.setText("Modo kiosco activo");

        // The job is kept in kioskJob so that onDestroy can cancel it.
        kioskJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClockUpdater(this));

        // The null test comes first, so the unboxing in the comparison never sees null. Zero and
        // negative counts hide the countdown view and start no job.
        if (retrySeconds == null || retrySeconds <= 0) {
            ActivityMainBinding activityMainBinding5 = binding;
            if (activityMainBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }

            activityMainBinding5.countdownView.setVisibility(View.GONE);
        } else {
            ActivityMainBinding activityMainBinding6 = binding;
            if (activityMainBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }

            activityMainBinding6.countdownView.setVisibility(View.VISIBLE);

            // The unboxed count goes to RetryCountdown, and the job is kept in countdownJob for
            // onDestroy.
            int remaining = retrySeconds;
            countdownJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RetryCountdown(remaining, this));
        }
    }

    /**
     * Shows what an active licence plays: the stream (or page) URL under the clock.
     */
    public final void setupUi(PlaybackConfig config) {
        ActivityMainBinding activityMainBinding = binding;
        if (activityMainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // config is used without a null check, so a null argument throws NullPointerException
        // here.
        activityMainBinding.textPlayback.setText(config.getSourceUrl());
    }

    /**
     * Cancels any earlier delayed job first, so a delay started by a previous message cannot act
     * on this one. When seconds is zero or negative, the text stays up and no new job is started.
     * For example, showMessage(10, "a") followed by showMessage(0, "b") cancels the first
     * HideViewDelay and leaves "b" showing.
     */
    public final void showMessage(int seconds, String message) {
        Job redirectJob = this.redirectJob;
        if (redirectJob != null) {
            redirectJob.cancel(null);
        }
        ActivityMainBinding activityMainBinding = binding;
        if (activityMainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityMainBinding.messageView.setVisibility(View.VISIBLE);
        ActivityMainBinding activityMainBinding2 = binding;
        if (activityMainBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityMainBinding2.messageView.setText(message);
        if (seconds > 0) {
            this.redirectJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HideViewDelay(seconds, this));
        }
    }

    /**
     * Both arguments are checked first, and a null one throws. f_2.m then receives a builder
     * holding the message, followed by the device-code label and the device id.
     */
    public static String appendDeviceCode(String deviceId, String message) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(message, "message");
        return f_2.m(new StringBuilder().append(message), "\n\nCodigo del equipo: ", deviceId);
    }

    /**
     * Builds one labelled line per diagnostic. Each blank string field becomes a placeholder: "-"
     * for most fields, "Sin verificacion" for the ping summary and "N/D" for the device id and
     * base URL. Booleans become "En linea"/"Sin internet" or "si"/"no", and recoveryLevel is
     * printed as a number. The text is then passed through the trimIndent-style pass that follows.
     */
    public static String buildDiagnosticsReport(SupportDiagnostics state) {
        StringBuilder sb = new StringBuilder();
        // Every label starts with a newline and twelve spaces, and the text ends with a newline
        // and eight spaces. So the first line is empty, each field line has a twelve-space indent
        // and the last line is blank. The pass below drops the first and last lines and cuts
        // twelve characters from each field line.
        sb.append("\n            Equipo: ");
        String networkText = state.networkOnline ? "En linea" : "Sin internet";
        boolean apiStatusBlank = StringsKt.isBlank(state.lastApiStatus);
        String apiStatusValue = state.lastApiStatus;
        String apiStatusText = apiStatusBlank ? "-" : apiStatusValue;
        boolean apiCodeBlank = StringsKt.isBlank(state.lastApiCode);
        String apiCodeValue = state.lastApiCode;
        String apiCodeText = apiCodeBlank ? "-" : apiCodeValue;
        boolean apiMessageBlank = StringsKt.isBlank(state.lastApiMessage);
        String apiMessageValue = state.lastApiMessage;
        String apiMessageText = apiMessageBlank ? "-" : apiMessageValue;
        boolean netCodeBlank = StringsKt.isBlank(state.lastNetCode);
        String netCodeValue = state.lastNetCode;
        String netCodeText = netCodeBlank ? "-" : netCodeValue;
        boolean netDetailBlank = StringsKt.isBlank(state.lastNetDetail);
        String netDetailValue = state.lastNetDetail;
        String netDetailText = netDetailBlank ? "-" : netDetailValue;
        boolean checkAtBlank = StringsKt.isBlank(state.lastCheckAt);
        String checkAtValue = state.lastCheckAt;
        String checkAtText = checkAtBlank ? "-" : checkAtValue;
        boolean pingBlank = StringsKt.isBlank(state.apiPingSummary);
        String pingValue = state.apiPingSummary;
        String pingText = pingBlank ? "Sin verificacion" : pingValue;
        boolean uiStateBlank = StringsKt.isBlank(state.lastUiState);
        String uiStateValue = state.lastUiState;
        String uiStateText = uiStateBlank ? "-" : uiStateValue;
        boolean decoderBlank = StringsKt.isBlank(state.lastDecoderMode);
        String decoderValue = state.lastDecoderMode;
        String decoderText = decoderBlank ? "-" : decoderValue;
        boolean protocolBlank = StringsKt.isBlank(state.lastStreamProtocol);
        String protocolValue = state.lastStreamProtocol;
        String protocolText = protocolBlank ? "-" : protocolValue;
        boolean sourceFactoryBlank = StringsKt.isBlank(state.lastSourceFactory);
        String sourceFactoryValue = state.lastSourceFactory;
        String sourceFactoryText = sourceFactoryBlank ? "-" : sourceFactoryValue;
        int recoveryLevel = state.recoveryLevel;
        boolean playerErrorBlank = StringsKt.isBlank(state.lastPlayerErrorCode);
        String playerErrorValue = state.lastPlayerErrorCode;
        String playerErrorText = playerErrorBlank ? "-" : playerErrorValue;
        boolean engineBlank = StringsKt.isBlank(state.engineActive);
        String engineValue = state.engineActive;
        String engineText = engineBlank ? "-" : engineValue;
        boolean engineReasonBlank = StringsKt.isBlank(state.engineReason);
        String engineReasonValue = state.engineReason;
        String engineReasonText = engineReasonBlank ? "-" : engineReasonValue;
        boolean kioskBlank = StringsKt.isBlank(state.kioskMode);
        String kioskValue = state.kioskMode;
        String kioskText = kioskBlank ? "-" : kioskValue;
        String deviceOwnerText = state.deviceOwner ? "si" : "no";
        String keepScreenText = state.keepScreenPolicyApplied ? "si" : "no";
        boolean updateStatusBlank = StringsKt.isBlank(state.updateStatus);
        String updateStatusValue = state.updateStatus;
        String updateStatusText = updateStatusBlank ? "-" : updateStatusValue;
        boolean updateTargetBlank = StringsKt.isBlank(state.updateTarget);
        String updateTargetValue = state.updateTarget;
        String updateTargetText = updateTargetBlank ? "-" : updateTargetValue;
        boolean uiTargetBlank = StringsKt.isBlank(state.uiTarget);
        String uiTargetValue = state.uiTarget;
        String uiTargetText = uiTargetBlank ? "-" : uiTargetValue;
        boolean routeReasonBlank = StringsKt.isBlank(state.lastRouteReason);
        String routeReasonValue = state.lastRouteReason;
        String routeReasonText = routeReasonBlank ? "-" : routeReasonValue;
        boolean modeBlank = StringsKt.isBlank(state.lastMode);
        String modeValue = state.lastMode;
        String modeText = modeBlank ? "-" : modeValue;
        boolean deviceBlank = StringsKt.isBlank(state.deviceId);
        String deviceValue = state.deviceId;
        String deviceText = deviceBlank ? "N/D" : deviceValue;
        boolean apiUrlBlank = StringsKt.isBlank(state.baseUrl);
        String apiUrlValue = state.baseUrl;
        String apiUrlText = apiUrlBlank ? "N/D" : apiUrlValue;
        // Fields are appended in the order listed here, not the order they were read. Changing the
        // report layout means moving these label and value pairs together.
        sb.append(deviceText);
        sb.append("\n            API: ");
        sb.append(apiUrlText);
        sb.append("\n            Red local: ");
        sb.append(networkText);
        sb.append("\n            Ping API: ");
        sb.append(pingText);
        sb.append("\n            Ultimo estado API: ");
        sb.append(apiStatusText);
        sb.append("\n            Codigo API: ");
        sb.append(apiCodeText);
        sb.append("\n            Mensaje API: ");
        sb.append(apiMessageText);
        sb.append("\n            Ultimo error de red: ");
        sb.append(netCodeText);
        sb.append("\n            Detalle de red: ");
        sb.append(netDetailText);
        sb.append("\n            Decoder: ");
        sb.append(decoderText);
        sb.append("\n            Protocolo stream: ");
        sb.append(protocolText);
        sb.append("\n            Source factory: ");
        sb.append(sourceFactoryText);
        sb.append("\n            Motor activo: ");
        sb.append(engineText);
        sb.append("\n            Motivo switch: ");
        sb.append(engineReasonText);
        sb.append("\n            Modo config: ");
        sb.append(modeText);
        sb.append("\n            UI target: ");
        sb.append(uiTargetText);
        sb.append("\n            Last route reason: ");
        sb.append(routeReasonText);
        sb.append("\n            Kiosko: ");
        sb.append(kioskText);
        sb.append(" (device owner: ");
        sb.append(deviceOwnerText);
        sb.append(")\n            Keep screen policy: ");
        sb.append(keepScreenText);
        sb.append("\n            Update OTA: ");
        sb.append(updateStatusText);
        sb.append("\n            Target OTA: ");
        sb.append(updateTargetText);
        sb.append("\n            Nivel recovery: ");
        sb.append(recoveryLevel);
        sb.append("\n            Error player: ");
        sb.append(playerErrorText);
        sb.append("\n            Ultimo check: ");
        sb.append(checkAtText);
        sb.append("\n            Estado de pantalla: ");
        sb.append(uiStateText);
        sb.append("\n        ");
        String text = sb.toString();

        // Quitar la sangría común de todas las líneas y las líneas vacías del inicio y del final
        Iterator<String> lineIterator = StringsKt.lineSequence(text).iterator();
        // Copies the line sequence into a list: an empty list for no lines, a single-element list
        // for one line, and an ArrayList otherwise. The later pass needs the index of the last
        // line, so it cannot work on the sequence directly.
        List lines;
        if (!lineIterator.hasNext()) {
            lines = CollectionsKt.emptyList();
        } else {
            Object firstLine = lineIterator.next();
            if (!lineIterator.hasNext()) {
                lines = CollectionsKt.listOf(firstLine);
            } else {
                ArrayList<Object> collected = new ArrayList<>();
                collected.add(firstLine);
                while (lineIterator.hasNext()) {
                    collected.add(lineIterator.next());
                }
                lines = collected;
            }
        }
        // Lines that isBlank flags are skipped only when measuring the indent; they are not removed
        // from the output here.
        ArrayList<Object> nonBlankLines = new ArrayList<>();
        Iterator allLines = lines.iterator();
        while (allLines.hasNext()) {
            Object line = allLines.next();
            if (!StringsKt.isBlank((String) line)) {
                nonBlankLines.add(line);
            }
        }
        // The capacity comes from the non-blank line count, defaulting to 10 for non-collections.
        // This list gets one indent per non-blank line.
        ArrayList<Integer> indents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonBlankLines, 10));
        int count = nonBlankLines.size();
        int position = 0;
        while (position < count) {
            String line = (String) nonBlankLines.get(position);
            position++;
            // indent counts the leading characters for which isWhitespace holds. A line made only of such
            // characters counts its full length.
            int lineLength = line.length();
            int indent = 0;
            while (true) {
                if (indent >= lineLength) {
                    indent = -1;
                    break;
                }
                if (!CharsKt.isWhitespace(line.charAt(indent))) {
                    break;
                }
                indent++;
            }
            if (indent == -1) {
                indent = line.length();
            }
            indents.add(Integer.valueOf(indent));
        }
        // The smallest indent among the non-blank lines becomes the cut for every kept line. A
        // field value that holds a newline can lower it. For example, a network detail of "x\ny"
        // puts "y" at column 0, so no line is cut at all.
        Iterator<Integer> indentIterator = indents.iterator();
        Integer smallest;
        if (!indentIterator.hasNext()) {
            smallest = null;
        } else {
            smallest = indentIterator.next();
            while (indentIterator.hasNext()) {
                Integer candidate = indentIterator.next();
                if (smallest.compareTo(candidate) > 0) {
                    smallest = candidate;
                }
            }
        }
        // With no non-blank lines there is no smallest indent, so the cut falls back to 0 and
        // lines are kept whole.
        int minIndent;
        if (smallest != null) {
            minIndent = smallest;
        } else {
            minIndent = 0;
        }
        // The length of the untrimmed text is an upper bound for the result, so the builder never
        // needs to grow.
        int capacity = text.length();
        lines.size();
        // lastIndex is compared with each index below so that a blank final line can be dropped.
        int lastIndex = CollectionsKt.getLastIndex(lines);
        ArrayList<String> trimmedLines = new ArrayList<>();
        int index = 0;
        for (Object item : lines) {
            int nextIndex = index + 1;
            // A negative index can only come from int overflow past Integer.MAX_VALUE lines, and
            // the Kotlin helper reports that as an error.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String line = (String) item;
            String trimmed;
            // A line is kept unless it is the first or the last line and also blank. Blank lines
            // in the middle stay. For example, with lines "", "  a", "  " and minIndent 2, only
            // "a" is kept.
            if (index != 0 && index != lastIndex || !StringsKt.isBlank(line)) {
                if (minIndent < 0) {
                    String error = f_2.i("Requested character count ", minIndent, " is less than zero.");
                    throw new IllegalArgumentException(error.toString());
                }
                // The cut is capped at the line length, so a line shorter than minIndent becomes
                // empty instead of making substring throw.
                int cut = line.length();
                if (minIndent <= cut) {
                    cut = minIndent;
                }
                trimmed = line.substring(cut);
            } else {
                // null marks a dropped first or last line, and the check below leaves it out of
                // the output.
                trimmed = null;
            }
            if (trimmed != null) {
                trimmedLines.add(trimmed);
            }
            index = nextIndex;
        }
        StringBuilder result = new StringBuilder(capacity);
        // Joins with "\n" and an empty prefix and postfix. A limit of -1 means no truncation, so
        // the "..." marker is never added.
        CollectionsKt.joinTo(trimmedLines, result, "\n", "", "", -1, "...", null);
        return result.toString();
    }

    /**
     * Lets the static callSuperOnBackPressed reach AppCompatActivity's back handling, which the
     * public override no longer calls directly.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
