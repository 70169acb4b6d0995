/*
 * Gates the notepad behind storage access, opening NotepadActivity and finishing itself once
 * access is held. The check has three API bands. On R and later it uses
 * Environment.isExternalStorageManager. From M to just before R it checks the
 * WRITE_EXTERNAL_STORAGE runtime grant. Below M there is no check. onCreate forwards at once when
 * access is already there; otherwise the button leads through a dialog to the system all-files
 * page or a runtime request, whose answer returns in onRequestPermissionsResult.
 */
package com.qualeza.notepadvault;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qualeza.notepadvault.Notepad.NotepadActivity;
import com.qualeza.notepadvault.Utility.PermissionHelper;

public class WelcomeActivity extends MasterActivity implements View.OnClickListener {
    Button permissionButton;

    /**
     * Nothing here listens for the user coming back from the settings page. Access is re-checked
     * only when the button is tapped again.
     */
    private void showAllFilesAccessDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setTitle("Necessary Permission");
        builder.setMessage("As per google system api upgrade, you need to authorize the permission to " +
                " ACCESS TO ALL FILES. Permission required for hiding and managing " +
                "your hidden files, no other use of this permission.");
        builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // The per-app page is tried first with this package's URI. If starting it throws,
                // the general all-files list without a URI is opened instead.
                try {
                    Uri uri = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                    startActivity(intent);
                } catch (Exception ex) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivity(intent);
                }
            }
        });

        builder.setNegativeButton("cancel", null);
        builder.show();
    }

    private void showSettingsPermissionDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setTitle("Necessary Permission");
        builder.setMessage("Turn on Storage permission from settings for use Notepad vault functionality");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                openAppSettings();
            }
        });

        builder.setNegativeButton("cancel", null);
        builder.show();
    }

    private void showStoragePermissionDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setTitle("Necessary Permission");
        builder.setMessage("You need to authorize the permission to " +
                "Storage Permission required for hiding and managing " +
                "your hidden files.");
        builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // The user's answer is handled in onRequestPermissionsResult when it returns with
                // PermissionHelper.STORAGE_REQUEST_CODE.
                new PermissionHelper(WelcomeActivity.this).checkStoragePermission();
            }
        });

        builder.setNegativeButton("cancel", null);
        builder.show();
    }

    private void initViews() {
        permissionButton = findViewById(R.id.btn_permission_allow);
    }

    /**
     * After opening the app details page, this closes the app's own task, so the user has to
     * relaunch the app after changing the permission.
     */
    private void openAppSettings( ) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent,1112);
        // finishAndRemoveTask runs only above API 21. Example: on API 21 itself the comparison
        // fails and finishAffinity runs.
        if (Build.VERSION.SDK_INT> Build.VERSION_CODES.LOLLIPOP){
            finishAndRemoveTask();
        }else {
            finishAffinity();
        }
    }

    /**
     * When access is missing on R or later, or on M to Q, no branch runs. The screen stays open
     * and waits for the button.
     */
    private void checkPermissionAndProceed(){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()){
                Intent notepadIntent =new Intent(this, NotepadActivity.class);
                startActivity(notepadIntent);
                finish();
            }
        }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
                Intent notepadIntent =new Intent(this, NotepadActivity.class);
                startActivity(notepadIntent);
                finish();
            }
        }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            Intent notepadIntent =new Intent(this, NotepadActivity.class);
            startActivity(notepadIntent);
            finish();
        }
    }

    private void setButtonListener() {
        permissionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_permission_allow) {
            // Below M no branch matches, so a tap does nothing. onCreate has already forwarded on
            // those versions.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()){
                    Intent notepadIntent =new Intent(this, NotepadActivity.class);
                    startActivity(notepadIntent);
                    finish();
                }else {
                    showAllFilesAccessDialog();
                }
                
            }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
                    Intent notepadIntent =new Intent(this, NotepadActivity.class);
                    startActivity(notepadIntent);
                    finish();
                }else {
                    showStoragePermissionDialog();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initViews();
        // finish() does not stop onCreate, so setButtonListener still runs after a forward; the
        // activity just closes afterwards.
        checkPermissionAndProceed();
        setButtonListener();
    }

    /**
     * Only PermissionHelper.STORAGE_REQUEST_CODE is acted on. On denial the settings dialog
     * appears only when no rationale may be shown. Otherwise nothing happens and the button can
     * be tapped again.
     */
    @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode== PermissionHelper.STORAGE_REQUEST_CODE) {
            // The decision uses the current permission state, not grantResults.
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
                Intent notepadIntent =new Intent(this, NotepadActivity.class);
                startActivity(notepadIntent);
                finish();
            }else{
                // After a denial, a false rationale means the system will no longer show the
                // runtime prompt, so only the settings page can grant the permission.
                if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    showSettingsPermissionDialog();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
