// Stand-in for the MoEngage SDK's com.moengage.core.analytics.MoEAnalyticsHelper (not served on Maven
// Central): takes the user attributes and app status the app sets; nothing is kept or sent anywhere.
package com.moengage.core.analytics

import android.content.Context
import com.moengage.core.model.AppStatus

object MoEAnalyticsHelper {

    fun setUniqueId(context: Context, uniqueId: String) {}

    fun setEmailId(context: Context, emailId: String) {}

    fun setUserName(context: Context, userName: String) {}

    fun setAppStatus(context: Context, status: AppStatus) {}
}
