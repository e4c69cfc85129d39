/*
 * Player outcome for a network failure, carrying the device id, a network error code, a retry
 * delay in seconds and a detail message, compared field by field.
 */
package com.galvara.app.player;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkErrorState extends PlayerOutcome {
    public final String deviceId;
    public final String detailMessage;
    public final String netCode;
    public final int retryInSeconds;

    /**
     * The constructor order differs from the field order: the retry delay comes first, then
     * deviceId, netCode and detailMessage, and all three strings must be non-null.
     */
    public NetworkErrorState(int retryInSeconds, String deviceId, String netCode, String detailMessage) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(netCode, "netCode");
        Intrinsics.checkNotNullParameter(detailMessage, "detailMessage");
        this.deviceId = deviceId;
        this.netCode = netCode;
        this.retryInSeconds = retryInSeconds;
        this.detailMessage = detailMessage;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkErrorState)) {
            return false;
        }
        NetworkErrorState networkErrorState = (NetworkErrorState) obj;
        // All four fields take part in equality, so two errors that differ only in retry delay are
        // distinct outcomes.
        return Intrinsics.areEqual(this.deviceId, networkErrorState.deviceId) && Intrinsics.areEqual(this.netCode, networkErrorState.netCode) && this.retryInSeconds == networkErrorState.retryInSeconds && Intrinsics.areEqual(this.detailMessage, networkErrorState.detailMessage);
    }

    public final int hashCode() {
        return this.detailMessage.hashCode() + D.f_2.d(this.retryInSeconds, D.f_2.e(this.deviceId.hashCode() * 31, 31, this.netCode), 31);
    }

    public final String toString() {
        // Prints itself as NetworkError, without the State suffix of the class name.
        return "NetworkError(deviceId=" + this.deviceId + ", netCode=" + this.netCode + ", retryInSeconds=" + this.retryInSeconds + ", detailMessage=" + this.detailMessage + ")";
    }
}
