/*
 * Value object for a chosen playback route, holding a reason and a protocol; the engine is fixed
 * rather than stored.
 */
package com.galvara.app.player;

import kotlin.jvm.internal.Intrinsics;

// The engine of a route is always EXO.
public final class EngineRoute {
    public final String protocol;
    public final String reason;

    /**
     * The arguments run reason first, then protocol, and reason must be non-null.
     */
    public EngineRoute(String reason, String protocol) {
        Intrinsics.checkNotNullParameter(reason, "reason");
        this.reason = reason;
        this.protocol = protocol;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EngineRoute)) {
            return false;
        }
        EngineRoute engineRoute = (EngineRoute) obj;
        // Only reason and protocol are compared, because the engine never varies between routes.
        return Intrinsics.areEqual(this.reason, engineRoute.reason) && this.protocol.equals(engineRoute.protocol);
    }

    public final int hashCode() {
        // The fixed engine seeds the hash, matching toString, which prints the engine even though
        // no field holds it.
        return this.protocol.hashCode() + D.f_2.e(PlaybackEngine.EXO.hashCode() * 31, 31, this.reason);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("EngineRoute(engine=");
        builder.append(PlaybackEngine.EXO);
        builder.append(", reason=");
        builder.append(this.reason);
        builder.append(", protocol=");
        return D.f_2.m(builder, this.protocol, ")");
    }
}
