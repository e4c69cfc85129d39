package q1;

/** Kotlin's platform check: the Android SDK level, null off Android. */
public final class a_2 {
    public static final Integer a = sdkLevel();

    private a_2() {
    }

    private static Integer sdkLevel() {
        try {
            Object level = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            return level instanceof Integer && (Integer) level > 0 ? (Integer) level : null;
        } catch (Throwable notAndroid) {
            return null;
        }
    }
}
