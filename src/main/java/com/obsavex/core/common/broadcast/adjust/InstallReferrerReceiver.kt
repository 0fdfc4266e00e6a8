/*
 * Forwards each received broadcast, with its context and intent unchanged, to a new
 * AdjustReferrerReceiver.
 */
package com.obsavex.core.common.broadcast.adjust

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.adjust.sdk.AdjustReferrerReceiver

class InstallReferrerReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // No delegate instance is kept between broadcasts.
            AdjustReferrerReceiver().onReceive(context, intent)
        } catch (e: Exception) {
        }
    }
}
