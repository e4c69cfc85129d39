/*
 * Checks ranged draws of the random classes in three ways. Seeded runs check that results stay
 * inside bounds, including ranges whose width overflows int or long. FixedRandom fixes what
 * nextBits and nextInt return, which pins the exact arithmetic for power-of-two widths. The
 * remaining checks expect empty ranges to throw with an exact message.
 */
package app.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Under Robolectric: the platform check reads android.os.Build, which only its sandbox can load.
@RunWith(RobolectricTestRunner.class)
public class KotlinRandomBaseTest {
    /** Answers nextBits with bitsValue and nextInt with intValue, recording the bit counts asked. */
    static final class FixedRandom extends KotlinRandomBase {
        /**
         * Logs each nextBits argument so a test can assert which draws used nextBits and with how
         * many bits.
         */
        final List<Integer> bitCounts = new ArrayList<>();
        int bitsValue;
        int intValue;

        @Override
        public int nextBits(int bitCount) {
            bitCounts.add(bitCount);
            return bitsValue;
        }

        @Override
        public int nextInt() {
            return intValue;
        }

        @Override
        public long nextLong() {
            // Fails any path that falls back to a 64-bit draw, so the power-of-two test proves
            // those results come from nextInt and nextBits alone.
            throw new AssertionError("no 64-bit draw expected");
        }
    }

    /**
     * A fixed seed makes the 500-round loops repeat the same values on every run.
     */
    private static AbstractRandom seeded() {
        Random random = new Random(7);
        return new AbstractRandom() {
            @Override
            public Random getJavaRandom() {
                return random;
            }
        };
    }

    @Test
    public void drawsStayInTheirRanges() {
        AbstractRandom random = seeded();
        for (int n = 0; n < 500; n++) {
            int small = random.nextInt(-3, 10);
            assertTrue(small >= -3 && small < 10);
            // Width is 2^32 - 2, too wide for an int difference.
            int wide = random.nextInt(Integer.MIN_VALUE + 1, Integer.MAX_VALUE);
            assertTrue(wide > Integer.MIN_VALUE && wide < Integer.MAX_VALUE);
            long big = random.nextLong(-5L, 1_000_000_007L);
            assertTrue(big >= -5L && big < 1_000_000_007L);
            // Width is close to 2^64, so the difference overflows a long.
            long overflowing = random.nextLong(Long.MIN_VALUE + 1, Long.MAX_VALUE);
            assertTrue(overflowing > Long.MIN_VALUE && overflowing < Long.MAX_VALUE);
        }
    }

    @Test
    public void powerOfTwoRangesDrawExactlyTheirBits() {
        FixedRandom random = new FixedRandom();
        random.bitsValue = 5;
        random.intValue = -1;
        // Width 18 - 10 = 8 = 2^3, so nextBits(3) returns 5 and the result is 10 + 5 = 15.
        assertEquals(15, random.nextInt(10, 18));
        // Width 16 = 2^4, so nextBits(4) returns 5 and the result is 0 + 5.
        assertEquals(5L, random.nextLong(0L, 16L));
        // 2^32: one unsigned int, no nextBits
        assertEquals(0xFFFFFFFFL, random.nextLong(0L, 1L << 32));
        // 2^40: nextBits(8) as the high half plus 32 low bits
        assertEquals((5L << 32) + 0xFFFFFFFFL, random.nextLong(0L, 1L << 40));
        // Only three nextBits calls in total: the 2^32 range made none.
        assertEquals(List.of(3, 4, 8), random.bitCounts);
    }

    @Test
    public void emptyRangesThrow() {
        AbstractRandom random = seeded();
        // The message gives both bounds in half-open bracket form.
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> random.nextInt(5, 5));
        assertEquals("Random range is empty: [5, 5).", error.getMessage());
        error = assertThrows(IllegalArgumentException.class, () -> random.nextLong(3L, 2L));
        assertEquals("Random range is empty: [3, 2).", error.getMessage());
    }

    @Test
    public void serializableRandomHandsOnToTheDefault() {
        SerializableRandom random = new SerializableRandom();
        for (int n = 0; n < 200; n++) {
            long value = random.nextLong(100L, 110L);
            assertTrue(value >= 100L && value < 110L);
            int small = random.nextInt(-2, 2);
            assertTrue(small >= -2 && small < 2);
        }
        // The same empty-range rule holds for this class too.
        assertThrows(IllegalArgumentException.class, () -> random.nextLong(1L, 1L));
    }
}
