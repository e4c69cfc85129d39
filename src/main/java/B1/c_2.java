package B1;

import java.util.Iterator;

import kotlin.text.StringsKt;

/** Iterates over the lines of a text (Kotlin's lineSequence). */
public final class c_2 implements Iterator<String> {
    private final Iterator<String> lines;

    public c_2(CharSequence text) {
        this.lines = StringsKt.lineSequence(text).iterator();
    }

    @Override
    public boolean hasNext() {
        return lines.hasNext();
    }

    @Override
    public String next() {
        return lines.next();
    }
}
