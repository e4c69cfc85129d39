package B1;

import kotlin.text.StringsKt;

public final class l_2 {
    private l_2() {
    }

    public static Integer r0(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
