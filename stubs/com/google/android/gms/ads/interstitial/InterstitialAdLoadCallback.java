// Stands in for com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback of the Google
// Mobile Ads SDK 20+: the answer to an interstitial request.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
