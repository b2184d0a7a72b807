package com.ralnezo.speedometer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;

/**
 * This class does all the calculations that are needed
 * in order for the speedometer of the application to work.
 */
class Speedometer implements LocationListener {

    // The activity that the speedometer is used in.
    private Activity activity;
    // The bitmapIcon of the marker.
    private Bitmap icon;
    // The googleMap variable that is needed in order to find the directions.
    private GoogleMap googleMap;
    // The locationManager variable.
    private LocationManager locationManager;
    // The MediaPlayer for the alarm
    private MediaPlayer mediaPlayer;
    // The mySharedPreferences object.
    private MySharedPreferences mySharedPreferences;
    // An array of float which is used to set the savedData from the app.
    private float[] savedData;
    // The previous given location.
    private Location previousLocation;
    // The first location of the trip.
    private Location startingLocation;
    // The direction the device is moving to.
    private float bearing;
    // If no location has been handled yet.
    private boolean isFirstLocation;
    //the counter of the user's movements
    private int locationCounter;
    // If the user is currently connected to metrical or imperial units.
    private boolean isMPH;
    // Variable used for the GPS pop up in order not to show the GPS permission request again
    // as long as the activity runs.
    // If it is true, then the user has already been asked for the GPS permission.
    private boolean askedForGPS;
    // A boolean helper variable which is true if the GPS popup was showed,
    // so that a pop up appears that informs the user that if the app does not have GPS rights,
    // no functionality is provided. It is false after the user presses cancel in that pop up.
    private boolean showedGPSPopUp;
    // If the user denied to use GPS.
    private boolean userDenied;
    // If the alarm has been played.
    private boolean isSoundPlayed;
    // The maximum speed chosen by the user to warn him of that.
    private int speedWarning;
    // Counts the received locations; the first four are ignored.
    private int receivedLocations = 0;
    // Float that is going to be set as the speed of this trip.
    private static float speed;
    // Float that is going to be set as the maxSpeed of this trip.
    private static float maxSpeed;
    // Variable to hold the distance.
    private static float distanceInKilometers;
    // Variable to hold the distance.
    private static float distanceInMeters;
    // Variable to hold the time of the trip.
    private static long totalTime;
    // The thread that counts the trip time.
    private Thread timerThread;

