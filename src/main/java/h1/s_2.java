package h1;

import java.util.LinkedHashMap;
import java.util.Map;

import g1.d_2;

public final class s_2 {
    private s_2() {
    }

    /** mapOf(pairs): keys in the order given, a later pair replacing an earlier key. */
    public static Map<Object, Object> d0(d_2[] pairs) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (d_2 pair : pairs) {
            map.put(pair.f, pair.g);
        }
        return map;
    }
}
