/*
 * Adapts the java.util.Random that subclasses return from getJavaRandom to the KotlinRandomBase
 * primitives, fetching it anew on every call.
 */
package app.random;

import java.util.Random;

public abstract class AbstractRandom extends KotlinRandomBase {
    @Override // app.random.KotlinRandomBase
    public final int nextBits(int bitCount) {
        // For bitCount 0 the shift of 32 wraps to 0 in Java, so the mask (-bitCount) >> 31, which
        // is zero only then, forces the result to 0; for 1..32 the mask is all ones.
        return (getJavaRandom().nextInt() >>> (32 - bitCount)) & ((-bitCount) >> 31);
    }

    @Override // app.random.KotlinRandomBase
    public final int nextInt() {
        return getJavaRandom().nextInt();
    }

    @Override // app.random.KotlinRandomBase
    public final long nextLong() {
        return getJavaRandom().nextLong();
    }

    public abstract Random getJavaRandom();

    public AbstractRandom() {
        super(0);
    }
}
