package t1;

import kotlin.jvm.functions.Function0;

/** Function0 whose body is a(). */
public interface a_2 extends Function0<Object> {
    Object a();

    @Override
    default Object invoke() {
        return a();
    }
}
