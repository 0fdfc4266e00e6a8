/*
 * Checks whether the POST_NOTIFICATIONS permission is held and publishes the outcome on two shared
 * flows. If it is held, GRANTED goes to the state flow. If not, the permission name goes to the
 * request flow, so a collector can ask the user and report back through updatePermissionState.
 * Both flows are created with default settings and keep no replay, so collectors must subscribe
 * before a check runs or they miss that item.
 */
package com.obsavex.core.notification_manager

import android.content.Context
import androidx.core.content.ContextCompat
import com.obsavex.core.common.extensions.launchItemInCoroutine
import com.obsavex.core.notification_manager.NotificationPoliciesManager.Constants.PermissionStates
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import unnamed.DispatcherProvider

class NotificationPermissionManager @Inject constructor(
    application: Context,
) {

    val context: Context = application

    private val dispatchers: DispatcherProvider by lazy { DispatcherProvider() }

    private var permissionStates = MutableSharedFlow<NotificationPoliciesManager.Constants.PermissionStates>()
    private var permissionRequests = MutableSharedFlow<String>()

    fun checkNotificationPermission() {
        // checkSelfPermission returns PERMISSION_GRANTED, which is 0, when the permission is held.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) == 0) {
            permissionStates.launchItemInCoroutine(
                dispatchers.dispatcher(),
                PermissionStates.GRANTED
            )
        } else {
            permissionRequests.launchItemInCoroutine(
                dispatchers.dispatcher(),
                android.Manifest.permission.POST_NOTIFICATIONS
            )
        }
    }

    /**
     * A status of true emits GRANTED and false emits DENIED.
     */
    fun updatePermissionState(status: Boolean) {
        permissionStates.launchItemInCoroutine(
            dispatchers.dispatcher(),
            if (status) PermissionStates.GRANTED
            else PermissionStates.DENIED
        )
    }

    /**
     * These are exposed as read-only SharedFlow so that only this class can emit.
     */
    val getPermissionRequests: SharedFlow<String>
        get() = permissionRequests

    val getPermissionStates: SharedFlow<PermissionStates>
        get() = permissionStates

}
