/*
 * Serializable random source with no fields of its own: every method, the bounded ones included,
 * forwards to KotlinRandomBase.DEFAULT_RANDOM, so its values come from whichever source that
 * static field selected.
 */
package app.random;

import java.io.Serializable;

public final class SerializableRandom extends KotlinRandomBase implements Serializable {
    @Override // app.random.KotlinRandomBase
    public final int nextBits(int bitCount) {
        return KotlinRandomBase.DEFAULT_RANDOM.nextBits(bitCount);
    }

    @Override // app.random.KotlinRandomBase
    public final int nextInt() {
        return DEFAULT_RANDOM.nextInt();
    }

    @Override // app.random.KotlinRandomBase
    public final int nextInt(int from, int until) {
        // Forwarded rather than inherited, so range checks and sampling run in DEFAULT_RANDOM's
        // implementation.
        return DEFAULT_RANDOM.nextInt(from, until);
    }

    @Override // app.random.KotlinRandomBase
    public final long nextLong() {
        return DEFAULT_RANDOM.nextLong();
    }

    @Override // app.random.KotlinRandomBase
    public final long nextLong(long from, long until) {
        return DEFAULT_RANDOM.nextLong(from, until);
    }
}
