package X1;

import app.routing.RouteDecision;

import com.galvara.app.player.PlayerOutcome;
import com.galvara.app.player.SupportDiagnostics;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class q_2 {
    private q_2() {
    }

    public static <T> Set<T> L(T[] elements) {
        return SetsKt.setOf(elements);
    }

    public static <T> List<T> D(T element) {
        return CollectionsKt.listOf(element);
    }

    /** The route decision; see RouteResolver. */
    public static RouteDecision K(PlayerOutcome outcome, SupportDiagnostics diagnostics) {
        return RouteResolver.resolve(outcome, diagnostics);
    }
}
