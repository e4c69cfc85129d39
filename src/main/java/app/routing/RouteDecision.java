/*
 * Immutable value object holding a route target and five strings, with value-based equals,
 * hashCode and toString.
 */
package app.routing;

import D.f_2;
import kotlin.jvm.internal.Intrinsics;


public final class RouteDecision {
    public final RouteTarget target;
    public final String reason;
    public final String mode;
    public final String protocol;
    public final String player;
    public final String streamHash;

    public RouteDecision(RouteTarget target, String reason, String mode, String protocol, String player, String streamHash) {
        this.target = target;
        this.reason = reason;
        this.mode = mode;
        this.protocol = protocol;
        this.player = player;
        this.streamHash = streamHash;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RouteDecision)) {
            return false;
        }
        RouteDecision routeDecision = (RouteDecision) other;
        // target is compared by reference and the strings through areEqual, which treats two nulls
        // as equal.
        return this.target == routeDecision.target && Intrinsics.areEqual(this.reason, routeDecision.reason) && Intrinsics.areEqual(this.mode, routeDecision.mode) && Intrinsics.areEqual(this.protocol, routeDecision.protocol) && Intrinsics.areEqual(this.player, routeDecision.player) && Intrinsics.areEqual(this.streamHash, routeDecision.streamHash);
    }

    @Override
    public final int hashCode() {
        // Folds target and the four middle strings through nested f_2.e calls with multiplier 31,
        // then adds streamHash.hashCode(); a null target or streamHash makes this throw
        // NullPointerException, unlike equals.
        return this.streamHash.hashCode() + f_2.e(f_2.e(f_2.e(f_2.e(this.target.hashCode() * 31, 31, this.reason), 31, this.mode), 31, this.protocol), 31, this.player);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RouteDecision(target=");
        sb.append(this.target);
        sb.append(", reason=");
        sb.append(this.reason);
        sb.append(", mode=");
        // mode, the protocol label, protocol and the player label are passed to f_2.w in that
        // order, between the reason and player appends.
        f_2.w(sb, this.mode, ", protocol=", this.protocol, ", player=");
        sb.append(this.player);
        sb.append(", streamHash=");
        sb.append(this.streamHash);
        sb.append(")");
        return sb.toString();
    }
}
