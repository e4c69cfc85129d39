package y1;

import java.util.Iterator;

/** An int progression: first, last (inclusive) and step. */
public class a_2 implements Iterable<Integer> {
    public final int first;
    public final int last;
    public final int step;

    public a_2(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new b_2(first, last, step);
    }
}
