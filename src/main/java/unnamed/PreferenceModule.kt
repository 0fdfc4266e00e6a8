/*
 * Supplies a NotificationPermissionManager built on the given Context; the method carries
 * Singleton scope.
 */
package unnamed

import android.content.Context
import com.obsavex.core.notification_manager.NotificationPermissionManager
import javax.inject.Singleton

class PreferenceModule {

    @Singleton
    fun provideNotificationPermissionManager(context: Context): NotificationPermissionManager {
        return NotificationPermissionManager(context)
    }
}
