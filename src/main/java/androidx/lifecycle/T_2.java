package androidx.lifecycle;

/** lifecycleScope. */
public final class T_2 {
    private T_2() {
    }

    public static LifecycleCoroutineScope e(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }
}
