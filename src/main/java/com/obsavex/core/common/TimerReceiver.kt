/*
 * Ends a freemium session when its broadcast arrives. If the remote ads-freemium flag is true and
 * the VPN is connected or connecting, it disconnects, sets the stored time counters to zero and
 * tells the user.
 */
package com.obsavex.core.common

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.valvanex.firebase.IFirebaseRemoteManager
import com.obsavex.AppController
import dagger.android.DaggerBroadcastReceiver
import javax.inject.Inject
import unnamed.AnalyticsEvents

class TimerReceiver : DaggerBroadcastReceiver() {
    @set:Inject
    lateinit var remoteManager: IFirebaseRemoteManager

    override fun onReceive(context: Context?, intent: Intent?) {
        // The Dagger base class injects remoteManager here, so this call must come before the flag
        // is read.
        super.onReceive(context, intent)
        if (remoteManager.getEnableAdsFreemium() == true) {
            if ((AppController.getInstance()?.atomManager?.getCurrentVpnStatus(context)?.equals("CONNECTED", true) == true)
                    || (AppController.getInstance()?.atomManager?.getCurrentVpnStatus(context)?.equals(
                            "CONNECTING",
                            true
                        ) == true)
            ) {
                AppController.getInstance()?.atomManager?.disconnect(context)
                // A time left of zero makes FreemiumManager.isConnectionDisabled true for freemium
                // users.
                Utilities.putLongPref(context, "time_left_in_millis", 0)
                Utilities.putLongPref(context, "time_in_millis", 0)
                Toast.makeText(context, "Times Up", Toast.LENGTH_SHORT).show()

                AnalyticsEvents.sendConnectionTimeZero()
            }
        }
    }
}
