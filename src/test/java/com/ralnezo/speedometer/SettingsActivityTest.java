/*
 * Robolectric tests for SettingsActivity. Each control saves its choice to the shared prefs, and a
 * reopened screen shows it. Purchase opens the store, the full-version-only buttons offer the
 * purchase, and opening the screen, a toggle and the video button show ad dialogs in counted
 * numbers. open and click idle the main looper after acting, so work the activity posts has run
 * before the test reads the result.
 */
package com.ralnezo.speedometer;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


import static com.ralnezo.speedometer.TestDevice.prefs;
import static com.ralnezo.speedometer.TestDevice.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends TestDevice {
    /**
     * The application whose shadow records the activities started from the settings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static SettingsActivity open() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts dialogs that are still showing and whose message equals the text exactly; every shown
     * dialog is cast to AlertDialog.
     */
    private static int adDialogs(String text) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && text.equals(shadowOf((AlertDialog) dialog).getMessage().toString())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void choicesAreSavedAppliedAndRestored() {
        SettingsActivity settings = open();
        // Clicking each toggle once sets its flag to true, as the saved prefs below show.
        settings.findViewById(R.id.metric_units_toggle_button).performClick();
        settings.findViewById(R.id.disable_gps_on_background_toggle_button).performClick();
        settings.findViewById(R.id.disable_nightmode_toggle_button).performClick();
        ((Spinner) settings.findViewById(R.id.spinner)).setSelection(4);
        ((Spinner) settings.findViewById(R.id.spinner_speed_warning)).setSelection(12);
        // Idle lets the spinners' selection callbacks run, and those callbacks save the colour and
        // the speed warning.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs().getBoolean("isItKMH", false));
        assertTrue(prefs().getBoolean("isGPSOnBackground", false));
        assertTrue(prefs().getBoolean("isNightModeDisabled", false));
        assertEquals(4, prefs().getInt("color", -1));
        assertEquals(12, prefs().getInt("speedWarning", -1));
        // Colour 4 is applied to the settings screen at once, in the same green that Main uses.
        assertEquals(0xFF43A047, ((ColorDrawable) settings.findViewById(R.id.settings_linear_layout).getBackground()).getColor());

        // A fresh activity reads the prefs back into the toggles and spinners.
        SettingsActivity reopened = open();
        assertTrue(((ToggleButton) reopened.findViewById(R.id.metric_units_toggle_button)).isChecked());
        assertTrue(((ToggleButton) reopened.findViewById(R.id.disable_gps_on_background_toggle_button)).isChecked());
        assertTrue(((ToggleButton) reopened.findViewById(R.id.disable_nightmode_toggle_button)).isChecked());
        assertEquals(4, ((Spinner) reopened.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals(12, ((Spinner) reopened.findViewById(R.id.spinner_speed_warning)).getSelectedItemPosition());
    }

    @Test
    public void purchaseOpensTheStoreAppElseTheWebPage() {
        SettingsActivity settings = open();
        // With no app resolving the store intent, the web page is opened.
        settings.findViewById(R.id.purchase_app).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.ralnezo.speedometerfull",
                shadowOf(app).getNextStartedActivity().getDataString());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ralnezo.speedometerfull"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store";
        storeApp.activityInfo.name = "store.Details";
        // Registering a resolver for the market intent makes the next click open that intent
        // instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        settings.findViewById(R.id.purchase_app).performClick();
        assertEquals(store.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void historyAndMapAreOnlyInTheFullVersion() {
        SettingsActivity settings = open();
        // Both buttons show the same full-version message, and its positive button opens the full
        // version's store page.
        for (int button : new int[] {R.id.history, R.id.map}) {
            settings.findViewById(button).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("This feature is available only in the full version of the application.",
                    shadowOf(dialog).getMessage().toString());
            click(dialog, AlertDialog.BUTTON_POSITIVE);
            assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("id=com.ralnezo.speedometerfull"));
        }
    }

    @Test
    public void adsShowBannersAnInterstitialAndTheVideo() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals("Ad", text(main, R.id.adView_bottom));

        SettingsActivity settings = open();
        assertEquals("Ad", text(settings, R.id.adView_settings_top));
        assertEquals("Ad", text(settings, R.id.adView_settings_bottom));
        // Opening settings shows one interstitial; a dialog counts only while showing, so after it
        // is closed the count is 0 until the toggle shows a fresh one.
        assertEquals(1, adDialogs("Interstitial ad"));

        click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, adDialogs("Interstitial ad"));
        settings.findViewById(R.id.metric_units_toggle_button).performClick();
        assertEquals(1, adDialogs("Interstitial ad"));

        click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        // After the second interstitial is closed, the video button leaves one interstitial and
        // one rewarded video showing.
        settings.findViewById(R.id.watch_video).performClick();
        assertEquals(1, adDialogs("Interstitial ad"));
        assertEquals(1, adDialogs("Rewarded video ad"));
    }
}
