package app.startup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.galvara.app.ui.MainRouterActivity

class MainRouterLifecycleCollector(private val activity: MainRouterActivity) {

    suspend operator fun invoke() {
        activity.repeatOnLifecycle(Lifecycle.State.DESTROYED) {
            MainRouterEventObserver(activity)()
        }
    }
}
