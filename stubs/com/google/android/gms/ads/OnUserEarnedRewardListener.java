// Stands in for com.google.android.gms.ads.OnUserEarnedRewardListener of the Google Mobile Ads
// SDK 20+ (see rewarded.RewardedAd).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
