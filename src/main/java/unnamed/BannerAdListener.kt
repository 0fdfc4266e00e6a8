/*
 * Loads and shows a standard banner ad in the binding's container unless the user is a logged-in
 * premium user. The object acts as that ad's listener, and its load callbacks only pass through to
 * the base class.
 */
package unnamed

import android.app.Activity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.obsavex.core.common.Utilities
import com.obsavex.ui.ConnectionProfile

class BannerAdListener(activity: Activity, binding: AdBannerBinding, initialLoad: Boolean?) : AdListener() {
    lateinit var adRequest: AdRequest
    @JvmField
    val binding: AdBannerBinding
    @JvmField
    val activity: Activity

    override fun onAdFailedToLoad(p0: LoadAdError) {
        super.onAdFailedToLoad(p0)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
    }

    init {
        this.activity = activity
        this.binding = binding
        // The ad is shown when the login flag is false, or when the connecting profile's premium
        // value is anything other than 1. Only logged-in users whose value is 1 skip it.
        if (!Utilities.getBooleanPref(activity, "login_chk")
            || ConnectionProfile.getConnectingProfile().getiIsPremium() != 1
        ) {
            // A null or false initialLoad skips loading entirely, and adRequest is assigned only
            // on this path.
            if (initialLoad == true) {
                adRequest = AdRequest.Builder().build()
                val adView = AdView(activity)
                adView.setAdSize(AdSize.BANNER)
                adView.setAdUnitId(
                    ConfigKeys().adUnitId(ConfigKeys().defaultAdUnitKey()).toString()
                )
                adView.loadAd(adRequest)
                adView.setAdListener(this)
                binding.adContainer.addView(adView)
            }
        }
    }
}
