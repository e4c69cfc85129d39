/*
 * Downloads the release APK named by an update manifest into the cache's updates folder, and posts
 * update status reports to the server. downloadUpdate needs both releaseId and abi, fetches the
 * file through ApiClientProvider and streams it to disk. Any failure there except coroutine
 * cancellation yields null. sendUpdateReport turns its arguments into string form fields.
 */
package app.update

import app.network.ApiClientProvider
import com.galvara.app.data.model.UpdateManifestData
import com.galvara.app.player.PlayerService
import kotlinx.coroutines.CancellationException
import java.io.File

class UpdateClient(
    val service: PlayerService,
    val providerAuthority: String,
) {

    suspend fun downloadUpdate(data: UpdateManifestData): File? {
        val releaseId = data.releaseId ?: return null
        val abi = data.abi ?: return null
        val response = try {
            val api = ApiClientProvider.get()
            val response = api.updateFile(releaseId, abi)
            if (!response.isSuccessful) {
                return null
            }
            response.body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        if (response == null) return null

        return try {

            val updatesDir = File(service.cacheDir, "updates")
            updatesDir.mkdirs()

            val localFile = File(updatesDir, "update-r$releaseId-$abi.apk")
            // Rejects the name if it resolves outside updates, as when abi contains path
            // separators or "..".
            if (localFile.canonicalFile.parentFile != updatesDir.canonicalFile) return null

            response.byteStream().use { input ->
                localFile.outputStream().use { out ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        // read returns -1 at end of stream; the check also stops the copy on a
                        // zero-length read.
                        if (read <= 0) break
                        out.write(buffer, 0, read)
                    }
                    out.flush()
                }
            }

            localFile
        } catch (e: Exception) {
            null
        }
    }

    suspend fun sendUpdateReport(
        appId: String,
        releaseId: Int?,
        status: String,
        message: String,
        abi: String,
        currentVersionName: String,
        currentVersionCode: Int,
        errorCode: String,
    ) {
        val api = ApiClientProvider.get()

        val fields = mapOf(
            "device_id" to appId,
            "release_id" to (releaseId ?: 0).toString(),
            "status" to status,
            "message" to message,
            "abi" to abi,
            "current_version_name" to currentVersionName,
            "current_version_code" to currentVersionCode.toString(),
            "error_code" to errorCode,
        )

        // Unlike downloadUpdate, errors from this call are not caught and propagate to the caller.
        api.updateReport(fields)
    }
}
