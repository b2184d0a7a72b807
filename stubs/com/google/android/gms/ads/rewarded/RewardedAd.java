// Stand-in for Google Mobile Ads (an ad service, not served here): see README.md.
// Loading always succeeds, posted on the main looper; show() opens a plain closable dialog, and
// closing it after the video counts as watched.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        AdDialog.show(activity, "Rewarded video ad", callback, new Runnable() {
            @Override
            public void run() {
                listener.onUserEarnedReward(new RewardItem() {
                });
            }
        });
    }
}
