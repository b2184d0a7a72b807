/*
 * Reads the battery charge as a percentage from the sticky battery broadcast and shows it as text
 * and as a rotating needle. updateBatteryGauge starts a Timer that runs once a minute. Each run is
 * posted to the UI thread, where it reads the level, updates the text and animates the needle. The
 * needle moves from the angle stored after the last run to the new one. stopBatteryGauge cancels
 * that Timer, so updateBatteryGauge must have been called first.
 */
package com.ralnezo.speedometer;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

class BatteryManager {
    private Activity activity;
    private ImageView batteryNeedle;
    private TextView batteryPercentage;
    /**
     * Angle in degrees the needle was last rotated to, 0 before the first animation. Each
     * animation starts from here so the needle moves on from where it stopped.
     */
    private float previousBattery;
    private float batteryLevel;
    private Timer timer;


    BatteryManager(Activity activity, ImageView batteryNeedle, TextView batteryPercentage) {
        this.activity = activity;
        this.batteryNeedle = batteryNeedle;
        this.batteryPercentage = batteryPercentage;
        setBatteryLevel();
    }

    // Reads the current battery level as a percentage
    private void setBatteryLevel() {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver registers nothing and only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, so this is a one-off read.
        Intent batteryStatus = activity.registerReceiver(null, iFilter);
        int level = 0;
        int scale = 0;
        if (batteryStatus != null) {
            level = batteryStatus.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, -1);
            scale = batteryStatus.getIntExtra(android.os.BatteryManager.EXTRA_SCALE, -1);
        }
        // Level is scaled against the reported maximum, e.g. level 45 of scale 100 gives 45.0.
        batteryLevel = (level / (float) scale) * 100;
    }
    // get the battery level
    private float getBatteryLevel() {
        return batteryLevel;
    }

    void updateBatteryGauge() {
        // call setBatteryLevel() method on the main thread every minute
        timer = new Timer();
        // First run has no delay, then repeats every 60000 ms on the Timer's own thread, hence the
        // hop to the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        setBatteryLevel();
                        // "%.0f" rounds to a whole number, e.g. 45.6 shows as "46%".
                        batteryPercentage.setText(String.format("%.0f", batteryLevel) + "%");
                        rotateAnimation();
                    }
                });
            }
        }, 0, 60000);
    }

    void stopBatteryGauge() {
        timer.cancel();
    }

    private void rotateAnimation() {
        float newBattery = alignBatteryMeter(getBatteryLevel());
        // Pivot is the centre of the needle image (0.5 of its width and height).
        RotateAnimation rotate = new RotateAnimation
                (previousBattery, newBattery, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1550);
        // Without fill-after the needle would jump back to its start angle when the animation
        // ends.
        rotate.setFillAfter(true);
        rotate.setInterpolator(new LinearInterpolator());
        batteryNeedle.startAnimation(rotate);
        previousBattery = newBattery;
    }

    /**
     * Turns a percentage into a needle angle in degrees by adding a per-band offset: below 49
     * unchanged, 49 to under 60 adds 1, 60 to under 70 adds 3, 70 to under 85 adds 4, 85 and up
     * adds 5. For example 65 becomes 68 and 90 becomes 95.
     */
    private float alignBatteryMeter(float batteryLevel) {
        // 50% battery reads like 49% because of missing angle value difference between 49% and 50%
        // I search for that angle and make it always display 50%
        if (batteryLevel >= 49 && batteryLevel < 60) {
            batteryLevel = batteryLevel + 1;

        } else if (batteryLevel >= 60 && batteryLevel < 70) {
            batteryLevel = batteryLevel + 3;

        } else if (batteryLevel >= 70 && batteryLevel < 85) {
            batteryLevel = batteryLevel + 4;

        } else if (batteryLevel >= 85) {
            batteryLevel = batteryLevel + 5;
        }
        return batteryLevel;
    }
}
