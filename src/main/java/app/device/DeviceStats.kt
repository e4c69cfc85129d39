/*
 * Reports free RAM and free storage on the files-directory volume, both as whole megabytes, using
 * the activity manager and StatFs.
 */
package app.device

import android.app.ActivityManager
import android.content.Context
import android.os.StatFs
import com.galvara.app.player.PlayerService
import java.io.File

class DeviceStats(private val context: PlayerService) {

    fun availableMemoryMb(): Int {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)

        // Integer division truncates, so 1,572,864 bytes becomes 1.
        return (memoryInfo.availMem / (1024L * 1024L)).toInt()
    }

    fun availableStorageMb(): Int {
        val statFs = StatFs(File(context.filesDir.path).absolutePath)
        // Free bytes are block size times available blocks; 4096 × 262,144 blocks gives 1024.
        return ((statFs.blockSizeLong * statFs.availableBlocksLong) / (1024L * 1024L)).toInt()
    }
}
