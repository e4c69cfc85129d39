package com.galvara.app.player;

/**
 * Referencia volátil al estado actual de reproducción.
 */
public final class CurrentRef {
    /**
     * volatile lets other threads read the latest assigned state without locking.
     */
    public volatile PlaybackState state;
}
