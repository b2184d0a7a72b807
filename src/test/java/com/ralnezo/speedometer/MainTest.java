/*
 * Robolectric tests for the Main activity, driven through helpers inherited from TestDevice. fix
 * feeds a location fix whose third argument is a speed in m/s, so 10 shows as 36 km/h. tick is
 * called before each read of the screen, and prefs holds the saved settings and trip. The tests
 * check the shown figures and their formats, what a pause stores and the next start loads, reset,
 * the speed alarm, the map marker and camera, the battery gauge and night colours. They also check
 * the GPS, permission and network dialogs and that closing Main stops its threads. Each start
 * builds a new Main without destroying the previous one, so several can be alive in one test.
 */
package com.ralnezo.speedometer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import static com.ralnezo.speedometer.TestDevice.fix;
import static com.ralnezo.speedometer.TestDevice.prefs;
import static com.ralnezo.speedometer.TestDevice.text;
import static com.ralnezo.speedometer.TestDevice.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends TestDevice {
    /**
     * Replaced by every start; tests use it to pause, resume and destroy the newest Main.
     */
    private ActivityController<Main> controller;
    private Main main;

    private void start() throws InterruptedException {
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        tick();
    }

    /** A new trip: Reset, then fixes 1 to 4, which are dropped. */
    private void newTrip() throws InterruptedException {
        main.findViewById(R.id.reset).performClick();
        for (int i = 0; i < 4; i++) {
            fix(main, 0.01 * i, 10);
        }
        tick();
    }

    @Test
    public void startShowsTheFiguresInTheAppFontSizedForTheScreenOnTheSavedColour() throws Exception {
        // Stored before start so that the colour is read while the activity is created.
        prefs().edit().putInt("color", 4).commit();
        start();
        TextView velocity = main.findViewById(R.id.velocity);
        TextView maxSpeed = main.findViewById(R.id.max_speed);
        assertTrue(velocity.getText().toString().matches("\\d+\\.\\d km/h"));
        assertTrue(text(main, R.id.max_speed).matches("Max speed: \\d+\\.\\d km/h"));
        assertTrue(text(main, R.id.distance).matches("Distance: \\d+\\.\\d\\d km"));
        assertTrue(text(main, R.id.average_speed).matches("Average speed: \\d+\\.\\d km/h"));
        assertTrue(text(main, R.id.trip_time).matches("Trip time: \\d+ min"));
        assertEquals("80%", text(main, R.id.battery_percentage));
        assertEquals("Settings", text(main, R.id.settings_button));
        assertEquals("Reset", text(main, R.id.reset));
        // a 470 px high screen gives 12 px, and the speed three times that
        assertEquals(12f, maxSpeed.getTextSize(), 0);
        assertEquals(36f, velocity.getTextSize(), 0);
        // A Typeface object different from the default shows that the app font was set, and both
        // views sharing one object shows it is used for the speed and the other figures alike.
        assertNotSame(android.graphics.Typeface.DEFAULT, velocity.getTypeface());
        assertEquals(velocity.getTypeface(), maxSpeed.getTypeface());
        assertEquals(0xFF43A047, ((ColorDrawable) main.findViewById(R.id.main_relative_layout).getBackground()).getColor());
    }

    @Test
    public void fixesGiveSpeedMaxSpeedDistanceAverageAndTheNeedle() throws Exception {
        start();
        newTrip();
        assertEquals("Max speed: 0.0 km/h", text(main, R.id.max_speed));
        assertEquals("Distance: 0.00 km", text(main, R.id.distance));

        // Speeds of 10, 10 and 5 m/s: the last fix sets the current speed to 5 × 3.6 = 18 km/h,
        // while the max keeps 36 km/h.
        Location fifth = fix(main, 0.1, 10);
        Location sixth = fix(main, 0.101, 10);
        Location seventh = fix(main, 0.102, 5);
        tick();
        // The distance is the sum of the two legs that start at the fifth fix, the first fix
        // counted after the dropped ones.
        float meters = fifth.distanceTo(sixth) + sixth.distanceTo(seventh);
        assertEquals("18.0 km/h", text(main, R.id.velocity));
        assertEquals("Max speed: 36.0 km/h", text(main, R.id.max_speed));
        assertEquals(String.format("Distance: %.2f km", meters / 1000), text(main, R.id.distance));
        // no whole second has passed yet: the average stays 0 instead of dividing by zero
        assertEquals("Average speed: 0.0 km/h", text(main, R.id.average_speed));
        // 18 km/h lies in the band 16 to 25, which turns the needle 2 degrees less
        assertEquals(16f, TestDevice.needleAngle(main.findViewById(R.id.needle)), 0);

        // Waiting a second makes the trip time at least 1, so the stored average is defined.
        Thread.sleep(1000);
        tick();
        controller.pause();
        SharedPreferences saved = prefs();
        float seconds = saved.getFloat("time", 0);
        assertTrue(seconds >= 1);
        // Stored average = metres / seconds × 3.6, which converts m/s to km/h; the seconds are
        // read back from the same prefs.
        assertEquals(meters / seconds * 3.6f, saved.getFloat("avgSpeed", 0), 0.01f);
    }

    @Test
    public void tripTimeCountsSecondsFromTheFirstHandledFix() throws Exception {
        start();
        newTrip();
        // The second before the first fix is not counted: 1.1 s after the fix gives a stored time
        // of exactly 1, so the time counts whole seconds from that fix.
        Thread.sleep(1000);
        fix(main, 0.1, 10);
        Thread.sleep(1100);
        tick();
        controller.pause();
        assertEquals(1f, prefs().getFloat("time", -1), 0);
    }

    @Test
    public void closingMainEndsItsLoopsAndEachPauseItsNetworkCheck() throws Exception {
        // Counted before start, because threads of Mains from earlier tests may still be alive.
        int before = loops();
        start();
        newTrip();
        fix(main, 0.1, 10);
        // Two pause and resume rounds before the final close check that each pause ends the
        // network check started by the resume before it, not only the last one.
        controller.pause().resume().pause().resume();
        controller.pause().stop().destroy();
        // Gives the stopping threads time to end before they are counted.
        Thread.sleep(300);
        assertEquals(before, loops());
    }

    /** The app's threads and timers that are still running. */
    private static int loops() {
        // Counts live threads whose class is in the app's package, plus those named like
        // java.util.Timer's default thread names, "Timer-" followed by a number.
        int running = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && (thread.getClass().getName().startsWith("com.ralnezo.speedometer.")
                    || thread.getName().startsWith("Timer-"))) {
                running++;
            }
        }
        return running;
    }

    @Test
    public void tripTimeShowsMinutesThenHoursAndMinutes() throws Exception {
        // Whole minutes are floored: 119 s shows 1 min and 3599 s shows 59 min; from 3600 s hours
        // appear, and 3900 s is 1 h plus 300 s, which is 5 min.
        float[] seconds = {119, 3599, 3600, 3900};
        String[] shown = {"Trip time: 1 min", "Trip time: 59 min", "Trip time: 1 h 0 min", "Trip time: 1 h 5 min"};
        for (int i = 0; i < seconds.length; i++) {
            prefs().edit().putFloat("time", seconds[i]).commit();
            // Each start reads the stored time written just before it.
            start();
            assertEquals(shown[i], text(main, R.id.trip_time));
        }
    }

    @Test
    public void unitsToggleSwitchesEveryFigureToMph() throws Exception {
        start();
        newTrip();
        Location fifth = fix(main, 0.1, 10);
        Location sixth = fix(main, 0.101, 10);
        // A SettingsActivity in the same process writes the shared prefs, so Main picks up the
        // toggle at the next tick without restarting.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.metric_units_toggle_button).performClick();
        tick();
        // 36 km/h × 0.62 = 22.32, shown as 22.3 mph; the distance uses the same 0.62 factor on
        // kilometres.
        assertEquals("22.3 mph", text(main, R.id.velocity));
        assertEquals("Max speed: 22.3 mph", text(main, R.id.max_speed));
        assertEquals(String.format("Distance: %.2f mi", fifth.distanceTo(sixth) / 1000 * 0.62f), text(main, R.id.distance));
        assertTrue(text(main, R.id.average_speed).endsWith(" mph"));
    }

    @Test
    public void leavingStoresTheTripAndTheNextStartLoadsIt() throws Exception {
        start();
        newTrip();
        Location fifth = fix(main, 0.1, 10);
        Location sixth = fix(main, 0.101, 10);
        Thread.sleep(1000);
        tick();
        controller.pause();
        SharedPreferences saved = prefs();
        float km = fifth.distanceTo(sixth) / 1000;
        // The top speed is stored in km/h and the distance in km, whatever unit is shown.
        assertEquals(36f, saved.getFloat("topSpeed", 0), 0);
        assertEquals(km, saved.getFloat("distance", 0), 1e-6f);
        float seconds = saved.getFloat("time", 0);
        assertTrue(seconds >= 1);
        assertTrue(saved.getFloat("avgSpeed", 0) > 0);

        // a new process: the trip figures are gone, only the stored ones remain
        main.findViewById(R.id.reset).performClick();
        // Reset also zeroes the stored figures, so the test writes them back before the next start
        // reads them; 3900 s shows as 1 h 5 min.
        saved.edit().putFloat("topSpeed", 36f).putFloat("distance", km).putFloat("time", 3900).commit();
        start();
        assertEquals("Max speed: 36.0 km/h", text(main, R.id.max_speed));
        assertEquals(String.format("Distance: %.2f km", km), text(main, R.id.distance));
        assertEquals("Trip time: 1 h 5 min", text(main, R.id.trip_time));

        // shown in mph, still stored in km/h and km
        prefs().edit().putBoolean("isItKMH", true).commit();
        tick();
        controller.pause();
        assertEquals(36f, saved.getFloat("topSpeed", 0), 1e-4f);
        assertEquals(km, saved.getFloat("distance", 0), 1e-6f);
    }

    @Test
    public void resetZeroesTheTripOnScreenAndStored() throws Exception {
        start();
        newTrip();
        fix(main, 0.1, 10);
        fix(main, 0.11, 10);
        Thread.sleep(1000);
        tick();
        main.findViewById(R.id.reset).performClick();
        tick();
        assertEquals("Max speed: 0.0 km/h", text(main, R.id.max_speed));
        assertEquals("Distance: 0.00 km", text(main, R.id.distance));
        assertEquals("Average speed: 0.0 km/h", text(main, R.id.average_speed));
        assertEquals("Trip time: 0 min", text(main, R.id.trip_time));
        // Reset zeroes the prefs as well as the screen, and the pause and restart that follow do
        // not bring the old distance back.
        assertEquals(0f, prefs().getFloat("distance", -1), 0);
        assertEquals(0f, prefs().getFloat("topSpeed", -1), 0);

        controller.pause();
        start();
        assertEquals("Distance: 0.00 km", text(main, R.id.distance));
    }

    @Test
    public void alarmPlaysOncePerCrossingOfTheWarningSpeed() throws Exception {
        assertEquals(2131427328, R.raw.alarm);
        final int[] plays = new int[1];
        // Hooks every MediaPlayer that Robolectric creates and counts its completions as plays of
        // the alarm.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        plays[0]++;
                    }
                });
            }
        });
        prefs().edit().putInt("speedWarning", 3).commit(); // 30 km/h
        start();
        newTrip();
        fix(main, 0.1, 8); // 28.8 km/h
        fix(main, 0.101, 8);
        tick();
        tick();
        // The counter is zeroed after two ticks, so only plays from the third tick on count; at
        // 28.8 km/h, below 30, none happen.
        plays[0] = 0;
        tick();
        assertEquals(0, plays[0]);
        fix(main, 0.102, 10); // 36 km/h
        // Four more fixes at 36 km/h, each followed by a tick, stay above the warning speed, so
        // the crossing plays once rather than once per tick.
        for (int i = 0; i < 4; i++) {
            fix(main, 0.103 + i / 1000.0, 10);
            tick();
        }
        assertEquals(1, plays[0]);
        // Dropping to 5 m/s, which is 18 km/h, and climbing back to 36 km/h is a second crossing
        // and gives the second play.
        fix(main, 0.2, 5);
        tick();
        fix(main, 0.201, 10);
        tick();
        tick();
        assertEquals(2, plays[0]);
    }

    @Test
    public void mapShowsTrafficAndFollowsTheFixesWithOneFlatArrow() throws Exception {
        start();
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) main.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        tick();
        assertTrue(map[0].isTrafficEnabled());
        newTrip();
        Location fifth = fix(main, 0.1, 10);
        // After each fix exactly one marker exists, placed at that fix, so the marker is moved
        // rather than added.
        assertMarkerAt(map[0], fifth);
        Location sixth = fix(main, 0.101, 10);
        // The seventh fix is kept so that the bearing from it to the eighth can be checked against
        // the camera.
        Location seventh = fix(main, 0.102, 10);
        assertMarkerAt(map[0], sixth);
        Location eighth = fix(main, 0.103, 10);
        assertMarkerAt(map[0], eighth);
        CameraPosition camera = map[0].getCameraPosition();
        assertEquals(eighth.getLatitude(), camera.target.latitude, 0);
        assertEquals(17f, camera.zoom, 0);
        assertEquals(60f, camera.tilt, 0);
        assertEquals(seventh.bearingTo(eighth), camera.bearing, 0);
    }

    private static void assertMarkerAt(GoogleMap map, Location location) {
        List<Marker> markers = map.getMarkers();
        assertEquals(1, markers.size());
        assertEquals(location.getLatitude(), markers.get(0).getPosition().latitude, 0);
        assertEquals(location.getLongitude(), markers.get(0).getPosition().longitude, 0);
        assertTrue(markers.get(0).isFlat());
        assertNotNull(markers.get(0).getIcon().getBitmap());
    }

    @Test
    public void batteryGaugeShowsTheLevel() throws Exception {
        start();
        assertEquals("80%", text(main, R.id.battery_percentage));
        // 80 % lies in the band 70 to 85, which turns the needle 4 degrees more
        assertEquals(84f, TestDevice.needleAngle(main.findViewById(R.id.battery_needle)), 0);
    }

    @Test
    public void nightIsBlackUnlessNightModeIsDisabled() throws Exception {
        prefs().edit().putInt("color", 4).commit();
        // Hour 23 is night, so the background is black despite colour 4; once night mode is
        // disabled, the next start shows the chosen green.
        TestDevice.setHour(23);
        start();
        assertEquals(0xFF000000, ((ColorDrawable) main.findViewById(R.id.main_relative_layout).getBackground()).getColor());
        prefs().edit().putBoolean("isNightModeDisabled", true).commit();
        start();
        assertEquals(0xFF43A047, ((ColorDrawable) main.findViewById(R.id.main_relative_layout).getBackground()).getColor());
    }

    @Test
    public void noLocationProviderOffersTheLocationSettings() throws Exception {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With location off, start shows the GPS dialog, and its positive button starts the system
        // location settings.
        shadowOf(locationManager).setLocationEnabled(false);
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("GPS is disabled"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void locationPermissionIsAskedOnceThenExplained() throws Exception {
        // With both location permissions denied, the first start requests them with request code
        // 1, fine location first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        start();
        ShadowActivity.PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, first.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, first.requestedPermissions[0]);

        // A resume after the first request does not ask again; it shows an explanation whose
        // button starts a new request.
        controller.pause().resume();
        assertTrue(shadowOf(main).getLastRequestedPermission() == first);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("You haven't granted permission"));
        assertEquals("Show gps permissions again", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void gpsOnBackgroundStopsOnPauseElseEveryTickRefreshes() throws Exception {
        // With the flag true, pausing removes the single location listener and resuming adds it
        // back.
        prefs().edit().putBoolean("isGPSOnBackground", true).commit();
        start();
        LocationManager locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
        controller.pause();
        tick();
        assertEquals(0, shadowOf(locationManager).getLocationUpdateListeners().size());
        controller.resume();
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());

        // With the flag false, the listener stays through a pause; once it is removed by hand, one
        // tick registers it again.
        prefs().edit().putBoolean("isGPSOnBackground", false).commit();
        controller.pause();
        locationManager.removeUpdates(shadowOf(locationManager).getLocationUpdateListeners().get(0));
        tick();
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
    }

    @Test
    public void noNetworkOffersPurchaseAndRetry() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes start show the no-connection dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        AlertDialog dialog = latestDialogOfMain();
        assertEquals("No Internet connection", shadowOf(dialog).getTitle().toString());
        // The negative button retries, and because the network is still down a new dialog appears;
        // that dialog's positive button opens the full version's store page.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog retried = latestDialogOfMain();
        assertNotSame(dialog, retried);
        retried.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertTrue(store.getDataString().endsWith("details?id=com.ralnezo.speedometerfull"));
    }

    /** The Mains of earlier tests keep checking the network, which is down for them too. */
    private AlertDialog latestDialogOfMain() {
        // The dialog's context wraps the activity, so its base context is compared with main; the
        // last showing match in shown order is returned, or null if there is none.
        AlertDialog latest = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (((ContextWrapper) dialog.getContext()).getBaseContext() == main && dialog.isShowing()) {
                latest = (AlertDialog) dialog;
            }
        }
        return latest;
    }

    @Test
    public void backMovesTheAppToTheBackground() throws Exception {
        start();
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }
}
