package app.startup;

import androidx.lifecycle.ViewModelProvider;

import h.j;
import kotlin.jvm.functions.Function0;

/**
 * Dispatches on kind: 0 returns the value of activity.x cast to e0_2, 1 returns activity.b(), and
 * any other value returns activity.a().
 */
public final class MainViewModelProvider implements Function0<Object> {
    public final int kind;
    public final j activity;

    public MainViewModelProvider(j activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    private final ViewModelProvider.Factory invoke$lambda$0() {
        return (ViewModelProvider.Factory) this.activity.x.getValue();
    }

    private final Object invoke$lambda$1() {
        return this.activity.b();
    }

    private final Object invoke$lambda$2() {
        return this.activity.a();
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return invoke$lambda$0();
            case 1:
                return invoke$lambda$1();
            default:
                return invoke$lambda$2();
        }
    }
}
