package h;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.LazyKt;

/** The activities' base: AppCompatActivity with the members the minifier renamed. */
public abstract class j extends AppCompatActivity {
    /** The default ViewModel factory, made on first use. */
    public final Lazy<ViewModelProvider.Factory> x = LazyKt.lazy(this::getDefaultViewModelProviderFactory);

    public final CreationExtras a() {
        return getDefaultViewModelCreationExtras();
    }

    public final ViewModelStore b() {
        return getViewModelStore();
    }

    /** registerForActivityResult. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public final ActivityResultLauncher registerForResult(ActivityResultContract contract, ActivityResultCallback callback) {
        return registerForActivityResult(contract, callback);
    }
}
