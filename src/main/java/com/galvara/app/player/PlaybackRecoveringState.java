/*
 * Player outcome saying that playback is recovering, holding a message and the number of seconds
 * until the next retry; equality uses both.
 */
package com.galvara.app.player;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackRecoveringState extends PlayerOutcome {
    public final String message;
    public final int retryInSeconds;

    /**
     * message must be non-null or construction throws NullPointerException, and retryInSeconds is
     * not range-checked.
     */
    public PlaybackRecoveringState(String message, int retryInSeconds) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
        this.retryInSeconds = retryInSeconds;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackRecoveringState)) {
            return false;
        }
        PlaybackRecoveringState playbackRecoveringState = (PlaybackRecoveringState) obj;
        return Intrinsics.areEqual(this.message, playbackRecoveringState.message) && this.retryInSeconds == playbackRecoveringState.retryInSeconds;
    }

    public final int hashCode() {
        return Integer.hashCode(this.retryInSeconds) + (this.message.hashCode() * 31);
    }

    public final String toString() {
        // Prints itself as PlaybackRecovering, without the State suffix.
        return "PlaybackRecovering(message=" + this.message + ", retryInSeconds=" + this.retryInSeconds + ")";
    }
}
