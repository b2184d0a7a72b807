/*
 * Polls connectivity every 10 seconds while started and shows a blocking dialog when there is no
 * active network. The dialog offers to open the full app's store page or to retry. popupShown
 * stops a second dialog from opening while one is showing. It is set when the dialog opens and
 * cleared by either button. The timer is created in checkForNetwork, so that must run before
 * stopCheckingForNetwork.
 */
package com.ralnezo.speedometer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

class NetworkManager {
    private Activity activity;
    private boolean popupShown;
    private Timer timer;

    NetworkManager(Activity activity) {
        this.activity = activity;
        popupShown = false;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the presence of an active network is tested; a null result counts as offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
    // open network dialog
    private void openDialog() {
        // Set before the dialog is built, so a poll that comes in meanwhile will not open a second
        // one.
        popupShown = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so back and outside touches do not dismiss it and only the two buttons
        // clear popupShown.
        builder.setCancelable(false);
        builder.setTitle("No Internet connection");
        builder.setMessage(R.string.internet_popup_description);

        builder
                .setPositiveButton("Purchase Full app", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        popupShown = false;
                        purchaseFullApp();

                    }
                })
                .setNegativeButton("Retry connection", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        popupShown = false;
                        // Retry connection
                        if (!isNetworkAvailable()) {
                            openDialog();
                        }
                    }
                });
        AlertDialog alertDialog = builder.create();
        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {
            Toast.makeText(activity, "No network available!", Toast.LENGTH_SHORT).show();
        }
    }

    void checkForNetwork() {
        // The first check runs immediately, then every 10000 ms, on the UI thread because it may
        // show a dialog. stopCheckingForNetwork() ends it.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (!isNetworkAvailable() && !popupShown) {
                            openDialog();
                        }
                    }
                });

            }
        }, 0, 10000);
    }

    void stopCheckingForNetwork() {
        timer.cancel();
    }

    // Opens the store page of the full app, in the store app if available, otherwise in the browser
    void purchaseFullApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.ralnezo.speedometerfull"));
        // resolveActivity returns null when no installed app handles the market: link, in which
        // case the https store page is opened instead.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ralnezo.speedometerfull"));
            activity.startActivity(intent);
        }
    }
}
