package com.galvara.app.player;

public final class RecoveredState extends PlayerOutcome {
    /**
     * Shared singleton published when offline playback gives way to online recovery.
     */
    public static final RecoveredState INSTANCE = new RecoveredState();
}
