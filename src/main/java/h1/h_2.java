package h1;

import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class h_2 {
    private h_2() {
    }

    /** joinToString(separator); the other arguments are the defaults (mask 62). */
    public static String c0(Iterable<?> items, CharSequence separator, Object transform, int mask) {
        return CollectionsKt.joinToString(items, separator, "", "", -1, "...", null);
    }

    public static <T> Set<T> f0(Iterable<? extends T> items) {
        return CollectionsKt.toSet(items);
    }

    /** Appends the lines to sb, separated by "\n". */
    public static void b0(Iterable<?> lines, StringBuilder sb) {
        CollectionsKt.joinTo(lines, sb, "\n", "", "", -1, "...", null);
    }
}
