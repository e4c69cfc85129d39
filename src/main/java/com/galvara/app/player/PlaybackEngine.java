package com.galvara.app.player;

/**
 * Playback engine of a route; ExoPlayer is the only one.
 */
public enum PlaybackEngine {
    EXO
}
