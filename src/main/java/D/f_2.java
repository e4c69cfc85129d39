/*
 * Static helpers that fold one field into a running hash or join strings. d, e and f add the
 * value's hash to hash and then multiply, so d(5, 0, 31) is (0 + 5) * 31 = 155; e takes the value
 * last. m returns the builder's whole content, not only a and b, and w appends without returning
 * anything.
 */
package D;

/** Outlined hashCode/toString helpers of the generated data classes. */
public final class f_2 {
    private f_2() {
    }

    public static int d(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /** A null value hashes as 0, as in the data classes' own hashCode. */
    public static int e(int hash, int multiplier, String value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static int f(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    public static String l(String a, String b, String c) {
        return a + b + c;
    }

    public static String m(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String i(String a, int n, String b) {
        return a + n + b;
    }

    public static void w(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }
}
