package h1;

import java.util.Collection;

public final class j {
    private j() {
    }

    /** The collection's size, or 10 for any other iterable. */
    public static int Y(Iterable<?> items) {
        return items instanceof Collection ? ((Collection<?>) items).size() : 10;
    }
}
