/*
 * A no-argument action that opens the app's settings screen for the main activity.
 */
package com.obsavex.ui.main

import unnamed.openAppSettings

internal class NotificationGrantPermissionAction(val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        openAppSettings(activity)
    }
}
