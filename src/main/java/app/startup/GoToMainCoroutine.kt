package app.startup

import android.content.Intent
import com.galvara.app.player.PlayerService
import com.galvara.app.ui.MainRouterActivity
import com.galvara.app.ui.SplashActivity
import kotlinx.coroutines.CoroutineScope

/** Leaves the splash screen: starts PlayerService, opens the router and closes the splash. */
class GoToMainCoroutine(private val activity: SplashActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PlayerService.start(activity)
        activity.startActivity(Intent(activity, MainRouterActivity::class.java))
        activity.finish()
    }
}
