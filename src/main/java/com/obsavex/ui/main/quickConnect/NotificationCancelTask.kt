package com.obsavex.ui.main.quickConnect

import android.app.NotificationManager
import android.content.Context
import java.util.TimerTask

/** Cancels all of the app's notifications when the timer fires. */
internal class NotificationCancelTask(private val context: Context?) : TimerTask() {
    override fun run() {
        // A SecurityException from the notification service is swallowed; a null context throws
        // NullPointerException, which is not caught.
        try {
            val nManager = context!!.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nManager.cancelAll()
        } catch (ex: SecurityException) {
        }
    }
}
