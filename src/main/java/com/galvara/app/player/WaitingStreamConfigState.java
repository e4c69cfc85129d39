/*
 * Player outcome for a device that is activated but still lacks stream configuration; only the
 * device id is stored, while the 120-second retry and the detail text are fixed.
 */
package com.galvara.app.player;

import kotlin.jvm.internal.Intrinsics;

public final class WaitingStreamConfigState extends PlayerOutcome {
    public final String deviceId;

    public WaitingStreamConfigState(String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        this.deviceId = deviceId;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof WaitingStreamConfigState) {
            return Intrinsics.areEqual(this.deviceId, ((WaitingStreamConfigState) obj).deviceId);
        }
        return false;
    }

    public final int hashCode() {
        // The fixed retry value 120 and a constant term stand in for the fields that are not
        // stored, so equal device ids always give equal hashes.
        return (Integer.hashCode(120) + (this.deviceId.hashCode() * 31)) * 31 - 444873315;
    }

    public final String toString() {
        // The printed detail message is fixed text and is the same for every device.
        return D.f_2.l("WaitingStreamConfig(deviceId=", this.deviceId, ", retryInSeconds=120, detailMessage=TVBox activada correctamente. Falta configurar tipo (Radio/TV) y Stream URL en panel. El cambio se aplica automaticamente.)");
    }
}
