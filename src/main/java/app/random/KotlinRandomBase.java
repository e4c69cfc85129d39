/*
 * Turns the subclass primitives nextBits, nextInt and nextLong into uniform values in [from,
 * until), using rejection loops to avoid modulo bias and overflowed ranges. DEFAULT_RANDOM is
 * chosen once during class initialization and is what SerializableRandom forwards to.
 */
package app.random;

import kotlin.random.RandomKt;

public abstract class KotlinRandomBase {
    public static final AbstractRandom DEFAULT_RANDOM;

    static {
        // A null value, or one of at least 34, selects x1.a_2; any other value selects
        // ThreadLocalRandomSource.
        Integer num = q1.a_2.a;
        DEFAULT_RANDOM = ((num == null || num.intValue() >= 34) ? new x1.a_2() : new ThreadLocalRandomSource());
    }

    public KotlinRandomBase() {
    }

    public abstract int nextBits(int i);

    public abstract int nextInt();

    public int nextInt(int from, int until) {
        int result;
        if (until <= from) {
            throw new IllegalArgumentException(RandomKt.boundsErrorMessage(from, until));
        }
        int range = until - from;
        // A negative difference means until - from overflowed, so full ints are drawn until one
        // lands in range; Integer.MIN_VALUE goes to the power-of-two path, where nextBits(31)
        // covers exactly 2^31 values.
        if (range <= 0 && range != Integer.MIN_VALUE) {
            do {
                result = nextInt();
            } while (from > result || result >= until);
            return result;
        }
        // (-range) & range isolates the lowest set bit, so equality means range is a power of two:
        // range 8 has 28 leading zeros, giving nextBits(3) and values 0..7.
        if (((-range) & range) == range) {
            result = nextBits(31 - Integer.numberOfLeadingZeros(range));
        } else {
            int bits;
            // bits - result is bits rounded down to a multiple of range; adding range - 1
            // overflows only in the last partial block. With range 10, bits 2147483640..2147483647
            // overflow and are redrawn.
            do {
                bits = nextInt() >>> 1;
                result = bits % range;
            } while ((range - 1) + (bits - result) < 0);
        }
        return from + result;
    }

    public abstract long nextLong();

    public long nextLong(long from, long until) {
        long result;
        if (until <= from) {
            throw new IllegalArgumentException(RandomKt.boundsErrorMessage(from, until));
        }
        long range = until - from;
        // Overflowed range, including from Long.MIN_VALUE to 0: longs are drawn until one falls in
        // [from, until).
        if (range <= 0) {
            while (true) {
                result = nextLong();
                if (from <= result && result < until) {
                    break;
                }
            }
            return result;
        }
        // Not a power of two: the same rejection as nextInt, applied to 63-bit values from
        // nextLong() >>> 1.
        if (((-range) & range) != range) {
            while (true) {
                long bits = nextLong() >>> 1;
                result = bits % range;
                if ((bits - result) + (range - 1) >= 0) {
                    break;
                }
            }
        } else {
            // Below 2^32 one nextBits call on the low word suffices; 2^32 is a full unsigned
            // nextInt; larger ranges put nextBits on the high word above an unsigned int, so 2^34
            // gives nextBits(2) << 32.
            int low = (int) range;
            int high = (int) (range >>> 32);
            if (low != 0) {
                result = nextBits(31 - Integer.numberOfLeadingZeros(low)) & 4294967295L;
            } else {
                if (high == 1) {
                    result = nextInt() & 4294967295L;
                } else {
                    result = ((long) nextBits(31 - Integer.numberOfLeadingZeros(high)) << 32) + (nextInt() & 4294967295L);
                }
            }
        }
        return from + result;
    }

    /**
     * Ignores its argument; AbstractRandom's constructor calls it with 0.
     */
    public KotlinRandomBase(int i) {
    }
}
