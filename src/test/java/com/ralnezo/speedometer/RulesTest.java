/*
 * Checks numeric rules of the app on a plain Activity: the needle and battery angles from private
 * methods called by reflection, the speed warning positions, the text size per screen height, and
 * the hours that count as night.
 */
package com.ralnezo.speedometer;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static com.ralnezo.speedometer.TestDevice.prefs;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends TestDevice {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * getDeclaredMethod looks only at the target's own class, so the method must be declared there
     * with one float parameter; setAccessible lets a private one be called.
     */
    private static float call(Object target, String method, float value) throws Exception {
        Method align = target.getClass().getDeclaredMethod(method, float.class);
        align.setAccessible(true);
        return (float) align.invoke(target, value);
    }

    @Test
    public void needleAndBatteryAnglesFollowTheDialBands() throws Exception {
        // The other arguments are null because only the angle method is called.
        UpdateViews updateViews = new UpdateViews(activity, null, null, null, null, null, null, null);
        // Pairs of speed and angle: 16 stays 16, 16.5 gives 14.5 and 25 gives 22, so each band
        // shifts the angle by its own amount.
        float[][] needle = {{16, 16}, {16.5f, 14.5f}, {25, 22}, {33, 29}, {39, 33}, {54, 46}, {75, 65},
                {100, 90}, {155, 147}, {200, 190}, {210, 197}, {228, 213}, {250, 235}};
        for (float[] band : needle) {
            assertEquals("speed " + band[0], band[1], call(updateViews, "alignSpeedometer", band[0]), 1e-4f);
        }
        BatteryManager batteryManager = new BatteryManager(activity, null, null);
        float[][] battery = {{48, 48}, {49, 50}, {59, 60}, {60, 63}, {70, 74}, {84, 88}, {85, 90}, {100, 105}};
        for (float[] band : battery) {
            assertEquals("battery " + band[0], band[1], call(batteryManager, "alignBatteryMeter", band[0]), 1e-4f);
        }
    }

    @Test
    public void speedWarningPositionsAreTensOfKmh() {
        Speedometer speedometer = new Speedometer(activity);
        // Positions are tens of km/h, so 3 gives 30; 27, -1 and 260 all fall back to 260.
        int[][] positions = {{0, 0}, {1, 10}, {12, 120}, {26, 260}, {27, 260}, {-1, 260}, {260, 260}, {3, 30}};
        for (int[] position : positions) {
            speedometer.setSpeedWarningSpeed(position[0]);
            assertEquals("position " + position[0], position[1], speedometer.getSpeedWarning());
        }
    }

    @Test
    public void textSizeFollowsTheScreenHeight() {
        int[][] sizes = {{1100, 40}, {1099, 30}, {900, 30}, {899, 22}, {600, 22}, {599, 12}};
        for (int[] size : sizes) {
            // mdpi makes one dp one pixel; the sizes step down at heights of 1100, 900 and 600.
            RuntimeEnvironment.setQualifiers("w320dp-h" + size[0] + "dp-mdpi");
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            assertEquals("height " + size[0], size[1], new LayoutManager(screen).getTextSizePerDevice());
        }
    }

    @Test
    public void nightRunsFrom21To659() {
        prefs().edit().putInt("color", 6).commit();
        // Hours 6 and 21 give black, while 7 and 20 keep colour 6, so night runs from 21:00
        // through 6:59.
        int[][] hours = {{6, 0xFF000000}, {7, 0xFFE53935}, {20, 0xFFE53935}, {21, 0xFF000000}};
        for (int[] hour : hours) {
            TestDevice.setHour(hour[0]);
            LinearLayout layout = new LinearLayout(activity);
            ThemeManager themeManager = new ThemeManager(activity);
            themeManager.setTheme(layout);
            themeManager.setThemeInstantly(6);
            assertEquals("hour " + hour[0], hour[1], ((ColorDrawable) layout.getBackground()).getColor());
        }
    }
}