    /**
     * Constructor for the class that takes the app's activity context as an argument.
     */
    Speedometer(Activity activity) {
        // The trip values are static, so every instance shares them and they outlive any one
        // instance. A new instance loads the saved trip on top of them. setMaxSpeed() only raises
        // maxSpeed, so a saved maximum lower than the one already held is ignored.
        this.activity = activity;

        // The saved array holds max speed at index 0, distance in kilometres at 2 and trip time in
        // seconds at 3; index 1 is not read. The meter total is derived from the kilometres (2.5
        // km gives 2500 m) because setDistance(Location) adds meters and recomputes kilometres
        // from them.
        mySharedPreferences = new MySharedPreferences(this.activity);

        // Initialize the GPS boolean variables.
        userDenied = false;
        askedForGPS = false;
        showedGPSPopUp = false;

        // Get the saved data on the last exit.
        savedData = mySharedPreferences.getSavedDataOnExit();

        // Set the max speed.
        setMaxSpeed( savedData[0]);

        // Set the distance.
        setDistance(savedData[2]);
        // Set the meters.
        distanceInMeters = (distanceInKilometers * 1000);
        // Set the time.
        totalTime = (long) savedData[3];

        // Initialize the mediaPlayer object.
        mediaPlayer = new MediaPlayer();
        // Play the alarm on the ring stream.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        // Set the data source to the alarm sound resource.
        try {
            // The source is an android.resource URI built from the package name and a resource ID.
            // Errors here and in prepare() are only printed, so construction does not stop because
            // of the alarm; a source that fails is not prepared.
            mediaPlayer.setDataSource(this.activity,
                    Uri.parse("android.resource://" + this.activity.getPackageName() + "/" + R.raw.alarm));
            // Prepare the mediaPlayer.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // No location has been handled yet.
        isFirstLocation = true;
        // Initialise the locationCounter.
        locationCounter = 0;
    }

    /**
     * onLocationChanged() is invoked by the location manager
     * whenever the location changes.
     * @param location raw location coordinates.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Ignore the first four locations.
        receivedLocations++;
        // The counter starts at 1, so locations 1 to 4 are dropped and handling starts with the
        // fifth. It is never reset, so this delay happens once per instance.
        if (receivedLocations >= 5) {
            // On the first handled fix, the trip start is recorded, the map is centred and the
            // timer thread starts. isFirstLocation is cleared only after
            // updateCameraAndSetMarker() runs, because that method always draws while the flag is
            // set.
            if (isFirstLocation) {
                startingLocation = location;
                // Call the updateCamera() method to initialize the map to the location of the user.
                updateCameraAndSetMarker(googleMap, location);
                isFirstLocation = false;
                // Start recording the time of the trip.
                recordTime();
            }
            // Speed and distance need a previous fix, so the first handled location only positions
            // the map. When a fix carries no speed, the last speed is kept and still passed to
            // setMaxSpeed().
            if (previousLocation != null) {
                // getSpeed() is in metres per second. Multiplying by 18/5 gives km/h, so 10 m/s
                // becomes 36 km/h.
                if (location.hasSpeed()) {
                    // Convert the speed into km/h.
                    speed = location.getSpeed() * (18f / 5f);
                }
                // Set the distance of the user.
                setDistance(location);
                //set the max speed
                setMaxSpeed(speed);
            }
            // This counter paces the map redraws, and updateCameraAndSetMarker() resets it after
            // each one.
            locationCounter++;
            // Call the updateCamera() method to update the map.
            // In addition, set the angle of the arrow marker that points the direction of the user.
            updateCameraAndSetMarker(googleMap, location);
            // Set the previous location equal to the current Location.
            previousLocation = location;
        }
    }

    /**
     * updateCamera() moves the camera to point at the traveler's current location.
     * In addition, a flat marker is being set.
     *
     * @param location raw location coordinates
     */
    private void updateCameraAndSetMarker(GoogleMap map, Location location) {
        // Without a map, nothing is drawn and bearing is not updated, but fixes still count toward
        // speed and distance.
        if (map == null) {
            return;
        }
        // bearingTo() gives degrees east of true north toward the new fix. On the first call,
        // bearing keeps its previous value.
        if (previousLocation != null) {
            // Save the direction the user is going to.
            bearing = previousLocation.bearingTo(location);
        }
        //make sure to update the map only if 4 locations were connected and the user is moving
        if ((locationCounter > 4 && speed > 1) || isFirstLocation) {
            // After a reset to 3, the next fix brings the counter to 4 and the one after to 5. So
            // while moving faster than 1 km/h, the map is redrawn at most on every second fix.
            locationCounter = 3;
            // Clear the googleMap for another marker to take place.
            map.clear();
            // Set a flat marker.
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // The map is cleared first so that only one marker exists. A flat marker lies on the
            // map surface and turns with it. icon comes from setMap(), which is also the only
            // place googleMap is set, so it is decoded whenever this runs.
            Marker marker = map.addMarker(new MarkerOptions()
                    .flat(true)
                    .position(latLng));
            // Set the icon of the marker to be an arrow.
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
            // Initialize the cameraPosition.
            CameraPosition cameraPosition = new CameraPosition(latLng, 17, 0f, 0f);
            // Call the updateCameraBearing method.
            updateCameraBearing(map, bearing, cameraPosition);
        }
    }

    /**
     * updateCameraBearing() moves the camera to the direction the traveler is going to.
     * In addition, it changes the tilt to 60.
     *
     * @param bearing bearing the direction the traveler is going.
     */
    private void updateCameraBearing(GoogleMap googleMap, float bearing, CameraPosition cameraPosition) {
        if (googleMap == null) {
            return;
        }
        // The base position supplies zoom 17. Its bearing and tilt are replaced here: tilt is
        // fixed at 60 degrees and bearing follows the direction of travel.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                CameraPosition.builder(cameraPosition)
                        .bearing(bearing)
                        .tilt(60)
                        .build()
        ));
    }

    /**
     * Setter for the googleMap variable.
     */
    void setMap(GoogleMap googleMap) {
        // Until this is called, location updates change only speed and distance and the map is not
        // followed.
        this.googleMap = googleMap;
        // Enable the traffic.
        this.googleMap.setTrafficEnabled(true);
        // Initialize the bitmapIcon for the marker.
        icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.marker);
    }

    /**
     * A method that reads the units chosen by the user.
     *
     * @return isMPH false when it is kmh and true when it is mph.
     */
    boolean checkMetricsUnits() {
        // Get the shared preferences to determine the units that need to be used.
        isMPH = mySharedPreferences.getMPHSharedPreferences();
        // isMPH is cached here and used by every getter, so a units change takes effect only after
        // this is called again.
        return isMPH;
    }

    /**
     * Getter that gets the speed of the user.
     *
     * @return speed converted in mph if metrics settings is used.
     */
    float getSpeed() {
        if (isMPH) {
            // 31/50 = 0.62 converts km/h to mph, so 100 km/h shows as 62.0.
            return speed * (31f / 50f); // convert km/h to mph
        } else {
            return speed;
        }
    }

    /**
     * A method to get the current speed as a String.
     *
     * @return the current speed as a string.
     */
    String getSpeedInString() {
        // String.format without a Locale uses the default locale, so the decimal separator may be
        // a comma.
        return String.format("%.1f", getSpeed());
    }

    /**
     * Getter that gets the distance of the user.
     *
     * @return distance in miles if metrics settings is used.
     */
    float getDistance() {
        if (isMPH) {
            return distanceInKilometers * (31f / 50f); // convert km to miles
        } else {
            return distanceInKilometers;
        }
    }

    /**
     * A method that adds the distance between the current location
     * and the previous location to the total distance.
     */
    private void setDistance(Location currentLocation) {
        // Calculate the distance between the current location and the previous one.
        float distance = currentLocation.distanceTo(previousLocation);
        // distanceTo() returns metres. Meters are the running total and kilometres are always
        // recomputed from it, so 1500 m gives 1.5 km.
        distanceInMeters += distance;
        distanceInKilometers = distanceInMeters / 1000;
    }

    /**
     * A method to set the distance using the last trip stored in the shared preferences.
     */
    private void setDistance(float distance) {
        // Only kilometres are set here; the constructor derives distanceInMeters from them right
        // after.
        distanceInKilometers = distance;
    }

    /**
     * A method to get the distance as a String.
     *
     * @return the distance as a string.
     */
    String getDistanceInString() {
        return String.format("%.2f", getDistance());
    }

    /**
     * Getter that gets the maximum speed of the user.
     *
     * @return maxSpeed converted in mph if metrics settings is used.
     */
    float getMaxSpeed() {
        if (isMPH) {
            return maxSpeed * (31f / 50f); // convert km/h to mph
        } else {
            return maxSpeed;
        }
    }

    /**
     * A method to change the max speed only if the current speed is greater than it.
     */
    private void setMaxSpeed(float speed) {
        // Because of <=, an equal value passes through without changing anything. A lower speed,
        // including zero, never lowers the maximum.
        if (maxSpeed <= speed) {
            maxSpeed = speed;
        }
    }

    /**
     * A method to reset the speed and time values of the trip.
     */
    void resetSpeedAndTimeValues() {
        maxSpeed = 0;
        distanceInMeters = 0;
        distanceInKilometers = 0;
        totalTime = 0;
    }

    /**
     * A getter for the max speed variable as a String.
     *
     * @return maxSpeed as a String.
     */
    String getMaxSpeedInString() {
        return String.format("%.1f", getMaxSpeed());
    }

    /**
     * A method to calculate how much time the user stayed in the trip.
     */
    private void recordTime() {
        // This is started once per instance, from the first handled location, and
        // stopRecordingTime() interrupts it. Each increment is posted to the UI thread,
        // so totalTime is written only there, and one tick per second makes it a count of seconds.
        timerThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                totalTime++;
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    Log.e("Shanoo", "Thread was interrupted!");
                }
            }
        };
        timerThread.start();
    }

    /**
     * Stops counting the trip time.
     */
    void stopRecordingTime() {
        if (timerThread != null) {
            timerThread.interrupt();
        }
    }

    /**
     * A method to get the time in minutes.
     *
     * @return the total time in minutes.
     */
    long getTime() {
        // Integer division drops the remainder, so 119 seconds gives 1 minute.
        return (totalTime / 60);
    }

    /**
     * A method to get the time in seconds as a long.
     *
     * @return totalTime in seconds as a long.
     */
    long getTimeInSeconds() {
        return totalTime;
    }

    /**
     * A method to get the average speed.
     *
     * @return the average speed.
     */
    float getAverageSpeed() {
        // Both values must be positive, which also keeps the division below from dividing by zero.
        if (!(distanceInMeters > 0 && totalTime > 0)) {
            return 0;
        }

        float averageSpeed;

        // Metres per second times 18/5 gives km/h: 3000 m in 600 s is 5 m/s, or 18 km/h.
        averageSpeed = (distanceInMeters / totalTime) * (18f / 5f);

        if (isMPH) {
            return averageSpeed * (31f / 50f); // convert km/h to mph
        } else {
            return averageSpeed;
        }
    }

    /**
     * A method to get the average speed as a String.
     *
     * @return the average speed as a String.
     */
    String getAverageSpeedInString() {
        return String.format("%.1f", getAverageSpeed());
    }

    /**
     * Setter for the speedWarning value.
     */
    void setSpeedWarningSpeed(int position) {
        // Positions match the speed warning spinner, so position n gives n * 10 (7 gives 70). 260
        // is also accepted as itself. Any other value leaves speedWarning unchanged.
        switch (position) {
            case 0:
                speedWarning = 0;
                break;
            case 1:
                speedWarning = 10;
                break;
            case 2:
                speedWarning = 20;
                break;
            case 3:
                speedWarning = 30;
                break;
            case 4:
                speedWarning = 40;
                break;
            case 5:
                speedWarning = 50;
                break;
            case 6:
                speedWarning = 60;
                break;
            case 7:
                speedWarning = 70;
                break;
            case 8:
                speedWarning = 80;
                break;
            case 9:
                speedWarning = 90;
                break;
            case 10:
                speedWarning = 100;
                break;
            case 11:
                speedWarning = 110;
                break;
            case 12:
                speedWarning = 120;
                break;
            case 13:
                speedWarning = 130;
                break;
            case 14:
                speedWarning = 140;
                break;
            case 15:
                speedWarning = 150;
                break;
            case 16:
                speedWarning = 160;
                break;
            case 17:
                speedWarning = 170;
                break;
            case 18:
                speedWarning = 180;
                break;
            case 19:
                speedWarning = 190;
                break;
            case 20:
                speedWarning = 200;
                break;
            case 21:
                speedWarning = 210;
                break;
            case 22:
                speedWarning = 220;
                break;
            case 23:
                speedWarning = 230;
                break;
            case 24:
                speedWarning = 240;
                break;
            case 25:
                speedWarning = 250;
                break;
            case 26:
            case 260:
                speedWarning = 260;
                break;
            default:
                break;
        }
    }

    /**
     * A getter for the speedWarning variable.
     * @return The speedWarning value chosen by the user.
     */
    int getSpeedWarning() {
        return speedWarning;
    }

    /**
     * This method triggers an alarm in the mediaPlayer instance
     * when the speed goes over the maximum chosen by the user.
     */
    void alertForSpeedWarning() {
        // Nothing changes while the alarm is playing. The comparison uses the stored speed, which
        // is always km/h. isSoundPlayed makes the alarm sound once per crossing and is re-armed
        // only when a check finds speed at or below the warning. A warning of 0 sounds as soon as
        // speed is above 0.
        if (!mediaPlayer.isPlaying()) {
            if (speed > speedWarning) {
                if (!isSoundPlayed) {
                    mediaPlayer.start();
                    isSoundPlayed = true;
                }
            } else {
                isSoundPlayed = false;
            }
        }
    }

    /**
     * This method asks the user for permissions to use GPS if neither location
     * permission has been granted. If the permission was already requested,
     * it shows a popup that informs the user about it instead.
     * If a location permission is granted and a location provider is enabled,
     * it refreshes the GPS.
     */
    void requestGPSPermission() {
        // locationManager is assigned only here, so refreshGPS() and pauseGPSUpdates() need this
        // to have run first.
        locationManager = (LocationManager) this.activity.getSystemService(Context.LOCATION_SERVICE);
        // Neither location permission has been granted.
        if (ActivityCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this.activity,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // First case:
            // Show the pop up informing the user if the permission was already requested.
            if (askedForGPS && showedGPSPopUp) {
                // Reached on later calls while permission is still missing and the explanation pop
                // up has not been cancelled. Cancelling it clears showedGPSPopUp, so this stops
                // appearing.
                showGPSNotAllowedAlertToUser();
            }
            // Show a pop up asking to grant the GPS permission the first time it is pressed.
            if (!askedForGPS) {
                // Only fine location is requested, with request code 1. The flags are set first,
                // so a repeated call shows the explanation pop up instead of asking the system
                // again.
                askedForGPS = true;
                showedGPSPopUp = true;
                ActivityCompat.requestPermissions(this.activity, new String[]
                        {Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        } else {
            // Second case:
            // Check for GPS(methods provider) is available.
            if (checkForGPS()) {
                // Refresh the GPS.
                refreshGPS();
            }
        }
    }

    /**
     * This method checks if the user has decided not to grant GPS permission to the app.
     *
     * @return userDenied false if not and true if yes.
     */
    boolean checkIfUserDenied() {
        // Unlike requestGPSPermission(), this needs both permissions, and missing either one
        // counts as denied.
        if (ActivityCompat.checkSelfPermission(this.activity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this.activity,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            userDenied = true;
        } else {
            userDenied = false;
        }
        return userDenied;
    }

    /**
     * A method that shows an AlertDialog to inform the user that his GPS is disabled.
     * In addition, it gives to him the choice to go enable it from the device settings.
     */
    void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
        // Not cancelable, so the dialog closes only through one of its buttons.
        alertDialogBuilder.setMessage("GPS is disabled in your device. Please note that " +
                "all features will not have functionality if you do not enable it. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Go to Settings Page to enable GPS",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog,
                                                @SuppressWarnings("unused") final int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                activity.startActivity(callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        // Make sure that the alertDialog was shown successfully.
        try {
            // If the window is no longer valid, a short toast replaces the dialog.
            alert.show();
        } catch (WindowManager.BadTokenException e) {
            Toast.makeText(this.activity, "Please enable GPS", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A method that shows an AlertDialog to inform the user that the app hasn't GPS permissions
     * allowed. In addition, it gives to him the choice to be asked for the permission again
     * or to click "Cancel" and don't show him the pop up again.
     */
    private void showGPSNotAllowedAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage("You haven't granted permission to Simple Speedo to use GPS. " +
                "Please note that all features will not have functionality if you do not enable it. Would you like to grant it?")
                .setCancelable(false)
                .setPositiveButton("Show gps permissions again",
                        new DialogInterface.OnClickListener() {
                            // Clearing askedForGPS lets the nested requestGPSPermission() call ask
                            // the system again instead of reopening this pop up.
                            public void onClick(DialogInterface dialog, int id) {
                                // Go back in the requestGPSPermission() method as a third case.
                                askedForGPS = false;
                                requestGPSPermission();
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // This keeps requestGPSPermission() from showing this pop up again until a new
                // system request sets the flag.
                showedGPSPopUp = false;
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        // Make sure that the alertDialog was shown successfully.
        try {
            alert.show();
        } catch (WindowManager.BadTokenException e) {
            Toast.makeText(activity, "Please enable GPS permissions", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This method checks the GPS and network location providers and returns
     * true if any of them are enabled.
     *
     * @return the result of whether the device is using GPS/Network location providers or not.
     */
    boolean checkForGPS() {
        LocationManager lm = (LocationManager)
                activity.getSystemService(Context.LOCATION_SERVICE);
        // Either provider counts as available, although refreshGPS() subscribes only to the GPS
        // provider.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Refresh GPS location.
     */
    @SuppressLint("MissingPermission") // We cover it in the requestGPSPermission method.
    void refreshGPS() {
        // Permission is not checked here, so call this only after a location permission is granted
        // and requestGPSPermission() has set locationManager.
        if (checkForGPS()) {
            // A minimum time of 0 and distance of 0 ask for every fix the GPS provider delivers.
            // This object is the listener, matching removeUpdates() in pauseGPSUpdates().
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    0,
                    0f,
                    this);
        }
    }

    /**
     * Stops requesting location updates.
     */
    void pauseGPSUpdates() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle bundle) {
        // Not handled.
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Not handled.
    }

    @Override
    public void onProviderDisabled(String s) {
        // Not handled.
    }

}
