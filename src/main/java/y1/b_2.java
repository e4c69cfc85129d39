package y1;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterator of an int progression; h tells whether another value follows. */
public final class b_2 implements Iterator<Integer> {
    private final int last;
    private final int step;
    public boolean h;
    private int next;

    public b_2(int first, int last, int step) {
        this.last = last;
        this.step = step;
        this.h = step > 0 ? first <= last : first >= last;
        this.next = h ? first : last;
    }

    @Override
    public boolean hasNext() {
        return h;
    }

    @Override
    public Integer next() {
        int value = next;
        if (value == last) {
            if (!h) {
                throw new NoSuchElementException();
            }
            h = false;
        } else {
            next += step;
        }
        return value;
    }
}
