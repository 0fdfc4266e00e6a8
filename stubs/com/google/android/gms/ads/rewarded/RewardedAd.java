// Stands in for com.google.android.gms.ads.rewarded.RewardedAd of the Google Mobile Ads SDK 20+
// (the served 19.0.1 has the older constructor/callback API). There is no ad network here, so
// every request is answered "no fill" (code 3, as the SDK does), on the main thread like the SDK,
// unless a test's own call has handed in the ad for the next request (fillNextRequest).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {
    public static final int ERROR_CODE_NO_FILL = 3;

    private static RewardedAd nextFill;

    /** A test's own call: the next request is filled with this ad. */
    public static void fillNextRequest(RewardedAd ad) {
        nextFill = ad;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
            RewardedAdLoadCallback loadCallback) {
        RewardedAd fill = nextFill;
        // Cleared before the callback is posted, so an ad handed in by fillNextRequest answers one
        // request only; the SDK itself has no such hook.
        nextFill = null;
        if (fill != null) {
            new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(fill));
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdFailedToLoad(
                new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads")));
    }

    public abstract void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener);
}
