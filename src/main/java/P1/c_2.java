package P1;

import java.util.Random;

/** The holder of Kotlin's FallbackThreadLocalRandom: each thread starts with a new Random. */
public final class c_2 extends ThreadLocal<Object> {
    public c_2(int kind) {
    }

    @Override
    protected Object initialValue() {
        return new Random();
    }
}
