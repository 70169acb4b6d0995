/*
 * Base for the Robolectric tests. resetApp runs before each test, and the static helpers drive
 * screens the way a user would. Helpers that click or press run the main looper afterwards, so
 * work posted by the click is done before the next assertion; type only sets text and does not run
 * the looper. A screen opened by another is not built on its own: follow takes the intent that was
 * asked for and builds the next screen from it.
 */
package com.qualeza.notepadvault;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.qualeza.notepadvault.Notepad.NoteDatabase;
import com.qualeza.notepadvault.Utility.AdsManager;
import com.qualeza.notepadvault.Utility.Prefs;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Each test starts with storage access held, an empty storage folder, the notes store closed and
 * the ad flags cleared. The storage folder stays at one path because NoteDbHelper reads it once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final Path STORAGE = Paths.get("target", "storage").toAbsolutePath();

    @Before
    public void resetApp() {
        // Closing the store first lets the next init open a new connection after the storage
        // folder below is wiped.
        if (NoteDatabase.getInstance() != null) {
            NoteDatabase.getInstance().release();
        }
        // delete recurses depth-first because File.delete fails on a folder that is not empty.
        delete(STORAGE.toFile());
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
        // Async tasks run inline on the calling thread, so their results are in place when the
        // call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AdsManager.dummyLogin = false;
        AdsManager.videoLoaded = false;
        // These are statics that survive from test to test in one process, so each one is cleared
        // here.
        AdsManager.initialised = false;
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    static Prefs prefs() {
        return Prefs.getInstance(RuntimeEnvironment.getApplication());
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Starts the screen that the given one asked for, as the system would, and returns it. */
    static Activity follow(Activity from, Class<?> expected) {
        // Fails the test when no screen was asked for, or when a different one was.
        Intent intent = assertOpened(from, expected);
        return Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup().get();
    }

    static Intent assertOpened(Activity from, Class<?> expected) {
        // getNextStartedActivity also takes the intent off the queue, so each started screen can
        // be checked only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("nothing opened", intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        // Searching the decor view covers the whole window, not just the content layout.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog dialog() {
        // The cast fails if the latest dialog is not an AppCompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static void idle() {
        // Runs everything already queued on the main looper, such as a post made by a click
        // handler.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
