/*
 * Returns the calling thread's ThreadLocalRandom on every getJavaRandom call, so no instance keeps
 * its own generator or seed.
 */
package x1;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import app.random.AbstractRandom;

/** Kotlin's PlatformThreadLocalRandom: draws from ThreadLocalRandom.current(). */
public final class a_2 extends AbstractRandom {
    @Override
    public Random getJavaRandom() {
        return ThreadLocalRandom.current();
    }
}
