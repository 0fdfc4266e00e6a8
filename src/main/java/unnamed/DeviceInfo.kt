/*
 * Reads the device's ANDROID_ID through the proxy manager's application and gives an empty string
 * when the setting is null.
 */
package unnamed

import android.annotation.SuppressLint
import android.provider.Settings
import com.lorrovia.proxy.AtomProxyManager

object DeviceInfo {
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String =
        Settings.Secure.getString(AtomProxyManager.getInstance().getApplication().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
