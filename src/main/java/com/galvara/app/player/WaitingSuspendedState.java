/*
 * Player outcome for a suspended device, holding its id and an optional detail message, with a
 * retry delay fixed at 120 seconds.
 */
package com.galvara.app.player;

import kotlin.jvm.internal.Intrinsics;

public final class WaitingSuspendedState extends PlayerOutcome {
    public final String deviceId;
    public final String detailMessage;

    /**
     * deviceId must be non-null or construction throws NullPointerException; detailMessage may be
     * null.
     */
    public WaitingSuspendedState(String deviceId, String detailMessage) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        this.deviceId = deviceId;
        this.detailMessage = detailMessage;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof WaitingSuspendedState) {
            WaitingSuspendedState waitingSuspendedState = (WaitingSuspendedState) obj;
            // Equality compares deviceId and detailMessage only, since the retry delay never
            // varies.
            if (Intrinsics.areEqual(this.deviceId, waitingSuspendedState.deviceId) && Intrinsics.areEqual(this.detailMessage, waitingSuspendedState.detailMessage)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // A fixed 120 feeds the hash where a retry field would be, and a null message adds 0.
        int d = D.f_2.d(120, this.deviceId.hashCode() * 31, 31);
        String str = this.detailMessage;
        return d + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        return "WaitingSuspended(deviceId=" + this.deviceId + ", retryInSeconds=120, detailMessage=" + this.detailMessage + ")";
    }
}
