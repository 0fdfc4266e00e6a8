/*
 * Loads and shows one Google Mobile Ads interstitial for an activity and reports its lifecycle.
 * load() requests an ad. On success it stores the ad, marks it loaded and attaches a full-screen
 * callback, and on failure it clears the stored ad. show() does nothing until an ad is stored.
 * Dismissal or a failed show clears the stored ad, and only dismissal notifies the listener.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.obsavex.core.common.Utilities

class InterstitialAdPresenter(
    val activity: Activity,
    private val adId: String,
    private val adRequest: AdRequest,
    private val adDismissedListener: AdDismissedCallback,
    private val firstAdVisibilityTrack: () -> Unit
) : Loadable {
    private val activityName = activity::class.simpleName
    /**
     * Only the load callbacks set this: true on success, false on failure. Dismissing the ad or
     * failing to show it leaves it unchanged.
     */
    private var loaded = false
    private var interstitialAd: InterstitialAd? = null

    override fun show() {
        interstitialAd?.show(activity)
    }

    fun setInterstitialAd(interstitialAd : InterstitialAd?) {
        this.interstitialAd = interstitialAd
    }

    override fun load() {
        InterstitialAd.load(activity, adId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                setInterstitialAd(null)
                loaded = false
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                setInterstitialAd(interstitialAd)
                loaded = true
                // Runs after the ad is stored, because the callback is attached to the stored
                // interstitialAd.
                attachFullScreenCallback()
            }
        })
    }

    @SuppressLint("LogNotTimber")
    private fun attachFullScreenCallback() {
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                setInterstitialAd(null)
                adDismissedListener.onAdDismissed()
            }
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                setInterstitialAd(null)
            }
            override fun onAdShowedFullScreenContent() {
                // The stored preference flag limits firstAdVisibilityTrack to the first ad shown
                // for this preference store, across all presenter instances.
                if (!Utilities.getBooleanPref(activity, "ADS_DISPLAYED_FIRST_TIME")) {
                    Utilities.putBooleanPref(activity, "ADS_DISPLAYED_FIRST_TIME", true)
                    firstAdVisibilityTrack.invoke()
                }
            }

            override fun onAdImpression() {
            }

            override fun onAdClicked() {
            }
        }
    }


    override fun isLoaded(): Boolean {
        return loaded
    }
}
