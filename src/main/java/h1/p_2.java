package h1;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class p_2 {
    /** Kotlin's EmptyList. */
    public static final List f = CollectionsKt.emptyList();

    private p_2() {
    }
}
