// Stand-in for Google Mobile Ads (an ad service, not served here): see README.md.
// Loading always succeeds, posted on the main looper, and shows a plain placeholder that says "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setText("Ad");
                setGravity(Gravity.CENTER);
                setTextColor(Color.WHITE);
                setBackgroundColor(Color.rgb(96, 125, 139));
            }
        });
    }
}
