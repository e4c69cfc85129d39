/*
 * After a two-second wait, checks which media permissions the main screen lacks and requests them
 * in a single call with request code 102. On API 33 and above it checks the audio and video media
 * permissions; below that, external storage read and write. Nothing is requested when all of them
 * are granted.
 */
package app.startup

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.galvara.app.ui.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope

class PermissionRequester(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(2000)

        val permissionsNeeded = mutableListOf<String>()

        // TIRAMISU is API 33, where the granular media permissions take the place of external
        // storage read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.READ_MEDIA_AUDIO)
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.READ_MEDIA_VIDEO)
            }
        } else {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        if (permissionsNeeded.isNotEmpty()) {
            // The outcome comes back to the activity's permission result callback under code 102.
            ActivityCompat.requestPermissions(activity, permissionsNeeded.toTypedArray(), 102)
        }
    }
}
