package B1;

import java.io.File;

import kotlin.text.StringsKt;

/** Kotlin text functions under the names the minifier left. */
public final class e {
    private e() {
    }

    public static boolean E0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static CharSequence K0(String text) {
        return StringsKt.trim((CharSequence) text);
    }

    /** The part after the last delimiter, or the whole string when the delimiter is absent. */
    public static String L0(String text, char delimiter) {
        return StringsKt.substringAfterLast(text, delimiter, text);
    }

    /** The name after the last path separator; a plain file name stays as it is. */
    public static String I0(String name, String prefix) {
        return StringsKt.removePrefix(StringsKt.substringAfterLast(name, File.separatorChar, name), prefix);
    }

    public static String J0(int n, String text) {
        return StringsKt.take(text, n);
    }

    public static boolean z0(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }
}
