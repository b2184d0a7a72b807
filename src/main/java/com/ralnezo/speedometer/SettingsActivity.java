package com.ralnezo.speedometer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for the settings of the app.
 */
public class SettingsActivity extends AppCompatActivity {
    private ToggleButton unitsToggle, gpsToggle, disableNightModeToggle;
    private TextView metricsTextView, disableGPSTextView, disableNightMode, chooseColorTextView, speedWarningTextView;
    private NetworkManager networkManager;
    private AdsManager adsManager;
    private Spinner spinner, spinnerSpeedWarning;
    /**
     * color and speedWarningPosition hold stored spinner positions, not a color value or a speed
     * in km/h.
     * textSize is computed once in onCreate and reused by both spinner adapters.
     */
    private int color, textSize, speedWarningPosition;
    private ThemeManager themeManager;
    private LayoutManager layoutManager;
    private LinearLayout settingsLayout;
    private Button purchaseApp;
    private Button watchVideo;
    private Button history;
    private Button map;

    /**
     * Order matters here: textSize must be computed before the spinner adapters are built, and the
     * stored color, speed and toggle states must be read before the spinners and toggles are
     * restored from them.
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        spinner = (Spinner) findViewById(R.id.spinner);
        spinnerSpeedWarning = (Spinner) findViewById(R.id.spinner_speed_warning);

        settingsLayout = (LinearLayout) findViewById(R.id.settings_linear_layout);

        // Initialize all the TextView variables.
        metricsTextView = (TextView) findViewById(R.id.choose_metrical_imperial_utits_text_view);
        disableGPSTextView = (TextView) findViewById(R.id.disable_gps_on_background_text_view);
        chooseColorTextView = (TextView) findViewById(R.id.chose_color_text_view);

        // Set the toggle buttons.
        unitsToggle = (ToggleButton) findViewById(R.id.metric_units_toggle_button);
        // This listener reads mySharedPreferences and the other two toggles, which are only
        // assigned further down. That works because no click can arrive before onCreate returns.
        toggleButtonsOnClick(unitsToggle);
        gpsToggle = (ToggleButton) findViewById(R.id.disable_gps_on_background_toggle_button);
        toggleButtonsOnClick(gpsToggle);
        disableNightMode = (TextView) findViewById(R.id.disable_night_mode_text_view);
        disableNightModeToggle = (ToggleButton) findViewById(R.id.disable_nightmode_toggle_button);
        toggleButtonsOnClick(disableNightModeToggle);
        speedWarningTextView = (TextView) findViewById(R.id.speed_warning_text_view);

        // Initialize the Purchase app button.
        purchaseApp = (Button) findViewById(R.id.purchase_app);

        // Initialize the Watch video button.
        watchVideo = (Button) findViewById(R.id.watch_video);

        history = (Button) findViewById(R.id.history);
        map = (Button) findViewById(R.id.map);

        // Initialize the networkManager object.
        networkManager = new NetworkManager(this);

        adsManager = new AdsManager(this);
        adsManager.displayBannerTop(R.id.adView_settings_top);
        adsManager.displayBannerBottom(R.id.adView_settings_bottom);

        adsManager.displayInterstitial();

        themeManager = new ThemeManager(this);
        themeManager.setTheme(settingsLayout);

        layoutManager = new LayoutManager(this);
        // Passed to both spinner adapters as well, so this must stay before setSpinnerAdapter().
        textSize = layoutManager.getTextSizePerDevice();
        layoutManager.setTextSizeOfViews(metricsTextView, textSize);
        layoutManager.setFont(metricsTextView);
        layoutManager.setTextSizeOfViews(disableGPSTextView, textSize);
        layoutManager.setFont(disableGPSTextView);
        layoutManager.setTextSizeOfViews(chooseColorTextView, textSize);
        layoutManager.setFont(chooseColorTextView);
        layoutManager.setTextSizeOfViews(disableNightMode, textSize);
        layoutManager.setFont(disableNightMode);
        layoutManager.setTextSizeOfViews(speedWarningTextView, textSize);
        layoutManager.setFont(speedWarningTextView);
        layoutManager.setTextSizeOfViews(purchaseApp, textSize);
        layoutManager.setFont(purchaseApp);
        layoutManager.setTextSizeOfViews(watchVideo, textSize);
        layoutManager.setFont(watchVideo);
        layoutManager.setTextSizeOfViews(history, textSize);
        layoutManager.setFont(history);
        layoutManager.setTextSizeOfViews(map, textSize);
        layoutManager.setFont(map);

        // Initialize the mySharedPreferences object
        mySharedPreferences = new MySharedPreferences(this);

        // Retrieve the previousStates from the Shared Preferences.
        kmhOrMPH = mySharedPreferences.getMPHSharedPreferences();
        // These values must be read before the adapters and toggle states below, which restore the
        // screen from them.
        gpsDisabled = mySharedPreferences.getGPSSharedPreferences();
        color = mySharedPreferences.getColorSharedPreferences();
        speedWarningPosition = mySharedPreferences.getSpeedWarningSharedPreferences();
        nightModeDisabled = mySharedPreferences.getNightModeSharedPreferences();

        setSpinnerAdapter();
        setSpeedWarningSpinnerAdapter();

        // setChecked() does not invoke the OnClickListener, so restoring the states writes nothing
        // back and does not reapply the theme.
        setToggleButtonsStates();

        purchaseApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkManager.purchaseFullApp();
            }
        });

        watchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show an interstitial and then a video when the user clicks on the button.
                adsManager.displayInterstitial();
                adsManager.watchVideo();
            }
        });

        // History and map both lead only to the purchase pop up.
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initializeAndShowPurchasePopUp();
            }
        });

        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initializeAndShowPurchasePopUp();
            }
        });
    }

    /**
     * A helper method to initialize and display a pop up that gives to the user
     * the choice to purchase the full version in order to be able to use a feature
     * that is only available in full version.
     */
    private void initializeAndShowPurchasePopUp() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SettingsActivity.this);
        // Not cancelable, so the dialog closes only through one of its two buttons, not with back
        // or an outside touch.
        alertDialogBuilder.setMessage("This feature is available only in the full version of the application.")
                .setCancelable(false)
                .setPositiveButton("Purchase full version", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        networkManager.purchaseFullApp();
                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        // Make sure that the alertDialog was shown successfully.
        try {
            // show() throws BadTokenException when the activity's window is no longer valid. The
            // pop up is then skipped and only logged.
            alert.show();
        } catch (WindowManager.BadTokenException e) {
            Log.e("Shanoo", String.valueOf(e));
        }
    }

    /**
     * A helper method to create an adapter for the spinner that holds the different colors
     * the user can chose to set the app's theme in.
     */
    private void setSpinnerAdapter() {
        // Initialize all the different colors.
        List<String> colors = new ArrayList<>();
        // A stored color is just the index into this list, so inserting or reordering entries
        // changes which color an existing saved setting selects.
        colors.add("Blue"); // index 0 == positionInSheredPrefs 0
        colors.add("Gray"); // index 1 == positionInSheredPrefs 1
        colors.add("White"); // index 2 == positionInSheredPrefs 2
        colors.add("Black"); // index 3 == positionInSheredPrefs 3
        colors.add("Green"); // index 4 == positionInSheredPrefs 4
        colors.add("Yellow"); // index 5 == positionInSheredPrefs 5
        colors.add("Red"); // index 6 == positionInSheredPrefs 6
        // Custom spinner adapter for the spinner.
        MySpinnerAdapter<String> adapter = new MySpinnerAdapter<String>(this, R.layout.spinner_layout, colors, textSize);
        // Call an onItemSelectedListener in the spinner.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The Spinner also reports the selection made by setSelection() once it is laid out,
            // so this also runs when the screen opens, writing back the stored position and
            // requesting an interstitial. color is read back from the preferences and is reused by
            // the toggle listener when it reapplies the theme.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Get the position the user selects and save it to the sharedPreferences
                // via the class MySharedPreferences.
                mySharedPreferences.setColorSharedPreference(position);
                // Save the current color,
                // in order to be used when we set the
                // selected item to the spinner.
                color = mySharedPreferences.getColorSharedPreferences();
                // Set the theme.
                themeManager.setThemeInstantly(color);
                adsManager.displayInterstitial();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The adapter must be set before the stored position is selected, because setSelection()
        // indexes into its items.
        spinner.setAdapter(adapter);
        // Set the default selection to the spinner.
        spinner.setSelection(color);
    }

    /**
     * A helper method that adds values to the Arraylist that is needed in order to set
     * these values to the spinner. This Spinner is the one that holds the values
     * for the user to set speed warnings in the app.
     */
    private void setSpeedWarningSpinnerAdapter() {
        // Position i holds i * 10, giving 27 entries from 0 to 260, so position 12 means 120. Only
        // the position is stored. Speedometer.setSpeedWarningSpeed() maps positions to the same
        // values, so both must change together.
        List<Integer> speedWarningValues = new ArrayList<>();
        speedWarningValues.add(0); // 0th position
        speedWarningValues.add(10); // 1st position
        speedWarningValues.add(20); // 2nd position
        speedWarningValues.add(30); // 3rd position
        speedWarningValues.add(40); // 4th position
        speedWarningValues.add(50); // 5th position
        speedWarningValues.add(60); // 6th position
        speedWarningValues.add(70); // 7th position
        speedWarningValues.add(80); // 8th position
        speedWarningValues.add(90); // 9th position
        speedWarningValues.add(100); // 10th position
        speedWarningValues.add(110); // 11th position
        speedWarningValues.add(120); // 12th position
        speedWarningValues.add(130); // 13th position
        speedWarningValues.add(140); // 14th position
        speedWarningValues.add(150); // 15th position
        speedWarningValues.add(160); // 16th position
        speedWarningValues.add(170); // 17th position
        speedWarningValues.add(180); // 18th position
        speedWarningValues.add(190); // 19th position
        speedWarningValues.add(200); // 20th position
        speedWarningValues.add(210); // 21th position
        speedWarningValues.add(220); // 22th position
        speedWarningValues.add(230); // 23th position
        speedWarningValues.add(240); // 24th position
        speedWarningValues.add(250); // 25th position
        speedWarningValues.add(260); // 26th position
        // Custom spinner adapter for the spinner.
        MySpeedWarningSpinnerAdapter<Integer> adapter = new MySpeedWarningSpinnerAdapter<Integer>(this, R.layout.spinner_layout, speedWarningValues, textSize);
        // Call an onItemSelectedListener in the spinner.
        spinnerSpeedWarning.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // As with the color spinner, the position is stored, not the speed value.
            // speedWarningPosition then keeps that position for the initial selection.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Get the position the user selects and save it to the sharedPreferences
                // via the class MySharedPreferences.
                mySharedPreferences.setSpeedWarningSharedPreferences(position);
                // Save the current speed, in order to be used when we set the
                // selected item to the spinner.
                speedWarningPosition = mySharedPreferences.getSpeedWarningSharedPreferences();
                adsManager.displayInterstitial();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerSpeedWarning.setAdapter(adapter);
        // Set the default selection to the spinner.
        spinnerSpeedWarning.setSelection(speedWarningPosition);
    }

    // The variables for the sharedPreferences
    private boolean gpsDisabled;
    /**
     * true means miles per hour, matching Speedometer.checkMetricsUnits(), which reads the same
     * preference.
     */
    private boolean kmhOrMPH;
    private boolean nightModeDisabled;
    private MySharedPreferences mySharedPreferences;

    /**
     * A method used to set the toggle buttons state when we reopen the SettingsActivity.
     */
    private void setToggleButtonsStates() {
        unitsToggle.setChecked(kmhOrMPH);
        gpsToggle.setChecked(gpsDisabled);
        disableNightModeToggle.setChecked(nightModeDisabled);
    }

    /**
     * A helper method that sets the onClick listener of a toggle button
     * in this activity. When a button is pressed, the states of all toggle buttons
     * are saved and the theme is applied again.
     */
    private void toggleButtonsOnClick(ToggleButton toggleButton) {
        // All three states are saved on every click, whichever toggle was pressed. The argument
        // order is GPS, units, night mode. The theme is then reapplied with the color last chosen
        // in the spinner, so a night mode change shows at once.
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set the data to the sharedPreferences
                // by using the helper method of the MySharedPreferences class.
                mySharedPreferences.setSharedPreferences(gpsToggle.isChecked(),
                        unitsToggle.isChecked(), disableNightModeToggle.isChecked());
                // Set the theme.
                themeManager.setThemeInstantly(color);
                adsManager.displayInterstitial();
            }
        });
    }
}
