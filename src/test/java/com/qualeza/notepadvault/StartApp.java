/*
 * Finds the launcher intent through the package manager, builds that activity with it, and while
 * the built screen is finishing follows the activity it started, so the screen printed is the
 * first in the chain that stays open. Printing walks the window's view tree depth first, so texts
 * come out in layout order.
 */
package com.qualeza.notepadvault;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's start, not a test (the default test run leaves it out): launches the manifest's
 * MAIN/LAUNCHER activity under Robolectric as a phone's launcher does, follows the screen that it
 * opens, and prints the screen that shows and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Storage access is held, as after the user grants it.
        ShadowEnvironment.addExternalDir("sdcard");
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (launch != null) {
            Class<? extends Activity> screenClass =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start and resume and makes the window visible, so a screen that
            // finishes and hands over in onCreate or onResume has already done so by the next
            // line.
            screen = Robolectric.buildActivity(screenClass, launch).setup().get();
            // A finishing screen that started nothing gives null here and ends the loop, so that
            // finishing screen is the one printed.
            launch = screen.isFinishing() ? shadowOf(screen).getNextStartedActivity() : null;
        }
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A gone or invisible view hides its whole subtree, so none of its children are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
