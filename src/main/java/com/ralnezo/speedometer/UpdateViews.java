/*
 * Keeps the speedometer screen's text views and needle in step with a Speedometer object.
 * updateSpeedDistanceAndRefreshGPS starts a background thread that wakes every 250 ms and posts
 * one UI-thread pass. Each pass may refresh GPS, writes speed, max speed, distance and average
 * speed in the unit Speedometer reports, may raise a speed warning, formats trip time, then
 * animates the needle. stopUpdating interrupts that thread to end the loop, and rotateAnimation
 * with alignSpeedometer turns the current speed into a needle angle.
 */
package com.ralnezo.speedometer;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

//it is helping us to constantly refresh our gps coordinates and continuously update our views
class UpdateViews {
    private Speedometer speedometer; //instance of our Speedometer class
    /**
     * Aligned angle the needle was last sent to; it starts at 0 and becomes the start angle of the
     * next animation.
     */
    private float previousSpeed;
    private TextView speedView; //our current speed view
    private TextView maxSpeed; //our max speed view
    private TextView tripTime; //our trip time
    private ImageView needle; //our rotating needle
    private Activity activity;
    private RotateAnimation rotate;
    /**
     * Set by the animation listener and read on the UI thread, so no new animation starts while
     * one is playing.
     */
    private boolean isAnimationRunning; //if rotate animation is running then true otherwise false
    private boolean isMPH; //does this variable represents that we are using MPH (miles per hour) or KM/H (kilometres per hour)
    private Resources res; //help us get the Strings from xml file by id
    private TextView distanceView;
    private TextView averageSpeedView;
    private MySharedPreferences mySharedPreferences;
    private Thread thread;

    //constructor for our UpdateViews class
    UpdateViews(Activity act, Speedometer speedometer, TextView speedView, TextView maxSpeed,
                TextView distanceView, TextView averageSpeedView, TextView tripTime, ImageView needle) {

        this.activity = act;
        this.speedometer = speedometer;
        this.speedView = speedView;
        this.maxSpeed = maxSpeed;
        this.needle = needle;
        this.distanceView = distanceView;
        this.averageSpeedView = averageSpeedView;
        this.tripTime = tripTime;
        isAnimationRunning = false;
        res = act.getResources();
        mySharedPreferences = new MySharedPreferences(act);

    }

    /**
     * Each call starts a new thread and overwrites the thread field, so stopUpdating reaches only
     * the latest one.
     */
    void updateSpeedDistanceAndRefreshGPS() {
        thread = new Thread() {

            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // An interrupt during this sleep throws InterruptedException, which is
                        // logged and ends the loop; an interrupt between sleeps is caught by the
                        // isInterrupted check instead.
                        Thread.sleep(250);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // GPS is refreshed only while the stored GPS preference is false
                                // and Speedometer does not report the permission as denied.
                                if (!mySharedPreferences.getGPSSharedPreferences() && !speedometer.checkIfUserDenied()) {
                                    speedometer.refreshGPS();
                                }
                                // Re-read on every pass, so a unit change shows within 250 ms;
                                // both branches format the same four getters and differ only in
                                // the string resource used.
                                isMPH = speedometer.checkMetricsUnits();

                                if (isMPH) {
                                    speedView.setText(String.format(res.getString(R.string.speed_mph),
                                            speedometer.getSpeedInString()));
                                    maxSpeed.setText(String.format(res.getString(R.string.max_speed_mph),
                                            speedometer.getMaxSpeedInString()));
                                    distanceView.setText(String.format(res.getString(R.string.distance_mph),
                                            speedometer.getDistanceInString()));
                                    averageSpeedView.setText(String.format(res.getString(R.string.average_speed_mph),
                                            speedometer.getAverageSpeedInString()));

                                } else {
                                    speedView.setText(String.format(res.getString(R.string.speed),
                                            speedometer.getSpeedInString()));
                                    maxSpeed.setText(String.format(res.getString(R.string.max_speed),
                                            speedometer.getMaxSpeedInString()));
                                    distanceView.setText(String.format(res.getString(R.string.distance),
                                            speedometer.getDistanceInString()));
                                    averageSpeedView.setText(String.format(res.getString(R.string.average_speed),
                                            speedometer.getAverageSpeedInString()));
                                }
                                if (speedometer.getSpeedWarning() > 0) {
                                    speedometer.alertForSpeedWarning();
                                }
                                // The cast truncates getTime to whole minutes, dropping any
                                // fraction.
                                int minutes = (int) speedometer.getTime();
                                if (minutes < 60) {
                                    tripTime.setText(String.format(res.getString(R.string.trip_time_minutes),
                                            (String.valueOf(minutes))));
                                } else {
                                    int hours = 0;
                                    // Splits minutes into hours and a remainder, so 135 minutes is
                                    // shown as 2 hours and 15 minutes.
                                    while (minutes >= 60) {
                                        minutes -= 60;
                                        hours += 1;
                                    }
                                    tripTime.setText(String.format(res.getString(R.string.trip_time_hours),
                                            (String.valueOf(hours)), (String.valueOf(minutes))));
                                }

                                rotateAnimation();

                            }
                        });
                    }
                } catch (InterruptedException e) {
                    Log.e("error", String.valueOf(e));
                }
            }
        };
        thread.start();
    }

    /**
     * Needs updateSpeedDistanceAndRefreshGPS to have run first, since the thread field is set only
     * there.
     */
    void stopUpdating() {
        thread.interrupt();
    }

    /**
     * After alignSpeedometer, the speed is used directly as a rotation in degrees. Each animation
     * lasts 650 ms while passes arrive every 250 ms, so passes that come while the needle is still
     * moving start no new animation. The next animation then starts from previousSpeed, where the
     * last one ended.
     */
    private void rotateAnimation() {
        float speedInRotate = speedometer.getSpeed();
        if (!isAnimationRunning) {
            rotate = new RotateAnimation(previousSpeed, alignSpeedometer(speedInRotate),
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotate.setDuration(650);
            // Holds the needle at the end angle after the animation finishes instead of letting it
            // snap back.
            rotate.setFillAfter(true);
            rotate.setInterpolator(new LinearInterpolator());
            needle.startAnimation(rotate);
            previousSpeed = alignSpeedometer(speedInRotate);
        }
        // Reattached on every pass, including passes that start no animation, to whichever
        // animation was created last; rotate is set on the first call because isAnimationRunning
        // starts false.
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    //shifts the needle angle so it matches the non-linear scale of the dial
    private float alignSpeedometer(float speed) {
        // Each band subtracts a fixed offset: 20 becomes 18, 100 becomes 90, 160 becomes 152, and
        // speeds of 16 or less come back unchanged. The offsets are not monotonic across bands:
        // 154 maps to 144 but 155 maps to 147.
        if (speed > 16F && speed < 25F) {
            speed = speed - 2;
        } else if (speed >= 25F && speed < 33F) {
            speed = speed - 3;
        } else if (speed >= 33F && speed < 39F) {
            speed = speed - 4;
        } else if (speed >= 39F && speed < 54F) {
            speed = speed - 6;
        } else if (speed >= 54F && speed < 75F) {
            speed = speed - 8;
        } else if (speed >= 75F && speed < 155F) {
            speed = speed - 10;
        } else if (speed >= 155F && speed < 200F) {
            speed = speed - 8;
        } else if (speed >= 200F && speed < 210F) {
            speed = speed - 10;
        } else if (speed >= 210F && speed < 228F) {
            speed = speed - 13;
        } else if (speed >= 228F) {
            speed = speed - 15;
        }
        return speed;
    }
}
