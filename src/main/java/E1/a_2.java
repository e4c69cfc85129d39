package E1;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/** A flow collector whose body is a(value). */
public interface a_2 extends FlowCollector<Object> {
    void a(Object value);

    @Override
    default Object emit(Object value, Continuation<? super Unit> continuation) {
        a(value);
        return Unit.INSTANCE;
    }
}
