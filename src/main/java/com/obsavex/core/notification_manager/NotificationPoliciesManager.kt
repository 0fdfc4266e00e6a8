/*
 * Holds the two-value permission state enum that the notification permission flows use.
 */
package com.obsavex.core.notification_manager

class NotificationPoliciesManager {

    object Constants {
        enum class PermissionStates {
            GRANTED,
            DENIED
        }
    }

}
