package I1;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class d_2 {
    /** Dispatchers.IO. */
    public static final CoroutineDispatcher h = Dispatchers.getIO();

    private d_2() {
    }
}
