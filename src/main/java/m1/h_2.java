package m1;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/** A suspend lambda of two parameters (scope and continuation), Kotlin's SuspendLambda. */
public abstract class h_2 extends SuspendLambda {
    @SuppressWarnings("unchecked")
    public h_2(Continuation completion) {
        super(2, completion);
    }
}
