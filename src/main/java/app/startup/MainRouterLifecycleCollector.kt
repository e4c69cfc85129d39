/*
 * While the router screen is at least STARTED, runs the status observer, starting its collection
 * again on each start and cancelling it on stop.
 */
package app.startup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.galvara.app.ui.MainRouterActivity
import kotlinx.coroutines.CoroutineScope

class MainRouterLifecycleCollector(private val activity: MainRouterActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            MainRouterEventObserver(activity)()
        }
    }
}
