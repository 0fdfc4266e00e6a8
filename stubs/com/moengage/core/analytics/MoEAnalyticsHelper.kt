// Stand-in for the MoEngage SDK's com.moengage.core.analytics.MoEAnalyticsHelper (not served on Maven
// Central): keeps the user attributes and app status it is given; nothing is sent anywhere.
package com.moengage.core.analytics

import android.content.Context
import com.moengage.core.model.AppStatus

object MoEAnalyticsHelper {

    private val attributes = mutableMapOf<String, Any>()

    fun setUniqueId(context: Context, uniqueId: String) = setUserAttribute(context, "USER_ATTRIBUTE_UNIQUE_ID", uniqueId)

    fun setEmailId(context: Context, emailId: String) = setUserAttribute(context, "USER_ATTRIBUTE_USER_EMAIL", emailId)

    fun setUserName(context: Context, userName: String) = setUserAttribute(context, "USER_ATTRIBUTE_USER_NAME", userName)

    fun setAppStatus(context: Context, status: AppStatus) = setUserAttribute(context, "INSTALL_STATUS", status)

    fun setUserAttribute(context: Context, name: String, value: Any) {
        synchronized(attributes) { attributes[name] = value }
    }
}
