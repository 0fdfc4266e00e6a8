/*
 * Every call returns nothing, so outcomes must reach the screen another way, such as through
 * SplashView. The Context and SplashActivity parameters are nullable, so implementations have to
 * cope with null; registerFreemiumUser also accepts a null email and udid.
 */
package unnamed

import android.content.Context
import com.obsavex.ui.splash.SplashActivity

/**
 * What the splash screen asks of its presenter, in the order SplashActivity calls it: the SDK
 * inventory, the global policy and the version check from onCreate, the stored settings and the
 * notification policies once it has returned, then the routing to the next screen.
 */
interface SplashPresenter {
    fun fetchAtomCountries()
    fun fetchGlobalPolicy()
    fun fetchAtomProtocols()
    fun checkAppVersion()
    fun completeLogout()
    fun setLaunchedFromNotification(launchedFromNotification: Boolean)
    fun encryptStoredPassword()
    fun restoreUserSettings(context: Context?)
    fun fetchNotificationPolicies(context: Context?)
    fun launchActivityAfterSometime(activity: SplashActivity?)
    fun registerFreemiumUser(email: String?, udid: String?)
}
