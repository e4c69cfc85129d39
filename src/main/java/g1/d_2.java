package g1;

/** A pair: f is the first value, g the second. */
public final class d_2 {
    public final Object f;
    public final Object g;

    public d_2(Object first, Object second) {
        this.f = first;
        this.g = second;
    }
}
