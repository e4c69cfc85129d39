/*
 * Feeds system connectivity events into the player service. A newly available network marks the
 * service online, cancels any pending offline fallback and starts online recovery. A lost network
 * starts a debounced offline fallback only when no other network is still active.
 */
package com.galvara.app.player;

import android.net.ConnectivityManager;
import android.net.Network;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final PlayerService playerService;

    public NetworkStateCallback(PlayerService playerService) {
        this.playerService = playerService;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        this.playerService.isNetworkAvailable = true;
        // The pending debounce is cancelled first, so a job started by an earlier loss cannot
        // switch playback to offline after the link is back.
        kotlinx.coroutines.Job debounceJob = this.playerService.networkLostDebounceJob;
        if (debounceJob != null) {
            debounceJob.cancel(null);
        }
        this.playerService.recoverOnlineNow();
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        PlayerService playerService = this.playerService;
        ConnectivityManager connectivityManager = playerService.connectivityManager;
        if (connectivityManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("connectivityManager");
            throw null;
        }
        // Losing one network can leave another one active, so availability is read again from the
        // active network instead of being set to false.
        playerService.isNetworkAvailable = connectivityManager.getActiveNetwork() != null;
        if (this.playerService.isNetworkAvailable) {
            return;
        }
        this.playerService.debounceOfflineFallback("network_lost");
    }
}
