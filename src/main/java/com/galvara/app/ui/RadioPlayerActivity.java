/*
 * Shows radio playback status on a full-screen kiosk screen, and hands off to the main router when
 * the resolved route stops being radio. onCreate binds the layout, puts the window into kiosk
 * presentation, attaches the shared MainRouterState view model and starts collectors in the
 * lifecycle scope. renderStatus turns playerState, playbackInfo and retryCounter into the status
 * texts and the progress bar. stateJob lives from onCreate to onDestroy. resumeJob is restarted on
 * each resume, cancelled on pause, and relaunched by renderStatus when playback runs with no
 * active job.
 */
package com.galvara.app.ui;


import C0.f_2;

import android.view.WindowManager;
import androidx.appcompat.app.AppCompatActivity;
import app.startup.BackPressCallback;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import L.InsetsControllerApi30;
import L.InsetsControllerApi35;
import L.InsetsControllerBase;
import kiosk.KioskManager;

import S1.InsetsController;

import X1.RouteResolver;
import X1.ViewFinder;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;

import com.galvara.app.player.IdleState;
import com.galvara.app.player.NetworkErrorState;
import com.galvara.app.player.PlaybackEngine;
import com.galvara.app.player.PlaybackRecoveringState;
import com.galvara.app.player.PlayerOutcome;
import com.galvara.app.player.PlayingOfflineState;
import com.galvara.app.player.PlayingOnlineState;
import com.galvara.app.player.SupportDiagnostics;
import com.galvara.app.player.WaitingStreamConfigState;


import java.util.Locale;

import r0.RadioPlayerBinding;

import s0.RetryCounter;
import s0.StatusUi;


import app.startup.MainRouterState;
import app.startup.PlaybackInfoCollector;
import app.startup.PlayerStateCollector;
import app.startup.UiUpdateCollector;
import app.startup.MainViewModelProvider;

import app.routing.RouteTarget;

public final class RadioPlayerActivity extends AppCompatActivity {
   /**
    * Set in onCreate only after every required child view is found; other methods read it without
    * null checks, so they rely on onCreate having completed.
    */
   public RadioPlayerBinding binding;
   /**
    * Androidx ViewModelLazy given the store producer (mode 1), factory producer (mode 0) and
    * extras producer (mode 2); the view model is created on the first getValue, which happens in
    * onCreate.
    */
   public final ViewModelLazy viewModel;
   /**
    * Counts consecutive reconnect renders: renderStatus increments it for network-error and
    * recovering states and resets it to zero when playing online or offline.
    */
   public final RetryCounter retryCounter;
   /**
    * Latest player outcome, starting as IdleState; renderStatus and checkRadioMode both read it.
    */
   public PlayerOutcome playerState;
   public SupportDiagnostics playbackInfo;
   public KioskManager kioskManager;
   /**
    * Set just before redirecting to MainRouterActivity so that later checkRadioMode calls return
    * early.
    */
   public boolean redirected;
   /**
    * Collector launched in onCreate and cancelled in onDestroy.
    */
   public Job stateJob;
   /**
    * UI update job: replaced on every resume, cancelled on pause and destroy, and relaunched by
    * renderStatus during playback when no job is active.
    */
   public Job resumeJob;
   public static final int $stable = 0;

