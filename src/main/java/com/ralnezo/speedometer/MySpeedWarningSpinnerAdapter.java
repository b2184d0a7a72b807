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
public class MySpeedWarningSpinnerAdapter<T> extends ArrayAdapter<T> implements AdapterView.OnItemSelectedListener {
    /**
     * textSize is in pixels.
     */
    private int textSize;
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * given context.
     */
    private Typeface custom_font = Typeface.createFromAsset(getContext().getAssets(), "fonts/SketchFlowPrint.ttf");

    MySpeedWarningSpinnerAdapter(@NonNull Context context, int resource, List<T> objects, int textSize) {
        super(context, resource, objects);
        this.textSize = textSize;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent){
        // The resource layout must be a TextView or this cast fails. Recycled views are restyled
        // on every call.
        TextView v = (TextView) super.getView(position, convertView, parent);
        //sets font and size for koren and main screen module
        v.setTypeface(custom_font);
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return v;
    }
    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView v = (TextView) super.getDropDownView(position, convertView, parent);
        //sets font and size popup window
        v.setTypeface(custom_font);
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        v.setBackgroundResource(R.drawable.spinner_popup_background);
        return v;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
