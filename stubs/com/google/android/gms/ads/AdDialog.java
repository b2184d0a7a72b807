// Stand-in for Google Mobile Ads (an ad service, not served here): see README.md.
// Shows a full-screen ad as a plain dialog that says what it is and closes with its button.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class AdDialog {
    private AdDialog() {
    }

    public static void show(Activity activity, String text, final FullScreenContentCallback callback, final Runnable onClose) {
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onClose != null) {
                            onClose.run();
                        }
                        if (callback != null) {
                            callback.onAdDismissedFullScreenContent();
                        }
                    }
                })
                .show();
    }
}
