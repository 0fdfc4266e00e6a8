/*
 * Decides which features a free-plan user may use and gates connections by remaining free time. A
 * user counts as restricted unless logged in with a connecting profile whose premium flag is 1.
 * Each allowed-feature property then returns true for unrestricted users, and otherwise the
 * matching flag from GlobalPolicyConfig. isFreemiumUser also needs the enabled switch, which is
 * set from outside through setEnabled. isConnectionDisabled further needs the stored time-left
 * preference to be zero or below, and the instance method opens the pricing screen from a clicked
 * view.
 */
package com.obsavex.core

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.global_policy.GlobalPolicyConfig
import com.obsavex.ui.ConnectionProfile
import com.obsavex.ui.fttp_pricing.FttpPricingActivity

/**
 * Class to enable/disable freemium features
 */
class FreemiumManager {

    companion object {
        /**
         * Process-wide switch, false until setEnabled is called; only the companion can write it,
         * so Java callers go through setEnabled.
         */
        var enabled: Boolean = false
            private set

        @JvmStatic
        fun isEnabled() = enabled

        @JvmStatic
        fun setEnabled(enabled: Boolean) {
            // Here this is the companion, so the property is assigned rather than the parameter
            // that shadows it.
            this.enabled = enabled
        }

        val isAutoConnectAllowed: Boolean
            get() {
                return if (shouldRestrictFreemium()) {
                    GlobalPolicyConfig.getInstance().isAutoConnectEnabledForFreemium
                } else {
                    true
                }
            }

        val isMultiportAllowed: Boolean
            get() = if (shouldRestrictFreemium()) {
                GlobalPolicyConfig.getInstance().isMultiportEnabledForFreemium
            } else {
                true
            }

        val isVpnProtocolsAllowed: Boolean
            get() {
                return if (shouldRestrictFreemium()) {
                    GlobalPolicyConfig.getInstance().isVPNProtocolsEnabledForFreemium
                } else {
                    true
                }
            }

        /**
         * Unlike the other properties, this one skips shouldRestrictFreemium and returns the
         * policy value for every user.
         */
        val smartConnectMode: Int
            get() {
                return GlobalPolicyConfig.getInstance().isSmartConnectEnabledForFreemium
            }

        val isSplitTunnelingAllowed: Boolean
            get() {
                return if (shouldRestrictFreemium()) {
                    GlobalPolicyConfig.getInstance().isSplitTunnelingEnabledForFreemium
                } else {
                    true
                }
            }


        fun hasSameClientIds(): Boolean {
            val clientId = Utilities.getStringOrNull(AppController.getInstance(), "client_id")
            val freemiumClientId = Utilities.getStringOrNull(AppController.getInstance(), "freemium_client_id")
            // If either id is missing or empty the result is false, so two absent ids never count
            // as the same.
            return if(!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(freemiumClientId)) {
                clientId == freemiumClientId
            }else{
                false
            }
        }

        /**
         * A user on the free plan while freemium is on: they connect with the default account and
         * only to free servers.
         */
        @JvmStatic
        fun isFreemiumUser(): Boolean = isEnabled() && shouldRestrictFreemium()

        /**
         * A freemium user whose free time is used up (the countdown stores what is left).
         */
        @JvmStatic
        fun isConnectionDisabled(): Boolean =
            isFreemiumUser() && Utilities.getLongPref(AppController.getInstance(), "time_left_in_millis") <= 0

        /**
         * Check if freemium feature should be restricted; check is user is logged in & not premium
         * @return true if freemium features should be restricted else false
         */
        @JvmStatic
        fun shouldRestrictFreemium(): Boolean {
            // Example: logged in with premium flag 1 gives false; logged out, or logged in with
            // premium flag 0, gives true.
            val isLoggedIn = Utilities.getBooleanPref(AppController.getInstance(), "login_chk")
            val profile = ConnectionProfile.getConnectingProfile()
            val isPremium = profile.getiIsPremium()
            return (!isLoggedIn || isPremium != 1)
        }
    }

    fun openPricingScreen(view: View, event: String, cc: String?, isFromLocationScreen: Boolean) {
        val intent = Intent(view.context, FttpPricingActivity::class.java)
        val context = view.context
        // With cc null no extras are added; otherwise isFromLocationScreen picks which screen flag
        // is set, and cc is sent as serverIcon.
        if (cc != null) {
            if (isFromLocationScreen) {
                intent.putExtra("from_loc_screen", true)
            } else {
                intent.putExtra("from_channel_screen", true)
            }
            intent.putExtra("serverIcon", cc)
        }
        (context as Activity).startActivity(intent)
        // Runs after startActivity so the enter and exit animations replace the default
        // transition; the cast above needs view.context to be an Activity.
        context.overridePendingTransition(R.anim.enter, R.anim.exit)
    }

    fun ignoreEvent(view: View, event: String) {
    }
}
