// Stand-in for Google Mobile Ads (an ad service, not served here): see README.md.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) {
    }
}
