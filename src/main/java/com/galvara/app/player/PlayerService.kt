/*
 * Runs the box's playback as a foreground service whose coroutines all live in lifecycleScope. A
 * start command launches the first check and the heartbeat and update loops once per instance.
 * Each successful check updates poll timings, commands and hardware reporting before
 * ApplyDeviceStatus receives the status and config. Online playback goes through playOnline and
 * the orchestrator's player, whose READY events end a recovery, while three recovery paths for
 * player errors share one pending retry job. enterOfflineFallback stops online playback, scans
 * local files and hands them to OfflinePlaybackController. Mutable fields hold the latest check,
 * stream and error details, and publishDiagnostics copies them into diagnosticsState after each
 * change.
 */
package com.galvara.app.player

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.HttpDataSource
import app.device.DeviceHardwareInfo
import app.device.DevicePolicyProvider
import app.device.DeviceStats
import app.device.HeartbeatInfo
import app.network.ApiClientProvider
import app.update.UpdateClient
import com.galvara.app.data.model.ApiEnvelope
import com.galvara.app.data.model.DeviceCommands
import com.galvara.app.data.model.DeviceConfig
import com.galvara.app.data.model.TvboxCheckData
import com.galvara.app.ui.MainRouterActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import stream.StreamResolver
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * The box's foreground service: checks in with the panel and applies its answer (ApplyDeviceStatus),
 * plays the assigned stream (PlaybackOrchestrator) or, without network, the local files
 * (OfflineRepository, OfflinePlaybackController), and reports heartbeats, hardware, critical events
 * and diagnostics. Outcomes go to _playerState, diagnostics to diagnosticsState.
 */
class PlayerService : LifecycleService() {

    /**
     * Returned from onBind. Its service property hands the running instance itself to the bound
     * client, so this binder only helps a client in the same process.
     */
    inner class LocalBinder : Binder() {
        val service: PlayerService get() = this@PlayerService
    }

    private val binder = LocalBinder()

    /**
     * JvmField, so Java collaborators can read and emit it directly. It starts at IdleState until
     * a check, a recovery path or the offline fallback sets an outcome, and publishDiagnostics
     * records the simple class name of its current value.
     */
    @JvmField
    val _playerState: MutableStateFlow<PlayerOutcome> = MutableStateFlow<PlayerOutcome>(IdleState.INSTANCE)
    /**
     * Replaced whole by each publishDiagnostics call; onCreate publishes the first snapshot built
     * from real fields.
     */
    val diagnosticsState = MutableStateFlow(SupportDiagnostics(0))

    /**
     * Holds the PlaybackState. The service sets it on each transition, and handleCheckFailure
     * reads it to decide whether a failed check may replace what is playing.
     */
    @JvmField
    val playbackStateMachine = CurrentRef().apply { state = PlaybackState.ONLINE_WAITING_CONFIG }
    /**
     * All of these are assigned in onCreate before any coroutine is launched. onDestroy uses the
     * orchestrator and the offline controller, so creation must have finished by then.
     */
    lateinit var orchestrator: PlaybackOrchestrator
    lateinit var onlinePlaybackController: StopController
    lateinit var offlinePlaybackController: OfflinePlaybackController
    lateinit var offlineRepository: OfflineRepository
    lateinit var connectivityManager: ConnectivityManager
    lateinit var updateManager: UpdateClient
    lateinit var prefs: SharedPreferences

    /**
     * Volatile, so a write on one thread is seen by readers on others. onCreate seeds it from
     * whether any active network exists, which is a presence test, not proof of internet access.
     * performCheck, handleCheckFailure and enterOfflineFallback branch on it.
     */
    @JvmField @Volatile var isNetworkAvailable = false
    /**
     * The pending NetworkRecoveryFallback launch. debounceOfflineFallback cancels it before
     * starting another, so only the latest loss goes on.
     */
    @JvmField var networkLostDebounceJob: Job? = null
    /** "online" or "offline". */
    @JvmField var playbackMode = "online"
    /**
     * Set once in onCreate by resolveDeviceId and sent with every check, heartbeat and event
     * batch.
     */
    var deviceId = ""

    // What the last check and the online playback left.
    @JvmField var currentStreamUrl: String? = null
    /**
     * Overwritten by every successful check, even with a null config, and by playOnline.
     * scanOffline reads its offline block and mode from here.
     */
    var lastDeviceConfig: DeviceConfig? = null
    var currentOnlineIdentity = ""
    var lastAppliedOnlineSignature = ""
    /**
     * Defaults until a check returns positive values. Zero, negative or missing values keep
     * whatever was set before.
     */
    var normalPollSeconds = 60L
    var errorPollSeconds = 30L

