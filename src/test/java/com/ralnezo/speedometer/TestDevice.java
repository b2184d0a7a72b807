package com.ralnezo.speedometer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/** The host's part around the app, for the launcher and the tests; each test starts at noon. */
abstract class TestDevice {
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUpDevice() {
        setHour(12);
        prepare(true);
    }

    @After
    public void tearDownDevice() {
        stopAppThreads();
        TimeZone.setDefault(zone);
    }

    /** The user's yes to the location question, a battery at 80 % and the alarm's media info. */
    static void prepare(boolean grantLocation) {
        Application app = RuntimeEnvironment.getApplication();
        if (grantLocation) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.alarm)),
                new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    /** Lets the app's quarter-second loop run once, on real and on looper time. */
    static void tick() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** A GPS fix at (latitude, latitude), moving at speed m/s. */
    static Location fix(Activity activity, double latitude, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(latitude);
        location.setSpeed(speed);
        location.setAccuracy(1);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        return location;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The angle that a view's needle animation turns to. */
    static float needleAngle(View needle) throws Exception {
        Field toDegrees = RotateAnimation.class.getDeclaredField("mToDegrees");
        toDegrees.setAccessible(true);
        return toDegrees.getFloat(needle.getAnimation());
    }

    /** Moves the default time zone so that the clock reads hour:30 now. */
    static void setHour(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int now = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        TimeZone.setDefault(new SimpleTimeZone((hour * 60 + 30 - now) * 60000, "Test"));
    }

    /** A Main that is not destroyed keeps its loops; the trip time is static, so old ones must not count on. */
    static void stopAppThreads() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith("com.ralnezo.speedometer.")) {
                thread.interrupt();
            }
        }
    }
}
