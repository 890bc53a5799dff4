/*
 * Starts a SchoolServer and points the app at it through the sxy.server system property. It then
 * builds each activity by hand and drives the main looper itself instead of letting it run. The
 * order matters: the property and the optional first_run flag are set before any activity is
 * built. The splash's next screen is taken after three simulated seconds, and server replies are
 * drained before the screen is dumped.
 */
package com.example.zyh.sxymiaocai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zyh.server.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start on the Robolectric host: starts the server stand-in, launches the manifest's
 * launcher activity, runs through the splash, prints the screen that shows and its texts, and
 * writes target/start.png. With -Dsxy.secondRun=true it starts as a later run (no guide).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        SchoolServer server = new SchoolServer();
        server.start();
        System.setProperty("sxy.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the flag at once, before the launcher activity is built and can read it.
        if (Boolean.getBoolean("sxy.secondRun")) {
            app.getSharedPreferences("ppppppppp", Context.MODE_PRIVATE).edit().putBoolean("first_run", false).commit();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs tasks due within three simulated seconds, such as a splash delay. If none of them
        // starts a screen, next is null and the launcher activity stays the one shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            // Only one hop is followed; a screen that the second activity starts in turn is never
            // built.
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // replies from the server come back on the main looper
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== Showing: " + activity.getClass().getSimpleName());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        // The size comes from the layout that setup() ran; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== Screen: " + png.getAbsolutePath());
        server.stop();
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden branch is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
