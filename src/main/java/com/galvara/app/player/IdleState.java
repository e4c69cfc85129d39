package com.galvara.app.player;

/**
 * Singleton outcome; compare by identity, since no equals is defined.
 */
public final class IdleState extends PlayerOutcome {
    public static final IdleState INSTANCE = new IdleState();
}
