/*
 * Broadcast receiver that handles any intent it receives the same way. It flags the offline
 * repository as stale and, when the service has no network, launches the storage-changed offline
 * fallback on the IO dispatcher.
 */
package com.galvara.app.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class PlayerConnectivityReceiver extends BroadcastReceiver {
    public final PlayerService playerService;

    public PlayerConnectivityReceiver(PlayerService playerService) {
        this.playerService = playerService;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        OfflineRepository offlineRepository;
        // The repository must already be initialised; otherwise an
        // UninitializedPropertyAccessException is thrown before any other step runs.
        offlineRepository = this.playerService.offlineRepository;
        if (offlineRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("offlineRepository");
            throw null;
        }
        // Mark the offline media so the next scan runs again.
        offlineRepository.dirty = true;
        // With a network up, online playback carries on and only the flag is set.
        if (this.playerService.isNetworkAvailable) {
            return;
        }
        androidx.lifecycle.LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this.playerService);
        // The fallback runs in the service's lifecycle scope, so it is cancelled when the service
        // is destroyed.
        BuildersKt.launch(lifecycleScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> StorageChangedFallbackKt.StorageChangedFallback(this.playerService, continuation));
    }
}