    // Diagnostics.
    var apiPingSummary = "Sin verificacion"
    var lastApiStatus = ""
    var lastApiCode = ""
    var lastApiMessage = ""
    var lastNetCode = ""
    var lastNetDetail = ""
    var lastCheckAt = ""
    @JvmField var lastDecoderMode = ""
    @JvmField var lastStreamProtocol = ""
    var lastSourceFactory = ""
    var lastEngineReason = ""
    /**
     * 0 means normal playback, 1 a quick retry or HLS replay, 2 a stream reapply and 3 a player
     * rebuild after five failures. A READY state during a recovery resets it to 0.
     */
    @JvmField var recoveryLevel = 0
    @JvmField var lastPlayerErrorCode = ""
    var lastErrorCode = ""
    var lastOfflineSource = ""
    var lastOfflineItemsCount = 0
    var lastOfflineNowPlaying = ""
    var updateStatus = ""
    var updateTarget = ""
    var otaDeferredPolls = 0
    /**
     * Set after a rescan the panel ordered. It is volatile, so other threads reading it see the
     * latest write.
     */
    @Volatile var pendingOfflineScanAck = false

    /** Critical events waiting for the next successful heartbeat. */
    val errorBuffer = CriticalEventBuffer()

    // HLS 404 fast replay and retries.
    var lastHls404ReplayAtMs = 0L
    /**
     * Replays counted within the 60-second window that starts at hls404WindowStartMs.
     */
    private var hls404Attempts = 0
    private var hls404WindowStartMs = 0L
    private var hls404ReplayJob: Job? = null
    /**
     * Failures counted by handlePlaybackRetry. The count restarts when more than five minutes have
     * passed since the previous failure.
     */
    private var playbackFailureCount = 0
    private var lastPlaybackFailureAtMs = 0L
    /**
     * The single pending retry, reapply or restart. Each recovery path cancels it before launching
     * its own, and playOnline and enterOfflineFallback cancel it as well.
     */
    private var retryJob: Job? = null

