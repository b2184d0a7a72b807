/*
 * Resolves the activity that the launcher intent reaches and builds it through its whole start-up
 * under Robolectric with native graphics. It then lets pending work run, prints every TextView's
 * text and saves a PNG of the window.
 */
package com.ralnezo.speedometer;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as the launcher icon does: not a test. Run it with
 * mvn -q test -Dtest=MainLauncher. It prints what Main shows and draws it into target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainLauncher {

    @Test
    public void start() throws Exception {
        TestDevice.prepare(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The package manager picks the activity whose manifest filter matches MAIN with LAUNCHER,
        // so the explicit intent targets what the icon would start.
        launch.setClassName(app, app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        // The sleep gives background threads time to post their results, and idle then runs those
        // results on the main looper before the screen is read.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();

        View root = main.getWindow().getDecorView();
        printTexts(root);
        // Uses the decor view's laid-out size; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn into target/main.png");
    }

    /**
     * Walks the view tree depth-first; TextView subclasses such as buttons print too, and other
     * leaves print nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
