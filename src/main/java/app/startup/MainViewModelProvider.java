/*
 * Serves the activity's ViewModel factory, store and creation extras through one Function0 class;
 * nothing is cached, so every invoke queries the activity again.
 */
package app.startup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

/**
 * Dispatches on kind: 0 returns the activity's default ViewModel factory, 1 its ViewModelStore, and
 * any other value its default creation extras.
 */
public final class MainViewModelProvider implements Function0<Object> {
    public final int kind;
    public final AppCompatActivity activity;

    public MainViewModelProvider(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    private final ViewModelProvider.Factory invoke$lambda$0() {
        return this.activity.getDefaultViewModelProviderFactory();
    }

    /**
     * AppCompatActivity throws IllegalStateException from getViewModelStore while it is not yet
     * attached to its Application, so kind 1 must be invoked only after that.
     */
    private final Object invoke$lambda$1() {
        return this.activity.getViewModelStore();
    }

    private final Object invoke$lambda$2() {
        return this.activity.getDefaultViewModelCreationExtras();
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
