/*
 * Main screen activity that builds the speedometer, battery gauge, network check, ads and theme,
 * and ties them to the lifecycle. onCreate finds the views, sizes and styles them, and starts the
 * speed and battery loops. onResume reloads settings and starts the network check, and onPause
 * stops it and stores the trip values. onDestroy stops the remaining loops. The map arrives
 * asynchronously through onMapReady and is handed to the speedometer.
 */
package com.ralnezo.speedometer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;

public class Main extends Activity implements OnMapReadyCallback {

    private MapFragment mapFragment;

    private LinearLayout linearLayout;
    private TextView velocity, distance, tripTime, maxSpeed, averageSpeedView, reset, batteryPercentage;
    private int textSize, color;
    private ImageView needle, batteryNeedle;
    private Button settingsButton;
    private boolean disableGPS;

    private MySharedPreferences mySharedPreferences;
    private Speedometer speedometer;
    private BatteryManager batteryManager;
    private AdsManager adsManager;
    private NetworkManager networkManager;
    private LayoutManager layoutManager;
    private ThemeManager themeManager;
    private UpdateViews updateViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // set main (fullscreen) content view
        setContentView(R.layout.activity_main);

        // load the google map
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map is not returned here; onMapReady receives it when ready.
        mapFragment.getMapAsync(this);

        linearLayout = (LinearLayout) findViewById(R.id.main_relative_layout);
        velocity = (TextView) findViewById(R.id.velocity);
        distance = (TextView) findViewById(R.id.distance);
        tripTime = (TextView) findViewById(R.id.trip_time);
        maxSpeed = (TextView) findViewById(R.id.max_speed);
        averageSpeedView = (TextView) findViewById(R.id.average_speed);
        needle = (ImageView) findViewById(R.id.needle);
        batteryNeedle = (ImageView) findViewById(R.id.battery_needle);
        settingsButton = (Button) findViewById(R.id.settings_button);
        reset = (TextView) findViewById(R.id.reset);
        batteryPercentage = (TextView) findViewById(R.id.battery_percentage);

        // Preferences and theme are created before the views are styled so the layout gets its
        // theme early; the colour is applied again in onResume.
        mySharedPreferences = new MySharedPreferences(this);
        themeManager = new ThemeManager(this);
        themeManager.setTheme(linearLayout);

        speedometer = new Speedometer(this);
        // When checkForGPS() returns false the user is shown an alert.
        if (!speedometer.checkForGPS()) { //Will show Popup if GPS is Disabled
            speedometer.showGPSDisabledAlertToUser();
        }

        layoutManager = new LayoutManager(this);

        // The base size is used for most views and tripled for the speed readout, e.g. a 1000 px
        // tall screen gives 30 px text and a 90 px speed.
        textSize = layoutManager.getTextSizePerDevice();
        //Text size based on screen resolution
        layoutManager.setTextSizeOfViews(velocity, textSize * 3);
        layoutManager.setFont(velocity);
        layoutManager.setTextSizeOfViews(maxSpeed, textSize);
        layoutManager.setFont(maxSpeed);
        layoutManager.setTextSizeOfViews(distance, textSize);
        layoutManager.setFont(distance);
        layoutManager.setTextSizeOfViews(averageSpeedView, textSize);
        layoutManager.setFont(averageSpeedView);
        layoutManager.setTextSizeOfViews(tripTime, textSize);
        layoutManager.setFont(tripTime);
        layoutManager.setTextSizeOfViews(settingsButton, textSize);
        layoutManager.setFont(settingsButton);
        layoutManager.setTextSizeOfViews(reset, textSize);
        layoutManager.setFont(reset);
        reset.setText(R.string.reset);
        layoutManager.setTextSizeOfViews(batteryPercentage, textSize);
        layoutManager.setFont(batteryPercentage);

        // UpdateViews takes the speedometer and all the readout views, then starts its own
        // updates, which onDestroy stops.
        updateViews = new UpdateViews(this, speedometer, velocity, maxSpeed, distance, averageSpeedView, tripTime, needle);
        updateViews.updateSpeedDistanceAndRefreshGPS();

        // The battery gauge's minute timer starts here and runs until onDestroy.
        batteryManager = new BatteryManager(this, batteryNeedle, batteryPercentage);
        batteryManager.updateBatteryGauge();

        networkManager = new NetworkManager(this);

        adsManager = new AdsManager(this);
        adsManager.displayBannerBottom(R.id.adView_bottom);

        // go to settings menu when clicked on button "Settings"
        settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(myIntent);
            }
        });
        reset.setOnClickListener(new View.OnClickListener() { //Reset button handle clicks
            @Override
            public void onClick(View v) {
                // Besides resetting the live values, the stored trip values are zeroed so they are
                // not restored on the next start.
                speedometer.resetSpeedAndTimeValues();
                //reset every values but Battery
                mySharedPreferences.setSaveDataOnExit(0, 0, 0, 0);
            }
        });

        // The theme is set and super.onCreate is called last, after all the setup above.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        speedometer.requestGPSPermission();
        // Reread on every resume so a change made in SettingsActivity takes effect on return.
        speedometer.setSpeedWarningSpeed(mySharedPreferences.getSpeedWarningSharedPreferences());
        disableGPS = mySharedPreferences.getGPSSharedPreferences();
        // refreshGPS here pairs with pauseGPSUpdates in onPause; both run only when the stored GPS
        // flag is true.
        if (disableGPS) {
            speedometer.refreshGPS();
        }
        // Starts a network check that repeats every 10 seconds, until onPause.
        networkManager.checkForNetwork();
        // The colour is reapplied on each resume so a colour picked in settings shows on return.
        color = mySharedPreferences.getColorSharedPreferences(); //load previous selected color
        themeManager.setThemeInstantly(color); //Apply selected color
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        disableGPS = mySharedPreferences.getGPSSharedPreferences();
        if (disableGPS) {
            speedometer.pauseGPSUpdates();
        }
        networkManager.stopCheckingForNetwork();
        // Trip values are stored on every pause, in km/h and km as the next start reads them, in
        // the order max speed, average speed, distance, seconds.
        float toKilometres = speedometer.checkMetricsUnits() ? 50f / 31f : 1f;
        // When checkMetricsUnits() returns true, speeds and distance are multiplied by 50/31, e.g.
        // 31 becomes 50; seconds are always stored unscaled.
        mySharedPreferences.setSaveDataOnExit(speedometer.getMaxSpeed() * toKilometres, speedometer.getAverageSpeed() * toKilometres, speedometer.getDistance() * toKilometres, speedometer.getTimeInSeconds());

    }

    @Override
    protected void onDestroy() {
        // The loops hold this activity and would run on beside the next one.
        updateViews.stopUpdating();
        speedometer.stopRecordingTime();
        themeManager.stopTheme();
        batteryManager.stopBatteryGauge();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The task goes to the background; the default back handling would finish the activity.
        moveTaskToBack(true);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is passed on as soon as it is ready; the speedometer may already have been
        // running without it.
        speedometer.setMap(googleMap);
    }
}
