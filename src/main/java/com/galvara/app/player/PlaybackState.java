package com.galvara.app.player;

/**
 * Where the service's playback stands (PlayerService.playbackStateMachine).
 */
public enum PlaybackState {
    ONLINE_WAITING_CONFIG,
    ONLINE_PLAYING,
    FAULT_RECOVERY,
    OFFLINE_SCANNING,
    OFFLINE_PLAYING,
    RECOVERING_ONLINE
}
