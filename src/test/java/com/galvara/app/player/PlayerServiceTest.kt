/*
 * Starts PlayerService through Robolectric, with its HTTP calls answered through PanelStubRule.
 * The tests read the rule's request log as text and edit its record file before start to change
 * the replies. Network state comes from the shadow ConnectivityManager, and scheduled main-looper
 * work runs as the tests idle the looper. waitFor alternates idling with short real sleeps until
 * its condition holds, so steps that finish off the looper are also seen.
 */
package com.galvara.app.player

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Looper.getMainLooper
import androidx.media3.common.PlaybackException
import app.network.ApiClientProvider
import com.galvara.app.data.model.ApiEnvelope
import com.galvara.app.data.model.DeviceConfig
import com.galvara.app.data.model.TvboxCheckData
import com.galvara.app.ui.MainRouterActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import panel.PanelStubRule
import retrofit2.Response
import java.io.File
import java.time.Duration

/** PlayerService as the program starts it, against the panel stand-in on loopback. */
@RunWith(RobolectricTestRunner::class)
class PlayerServiceTest {
    @get:Rule val panel = PanelStubRule()
    private val log get() = panel.log
    private val record get() = panel.record
    private val app get() = RuntimeEnvironment.getApplication()
    private val cm get() = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

    /**
     * Applies each plain-text replacement in turn to the record file; a pattern that is absent
     * changes nothing and raises no error.
     */
    private fun edit(vararg pairs: Pair<String, String>) =
        record.writeText(pairs.fold(record.readText()) { text, (from, to) -> text.replace(from, to) })

    /**
     * The default network is set before onCreate so the service starts online or offline; with
     * create, the controller returns after onCreate without delivering a start command.
     */
    private fun start(online: Boolean = true, create: Boolean = false): PlayerService {
        cm.setDefaultNetworkActive(online)
        val controller = Robolectric.buildService(PlayerService::class.java).create()
        return if (create) controller.get() else controller.startCommand(0, 1).get()
    }

