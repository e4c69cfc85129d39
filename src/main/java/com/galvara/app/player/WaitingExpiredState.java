/*
 * Player outcome for an expired device, holding the device id and an optional detail message; the
 * retry delay is fixed at 120 seconds rather than stored.
 */
package com.galvara.app.player;

import kotlin.jvm.internal.Intrinsics;

public final class WaitingExpiredState extends PlayerOutcome {
    public final String deviceId;
    public final String detailMessage;

    public WaitingExpiredState(String deviceId, String detailMessage) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        this.deviceId = deviceId;
        this.detailMessage = detailMessage;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof WaitingExpiredState) {
            WaitingExpiredState waitingExpiredState = (WaitingExpiredState) obj;
            // Equality uses only deviceId and detailMessage, and a null message equals only
            // another null message.
            if (Intrinsics.areEqual(this.deviceId, waitingExpiredState.deviceId) && Intrinsics.areEqual(this.detailMessage, waitingExpiredState.detailMessage)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // The fixed 120 feeds the hash in place of a retry field, and a null message adds 0.
        int d = D.f_2.d(120, this.deviceId.hashCode() * 31, 31);
        String str = this.detailMessage;
        return d + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        return "WaitingExpired(deviceId=" + this.deviceId + ", retryInSeconds=120, detailMessage=" + this.detailMessage + ")";
    }
}
