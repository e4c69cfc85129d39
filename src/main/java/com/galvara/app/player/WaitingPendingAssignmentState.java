/*
 * Player outcome for a device still waiting to be assigned, holding its id and an optional detail
 * message, with a retry delay fixed at 120 seconds.
 */
package com.galvara.app.player;

import kotlin.jvm.internal.Intrinsics;

public final class WaitingPendingAssignmentState extends PlayerOutcome {
    public final String deviceId;
    public final String detailMessage;

    /**
     * deviceId must be non-null; detailMessage may be null.
     */
    public WaitingPendingAssignmentState(String deviceId, String detailMessage) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        this.deviceId = deviceId;
        this.detailMessage = detailMessage;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof WaitingPendingAssignmentState) {
            WaitingPendingAssignmentState waitingPendingAssignmentState = (WaitingPendingAssignmentState) obj;
            // Two states are equal when both the device id and the detail message match, including
            // two null messages.
            if (Intrinsics.areEqual(this.deviceId, waitingPendingAssignmentState.deviceId) && Intrinsics.areEqual(this.detailMessage, waitingPendingAssignmentState.detailMessage)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // The literal 120 takes the place of a stored retry delay in the hash, and a null message
        // contributes 0.
        int d = D.f_2.d(120, this.deviceId.hashCode() * 31, 31);
        String str = this.detailMessage;
        return d + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        return "WaitingPendingAssignment(deviceId=" + this.deviceId + ", retryInSeconds=120, detailMessage=" + this.detailMessage + ")";
    }
}
