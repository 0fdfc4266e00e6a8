// Stands in for com.google.android.gms.ads.rewarded.RewardedAd of the Google Mobile Ads SDK 20+
// (the served 19.0.1 has the older constructor/callback API). There is no ad network here, so
// every request is answered "no fill" (code 3, as the SDK does), on the main thread like the SDK.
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

    public static void load(Context context, String adUnitId, AdRequest adRequest,
            RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdFailedToLoad(
                new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads")));
    }

    public abstract void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener);
}
