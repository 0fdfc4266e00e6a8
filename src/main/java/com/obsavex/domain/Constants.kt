/*
 * Holds app-wide string keys and enums. The twelve string fields hold snake_case key names, and
 * @JvmField exposes each as a plain static field so Java reads it without getters. CONNECTION_TYPE
 * and ADJUST_KEYS are bare enums, while AvailableSKUs pairs each plan with its store product id.
 */
package com.obsavex.domain

object Constants {
    /**
     * These fields are declared var, so any code can reassign them at runtime and readers see the
     * last value assigned.
     */
    @JvmField
    var shareLink: String = "share_link"
    @JvmField
    var termsCondition: String = "terms_condition"
    @JvmField
    var privacyPolicy: String = "privacy_policy"
    @JvmField
    var support: String = "support"
    @JvmField
    var downloadLink: String = "download_link"
    @JvmField
    var downloadIosLink: String = "download_ios_link"
    @JvmField
    var downloadAndroidLink: String = "download_android_link"
    @JvmField
    var downloadWindowsLink: String = "download_windows_link"
    @JvmField
    var downloadMacLink: String = "download_mac_link"
    @JvmField
    var ipToLocationUrl: String = "ip_to_location_url"
    @JvmField
    var ivcLookoutUrl: String = "ivc_lookout_url"
    @JvmField
    var ivcSecurityToolsApp: String = "ivc_security_tools_app"

    enum class CONNECTION_TYPE {
        PF,
        P2P;
    }

    enum class ADJUST_KEYS {
        FIRST_APP_OPEN,
        FIRST_CONNECT,
        FIRST_AD_SHOWN,
        PLAN_PURCHASE_ONE_MONTH,
        PLAN_PURCHASE_SIX_MONTH,
        PLAN_PURCHASE_ONE_YEAR,
        PLAN_PURCHASE_LIFETIME;
    }

    /**
     * The enum names differ from the id strings, so code matching store product ids must compare
     * against sku.
     */
    enum class AvailableSKUs(val sku: String) {
        LIFETIME("com.obsavex.product.lifetime"),
        MONTH("com.obsavex.onemonth.subscription"),
        HALFYEARLY("com.obsavex.sixmonth.subscription.march.twentyone"),
        YEAR("com.obsavex.oneyear.subscription.march.twentyone");
    }
}
