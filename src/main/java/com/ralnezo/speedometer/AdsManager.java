/*
 * Keeps one interstitial and one rewarded ad loaded for an activity and loads ads into banner
 * views on request. The constructor starts both loads, and each load callback stores its ad in a
 * field and attaches a dismiss callback that starts the next load. The show methods act only while
 * their field holds an ad, and they null it right after showing. The field therefore stays empty
 * from a show until the reload that follows the dismissal has finished.
 */
package com.ralnezo.speedometer;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Shows the banners, the interstitial and the rewarded video. The interstitial and the video are
 * loaded ahead and shown only once loaded; the next one is loaded when one closes, so a burst of
 * calls shows one ad.
 */
class AdsManager {
    private static final String INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    private static final String VIDEO_ID = "ca-app-pub-3940256099942544/5224354917";
    /**
     * Host for the loads, the banner lookups and the full-screen shows; it is set once in the
     * constructor.
     */
    private Activity activity;
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;

    /**
     * Only onAdLoaded is handled, so after a failed load the field stays null and the matching
     * show method does nothing.
     */
    AdsManager(Activity activity) {
        this.activity = activity;
        loadInterstitial();
        loadVideo();
    }

    // loads an ad into the banner with the given id
    void displayBannerTop(int adViewId) {
        ((AdView) activity.findViewById(adViewId)).loadAd(new AdRequest.Builder().build());
    }

    /**
     * Sends the same request as the top banner; the id must name an AdView in the activity's
     * layout, or the cast fails.
     */
    void displayBannerBottom(int adViewId) {
        ((AdView) activity.findViewById(adViewId)).loadAd(new AdRequest.Builder().build());
    }

    void displayInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            interstitialAd = null;
        }
    }

    void watchVideo() {
        if (rewardedAd != null) {
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // The free version gives no reward.
                }
            });
            rewardedAd = null;
        }
    }

    private void loadInterstitial() {
        InterstitialAd.load(activity, INTERSTITIAL_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // The reload waits for the dismissal, not the show, so a second interstitial is
                // loaded only after the first one has been closed.
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loadInterstitial();
                    }
                });
            }
        });
    }

    private void loadVideo() {
        RewardedAd.load(activity, VIDEO_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loadVideo();
                    }
                });
            }
        });
    }
}
