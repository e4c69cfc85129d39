package com.galvara.app.player;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the files an offline scan found, in scan order and on a loop, either on a player of its
 * own or on the orchestrator's (the one the video screen shows).
 */
public final class OfflinePlaybackController {
    public final PlayerService service;
    /** The player of its own while one plays; null otherwise. */
    public ExoPlayer dedicatedPlayer;
    /** True while the orchestrator's player plays the offline files. */
    public boolean usingOrchestratorPlayer;

    public OfflinePlaybackController(PlayerService service) {
        this.service = service;
    }

    /**
     * Starts the items and returns the file name of the first one, or null when there is none.
     */
    public String play(List<OfflineMediaItem> items, boolean dedicated) {
        stop();
        if (items.isEmpty()) {
            return null;
        }
        ExoPlayer player;
        if (dedicated) {
            player = new ExoPlayer.Builder(service).build();
            dedicatedPlayer = player;
        } else {
            player = service.orchestrator.getOrCreatePlayer();
            usingOrchestratorPlayer = true;
        }
        List<MediaItem> mediaItems = new ArrayList<>();
        for (OfflineMediaItem item : items) {
            mediaItems.add(MediaItem.fromUri(item.uri));
        }
        player.stop();
        player.setMediaItems(mediaItems);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.prepare();
        player.setPlayWhenReady(true);
        return items.get(0).fileName;
    }

    /**
     * Stops offline playback: the own player is released, the orchestrator's is stopped and
     * emptied. Nothing playing makes this a no-op.
     */
    public void stop() {
        ExoPlayer player = dedicatedPlayer;
        if (player != null) {
            dedicatedPlayer = null;
            player.stop();
            player.release();
        }
        if (usingOrchestratorPlayer) {
            usingOrchestratorPlayer = false;
            ExoPlayer shared = service.orchestrator.playerHolder.getValue();
            if (shared != null) {
                shared.stop();
                shared.clearMediaItems();
            }
        }
    }
}
