/*
 * Runs AppUpdateChecker against the stub panel through each outcome. Every check writes a record
 * whose release field the checker reads, runs one check, and inspects both the UpdateResult and
 * the update reports the stub logs. The served release.apk is text, not a package, so install
 * stages end as incompatible unless installerLaunched registers package info for the cache path.
 * The last test drives UpdateCheckLoop on a dispatcher that skips every delay.
 */
package app.update

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import com.galvara.app.player.PlaybackState
import com.galvara.app.player.PlayerService
import com.galvara.app.player.UpdateCheckLoop
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSigningInfo
import panel.PanelStubRule
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/** The OTA stages of AppUpdateChecker against the panel stand-in; its log shows the reports the box sends. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateCheckerTest {
    @get:Rule val panel = PanelStubRule()
    private val log get() = panel.log
    private val record get() = panel.record
    private lateinit var service: PlayerService

    @Before fun setUp() {
        // release.apk exists in the stub's folder while missing.apk does not; that difference
        // separates the download-failure test from the rest.
        panel.folder.newFile("release.apk").writeText("not really an apk")
        // The one supported ABI appears in the cached file name update-r2-x86_64.apk that later
        // tests look for.
        ShadowBuild.setSupportedAbis(arrayOf("x86_64"))
        // Built without create(); the loop test builds its own created service.
        service = Robolectric.buildService(PlayerService::class.java).get()
    }

    /**
     * release is raw JSON spliced into the record, so null yields "release":null; immediate false
     * lets the checker defer.
     */
    private fun check(release: String?, immediate: Boolean = true): UpdateResult {
        record.writeText("""{"status":"pending","config":{},"release":$release}""")
        val client = UpdateClient(service, "com.galvara.app.fileprovider")
        return runBlocking { AppUpdateChecker(client, "box-1", immediate).invoke(this) }
    }

    /**
     * extra is inserted before the closing brace, so it must start with a comma.
     */
    private fun release(extra: String = "") =
        """{"release_id":2,"version_name":"1.0.1","version_code":2,"apk_file":"release.apk"$extra}"""

    private fun reports() = log.toString().lines().filter { "POST v2/update/report" in it }

    @Test fun upToDate() {
        // With no release, nothing is reported at all.
        assertEquals(UpdateResult("up_to_date", "Sin cambios", ""), check(null))
        assertTrue(reports().isEmpty())
    }

    @Test fun blockedIsReportedAndUpToDate() {
        // A blocked release is still reported, but the result is up_to_date.
        assertEquals("up_to_date", check(release(""","blocked":true""")).status)
        assertTrue(reports().single().contains("release_id=2, status=blocked"))
    }

    @Test fun deferredUnlessForced() {
        assertEquals(UpdateResult("deferred", "Update detectada, diferida por ventana operativa", "1.0.1 (2)"),
            check(release(), immediate = false))
        assertTrue(reports().single().contains("status=available"))
        // force overrides the deferral, so the check downloads and then fails on the text file.
        assertEquals("failed", check(release(""","force":true"""), immediate = false).status)
        assertTrue(reports().any { it.contains("status=downloading") })
    }

    @Test fun downloadFailure() {
        assertEquals("No se pudo descargar APK", check(release().replace("release.apk", "missing.apk")).message)
        assertTrue(reports().last().contains("error_code=DOWNLOAD_FAIL"))
    }

    @Test fun sha256Mismatch() {
        // "00ff" cannot match the file's digest.
        assertEquals("APK invalida (hash)", check(release(""","sha256":"00ff"""")).message)
        assertTrue(reports().last().contains("error_code=SHA256_MISMATCH"))
        // The downloaded file must be deleted after a hash mismatch.
        assertFalse(File(service.cacheDir, "updates/update-r2-x86_64.apk").exists())
    }

    @Test fun incompatibleApk() {
        // No archive info is registered here, so the download parses as incompatible.
        assertEquals("APK no compatible", check(release()).message)
        assertTrue(reports().last().contains("error_code=APK_INCOMPATIBLE"))
    }

    @Test fun installerLaunched() {
        // Gives the installed package and the archive the same signature, so the signing check
        // passes.
        val pm = service.packageManager
        val signing = SigningInfo().also {
            val shadow = Shadow.extract<ShadowSigningInfo>(it)
            shadow.setSignatures(arrayOf(Signature("0a0b")))
            shadow.setPastSigningCertificates(arrayOf(Signature("0a0b")))
        }
        val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
        shadowOf(pm).installPackage(pm.getPackageInfo(service.packageName, flags).apply { signingInfo = signing })
        // Version code 2 matches the release's version_code.
        val archive = pm.getPackageInfo(service.packageName, 0).apply { longVersionCode = 2; signingInfo = signing }
        // Registered at the exact cache path the checker writes, or the archive would read as
        // incompatible.
        shadowOf(pm).setPackageArchiveInfo(File(service.cacheDir, "updates/update-r2-x86_64.apk").absolutePath, archive)

        assertEquals(UpdateResult("installing", "Instalacion iniciada", "1.0.1 (2)"), check(release()))
        assertTrue(reports().last().contains("status=installing"))
        // The installer must be launched as a VIEW of a package archive served through the given
        // file provider authority.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("com.galvara.app.fileprovider", intent.data?.authority)
    }

    /**
     * Status is sampled at each delay. The first delay comes before any result. The next two see
     * deferred while online playback runs. On the third poll the update goes ahead anyway and
     * fails as incompatible.
     */
    @Test fun onlinePlaybackDefersAtMostTwoPolls() {
        record.writeText("""{"status":"pending","config":{},"release":${release()}}""")
        val service = Robolectric.buildService(PlayerService::class.java).create().get()
        service.deviceId = "box-1"
        service.isNetworkAvailable = true
        service.playbackStateMachine.state = PlaybackState.ONLINE_PLAYING
        val statuses = mutableListOf<String>()
        // runCatching absorbs the cancellation from the fourth delay so the assertions still run.
        runBlocking(SkipDelays(4) { statuses += service.updateStatus }) { runCatching { UpdateCheckLoop(service)() } }
        assertEquals(listOf("", "deferred", "deferred", "failed"), statuses)
        assertTrue(reports().last().contains("error_code=APK_INCOMPATIBLE"))
    }

    /** Runs the loop without waiting: each delay returns at once, the last one cancels it. */
    @OptIn(InternalCoroutinesApi::class)
    private class SkipDelays(private val delays: Int, private val onDelay: () -> Unit) : CoroutineDispatcher(), Delay {
        private var count = 0
        /**
         * Runs each block inline on the calling thread, so the loop never leaves runBlocking.
         */
        override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()
        override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
            onDelay()
            // Each delay first records state, then resumes at once; the delays-th one cancels
            // instead, which ends the loop.
            if (++count >= delays) continuation.cancel() else continuation.resume(Unit)
        }
    }
}
