/*
 * ArrayAdapter of strings for spinners that draws both the closed item and each drop-down row with
 * a font loaded from the assets and a pixel text size. Drop-down rows also get a popup background
 * drawable. The selection listener methods do nothing.
 */
package com.ralnezo.speedometer;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

//this class makes all the text in spinner to use my font and text size
public class MySpinnerAdapter<S> extends ArrayAdapter<String> implements AdapterView.OnItemSelectedListener {
    /**
     * Text size in pixels, applied with COMPLEX_UNIT_PX.
     */
    private int textSize;
    /**
     * Field initialisers run after the super constructor, so getContext() already returns the
     * context passed in. The font is loaded once per adapter.
     */
    private Typeface custom_font = Typeface.createFromAsset(getContext().getAssets(), "fonts/SketchFlowPrint.ttf");

    MySpinnerAdapter(@NonNull Context context, int resource, List<String> objects, int textSize) {
        super(context, resource, objects);
        this.textSize = textSize;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent){
        // The base adapter binds the string to the row, so only the styling is changed here.
        // Styling is reapplied on every call because convertView may be a reused row.
        TextView v = (TextView) super.getView(position, convertView, parent);
        //sets font and size for koren and main screen module
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        v.setTypeface(custom_font);
        return v;
    }
    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // Drop-down rows get the same font and size as the closed item, plus the popup background,
        // on every call.
        TextView v = (TextView) super.getDropDownView(position, convertView, parent);
        //sets font and size popup window
        v.setTypeface(custom_font);
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        v.setBackgroundResource(R.drawable.spinner_popup_background);
        return v;
    }

    /**
     * Selecting an item has no effect here.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
