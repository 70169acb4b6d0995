/*
 * Base activity for the app's screens. It closes the whole task when the user presses home or
 * opens recent apps. onCreate registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS and onDestroy
 * unregisters it, so each subclass instance holds its own registration for its lifetime.
 */
package com.qualeza.notepadvault;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.qualeza.notepadvault.Utility.AdsManager;

public class MasterActivity extends AppCompatActivity {


    HomeKeyReceiver   homeKeyReceiver;
    IntentFilter      closeDialogsFilter;

    class HomeKeyReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // The reason extra separates home and recent-apps presses from other dialog
                // closes. A missing extra is ignored.
                String reason = intent.getStringExtra("reason");
                if(reason != null) {
                    if(reason.equals("homekey") || reason.equals("recentapps")) {

                        // Resets the static AdsManager flags before finishing, since static fields
                        // outlive the activities.
                        AdsManager.videoLoaded = false;
                        AdsManager.initialised = false;
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                            finishAndRemoveTask();
                        } else {
                            finishAffinity();
                        }

                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeKeyReceiver = new HomeKeyReceiver();
        closeDialogsFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, closeDialogsFilter);
    }

    @Override
    protected void onDestroy() {
        // Any error from unregistering is swallowed, so super.onDestroy still runs.
        try {
            unregisterReceiver(homeKeyReceiver);
        } catch (Exception e) {}
        super.onDestroy();
    }
}
