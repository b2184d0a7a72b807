// Stand-in for Google Mobile Ads (an ad service, not served here): see README.md.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