    /**
     * Fails after 10 s of wall time and prints the request log, which shows how far the service
     * got.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out: $what\n$log" }
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Advances virtual time, running every main-looper task due in that span.
     */
    private fun idle(seconds: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    /**
     * Counts log lines that contain the path between spaces, so a longer path sharing the prefix
     * is not counted.
     */
    private fun sent(path: String) = log.toString().lines().count { it.contains(" $path ") }
    private fun PlayerService.outcome() = _playerState.value

    @Test fun startChecksInAppliesTheStatusAndPolls() {
        // The record's status becomes suspended, so the first check answers with it.
        edit("\"pending\"" to "\"suspended\"")
        val service = start()
        waitFor("suspended") { service.outcome() is WaitingSuspendedState }
        assertTrue(log.toString().contains("POST tvbox/check {device_id=${service.deviceId}, device_name="))
        assertEquals("suspended", service.diagnosticsState.value.lastApiStatus)
        // 136 virtual seconds later the service sends its second check.
        idle(136)
        waitFor("second check") { sent("tvbox/check") == 2 }
    }

    @Test fun statusBranches() = runBlocking {
        val service = start(create = true)
        // Each waiting status maps to its own state type.
        for ((status, type) in listOf("pending" to WaitingPendingAssignmentState::class, "expired" to WaitingExpiredState::class,
                "trial_expired" to WaitingTrialExpiredState::class, "suspended" to WaitingSuspendedState::class)) {
            service.ApplyDeviceStatus(status, null, "")
            assertEquals(type, service.outcome()::class)
        }
        // An unknown status becomes network error NET-05.
        service.ApplyDeviceStatus("bogus", null, "x")
        assertEquals("NET-05", (service.outcome() as NetworkErrorState).netCode)
        service.ApplyDeviceStatus("trial_active", null, "")
        assertTrue(service.outcome() is WaitingStreamConfigState)
        // The third field, hls, is what lastStreamProtocol records.
        val config = DeviceConfig("tv", "exo", "hls", "http://127.0.0.1:9/a.m3u8", null, null, null, null, null, null)
        service.ApplyDeviceStatus("active", config, "")
        assertEquals(PlayingOnlineState(config.url), service.outcome())
        assertEquals("hls", service.lastStreamProtocol)
        // Reapplying the same config leaves the identity untouched, while a new URL switches
        // playback to it.
        service.currentOnlineIdentity = "unchanged"
        service.ApplyDeviceStatus("active", config, "")
        assertEquals("unchanged", service.currentOnlineIdentity)
        service.ApplyDeviceStatus("active", config.copy(url = "http://127.0.0.1:9/b.m3u8"), "")
        assertEquals(PlayingOnlineState("http://127.0.0.1:9/b.m3u8"), service.outcome())
    }

    @Test fun checkFailures() = runBlocking {
        // Appending missing/ to the base URL makes the calls answer 404, which shows as NET-03 and
        // as a ping summary starting with HTTP 404.
        System.setProperty(ApiClientProvider.BASE_URL_PROPERTY, ApiClientProvider.baseUrl() + "missing/")
        val service = start()
        waitFor("NET-03") { (service.outcome() as? NetworkErrorState)?.netCode == "NET-03" }
        waitFor("ping") { service.diagnosticsState.value.apiPingSummary.startsWith("HTTP 404") }
        // An envelope built with false and "error" gives NET-04.
        service.handleApiResponse(Response.success(ApiEnvelope<TvboxCheckData>(false, "error", "X", "no", null, null)))
        assertEquals("NET-04", (service.outcome() as NetworkErrorState).netCode)
        // A check against loopback port 1 gives NET-02.
        System.setProperty(ApiClientProvider.BASE_URL_PROPERTY, "http://127.0.0.1:1/api/")
        service.performCheck()
        assertEquals("NET-02", (service.outcome() as NetworkErrorState).netCode)
        // During offline playback, a check failure records NET-01 but keeps PlayingOfflineState.
        service.playbackStateMachine.state = PlaybackState.OFFLINE_PLAYING
        service._playerState.value = PlayingOfflineState("USB", 1, "a.mp4")
        service.handleCheckFailure("NET-01", "x")
        assertTrue(service.outcome() is PlayingOfflineState)
        assertEquals("NET-01", service.lastNetCode)
    }

    @Test fun commandsRunOncePerVersion() {
        // All five commands are switched on, and command_version is raised from 1 to 7.
        edit("\"refresh_hardware\": false" to "\"refresh_hardware\": true", "\"kiosk_enabled\": true" to "\"kiosk_enabled\": false",
            "\"force_home\": false" to "\"force_home\": true", "\"refresh_offline_scan\": false" to "\"refresh_offline_scan\": true",
            "\"reboot_device\": false" to "\"reboot_device\": true", "\"command_version\": 1" to "\"command_version\": 7")
        val service = start()
        // kiosk_enabled false is saved to prefs, and force_home starts MainRouterActivity.
        waitFor("kiosk pref") { !service.prefs.getBoolean(PlayerService.KEY_KIOSK_ENABLED, true) }
        assertEquals(MainRouterActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        idle(2)
        waitFor("reboot ack") { log.toString().contains("reboot_done=1") }
        // refresh_hardware adds one hardware send to the single one seen in the heartbeat test.
        waitFor("hardware twice") { sent("tvbox/hardware") == 2 }
        idle(21)
        waitFor("scan ack") { log.toString().contains("offline_scan_done=1") }
        // A second check with the same command_version 7 repeats none of the commands: hardware
        // stays at 2 and reboot_done=1 appears once.
        idle(136)
        waitFor("second check") { sent("tvbox/check") == 2 }
        assertEquals(2, sent("tvbox/hardware"))
        // split yields one more part than there are matches: "a reboot_done=1 b" splits into 2
        // parts, so the count is 1.
        assertEquals(1, log.toString().split("reboot_done=1").size - 1)
    }

    @Test fun heartbeatFlushesCriticalEventsAndHardwareGoesOnce() {
        val service = start()
        waitFor("pending") { service.outcome() is WaitingPendingAssignmentState }
        // The event is held in errorBuffer until the heartbeat sends it.
        service.pushCriticalEvent("TEST_EVENT", "detail", mapOf("k" to 1))
        assertTrue(service.errorBuffer.contents().contains("TEST_EVENT"))
        // 21 virtual seconds bring the events batch, after which the buffer is empty.
        idle(21)
        waitFor("events") { log.toString().contains("POST tvbox/events/batch {device_id=${service.deviceId}, events=[{") }
        waitFor("flushed") { service.errorBuffer.contents().isEmpty() }
        // The saved hardware fingerprint matches Build.FINGERPRINT.
        assertEquals(Build.FINGERPRINT, service.prefs.getString("hw_fingerprint", null))
        idle(26)
        waitFor("ota") { service.updateStatus.isNotEmpty() }
        // With no refresh command, hardware is sent only once.
        assertEquals(1, sent("tvbox/hardware"))
    }

    /**
     * Writes 1,100,000 bytes, a little over 1,048,576.
     */
    private fun mediaFile(name: String) = File(app.filesDir, name).apply { writeBytes(ByteArray(1_100_000)) }

    @Test fun startupOfflinePlaysLocalFilesAndRecovers() {
        mediaFile("clip.mp4")
        val service = start(online = false)
        // Offline at start with one file, the service plays it from internal storage in a
        // dedicated player.
        waitFor("offline") { service.outcome() is PlayingOfflineState }
        assertEquals(PlayingOfflineState("INTERNAL", 1, "clip.mp4"), service.outcome())
        assertTrue(service.offlinePlaybackController.dedicatedPlayer != null)
        cm.setDefaultNetworkActive(true)
        // Delivers onAvailable to each callback the service registered.
        cm.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        waitFor("back online") { service.outcome() is WaitingPendingAssignmentState }
        // Coming back online returns the machine to waiting for config.
        assertEquals(PlaybackState.ONLINE_WAITING_CONFIG, service.playbackStateMachine.state)
    }

    @Test fun offlineWithoutFilesKeepsTheError() {
        val service = start(online = false)
        // With no network and no files, NET-01 stays shown, and after 1 s the machine sits in
        // FAULT_RECOVERY.
        waitFor("error") { service.lastNetCode == "NET-01" && service.outcome() is NetworkErrorState }
        idle(1)
        assertEquals(PlaybackState.FAULT_RECOVERY, service.playbackStateMachine.state)
    }

    @Test fun networkLossPlayerErrorAndStorageChange() {
        val service = start()
        waitFor("pending") { service.outcome() is WaitingPendingAssignmentState }
        mediaFile("a.mp4")
        cm.setDefaultNetworkActive(false)
        cm.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        // The network was lost while pending; 4 s later the service plays a.mp4 offline without a
        // dedicated player.
        idle(4)
        waitFor("network lost") { service.outcome() is PlayingOfflineState }
        assertFalse(service.offlinePlaybackController.dedicatedPlayer != null)
        // A decoding error moves offline playback to the dedicated player.
        PlayerEventListener(service).onPlayerError(PlaybackException("x", null, PlaybackException.ERROR_CODE_DECODING_FAILED))
        waitFor("dedicated") { service.offlinePlaybackController.dedicatedPlayer != null }
        mediaFile("b.mp4")
        // A media-mounted broadcast triggers a rescan that finds b.mp4, for 2 items.
        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, android.net.Uri.parse("file:///storage/usb")))
        waitFor("rescan") { (service.outcome() as? PlayingOfflineState)?.itemsCount == 2 }
        mediaFile("c.mp4")
        // The refresh-permissions command rescans as well and finds c.mp4, for 3 items, while the
        // state stays OFFLINE_PLAYING.
        service.onStartCommand(Intent(PlayerService.ACTION_REFRESH_PERMISSIONS), 0, 2)
        waitFor("permissions rescan") { (service.outcome() as? PlayingOfflineState)?.itemsCount == 3 }
        assertSame(PlaybackState.OFFLINE_PLAYING, service.playbackStateMachine.state)
    }
}