   public RadioPlayerActivity() {
      MainViewModelProvider factoryProducer = new MainViewModelProvider(this, 0);
      this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MainRouterState.class), new MainViewModelProvider(this, 1), factoryProducer, new MainViewModelProvider(this, 2));
      this.retryCounter = new RetryCounter();
      this.playerState = IdleState.INSTANCE;
      // every field takes its default value
      this.playbackInfo = new SupportDiagnostics(67108863);
   }

   /**
    * Static bridge to the default back handling; super.onBackPressed can only be reached from an
    * instance method of this class, so outside code goes through here and callSuperOnBackPressed.
    */
   public static void onBackConfirmed(RadioPlayerActivity activity) {
      activity.callSuperOnBackPressed();
   }

   /**
    * Maps the state to a StatusUi (label, detail, indeterminate flag) and writes it into the bound
    * views; online and offline playback are the only states with a non-indeterminate status and
    * the only ones that reset the counter.
    */
   public static final void renderStatus(RadioPlayerActivity activity) {
      PlayerOutcome state = activity.playerState;
      SupportDiagnostics info = activity.playbackInfo;
      RetryCounter counter = activity.retryCounter;
      StatusUi status;
      if (state instanceof PlayingOnlineState) {
         counter.attempts = 0;
         status = new StatusUi("EN VIVO", "Transmisi\u00f3n activa desde nube - Audio Hi-Fi", false);
      } else if (state instanceof PlayingOfflineState) {
         counter.attempts = 0;
         status = new StatusUi("OFFLINE LOCAL", "Sin internet. Reproduciendo contenido local de respaldo.", false);
      } else {
         boolean networkError = state instanceof NetworkErrorState;
         int maxDelay = 60;
         // Each render in this state counts as another attempt, so the delay shown depends on how
         // many times it was rendered since the last playing state.
         if (networkError) {
            // retry delay grows by 5 seconds per attempt, capped at 60
            int delay = 5 * ++counter.attempts;
            // Example: attempts 0 becomes 1, giving 5s; the twelfth render gives 60s; the
            // thirteenth computes 65 but shows 60.
            int shownDelay = delay <= 60 ? delay : maxDelay;
            String message = "Sin red (" + ((NetworkErrorState) state).netCode + "). Reintento en " + shownDelay + "s...";
            status = new StatusUi("RECONECTANDO", message, true);
         } else if (state instanceof PlaybackRecoveringState) {
            int delay = 5 * ++counter.attempts;
            int shownDelay = delay <= 60 ? delay : maxDelay;
            String message = ((PlaybackRecoveringState) state).message + " Reintento en " + shownDelay + "s...";
            status = new StatusUi("RECONECTANDO", message, true);
         } else if (state instanceof WaitingStreamConfigState) {
            status = new StatusUi("CONFIGURAR STREAM",
                    "TVBox activada correctamente. Falta configurar tipo (Radio/TV) y Stream URL en panel. El cambio se aplica automaticamente.",
                    true);
         } else {
            // Any other state shows the last API message, or the default text when that message is
            // empty or whitespace only.
            String message = !StringsKt.isBlank(info.lastApiMessage) ? info.lastApiMessage : "Validando estado de radio...";
            status = new StatusUi("VALIDANDO", message, true);
         }
      }
      activity.binding.titleText.setText("RADIO OXIPLAY");
      activity.binding.statusText.setText(status.label);
      activity.binding.detailText.setText(status.detail);
      ProgressBar progressBar = activity.binding.progressBar;
      boolean busy = status.indeterminate;
      progressBar.setIndeterminate(busy);
      // Only the two playing states reach the inner check, since only they produce a
      // non-indeterminate status.
      if (!busy) {
         PlayerOutcome current = activity.playerState;
         if (current instanceof PlayingOnlineState || current instanceof PlayingOfflineState) {
            Job job = activity.resumeJob;
            // A job is launched only when none is running, so repeated renders during playback do
            // not stack collectors; a completed job is cancelled before it is replaced.
            if (job == null || !job.isActive()) {
               Job previous = activity.resumeJob;
               if (previous != null) {
                  previous.cancel(null);
               }
               activity.resumeJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiUpdateCollector(activity));
            }
         }
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Inflates without a parent; each required child is then looked up in turn, with missingId
      // holding the ID under lookup so the exception names the first one not found.
      View view = this.getLayoutInflater().inflate(2131558430, null, false);
      int missingId = 2131362228;
      ProgressBar bar = (ProgressBar) ViewFinder.findChildViewById(2131362228, view);
      if (bar != null) {
         missingId = 2131362229;
         TextView view1 = (TextView) ViewFinder.findChildViewById(2131362229, view);
         if (view1 != null) {
            missingId = 2131362230;
            TextView view2 = (TextView) ViewFinder.findChildViewById(2131362230, view);
            if (view2 != null) {
               missingId = 2131362231;
               TextView view3 = (TextView) ViewFinder.findChildViewById(2131362231, view);
               if (view3 != null) {
                  missingId = 2131362232;
                  TextView view4 = (TextView) ViewFinder.findChildViewById(2131362232, view);
                  if (view4 != null) {
                     missingId = 2131362380;
                     View view5 = ViewFinder.findChildViewById(2131362380, view);
                     if (view5 != null) {
                        missingId = 2131362381;
                        View view6 = ViewFinder.findChildViewById(2131362381, view);
                        if (view6 != null) {
                           missingId = 2131362382;
                           View view7 = ViewFinder.findChildViewById(2131362382, view);
                           if (view7 != null) {
                              missingId = 2131362383;
                              View view8 = ViewFinder.findChildViewById(2131362383, view);
                              if (view8 != null) {
                                 missingId = 2131362384;
                                 View view9 = ViewFinder.findChildViewById(2131362384, view);
                                 if (view9 != null) {
                                    missingId = 2131362387;
                                    // This last view is only checked for presence and is not
                                    // passed to the binding.
                                    if (ViewFinder.findChildViewById(2131362387, view) != null) {
                                       ConstraintLayout layout = (ConstraintLayout) view;
                                       this.binding = new RadioPlayerBinding(layout, bar, view1, view2,
                                               view3, view4, view5, view6, view7, view8, view9);
                                       this.setContentView(layout);
                                       // KioskManager is used by enforceKiosk here, in onResume
                                       // and in onBackPressed, so it must exist before any of
                                       // those run.
                                       this.kioskManager = new KioskManager(this);
                                       // Keeps the screen on, shows the activity over the lock
                                       // screen and turns the screen on; onResume repeats the same
                                       // window steps.
                                       this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                       this.setShowWhenLocked(true);
                                       this.setTurnScreenOn(true);
                                       InsetsController.setDecorFitsSystemWindows(this.getWindow(), false);
                                       Window window = this.getWindow();
                                       View decorView = this.getWindow().getDecorView();
                                       f_2 wrapper = new f_2(decorView);
                                       int sdk = Build.VERSION.SDK_INT;
                                       InsetsController controller;
                                       // Picks the insets controller by platform level: 35 and up,
                                       // 30 to 34, or the base one below 30.
                                       if (sdk >= 35) {
                                          controller = new InsetsControllerApi35(window, wrapper);
                                       } else if (sdk >= 30) {
                                          controller = new InsetsControllerApi30(window, wrapper);
                                       } else {
                                          controller = new InsetsControllerBase(window, wrapper);
                                       }
                                       controller.hideSystemBars();
                                       controller.showBarsBySwipe();
                                       this.kioskManager.enforceKiosk();
                                       ((MainRouterState) this.viewModel.getValue()).attach(this);
                                       // Any earlier state collector is cancelled first so only
                                       // one runs.
                                       Job job = this.stateJob;
                                       if (job != null) {
                                          job.cancel(null);
                                       }
                                       this.stateJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlayerStateCollector(this));
                                       // This job is not stored, so nothing cancels it explicitly;
                                       // the lifecycle scope cancels it when the activity is
                                       // destroyed.
                                       BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlaybackInfoCollector(this));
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
      // Reached only when a lookup returned null; for example, if the progress bar is missing,
      // missingId still holds its ID.
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void onResume() {
      super.onResume();
      // The window and kiosk setup from onCreate is reapplied on every resume.
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      this.setShowWhenLocked(true);
      this.setTurnScreenOn(true);
      InsetsController.setDecorFitsSystemWindows(this.getWindow(), false);
      Window window = this.getWindow();
      View decorView = this.getWindow().getDecorView();
      f_2 wrapper = new f_2(decorView);
      int sdk = Build.VERSION.SDK_INT;
      InsetsController controller;
      if (sdk >= 35) {
         controller = new InsetsControllerApi35(window, wrapper);
      } else if (sdk >= 30) {
         controller = new InsetsControllerApi30(window, wrapper);
      } else {
         controller = new InsetsControllerBase(window, wrapper);
      }
      controller.hideSystemBars();
      controller.showBarsBySwipe();
      this.kioskManager.enforceKiosk();
      // The route check runs on each resume, after kiosk enforcement.
      this.checkRadioMode();
      // Replaces any job left from an earlier resume or from renderStatus, so only one UI update
      // job runs while resumed.
      Job job = this.resumeJob;
      if (job != null) {
         job.cancel(null);
      }

      this.resumeJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiUpdateCollector(this));
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Stops UI updates while the activity is paused; stateJob keeps running until onDestroy.
      Job job = this.resumeJob;
      if (job != null) {
         job.cancel(null);
      }

   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Cancels both stored jobs and detaches from the view model, undoing the setup done in
      // onCreate.
      Job job = this.stateJob;
      if (job != null) {
         job.cancel(null);
      }

      Job uiJob = this.resumeJob;
      if (uiJob != null) {
         uiJob.cancel(null);
      }

      ((MainRouterState) this.viewModel.getValue()).detach(this);
   }

   @Override
   public final void onBackPressed() {
      // Back presses go through KioskManager, which receives a callback tied to this activity
      // instead of super being called directly.
      this.kioskManager.handleBackPress(new BackPressCallback(6, this));
   }

   // leaves for the main router once the resolved route is no longer radio
   public final void checkRadioMode() {
      // Skips when a redirect has already happened or the activity is finishing or destroyed.
      if (!this.redirected && !this.isFinishing() && !this.isDestroyed()) {
         String mode = StringsKt.trim(this.playbackInfo.lastMode).toString().toLowerCase(Locale.ROOT);
         // A blank mode, such as an empty or whitespace-only lastMode, means no mode is known yet,
         // so no route decision is made.
         if (!StringsKt.isBlank(mode)) {
            PlayerOutcome state = this.playerState;
            SupportDiagnostics info = this.playbackInfo;
            PlaybackEngine engine = PlaybackEngine.EXO;
            // The route is resolved from the current state and diagnostics, and only a non-RADIO
            // target triggers the redirect.
            if (RouteResolver.resolve(state, info).target != RouteTarget.RADIO) {
               this.redirected = true;
               Intent intent = new Intent(this, MainRouterActivity.class);
               // SINGLE_TOP reuses a MainRouterActivity already at the top of the stack instead of
               // creating another one.
               intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
               this.startActivity(intent);
               this.finish();
            }
         }
      }

   }

   /**
    * Runs the default back handling for onBackConfirmed.
    */
   private void callSuperOnBackPressed() {
      super.onBackPressed();
   }
}
