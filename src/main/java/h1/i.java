package h1;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class i {
    private i() {
    }

    public static <T> List<T> W(T[] elements) {
        return CollectionsKt.listOf(elements);
    }

    public static int V(List<?> list) {
        return CollectionsKt.getLastIndex(list);
    }

    public static void X() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
