/*
 * Wraps one private preferences file named "settings". Setters write through a single shared
 * editor and commit, which writes synchronously. Getters reread the file on each call, store the
 * value in a field and return it. Missing keys read as false or 0, so a first launch sees all
 * settings off and all trip values zero.
 */
package com.ralnezo.speedometer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

class MySharedPreferences {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private boolean isGPSDisabledOnBackground;
    private boolean isMPH;
    private int colorID;
    private boolean nightModeDisabled;
    private int speedWarning;

    @SuppressLint("CommitPrefEdits")
    MySharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // One editor is kept and reused by every setter; the lint warning about an uncommitted
        // edit is suppressed because commits happen in the setters.
        editor = sharedPreferences.edit();
    }



    void setSharedPreferences(boolean disableGpsOnBackground, boolean isMPH, boolean nightModeDisabled) {
        // The first argument is stored under "isGPSOnBackground" and isMPH under "isItKMH"; the
        // getters read the same keys, so they must stay matched.
        editor.putBoolean("isGPSOnBackground", disableGpsOnBackground);
        // Each commit writes synchronously, so this method does three writes.
        editor.commit();
        editor.putBoolean("isItKMH", isMPH);
        editor.commit();
        editor.putBoolean("isNightModeDisabled", nightModeDisabled);
        editor.commit();
    }

    void setColorSharedPreference(int colorID) {
        editor.putInt("color", colorID);
        editor.commit();
    }

    boolean getGPSSharedPreferences() {
        isGPSDisabledOnBackground = sharedPreferences.getBoolean("isGPSOnBackground", false);
        return isGPSDisabledOnBackground;
    }

    boolean getMPHSharedPreferences() {
        isMPH = sharedPreferences.getBoolean("isItKMH", false);
        return isMPH;
    }

    int getColorSharedPreferences() {
        colorID = sharedPreferences.getInt("color", 0);
        return colorID;
    }

    boolean getNightModeSharedPreferences() {
        nightModeDisabled = sharedPreferences.getBoolean("isNightModeDisabled", false);
        return nightModeDisabled;
    }

    int getSpeedWarningSharedPreferences() {
        speedWarning = sharedPreferences.getInt("speedWarning", 0);
        return speedWarning;
    }

    void setSpeedWarningSharedPreferences(int speedWarning) {
        editor.putInt("speedWarning", speedWarning);
        editor.commit();
    }

    /**
     * The four values are committed together under "topSpeed", "avgSpeed", "distance" and "time".
     */
    void setSaveDataOnExit(float topSpeed, float avgSpeed, float distance, float time) {
        editor.putFloat("topSpeed", topSpeed);
        editor.putFloat("avgSpeed", avgSpeed);
        editor.putFloat("distance", distance);
        editor.putFloat("time", time);
        editor.commit();
    }

    float[] getSavedDataOnExit() {
        // Indices 0 to 3 follow the setSaveDataOnExit order: top speed, average speed, distance,
        // time. An unsaved key gives 0.
        float[] saveData = new float[4];

        saveData[0] = sharedPreferences.getFloat("topSpeed", 0);
        saveData[1] = sharedPreferences.getFloat("avgSpeed", 0);
        saveData[2] = sharedPreferences.getFloat("distance", 0);
        saveData[3] = sharedPreferences.getFloat("time", 0);

        return saveData;
    }


}
