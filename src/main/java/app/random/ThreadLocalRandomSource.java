/*
 * Hands AbstractRandom the Random read from the threadLocal field on each call, failing through
 * checkNotNullExpressionValue when get() returns null.
 */
package app.random;

import java.util.Random;
import kotlin.jvm.internal.Intrinsics;


public final class ThreadLocalRandomSource extends AbstractRandom {
    public final P1.c_2 threadLocal = new P1.c_2(1);

    @Override // app.random.AbstractRandom
    public final Random getJavaRandom() {
        Object obj = this.threadLocal.get();
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        return (Random) obj;
    }
}
