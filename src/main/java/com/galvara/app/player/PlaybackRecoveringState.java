package com.galvara.app.player;

/**
 * Recovery outcome carrying a message and a retry delay.
 */
public final class PlaybackRecoveringState extends PlayerOutcome {
    public final String message;
    public final int retryInSeconds;

    public PlaybackRecoveringState(String message, int retryInSeconds) {
        u1.h_2.e("message", message);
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
        // The same message with a different retryInSeconds gives an unequal state, so each new
        // delay value counts as a change.
        return u1.h_2.a(this.message, playbackRecoveringState.message) && this.retryInSeconds == playbackRecoveringState.retryInSeconds;
    }

    public final int hashCode() {
        return Integer.hashCode(this.retryInSeconds) + (this.message.hashCode() * 31);
    }

    public final String toString() {
        return "PlaybackRecovering(message=" + this.message + ", retryInSeconds=" + this.retryInSeconds + ")";
    }
}
