package app.startup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.galvara.app.ui.MainActivity

class MainActivityStartupCollector(private val activity: MainActivity) {

    suspend operator fun invoke() {
        activity.repeatOnLifecycle(Lifecycle.State.DESTROYED) {
            MainActivityStatusObserver(activity)()
        }
    }
}
