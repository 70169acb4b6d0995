/*
 * Tests the launch screen's storage-access gate on both sides of API 30, and the home-key close.
 * With access held from resetApp, the gate goes straight to the notepad. With all-files access set
 * to ignored, or with the SDK forced down to 29, it waits for the allow button and a confirming
 * dialog. It then sends the user to the system settings or to the permission request.
 */
package com.qualeza.notepadvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.qualeza.notepadvault.Notepad.NotepadActivity;
import com.qualeza.notepadvault.Utility.AdsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

public class LaunchTest extends AppTest {

    @Test
    public void launchGateOpensNotepadWhenAccessIsHeld() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertOpened(welcome, NotepadActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void launchGateOnApi30AndUpLeadsToAllFilesAccessSettings() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // MODE_IGNORED on the all-files operation makes the app lack all-files access, which is
        // what the gate checks at this SDK level.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertFalse(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        click(welcome, R.id.btn_permission_allow);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // The settings screen opens for this app alone, named by a "package:" URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void launchGateBelowApi30AsksForStoragePermission() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so it is set by reflection and put back in finally so
        // that later tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            WelcomeActivity welcome = start(WelcomeActivity.class);
            assertFalse(welcome.isFinishing());
            click(welcome, R.id.btn_permission_allow);
            press(DialogInterface.BUTTON_POSITIVE);
            ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
            // 123 equals PermissionHelper.STORAGE_REQUEST_CODE.
            assertEquals(123, request.requestCode);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

            // Denied with no rationale left: only the app's settings screen can grant it.
            welcome.onRequestPermissionsResult(123, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals("Turn on Storage permission from settings for use Notepad vault functionality",
                    dialogMessage());
            press(DialogInterface.BUTTON_POSITIVE);
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    shadowOf(welcome).getNextStartedActivity().getAction());
            assertTrue(welcome.isFinishing());

            // A new launch after the user grants access: with the grant in place, a granted result
            // opens the notepad.
            WelcomeActivity again = start(WelcomeActivity.class);
            shadowOf(again).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            again.onRequestPermissionsResult(123, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            assertOpened(again, NotepadActivity.class);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void homeKeyClosesTheApp() {
        SignupActivity screen = start(SignupActivity.class);
        AdsManager.videoLoaded = true;
        AdsManager.initialised = true;
        // Only the reason "homekey" closes the screen; "lock" leaves both the screen and the ad
        // flags as they are.
        screen.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "lock"));
        idle();
        assertFalse(screen.isFinishing());
        assertTrue(AdsManager.videoLoaded);

        screen.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertTrue(screen.isFinishing());
        // The home-key close also clears the ad flags, so a later initTapdaq call starts the ads
        // again instead of returning early.
        assertFalse(AdsManager.videoLoaded);
        assertFalse(AdsManager.initialised);
    }
}
