/*
 * Picks a pixel text size from the display height and applies it, along with a font loaded from
 * the assets, to text views and buttons.
 */
package com.ralnezo.speedometer;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

class LayoutManager {
    private Activity activity;
    private static float screenHeight;
    private Typeface custom_font;


    LayoutManager(Activity activity){
        this.activity = activity;
        // The font is loaded once per instance and shared by every setFont call.
        custom_font = Typeface.createFromAsset(activity.getAssets(), "fonts/SketchFlowPrint.ttf");
    }

    int getTextSizePerDevice() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // screenHeight is static, so it holds the height read by whichever instance called this
        // last.
        screenHeight = metrics.heightPixels;
        int textSize;
        // Bands from the pixel height, e.g. 1000 px falls in 900 to 1099 and gives 30; anything
        // under 600 gives 12.
        if (screenHeight >= 1100) { //Screens with high resolution
            textSize = 40;
        } else if (screenHeight >= 900) { //Screens with resolution from 900 to 1100
            textSize = 30;
        } else if (screenHeight >= 600) { //Screens with resolution 600 and more
            textSize = 22;
        } else {//Screens for low res devices
            textSize = 12;
        }
        return textSize;
    }
    //sets size of Text on screen
    void setTextSizeOfViews(TextView textView, int value) {
        // COMPLEX_UNIT_PX treats the value as raw pixels, not scaled sp, so the size-by-height
        // buckets apply directly.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
    }
    void setTextSizeOfViews(Button button, int value) {
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
    }

    void setFont(TextView textViewToFontChange) {
        textViewToFontChange.setTypeface(custom_font);
    }
    void setFont(Button buttonToFontChange) {
        buttonToFontChange.setTypeface(custom_font);
    }

}
