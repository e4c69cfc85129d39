package com.galvara.app.player;

import androidx.media3.common.Player;

/**
 * Stops the orchestrator's current player, if there is one.
 */
public final class PlayerStopper {
    public final PlaybackOrchestrator orchestrator;

    public PlayerStopper(PlaybackOrchestrator orchestrator) {
        this.orchestrator = orchestrator;
    }

    /**
     * Stops the current player of the holder. A null player is skipped, so the call then does
     * nothing.
     */
    public final void stop() {
        Player player = this.orchestrator.playerHolder.getValue();
        if (player != null) {
            player.stop();
        }
    }
}
