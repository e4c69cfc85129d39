/*
 * Exposes PlayerService's flows to the screens through one MutableStateFlow that holds the bound
 * service or null. attach binds through the application context, and the connection fills that
 * flow. Every exposed flow switches to the newest service's flow, and init turns each diagnostics
 * value into a statusConfig state. Nothing is emitted before attach has bound, and detach undoes
 * the binding.
 */
package app.startup

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import com.galvara.app.player.PlayerOutcome
import com.galvara.app.player.PlayerService
import com.galvara.app.player.SupportDiagnostics
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The screens' view model. attach binds it to PlayerService through its LocalBinder, and from then
 * on its flows hand on the service's outcomes, diagnostics and player; detach unbinds.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MainRouterState : ViewModel() {

    /** Holds one StateFlow of UiState; the view model alone sets it. */
    class UiStateHolder<T> {
        internal val mutable = MutableStateFlow<UiState<T>>(UiState.Loading)
        val state: StateFlow<UiState<T>> = mutable.asStateFlow()
    }

    class OutcomeHolder(val state: Flow<PlayerOutcome>)

    /**
     * Set only by the connection callbacks. detach does not clear it, because Android calls
     * onServiceDisconnected only when a bound service is lost, not on unbind.
     */
    private val service = MutableStateFlow<PlayerService?>(null)
    private var connection: ServiceConnection? = null

    /**
     * filterNotNull keeps nulls from reaching flatMapLatest, so after a disconnect these flows
     * keep following the last service until a new one arrives.
     */
    val stateHolder = OutcomeHolder(service.filterNotNull().flatMapLatest { it._playerState })
    val diagnostics: Flow<SupportDiagnostics> = service.filterNotNull().flatMapLatest { it.diagnosticsState }
    val player: Flow<ExoPlayer?> =
        service.filterNotNull().flatMapLatest { it.orchestrator.playerState }.map { it as ExoPlayer? }

    val statusConfig = UiStateHolder<StatusData>()
    val playbackConfig = UiStateHolder<PlaybackConfig>()

    /** The panel serves no event clips, so this stays Loading. */
    val eventConfig = UiStateHolder<EventConfig>()

    /**
     * Runs until the view model is cleared; each diagnostics value replaces statusConfig.
     */
    init {
        viewModelScope.launch {
            diagnostics.collect { statusConfig.mutable.value = statusOf(it) }
        }
    }

    private fun statusOf(diagnostics: SupportDiagnostics): UiState<StatusData> {
        val status = diagnostics.lastApiStatus.orEmpty().trim()
        // A blank status keeps the screens loading; " trial_active " trims to trial_active and
        // counts as active.
        if (status.isEmpty()) return UiState.Loading
        // Read from the service when the diagnostics arrive, so both URL fields hold the same
        // current value.
        val url = service.value?.lastDeviceConfig?.url.orEmpty()
        return UiState.Success(
            StatusData(
                isActive = status == "active" || status == "trial_active",
                playbackUrl = url,
                streamUrl = url,
                playbackType = diagnostics.lastMode.orEmpty(),
                logoUrl = "",
                businessName = Build.MODEL.orEmpty()
            )
        )
    }

    fun loadPlaybackConfig(config: PlaybackConfig) {
        playbackConfig.mutable.value = UiState.Success(config)
    }

    /** The service's player, made if it has none yet; null before the service is bound. */
    fun servicePlayer(): ExoPlayer? = service.value?.orchestrator?.getOrCreatePlayer()

    fun attach(activity: Activity) {
        // One binding per view model until detach; a second attach is ignored.
        if (connection != null) return
        val conn = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                // A binder that is not PlayerService's LocalBinder leaves the flow null.
                service.value = (binder as? PlayerService.LocalBinder)?.service
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                service.value = null
            }
        }
        connection = conn
        activity.applicationContext.bindService(
            Intent(activity, PlayerService::class.java), conn, Context.BIND_AUTO_CREATE
        )
    }

    fun detach(activity: Activity) {
        val conn = connection ?: return
        // Cleared before unbinding so attach can bind again afterwards.
        connection = null
        activity.applicationContext.unbindService(conn)
    }
}
