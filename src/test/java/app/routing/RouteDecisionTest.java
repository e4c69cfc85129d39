/*
 * Checks RouteDecision's value behaviour: equals and hashCode across its fields, and the field
 * order of toString. decision() fixes mode, player and streamHash, so each case varies only
 * target, reason and protocol.
 */
package app.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class RouteDecisionTest {
    private static RouteDecision decision(RouteTarget target, String reason, String protocol) {
        return new RouteDecision(target, reason, "radio", protocol, "exo", "abc123");
    }

    @Test
    public void equalDecisionsShareTheirHash() {
        // Protocol is null here, so equality and hashing must both cope with a null field.
        RouteDecision first = decision(RouteTarget.RADIO, "online", null);
        RouteDecision second = decision(RouteTarget.RADIO, "online", null);
        assertEquals(first, second);
        // a null field other than streamHash hashes as 0
        assertEquals(first.hashCode(), second.hashCode());
        assertEquals("RouteDecision(target=RADIO, reason=online, mode=radio, protocol=null, player=exo, streamHash=abc123)",
                first.toString());
    }

    @Test
    public void anyFieldMakesTheDifference() {
        RouteDecision base = decision(RouteTarget.RADIO, "online", "hls");
        // Each line changes exactly one field from base.
        assertNotEquals(base, decision(RouteTarget.MAIN, "online", "hls"));
        assertNotEquals(base, decision(RouteTarget.RADIO, "offline", "hls"));
        assertNotEquals(base, decision(RouteTarget.RADIO, "online", "srt"));
        // An object of another type must compare unequal rather than throw.
        assertNotEquals(base, "online");
    }
}
