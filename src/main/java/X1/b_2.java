package X1;

import android.view.View;
import android.view.ViewGroup;

import kotlin.ResultKt;

public final class b_2 {
    private b_2() {
    }

    /** ViewBindings.findChildViewById: the first child of root (searched child by child) with the id. */
    public static View C(int id, View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View view = rootViewGroup.getChildAt(index).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** A throwable wrapped as a failed kotlin.Result value. */
    public static Object w(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** Rethrows the throwable of a failed result. */
    public static void Z(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static String j(Object from, Object until) {
        return "Random range is empty: [" + from + ", " + until + ").";
    }

    /** The stream profile of a URL (protocol, scheme): StreamResolver's answer; the token plays no part in it. */
    public static streaming.OnlineSignature U(String url, String protocol, String token) {
        return stream.StreamResolver.resolve(url, protocol);
    }
}
