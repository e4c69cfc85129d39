package com.galvara.app.player;

/**
 * Storage an offline scan found its files on.
 */
public enum StorageSource {
    NONE,
    USB,
    INTERNAL
}
