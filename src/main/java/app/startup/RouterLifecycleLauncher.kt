package app.startup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.galvara.app.ui.MainRouterActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda that passes the activity and a new RouterStateCollector to repeatOnLifecycle on each call.
 */
internal class RouterLifecycleLauncher(private val activity: MainRouterActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = Lifecycle.State.STARTED
        activity.repeatOnLifecycle(state, RouterStateCollector(activity))
    }
}
