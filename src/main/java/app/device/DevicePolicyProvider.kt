/*
 * Lazily creates the platform device policy manager and an admin component for
 * OxiDeviceAdminReceiver, each built once on first access.
 */
package app.device

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import com.galvara.app.receiver.OxiDeviceAdminReceiver

class DevicePolicyProvider(private val context: Context) {

    /**
     * Resolved on first read and reused for the provider's lifetime.
     */
    val devicePolicyManager by lazy {
        context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
    }

    val adminComponent by lazy {
        ComponentName(context, OxiDeviceAdminReceiver::class.java)
    }
}