    /**
     * The delayed check scheduled by scheduleCheck; at most one is kept.
     */
    private var checkJob: Job? = null
    /**
     * Guards the startup launches, so repeated onStartCommand calls on this instance start the
     * check and the loops only once.
     */
    private var started = false
    private val connectivityReceiver = PlayerConnectivityReceiver(this)
    private val networkCallback = NetworkStateCallback(this)
    /**
     * One shared listener instance is added to every player the orchestrator's holder emits.
     */
    private val readyListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            onPlayerStateChanged(playbackState)
        }
    }

    /**
     * The order matters. prefs must exist before resolveDeviceId reads the stored seed, and
     * connectivityManager before isNetworkAvailable. Every controller must exist before receivers
     * or callbacks can reach them.
     */
    override fun onCreate() {
        super.onCreate()
        prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        isNetworkAvailable = connectivityManager.activeNetwork != null
        deviceId = resolveDeviceId()
        orchestrator = PlaybackOrchestrator(this, PlayerEventListener(this))
        onlinePlaybackController = StopController(orchestrator)
        offlinePlaybackController = OfflinePlaybackController(this)
        offlineRepository = OfflineRepository(this)
        updateManager = UpdateClient(this, "$packageName.fileprovider")
        // Called before any receiver is registered, so the service is in the foreground early in
        // its life.
        startInForeground()
        // Media mount broadcasts carry a file: URI. Without the "file" data scheme the filter
        // would never match them.
        val mediaFilter = IntentFilter().apply {
            addAction(Intent.ACTION_MEDIA_MOUNTED)
            addAction(Intent.ACTION_MEDIA_UNMOUNTED)
            addDataScheme("file")
        }
        // Exported, because these media broadcasts are sent by the system.
        ContextCompat.registerReceiver(this, connectivityReceiver, mediaFilter, ContextCompat.RECEIVER_EXPORTED)
        // Tracks changes to the default network only.
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
        // Each new player of the orchestrator also reports readiness here (PlayingOnlineState).
        lifecycleScope.launch {
            // Collecting lasts as long as the scope does. A null value, meaning no player, is
            // skipped.
            orchestrator.playerHolder.collect { it?.addListener(readyListener) }
        }
        publishDiagnostics()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // The permission refresh rescans local files even on the very first start.
        if (intent?.action == ACTION_REFRESH_PERMISSIONS) {
            lifecycleScope.launch { performOfflineScanRefresh("permissions") }
        }
        if (!started) {
            started = true
            lifecycleScope.launch {
                // Without network the local files start first, so something plays. performCheck
                // still runs afterwards: it fails with NET-01, keeps the offline outcome because
                // the state is OFFLINE_PLAYING, and schedules the next check at errorPollSeconds.
                if (!isNetworkAvailable) StartupOfflineFallback(this@PlayerService)()
                performCheck()
            }
            lifecycleScope.launch { PeriodicHeartbeatLoop(this@PlayerService)() }
            lifecycleScope.launch { UpdateCheckLoop(this@PlayerService)() }
        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder {
        // LifecycleService needs its super call here to dispatch its lifecycle events.
        super.onBind(intent)
        return binder
    }

    override fun onDestroy() {
        // Wrapped because unregistering a receiver or callback that is not registered throws.
        runCatching { unregisterReceiver(connectivityReceiver) }
        runCatching { connectivityManager.unregisterNetworkCallback(networkCallback) }
        // Offline playback is stopped before the orchestrator is released, because its stop may
        // clear the orchestrator's player.
        offlinePlaybackController.stop()
        orchestrator.release()
        super.onDestroy()
    }

    private fun startInForeground() {
        // Notification channels exist only from Android O on; older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Reproductor", NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle("Reproductor activo")
            .setOngoing(true)
            .build()
        // Shows the ongoing notification and marks the service as foreground.
        startForeground(NOTIFICATION_ID, notification)
    }

    // ---- Check and status ----

    suspend fun performCheck() {
        // Stamped in the device's local time, whether or not the check succeeds.
        lastCheckAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        // With no network no request is made. The failure path records NET-01 and schedules a
        // retry.
        if (!isNetworkAvailable) {
            handleCheckFailure("NET-01", "Sin conexion de red")
            return
        }
        val response = try {
            // The device name falls back to Build.MODEL, then to "".
            ApiClientProvider.get().checkTvbox(
                deviceId,
                Settings.Global.getString(contentResolver, Settings.Global.DEVICE_NAME) ?: Build.MODEL ?: "",
                "tvbox",
                appVersion(),
                "android",
                Build.MODEL ?: "",
                Build.BRAND ?: "",
                Build.MANUFACTURER ?: "",
                Build.VERSION.SDK_INT,
            )
        } catch (e: CancellationException) {
            // Rethrown, so a check cancelled by scheduleCheck or by the service ending is not
            // recorded as a NET-02 failure.
            throw e
        } catch (e: Exception) {
            handleCheckFailure("NET-02", e.message ?: e.javaClass.simpleName)
            return
        }
        handleApiResponse(response)
    }

    suspend fun handleApiResponse(response: Response<ApiEnvelope<TvboxCheckData>>) {
        // The failure codes are NET-03 for a non-2xx HTTP status and NET-04 for an empty body or
        // ok not true.
        if (!response.isSuccessful) {
            handleCheckFailure("NET-03", "HTTP ${response.code()}")
            return
        }
        val envelope = response.body()
        // Recorded before the ok test, so diagnostics also show the envelope of a rejected check.
        lastApiStatus = envelope?.status ?: ""
        lastApiCode = envelope?.code ?: ""
        lastApiMessage = envelope?.message ?: ""
        if (envelope == null || envelope.ok != true) {
            handleCheckFailure("NET-04", envelope?.message ?: "Respuesta vacia de la API")
            return
        }
        // Clearing the NET code marks the link as healthy; recoverOnlineNow treats a non-empty
        // code as "was failing".
        lastNetCode = ""
        lastNetDetail = ""
        val config = envelope.data?.config
        lastDeviceConfig = config
        // For example, normalSeconds 0 keeps the previous value (60 at first), while 120 sets the
        // value to 120.
        config?.poll?.normalSeconds?.takeIf { it > 0 }?.let { normalPollSeconds = it.toLong() }
        config?.poll?.errorSeconds?.takeIf { it > 0 }?.let { errorPollSeconds = it.toLong() }
        // Launched on its own coroutine, so the hardware report does not hold up commands or
        // status handling.
        lifecycleScope.launch { reportHardware(force = false) }
        applyCommands(config?.commands)
        publishDiagnostics()
        ApplyDeviceStatus(envelope.status ?: "", config, envelope.message ?: "")
    }

    /**
     * A failed check: what plays keeps playing; otherwise the NET code is the outcome. Either way
     * the next check comes at the error seconds.
     */
    suspend fun handleCheckFailure(netCode: String, detail: String) {
        lastNetCode = netCode
        lastNetDetail = detail
        // For example, a failure during ONLINE_WAITING_CONFIG turns into FAULT_RECOVERY with a
        // NetworkErrorState, while one during OFFLINE_PLAYING only updates the NET fields.
        val state = playbackStateMachine.state
        if (state != PlaybackState.ONLINE_PLAYING && state != PlaybackState.OFFLINE_PLAYING) {
            playbackStateMachine.state = PlaybackState.FAULT_RECOVERY
            _playerState.emit(NetworkErrorState(errorPollSeconds.toInt(), deviceId, netCode, detail))
        }
        publishDiagnostics()
        // The ping runs only when a network exists, to tell a dead API apart from a dead link.
        if (isNetworkAvailable) lifecycleScope.launch { ApiPingProbe(this@PlayerService)() }
        scheduleCheck(errorPollSeconds, true)
    }

    /** The next check after seconds (plus 0–15 s with jitter); it replaces the one scheduled. */
    suspend fun scheduleCheck(seconds: Long, jitter: Boolean) {
        // Captures the old job before the new one replaces it.
        val previous = checkJob
        // The caller's own job, which may be the previous check itself.
        val current = currentCoroutineContext()[Job]
        checkJob = lifecycleScope.launch { DelayedPerformCheck(jitter, seconds, this@PlayerService)() }
        // The old job is cancelled after the new one is launched. When scheduleCheck runs inside
        // that old job, it is left alone, because cancelling it would cancel the caller.
        if (previous != null && previous !== current) previous.cancel()
    }

    private suspend fun applyCommands(commands: DeviceCommands?) {
        // A missing commandVersion means no commands are applied.
        val version = commands?.commandVersion ?: return
        // Each version is applied once. Int.MIN_VALUE as the default lets any first real version
        // through.
        if (version == prefs.getInt(KEY_COMMAND_VERSION, Int.MIN_VALUE)) return
        // The version is stored before the commands act, so a command that fails is not retried on
        // the next check.
        prefs.edit().putInt(KEY_COMMAND_VERSION, version).apply()
        // publishDiagnostics reads this key with a default of true.
        commands.kioskEnabled?.let { prefs.edit().putBoolean(KEY_KIOSK_ENABLED, it).apply() }
        if (commands.refreshHardware == true) lifecycleScope.launch { reportHardware(force = true) }
        if (commands.refreshOfflineScan == true) lifecycleScope.launch { performOfflineScanRefresh("command") }
        if (commands.forceHome == true) {
            try {
                // NEW_TASK is required to start an activity from a service. REORDER_TO_FRONT
                // brings an existing router activity forward instead of stacking a new one.
                startActivity(
                    Intent(this, MainRouterActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                )
            } catch (e: Exception) {
                pushCriticalEvent("FORCE_HOME_FAIL", e.message ?: "No se pudo abrir la app")
            }
        }
        // Runs on its own coroutine, so the reboot waits for nothing in this method.
        if (commands.rebootDevice == true) lifecycleScope.launch { RemoteRebootCoroutine(this@PlayerService)() }
    }

    fun executeRemoteReboot() {
        try {
            // DevicePolicyManager.reboot works only for a device owner app; otherwise it throws,
            // and the failure becomes a critical event.
            val policy = DevicePolicyProvider(this)
            policy.devicePolicyManager.reboot(policy.adminComponent)
        } catch (e: Exception) {
            pushCriticalEvent("REMOTE_REBOOT_FAIL", e.message ?: "No se pudo reiniciar")
        }
    }

    // ---- Heartbeat, hardware, events, diagnostics ----

    /** immediate sends before returning; otherwise the heartbeat goes out on its own coroutine. */
    suspend fun sendHeartbeat(
        playing: Boolean,
        source: String,
        includeRebootDone: Boolean = false,
        immediate: Boolean = false,
    ) {
        // Memory, storage, network type and foreground state are sampled at call time.
        val stats = DeviceStats(this)
        val info = HeartbeatInfo(
            appVersion(), networkType(), stats.availableMemoryMb(), stats.availableStorageMb(), isAppInForeground()
        )
        val reporter = HeartbeatReporter(
            this, playing, source, (SystemClock.elapsedRealtime() / 1000).toInt(), info, includeRebootDone
        )
        if (immediate) reporter() else lifecycleScope.launch { reporter() }
    }

    /** Sent when never sent, when the fingerprint changed, or on the panel's command. */
    private suspend fun reportHardware(force: Boolean) {
        // totalMem is in bytes; for example, 2,147,483,648 bytes gives 2048 MB.
        val memory = ActivityManager.MemoryInfo()
        (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memory)
        val info = DeviceHardwareInfo(
            hardwareModel = Build.MODEL ?: "",
            osVersion = Build.VERSION.RELEASE ?: "",
            totalRamMb = (memory.totalMem / (1024L * 1024L)).toInt(),
            cpuModel = (if (Build.VERSION.SDK_INT >= 31) Build.SOC_MODEL else null) ?: Build.HARDWARE ?: "",
            firmwareVersion = Build.DISPLAY ?: "",
            hardware = Build.HARDWARE ?: "",
            fingerprint = Build.FINGERPRINT ?: "",
        )
        // Counts as already reported only when the flag is set and the stored fingerprint matches
        // the current one, so a system update that changes the fingerprint triggers a new report.
        val reported = prefs.getBoolean("hw_reported_once", false) &&
            prefs.getString("hw_fingerprint", null) == info.fingerprint
        if (force || !reported) ReportHardwareInfo(info, prefs)
    }

    /**
     * Also records the type as lastErrorCode. The detail is cut to 500 characters. Extras are
     * stringified, with null becoming "", and an extra with the same key replaces a built-in
     * field.
     */
    fun pushCriticalEvent(eventType: String, detail: String, extras: Map<*, *> = emptyMap<String, Any>()) {
        lastErrorCode = eventType
        val event = JSONObject()
            .put("event_type", eventType)
            .put("detail", detail.take(500))
            .put("created_at", System.currentTimeMillis())
        for ((key, value) in extras) event.put(key.toString(), value?.toString() ?: "")
        errorBuffer.add(event.toString())
    }

    /**
     * The summary reads "OK 120 ms" on success, "HTTP 500 en 80 ms" on a bad status or ok not
     * true, and "Error: ..." when the call throws.
     */
    suspend fun probeApiPing() {
        val startedAt = SystemClock.elapsedRealtime()
        apiPingSummary = try {
            val response = ApiClientProvider.get().ping()
            val ms = SystemClock.elapsedRealtime() - startedAt
            if (response.isSuccessful && response.body()?.ok == true) "OK ${ms} ms" else "HTTP ${response.code()} en ${ms} ms"
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            "Error: ${e.message ?: e.javaClass.simpleName}"
        }
        publishDiagnostics()
    }

    fun publishDiagnostics() {
        // Positional arguments, so their order must match the SupportDiagnostics constructor.
        // Device-owner status falls back to false when the query throws.
        diagnosticsState.value = SupportDiagnostics(
            deviceId,
            ApiClientProvider.baseUrl(),
            isNetworkAvailable,
            apiPingSummary,
            lastApiStatus,
            lastApiCode,
            lastApiMessage,
            lastNetCode,
            lastNetDetail,
            lastCheckAt,
            _playerState.value.javaClass.simpleName,
            lastDecoderMode,
            lastStreamProtocol,
            lastSourceFactory,
            recoveryLevel,
            lastPlayerErrorCode,
            "exo",
            lastEngineReason,
            lastDeviceConfig?.mode ?: "",
            lastDeviceConfig?.player ?: "",
            lastEngineReason,
            if (prefs.getBoolean(KEY_KIOSK_ENABLED, true)) "enabled" else "disabled",
            runCatching { DevicePolicyProvider(this).devicePolicyManager.isDeviceOwnerApp(packageName) }
                .getOrDefault(false),
            false,
            updateStatus,
            updateTarget,
        )
    }

    // ---- Online playback ----

    fun buildOnlineSignature(url: String, config: DeviceConfig?, route: EngineRoute): String = sha1(
        listOf(
            url, config?.protocol, config?.mode, config?.player,
            config?.transport?.resolvedProtocol, route.reason, route.protocol,
        ).joinToString("|") { it ?: "" }
    )

    suspend fun playOnline(url: String, config: DeviceConfig?) {
        // Offline playback is stopped first, so two players never play at once.
        offlinePlaybackController.stop()
        retryJob?.cancel()
        resetHls404RecoveryState()
        // The route comes from the resolved protocol; for example, "hls" gives reason
        // "protocol=hls" and protocol "hls", while a blank one gives "default_exo" and "unknown".
        val resolvedProtocol = StreamResolver.resolve(url, config?.protocol).protocol
        val route = EngineRoute(
            if (resolvedProtocol.isNotBlank()) "protocol=$resolvedProtocol" else "default_exo",
            resolvedProtocol.ifBlank { "unknown" }
        )
        playbackMode = "online"
        currentStreamUrl = url
        lastDeviceConfig = config
        currentOnlineIdentity = "$url|${config?.protocol ?: ""}"
        // A new stream starts with clean failure counts.
        playbackFailureCount = 0
        recoveryLevel = 0
        orchestrator.play(url, config?.protocol, config?.mode)
        // Read after play, because the orchestrator sets these values during play.
        lastStreamProtocol = orchestrator.currentProtocol
        lastSourceFactory = orchestrator.currentSourceFactory
        lastDecoderMode = "hardware_preferred"
        lastEngineReason = route.reason
        lastAppliedOnlineSignature = buildOnlineSignature(url, config, route)
        playbackStateMachine.state = PlaybackState.ONLINE_PLAYING
        _playerState.emit(PlayingOnlineState(url))
        // Not immediate, so the heartbeat goes out on its own coroutine and playOnline returns
        // right away.
        sendHeartbeat(true, "stream")
    }

    private fun onPlayerStateChanged(playbackState: Int) {
        // Acts only on READY in online mode while a recovery outcome is showing. It switches back
        // to PlayingOnlineState without a new play call.
        val url = currentStreamUrl ?: return
        if (playbackState != Player.STATE_READY || playbackMode != "online") return
        if (_playerState.value is PlaybackRecoveringState) {
            recoveryLevel = 0
            playbackStateMachine.state = PlaybackState.ONLINE_PLAYING
            _playerState.value = PlayingOnlineState(url)
            publishDiagnostics()
        }
    }

    fun resetHls404RecoveryState() {
        hls404Attempts = 0
        hls404WindowStartMs = 0L
        hls404ReplayJob?.cancel()
        hls404ReplayJob = null
    }

    /** An HLS stream answering 404 (a playlist or segment not there yet), up to 3 times a minute. */
    fun shouldHandleHls404Fast(error: PlaybackException): Boolean {
        // Applies only to HLS and only while a stream URL is set.
        if (lastStreamProtocol != "hls" || currentStreamUrl == null) return false
        var cause: Throwable? = error.cause
        // Walks the cause chain until it finds an HTTP 404.
        while (cause != null && !(cause is HttpDataSource.InvalidResponseCodeException && cause.responseCode == 404)) {
            cause = cause.cause
        }
        if (cause == null) return false
        val now = System.currentTimeMillis()
        // For example, the first 404 opens a window and is allowed. handleHls404Recovery raises
        // the count to 1, 2 and 3, so a fourth 404 within 60 seconds returns false. After 60
        // seconds the window restarts at zero.
        if (now - hls404WindowStartMs > 60_000L) {
            hls404WindowStartMs = now
            hls404Attempts = 0
        }
        return hls404Attempts < 3
    }

    fun handleHls404Recovery() {
        val url = currentStreamUrl ?: return
        // Raised here, not in shouldHandleHls404Fast, so the check itself has no side effect on
        // the count.
        hls404Attempts++
        val delayMs = 1_000L * hls404Attempts
        recoveryLevel = 1
        _playerState.value = PlaybackRecoveringState("Stream HLS no disponible (404). Reintentando...", hls404Attempts)
        hls404ReplayJob?.cancel()
        // A newer 404 replaces the pending replay.
        hls404ReplayJob = lifecycleScope.launch { DelayedHlsReplay(delayMs, url) }
        publishDiagnostics()
    }

    /** A format or source the player cannot read: a retry of the same would fail, so reapply later. */
    fun handleFormatOrSourceError(error: PlaybackException) {
        lastErrorCode = error.errorCodeName
        recoveryLevel = 2
        retryJob?.cancel()
        _playerState.value = PlaybackRecoveringState("Formato o fuente no compatible. Reintentando en 10 s.", 10)
        // The 10-second reapply shares retryJob, so a newer error cancels it.
        retryJob = lifecycleScope.launch { DelayedStreamReapply(10_000L) }
        publishDiagnostics()
    }

    /** Failures within 5 minutes climb: retry in 3 s (1–2), reapply in 8 s (3–4), new player (5). */
    fun handlePlaybackRetry(error: PlaybackException) {
        val now = System.currentTimeMillis()
        // For example, failures 6 minutes apart both count as the first, while failures 10 seconds
        // apart count 1, 2 and so on.
        if (now - lastPlaybackFailureAtMs > 5 * 60_000L) playbackFailureCount = 0
        lastPlaybackFailureAtMs = now
        playbackFailureCount++
        lastErrorCode = error.errorCodeName
        retryJob?.cancel()
        when {
            // The fifth failure releases the player and resets the count, so the cycle starts
            // again at 1. This branch leaves the current outcome as it is.
            playbackFailureCount >= 5 -> {
                recoveryLevel = 3
                playbackFailureCount = 0
                orchestrator.release()
                retryJob = lifecycleScope.launch { RestartPlayerAfterFailures() }
            }
            playbackFailureCount >= 3 -> {
                recoveryLevel = 2
                _playerState.value = PlaybackRecoveringState("Reaplicando stream (intento $playbackFailureCount).", 8)
                retryJob = lifecycleScope.launch { DelayedStreamReapply(8_000L) }
            }
            else -> {
                recoveryLevel = 1
                _playerState.value = PlaybackRecoveringState("Reintentando reproduccion (intento $playbackFailureCount).", 3)
                retryJob = lifecycleScope.launch { DelayedStreamRetry() }
            }
        }
        publishDiagnostics()
    }

    // ---- Offline fallback and the way back ----

    /**
     * Plays the local files: scans (config from the panel, else OfflineConfig's defaults; audio or
     * video by the mode), then plays them. With nothing found nothing plays and the outcome is the
     * offline error. preferCloud with network checks in instead.
     */
    suspend fun enterOfflineFallback(
        reason: String,
        startDedicatedPlayer: Boolean = false,
        preferCloud: Boolean = false,
    ): Unit = withContext(Dispatchers.Main.immediate) {
        // With network and preferCloud, a check runs instead and nothing is scanned or stopped.
        if (preferCloud && isNetworkAvailable) {
            performCheck()
            return@withContext
        }
        // The mode and state change before the players stop, so late readiness events see offline
        // mode and are ignored.
        playbackMode = "offline"
        playbackStateMachine.state = PlaybackState.OFFLINE_SCANNING
        retryJob?.cancel()
        resetHls404RecoveryState()
        onlinePlaybackController.stop()
        offlinePlaybackController.stop()
        currentOnlineIdentity = ""
        lastAppliedOnlineSignature = ""
        val result = scanOffline(force = false)
        // Only OfflineMediaItem entries are played; any other entry in the scan result is dropped.
        val items = result.items.filterIsInstance<OfflineMediaItem>()
        if (items.isEmpty()) {
            lastOfflineNowPlaying = ""
            lastNetCode = "NET-01"
            lastNetDetail = "Sin red y sin archivos offline ($reason)"
            playbackStateMachine.state = PlaybackState.FAULT_RECOVERY
            _playerState.emit(
                NetworkErrorState(
                    errorPollSeconds.toInt(), deviceId, "NET-01",
                    "Sin conexion y sin archivos offline en USB o memoria interna."
                )
            )
        } else {
            // The list is non-empty here, so play returns the first file name; the ?: "" only
            // satisfies the nullable type.
            val nowPlaying = offlinePlaybackController.play(items, startDedicatedPlayer) ?: ""
            lastOfflineNowPlaying = nowPlaying
            playbackStateMachine.state = PlaybackState.OFFLINE_PLAYING
            _playerState.emit(PlayingOfflineState(result.source.name, items.size, nowPlaying))
        }
        publishDiagnostics()
    }

    fun debounceOfflineFallback(reason: String) {
        networkLostDebounceJob?.cancel()
        // Each loss restarts the debounce from scratch.
        networkLostDebounceJob = lifecycleScope.launch { NetworkRecoveryFallback(this@PlayerService, reason)() }
    }

    /** Leaves offline playback (RecoveredState) and, when offline or failing before, checks in. */
    fun recoverOnlineNow() {
        lifecycleScope.launch {
            // Captured before the recovery runs, because the recovery may change the mode.
            val wasOffline = playbackMode == "offline" || lastNetCode.isNotEmpty()
            @Suppress("UNCHECKED_CAST")
            val recovery = OfflineRecoveryContinuation(this@PlayerService, null) as suspend CoroutineScope.() -> Unit
            // join waits until the recovery finishes before the mode is checked and any check
            // starts.
            lifecycleScope.launch(block = recovery).join()
            // The mode returns to online only if the recovery left the state at RECOVERING_ONLINE.
            if (playbackStateMachine.state == PlaybackState.RECOVERING_ONLINE) playbackMode = "online"
            if (wasOffline) performCheck()
        }
    }

    /** Rescans the local files now (USB mounted, permissions granted, the panel's command). */
    suspend fun performOfflineScanRefresh(reason: String) {
        // The repository is marked dirty before either scan below.
        offlineRepository.dirty = true
        if (playbackMode == "offline") {
            // In offline mode the files are rescanned and replayed on the same kind of player as
            // before. Otherwise the scan is forced but nothing plays.
            enterOfflineFallback(reason, startDedicatedPlayer = offlinePlaybackController.dedicatedPlayer != null)
        } else {
            scanOffline(force = true)
        }
        // Only a rescan ordered by the panel sets the acknowledgement.
        if (reason == "command") pendingOfflineScanAck = true
        publishDiagnostics()
    }

    private suspend fun scanOffline(force: Boolean): OfflineScanResult {
        val defaults = OfflineConfig()
        val panel = lastDeviceConfig?.offline
        // Each panel field overrides its default on its own, so a panel that sets only minFileMb
        // keeps every other default.
        val config = if (panel == null) defaults else OfflineConfig(
            panel.enabled ?: defaults.enabled,
            panel.mediaMode ?: defaults.mediaMode,
            panel.scanUsbFirst ?: defaults.scanUsbFirst,
            panel.allowInternalFallback ?: defaults.allowInternalFallback,
            panel.allowedAudioExt?.let(::extensionSet) ?: defaults.allowedAudioExt,
            panel.allowedVideoExt?.let(::extensionSet) ?: defaults.allowedVideoExt,
            panel.minFileMb ?: defaults.minFileMb,
        )
        val mode = lastDeviceConfig?.mode?.lowercase(Locale.ROOT) ?: ""
        // An explicit "audio" or "video" wins. Any other value falls back to the config mode; for
        // example, mediaMode "mixed" with mode "RADIO" gives AUDIO.
        val type = when (config.mediaMode.lowercase(Locale.ROOT)) {
            "audio" -> MediaType.AUDIO
            "video" -> MediaType.VIDEO
            else -> if (mode == "radio" || mode == "audio") MediaType.AUDIO else MediaType.VIDEO
        }
        // The scan touches storage, so it runs on the IO dispatcher.
        val result = withContext(Dispatchers.IO) { offlineRepository.scan(type, config, force) }
        lastOfflineSource = result.source.name
        // Counts every entry in the result, including any that enterOfflineFallback later filters
        // out.
        lastOfflineItemsCount = result.items.size
        return result
    }

    /**
     * For example, "mp3, aac;flac" gives {mp3, aac, flac}. The empty piece after a comma is
     * dropped, and case is kept.
     */
    private fun extensionSet(list: String): Set<String> =
        list.split(',', ';', ' ').map { it.trim() }.filter { it.isNotEmpty() }.toSet()

    // ---- Small helpers ----

    fun sha1(value: String): String =
        MessageDigest.getInstance("SHA-1").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun resolveDeviceId(): String {
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // ANDROID_ID is preferred. Only when it is blank is a random UUID created and stored, so
        // the ID stays the same across restarts.
        val seed = if (!androidId.isNullOrBlank()) androidId else {
            prefs.getString(KEY_DEVICE_SEED, null) ?: UUID.randomUUID().toString().also {
                prefs.edit().putString(KEY_DEVICE_SEED, it).apply()
            }
        }
        // For example, a SHA-1 starting "3f2a9c01b7de..." gives "TVB-3F2A9C01B7DE", 16 characters
        // in all.
        return "TVB-" + sha1(seed).take(12).uppercase(Locale.ROOT)
    }

    /**
     * "" when the package info lookup throws or has no version name.
     */
    private fun appVersion(): String =
        runCatching { packageManager.getPackageInfo(packageName, 0).versionName }.getOrNull() ?: ""

    private fun networkType(): String {
        // "none" when there is no active network or no capabilities for it.
        val caps = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return "none"
        return when {
            // Ethernet is tested first, so a link with both ethernet and Wi-Fi reports "ethernet".
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            else -> "other"
        }
    }

    private fun isAppInForeground(): Boolean {
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        // Lower importance values mean more important, so this is true for the foreground or
        // anything above it.
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    companion object {
        const val ACTION_REFRESH_PERMISSIONS = "com.galvara.app.action.REFRESH_PERMISSIONS"
        const val PREFS = "player_prefs"
        const val KEY_KIOSK_ENABLED = "kiosk_enabled"
        private const val KEY_COMMAND_VERSION = "last_command_version"
        private const val KEY_DEVICE_SEED = "device_id_seed"
        private const val CHANNEL_ID = "player"
        private const val NOTIFICATION_ID = 1001

        @JvmStatic
        fun start(context: Context) {
            // startForegroundService on Android O and later; onCreate then calls startForeground
            // through startInForeground.
            ContextCompat.startForegroundService(context, Intent(context, PlayerService::class.java))
        }
    }
}

/**
 * Critical events (JSON objects) waiting in a PendingQueue; the oldest go first when more than 50
 * wait. A successful heartbeat flushes them to events/batch.
 */
class CriticalEventBuffer {
    /**
     * Its items, count and totalLength are kept in step; every change happens under this object's
     * lock.
     */
    private val queue = PendingQueue()

    @Synchronized
    fun add(event: String) {
        queue.items.addLast(event)
        queue.count++
        queue.totalLength += event.length
        // For example, the 51st add drops the oldest event, leaving 50.
        while (queue.count > MAX_EVENTS) removeOldest()
    }

    /**
     * Callers must already hold the lock.
     */
    private fun removeOldest() {
        val removed = queue.items.removeFirst() as String
        queue.count--
        queue.totalLength -= removed.length
    }

    /** The buffered events as a JSON array, "" when none. */
    @Synchronized
    fun contents(): String =
        if (queue.count == 0) "" else JSONArray(queue.items.map { JSONObject(it as String) }).toString()

    /** Sends the buffered events; on success the ones sent leave the queue. */
    suspend fun flush(deviceId: String) {
        // The count and body are taken under the lock, and the network call runs outside it, so
        // add is not blocked while the call is in flight.
        val (sent, body) = synchronized(this) { queue.count to contents() }
        // An empty buffer sends nothing.
        if (sent == 0) return
        val response = ApiClientProvider.get().eventsBatchTvbox(mapOf("device_id" to deviceId, "events" to body))
        if (response.isSuccessful && response.body()?.ok == true) {
            // Drops at most as many oldest events as were sent; minOf guards against the queue
            // having shrunk in the meantime. On failure nothing is removed, so the next flush
            // resends.
            synchronized(this) { repeat(minOf(sent, queue.count)) { removeOldest() } }
        }
    }

    private companion object {
        /**
         * The most events kept at once.
         */
        const val MAX_EVENTS = 50
    }
}
