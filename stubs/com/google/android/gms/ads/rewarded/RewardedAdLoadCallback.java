// Stands in for com.google.android.gms.ads.rewarded.RewardedAdLoadCallback of the Google Mobile
// Ads SDK 20+ (see RewardedAd).
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
