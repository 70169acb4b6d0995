/*
 * Wraps the private "notepad_vault" preferences file with typed getters and setters keyed by the
 * constants here. getInstance makes a new wrapper on each call, but every wrapper reads and writes
 * the same file, so a value put through one is seen by the next. Writes go through apply, which
 * updates the in-memory values at once and saves to disk in the background.
 */
package com.qualeza.notepadvault.Utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its SharedPreferences so that they outlive the screen and the run.
 */
public class Prefs {
    public static final String passcodeKey = "passcode";
    public static final String fakePasscodeKey = "fake_passcode";
    public static final String fingerLockKey = "finger_lock";
    public static final String neverAskAgainKey = "never_ask_again";
    public static final String counterForLikeUsKey = "counter_for_like_us";
    /**
     * Set to true by AppDirectories.createAlbumFolders; once it is set, the notepad does not make
     * the folders again.
     */
    public static final String firstTimeFolderCreateKey = "first_time_folder_create";
    /**
     * Set once sign-up saves a passcode; after that, the notepad's area_login long press leads to
     * login instead of sign-up.
     */
    public static final String signupDoneKey = "signup_done";
    public static final String videoPlayerKey = "video_player";

    private final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = context.getSharedPreferences("notepad_vault", Context.MODE_PRIVATE);
    }

    public static Prefs getInstance(Context context) {
        return new Prefs(context);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
