/*
 * Checks the update server for a newer build of this app and, when one is offered, downloads,
 * verifies and hands the APK to the system installer. The flow runs in a fixed order: read the
 * device ABI and installed version, fetch the manifest, then report each stage ("available",
 * "downloading", "installing", "failed", "blocked") through repository.sendUpdateReport.
 * Non-forced updates stop after the "available" report unless immediate is set. Before the
 * installer is launched, the file must pass a SHA-256 check and a package, signer and version-code
 * check.
 */
package app.update

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.FileProvider
import app.network.ApiClientProvider
import kotlinx.coroutines.CoroutineScope
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.Locale

/**
 * With immediate false, an update that is not marked forceUpdate is reported as available and then
 * returned as "deferred" without downloading.
 */
internal class AppUpdateChecker(
    private val repository: UpdateClient,
    private val appId: String,
    private val immediate: Boolean
) : suspend (CoroutineScope) -> UpdateResult {
    /**
     * Each early return gives a status string. A failed manifest call gives "idle", a rejected APK
     * gives "failed", and a launched installer gives "installing". UP_TO_DATE, BLOCKED and any
     * code that skips the download branch end as "up_to_date".
     */
    override suspend fun invoke(scope: CoroutineScope): UpdateResult {
        val service = repository.service
        val supported = (Build.SUPPORTED_ABIS?.toList() ?: emptyList<String>())
            .map { it.lowercase(Locale.ROOT) }
        // First device ABI that the update server knows, arm64-v8a otherwise
        val abi = supported.firstOrNull { it in SupportedAbis.abis } ?: "arm64-v8a"
        val packageManager = service.packageManager
        // If the installed package can't be read, info is null. versionName then becomes "" and
        // versionCode 0, and sameSigner returns false, so any downloaded APK is later rejected as
        // incompatible.
        val info = try {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(service.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        } catch (e: Exception) {
            null
        }
        val versionName = info?.versionName ?: ""
        val versionCode = if (info != null) {
            info.longVersionCode.toInt()
        } else {
            0
        }
        val response = ApiClientProvider.get().updateManifest(
            appId,
            abi,
            versionName,
            versionCode
        )
        val envelope = response.body()
        // A non-2xx response, an empty body or ok not exactly true all end here, and no report is
        // sent.
        if (!response.isSuccessful || envelope == null || envelope.ok != true) {
            return UpdateResult(
                status = "idle",
                message = "Manifest no disponible",
                latestVersion = ""
            )
        }
        // A null code becomes "", and upper-casing lets a lowercase "update_available" match the
        // checks below.
        val code = (envelope.code ?: "").uppercase(Locale.ROOT)
        val manifest = envelope.data
        // The branch needs a manifest with a non-blank apkUrl. So UPDATE_AVAILABLE with a blank
        // apkUrl skips it and returns "up_to_date" at the end. Any other code that has a URL
        // returns "idle" at the next check.
        if (code != "UP_TO_DATE" && code != "BLOCKED" && manifest != null && !(manifest.apkUrl ?: "").isBlank()) {
            if (code != "UPDATE_AVAILABLE") {
                return UpdateResult(
                    status = "idle",
                    message = envelope.message ?: "Sin acciones de update",
                    latestVersion = ""
                )
            }
            // For example, versionName "2.1.0" with versionCode 210 gives "2.1.0 (210)". A
            // manifest with neither gives "? (0)".
            val latestVersion = "${manifest.versionName ?: "?"} (${manifest.versionCode ?: 0})"
            repository.sendUpdateReport(
                appId = appId,
                releaseId = manifest.releaseId,
                status = "available",
                message = "Update detectada",
                abi = abi,
                currentVersionName = versionName,
                currentVersionCode = versionCode,
                errorCode = ""
            )
            // A null forceUpdate counts as not forced.
            if (!immediate && manifest.forceUpdate != true) {
                return UpdateResult(
                    status = "deferred",
                    message = "Update detectada, diferida por ventana operativa",
                    latestVersion = latestVersion
                )
            }
            repository.sendUpdateReport(
                appId = appId,
                releaseId = manifest.releaseId,
                status = "downloading",
                message = "Descargando APK",
                abi = abi,
                currentVersionName = versionName,
                currentVersionCode = versionCode,
                errorCode = ""
            )
            // A null file means the download failed, and no hash or package check is attempted.
            val file = repository.downloadUpdate(manifest)
            if (file == null) {
                repository.sendUpdateReport(
                    appId = appId,
                    releaseId = manifest.releaseId,
                    status = "failed",
                    message = "Descarga APK fallida",
                    abi = abi,
                    currentVersionName = versionName,
                    currentVersionCode = versionCode,
                    errorCode = "DOWNLOAD_FAIL"
                )
                return UpdateResult(
                    status = "failed",
                    message = "No se pudo descargar APK",
                    latestVersion = latestVersion
                )
            }

            // Trimming and lower-casing let an upper-case or padded hex hash from the server
            // compare equal to the digest below.
            val expectedSha = (manifest.apkSha256 ?: "").let {
                it.trim().lowercase(Locale.ROOT)
            }
            val instance = MessageDigest.getInstance("SHA-256")
            // The file is read in 8 KB chunks until read returns -1 at end of stream.
            FileInputStream(file).use { data ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = data.read(buffer)
                    if (read <= 0) break
                    instance.update(buffer, 0, read)
                }
            }

            val digest = instance.digest()
            // Each byte is written as two lowercase hex digits, with negative bytes such as -1
            // giving "ff". A SHA-256 digest therefore yields 64 characters.
            val actualSha = digest.joinToString("") { "%02x".format(it) }
            // A blank expected hash skips the check
            if (expectedSha.isNotBlank() && actualSha != expectedSha) {
                repository.sendUpdateReport(
                    appId = appId,
                    releaseId = manifest.releaseId,
                    status = "failed",
                    message = "SHA256 no coincide",
                    abi = abi,
                    currentVersionName = versionName,
                    currentVersionCode = versionCode,
                    errorCode = "SHA256_MISMATCH"
                )
                // The rejected file is removed so it can't be installed later.
                file.delete()
                return UpdateResult(status = "failed", message = "APK invalida (hash)", latestVersion = latestVersion)
            }

            // getPackageArchiveInfo returns null for a file it cannot parse, which fails the
            // compatibility check below.
            val archivePackageManager = service.packageManager
            @Suppress("DEPRECATION")
            val archiveInfo = archivePackageManager.getPackageArchiveInfo(
                file.absolutePath,
                PackageManager.GET_SIGNING_CERTIFICATES
            )

            // The APK must be this app, signed like the installed app, and match the announced version code when one is given
            val compatible = archiveInfo != null && archiveInfo.packageName == service.packageName &&
                sameSigner(info, archiveInfo) && run {
                // A manifest versionCode that is null or 0 skips the version comparison. With 210,
                // only an archive whose code is exactly 210 passes.
                val archiveVersionCode = archiveInfo.longVersionCode.toInt()
                val expectedVersionCode = manifest.versionCode ?: 0
                expectedVersionCode <= 0 || archiveVersionCode == expectedVersionCode
            }
            if (!compatible) {
                repository.sendUpdateReport(
                    appId = appId,
                    releaseId = manifest.releaseId,
                    status = "failed",
                    message = "APK no compatible con package/version",
                    abi = abi,
                    currentVersionName = versionName,
                    currentVersionCode = versionCode,
                    errorCode = "APK_INCOMPATIBLE"
                )
                file.delete()
                return UpdateResult(status = "failed", message = "APK no compatible", latestVersion = latestVersion)
            }

            repository.sendUpdateReport(
                appId = appId,
                releaseId = manifest.releaseId,
                status = "installing",
                message = "Instalando APK",
                abi = abi,
                currentVersionName = versionName,
                currentVersionCode = versionCode,
                errorCode = ""
            )
            // Any exception from building the content URI or starting the activity turns into
            // false and a "failed" report.
            val installed = try {
                val authority = repository.providerAuthority
                val uri = FileProvider.getUriForFile(service, authority, file)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(uri, "application/vnd.android.package-archive")
                // The context comes from repository.service rather than an activity, so NEW_TASK
                // is needed to start the installer. The read grant lets the installer open the
                // content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                service.startActivity(intent)
                true
            } catch (e: Exception) {
                false
            }
            if (installed) {
                // "installing" means only that the installer screen was launched. The install
                // result is not observed here.
                return UpdateResult(status = "installing", message = "Instalacion iniciada", latestVersion = latestVersion)
            }
            repository.sendUpdateReport(
                appId = appId,
                releaseId = manifest.releaseId,
                status = "failed",
                message = "No se pudo lanzar instalador",
                abi = abi,
                currentVersionName = versionName,
                currentVersionCode = versionCode,
                errorCode = "INSTALLER_FAIL"
            )
            return UpdateResult(status = "failed", message = "No se pudo iniciar instalacion", latestVersion = latestVersion)
        }
        // A BLOCKED code is reported with a releaseId that may be null when no manifest came back.
        // It still falls through to the "up_to_date" result.
        if (code == "BLOCKED") {
            repository.sendUpdateReport(
                appId = appId,
                releaseId = manifest?.releaseId,
                status = "blocked",
                message = "Release bloqueada para este equipo",
                abi = abi,
                currentVersionName = versionName,
                currentVersionCode = versionCode,
                errorCode = ""
            )
        }
        return UpdateResult(status = "up_to_date", message = envelope.message ?: "Sin cambios", latestVersion = "")
    }

    /**
     * Compares the signing certificates of the installed app and the downloaded archive. An
     * unreadable installed package or an archive without signing info fails the comparison.
     */
    private fun sameSigner(installed: PackageInfo?, archive: PackageInfo): Boolean {
        val current = installed?.signingInfo?.apkContentsSigners?.toSet().orEmpty()
        val archiveSigning = archive.signingInfo ?: return false
        if (current.isEmpty()) return false
        // With several signers, the archive's signer set must equal the installed set exactly.
        // With one signer, the installed app must also have exactly one, and it must appear
        // somewhere in the archive's certificate history. This lets an APK signed with a rotated
        // key pass.
        return if (archiveSigning.hasMultipleSigners()) {
            archiveSigning.apkContentsSigners?.toSet() == current
        } else {
            current.size == 1 && archiveSigning.signingCertificateHistory?.any { it in current } == true
        }
    }
}
