/*
 * Switches a layout's background between a stored user color and a black drawable, based on the
 * hour and a night-mode preference. setTheme must run first: it stores the layout and starts a
 * timer that fires at once and then every minute, re-reading the hour on the UI thread.
 * prevThemeColor and isColorSet record what was last applied, so a tick redraws only when
 * something changed.
 */
package com.ralnezo.speedometer;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

//it is helping to set the theme according to the time and settings that user have
class ThemeManager {
    private int hourOfDay, themeColorId;
    private Calendar calendar;
    private LinearLayout linearLayout;
    private MySharedPreferences mySharedPreferences;
    private Activity activity;
    private int prevThemeColor;
    private boolean isColorSet;
    private Timer timer;

    //constructor for our ThemeManager class
    ThemeManager(Activity act) {
        activity = act;
        mySharedPreferences = new MySharedPreferences(act);
        // 66 matches no case in setColor, so the first daytime tick applies the stored color
        // unless the stored id is also 66.
        prevThemeColor = 66;
        isColorSet = false;
    }

    private int getHourOfDay() {
        calendar = Calendar.getInstance();
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        return hourOfDay;
    }

    void setTheme(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
        hourOfDay = getHourOfDay();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hourOfDay = getHourOfDay();
                        // Daytime is hours 7 through 20; with the night-mode preference on, the
                        // stored color is used at any hour.
                        if ((hourOfDay > 6 && hourOfDay < 21) || mySharedPreferences.getNightModeSharedPreferences()) {
                            themeColorId = mySharedPreferences.getColorSharedPreferences();
                            if (prevThemeColor != themeColorId) {
                                setThemeInstantly(themeColorId);
                            }
                        } else {
                            // isColorSet keeps black from being reapplied every minute through the
                            // night. The id passed is not used, because here setThemeInstantly
                            // always takes its black branch.
                            if (!mySharedPreferences.getNightModeSharedPreferences() && !isColorSet) {
                                setThemeInstantly(22);
                            }
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0L, 60000L);
    }

    /**
     * Needs setTheme to have run, since the timer is created only there.
     */
    void stopTheme() {
        timer.cancel();
    }

    /**
     * Reads the layout and hourOfDay last stored by setTheme or a tick. Setting prevThemeColor to
     * 99 on the black path makes the next daytime tick see a change and restore the stored color.
     */
    void setThemeInstantly(int colorId) {
        if (mySharedPreferences.getNightModeSharedPreferences() || (hourOfDay > 6 && hourOfDay < 21)) {
            setColor(colorId);
            prevThemeColor = themeColorId;
            isColorSet = false;
        } else {
            linearLayout.setBackgroundResource(R.drawable.background_black);
            isColorSet = true;
            prevThemeColor = 99;
        }
    }

    /**
     * Ids 0 to 6 each pick one drawable; any other id leaves the background unchanged.
     */
    void setColor(int colorId) {
        switch (colorId) {
            case 0:
                linearLayout.setBackgroundResource(R.drawable.background_blue);
                break;
            case 1:
                linearLayout.setBackgroundResource(R.drawable.background_gray);
                break;
            case 2:
                linearLayout.setBackgroundResource(R.drawable.background_white);
                break;
            case 3:
                linearLayout.setBackgroundResource(R.drawable.background_black);
                break;
            case 4:
                linearLayout.setBackgroundResource(R.drawable.background_green);
                break;
            case 5:
                linearLayout.setBackgroundResource(R.drawable.background);
                break;
            case 6:
                linearLayout.setBackgroundResource(R.drawable.background_red);
                break;
        }
    }
}
