/*
 * Holds app-wide policy flags and limits with built-in defaults, kept as a lazily loaded singleton
 * backed by a JSON string in the app's private shared preferences. getInstance parses the stored
 * JSON on first use and caches the result. setInstance replaces the cached object and writes it
 * back, so later getInstance calls return that object without parsing again.
 */
package com.obsavex.data.models.global_policy

import android.content.Context

import com.obsavex.AppController
import com.obsavex.core.common.Utilities


class GlobalPolicyConfig {
    var bUsePskMechanism = false
    var iLATIM = 5
    var iLABL = 5
    var iIsReferralEnabled = 1
    var sendEventToNetworkFramework = true
    var isAutoConnectEnabledForFreemium=false
    var isInternetKillSwitchEnabledForFreemium=false
    var isMultiportEnabledForFreemium=false
    var isSplitTunnelingEnabledForFreemium=false
    var isVPNProtocolsEnabledForFreemium=false
    var isAdsLockedForFreemium=false
    var startPageUrl="https://www.startpage.com/?segment=startpage.obsavex"
    var showTrial=true
    var freemiumAppCheck =true
    var freemiumAdsDefaultTime =15
    var isSmartConnectEnabledForFreemium=1
    var customPricingCountries = listOf("US", "UK", "CA")
    var showTrialFreemium = false
    var showStartPagePopup = false

    companion object {
        private var instance: GlobalPolicyConfig? = null

        fun getInstance(): GlobalPolicyConfig {
            // Load the stored config once, falling back to defaults
            if (instance == null)
                instance = Utilities.fromJsonString(AppController.getInstance()?.getSharedPreferences(AppController.getInstance()?.applicationContext?.packageName, Context.MODE_PRIVATE)?.getString("ivc_global_policy_config", null), GlobalPolicyConfig::class.java)

            // If loading gave no object, the field defaults are used; this default is cached but
            // not written to preferences.
            if (instance == null)
                instance = GlobalPolicyConfig()

            return instance as GlobalPolicyConfig
        }

        fun setInstance(instance: GlobalPolicyConfig) {
            // The cache is replaced even when AppController is null, in which case nothing is
            // stored; apply() writes asynchronously.
            this.instance = instance

            AppController.getInstance()?.getSharedPreferences(AppController.getInstance()?.applicationContext?.packageName, Context.MODE_PRIVATE)?.edit()?.run {
                putString("ivc_global_policy_config", Utilities.toJsonString(instance))
            }?.apply()
        }

    }
}
