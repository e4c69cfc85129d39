/*
 * Runs the startup permission flow before moving on to the main screen. onCreate requests any
 * runtime permissions still missing for the device's Android level, or goes straight to the
 * overlay check. checkOverlayPermission opens system settings when drawing over other apps is not
 * allowed, and otherwise calls goToMain. overlaySettingsOpened marks a pending trip to settings so
 * onResume checks again on return, and navigated lets only the first goToMain call launch its
 * coroutine.
 */
package com.galvara.app.ui;


import androidx.activity.result.contract.ActivityResultContracts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import androidx.activity.result.ActivityResultLauncher;


import java.util.ArrayList;

import app.startup.GoToMainCoroutine;
import app.startup.PermissionCallback;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SplashActivity extends AppCompatActivity {
   public static final int $stable = 0;
   public boolean navigated;
   public boolean overlaySettingsOpened;
   /**
    * Both launchers are registered in field initializers, which run before the activity starts, as
    * registerForActivityResult requires; their results go to PermissionCallback in modes 0 and 1.
    */
   public final ActivityResultLauncher permissionLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionCallback(this, 0));
   public final ActivityResultLauncher overlayLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PermissionCallback(this, 1));

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2131558432);
      ArrayList<String> permissions = new ArrayList<>();
      // API 33 and up asks for notifications and media audio and video, while older versions ask
      // for storage read and write; 0 is PackageManager.PERMISSION_GRANTED, so only permissions
      // not yet granted are added.
      if (Build.VERSION.SDK_INT >= 33) {
         if (ActivityCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
            permissions.add("android.permission.POST_NOTIFICATIONS");
         }

         if (ActivityCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_AUDIO") != 0) {
            permissions.add("android.permission.READ_MEDIA_AUDIO");
         }

         if (ActivityCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO") != 0) {
            permissions.add("android.permission.READ_MEDIA_VIDEO");
         }
      } else {
         if (ActivityCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
         }

         if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
         }
      }

      // With nothing to request, the overlay check runs at once; otherwise the request's result
      // goes to the PermissionCallback registered with the launcher.
      if (permissions.isEmpty()) {
         this.checkOverlayPermission();
      } else {
         Object[] requested = permissions.toArray(new String[0]);
         this.permissionLauncher.launch(requested);
      }

   }

   @Override
   public final void onResume() {
      super.onResume();
      // The flag is cleared first so that checkOverlayPermission can open settings again if the
      // permission is still missing.
      if (this.overlaySettingsOpened) {
         this.overlaySettingsOpened = false;
         this.checkOverlayPermission();
      }

   }

   public final void goToMain() {
      // The flag is set before launching so that later calls return early.
      if (!this.navigated && !this.isFinishing() && !this.isDestroyed()) {
         this.navigated = true;
         BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GoToMainCoroutine(this));
      }

   }

   public final void checkOverlayPermission() {
      if (!Settings.canDrawOverlays(this)) {
         // While a trip to settings is already pending, nothing happens here and onResume checks
         // again.
         if (!this.overlaySettingsOpened) {
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this.getPackageName()));

            try {
               // The flag is set before launching so the return through onResume triggers a
               // recheck.
               this.overlaySettingsOpened = true;
               this.overlayLauncher.launch(intent);
            } catch (ActivityNotFoundException notFound) {
               // fall back to the app's details screen
               try {
                  intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.getPackageName()));
                  this.overlaySettingsOpened = true;
                  this.overlayLauncher.launch(intent);
               } catch (Exception fallbackError) {
                  // If neither settings screen can be opened, the flag is cleared and startup
                  // continues without the overlay permission.
                  this.overlaySettingsOpened = false;
                  this.goToMain();
               }
            } catch (Exception launchError) {
               // Any other launch failure likewise clears the flag and continues to the main
               // screen.
               this.overlaySettingsOpened = false;
               this.goToMain();
            }

         }
      } else {
         // The permission is already granted, so startup continues straight to the main screen.
         this.goToMain();
      }
   }
}
