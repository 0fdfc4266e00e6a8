/*
 * A single process-wide holder for the rewarded ad. loadAd requests an ad for the configured unit,
 * stores it on success, and publishes true or false through adLoaded for observers.
 */
package unnamed

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Holds the one rewarded ad the reward screen shows; adLoaded follows the last load result.
 */
object RewardAdManager {
    @JvmField
    val adLoaded = MutableLiveData<Boolean>()

    /**
     * Reading this before the first successful load throws, so check adLoaded first.
     */
    lateinit var rewardedAd: RewardedAd

    fun loadAd(activity: Activity) {
        // A missing unit id becomes an empty string rather than null.
        val adId = ConfigKeys().adUnitId(ConfigKeys().defaultAdUnitKey()).orEmpty()
        RewardedAd.load(activity, adId, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                // The ad is stored before the flag is published, so an observer that reacts to
                // true finds it.
                rewardedAd = ad
                updateAdLoaded(true)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // A failed load leaves any earlier ad in rewardedAd untouched.
                updateAdLoaded(false)
            }
        })
    }

    fun updateAdLoaded(loaded: Boolean) {
        // LiveData.setValue must run on the main thread.
        adLoaded.value = loaded
    }
}
