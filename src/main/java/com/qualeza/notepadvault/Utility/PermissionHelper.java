/*
 * Asks the system for write access to external storage from the given activity; the answer comes
 * back to that activity's onRequestPermissionsResult with STORAGE_REQUEST_CODE.
 */
package com.qualeza.notepadvault.Utility;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class PermissionHelper {
    // The request code that WelcomeActivity.onRequestPermissionsResult acts on.
    public static final int STORAGE_REQUEST_CODE = 123;
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks every time it is called, whether or not the permission is already held.
     */
    public void checkStoragePermission() {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
    }
}
