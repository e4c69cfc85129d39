package com.galvara.app.player;

/**
 * Kind of file an offline scan looks for.
 */
public enum MediaType {
    AUDIO,
    VIDEO
}
