/*
 * Routes row taps to the pincode screens, store rating, sharing, a help document and a reset of
 * one stored preference, and manages the fingerprint-lock switch. loadSettings assigns prefs,
 * hides the fingerprint row below API M and sets the switch from fingerLockKey before setListeners
 * attaches anything, so restoring the switch state writes nothing back. Tapping the fingerprint
 * row only flips the switch; the switch listener alone decides what is saved and whether a dialog
 * appears. The link helpers fall back to a second intent, and then to a toast, when no app handles
 * the first.
 */
package com.qualeza.notepadvault;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import com.qualeza.notepadvault.Utility.AdsManager;
import com.qualeza.notepadvault.Utility.Prefs;
import com.qualeza.notepadvault.fingerprint.FingerprintCallback;
import com.qualeza.notepadvault.fingerprint.FingerprintHelper;

public class SettingsActivity extends MasterActivity implements View.OnClickListener, FingerprintCallback {

    /**
     * Each row is matched in onClick by the id it was looked up with.
     */
    RelativeLayout fingerprintRow, changePinRow, dummyPinRow, rateRow, shareRow, docsRow, clearRow;
    Switch         fingerprintSwitch;
    Prefs          prefs;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( 2131427365);
        initViews();
        loadSettings();
        setListeners();

    }

    private void initViews() {
        toolbar = findViewById( 2131231178);
        setSupportActionBar(toolbar);
        fingerprintRow   = findViewById( 2131231079);
        changePinRow     = findViewById( 2131231076);
        dummyPinRow      = findViewById( 2131231086);
        rateRow          = findViewById( 2131231084);
        shareRow         = findViewById( 2131231087);
        fingerprintSwitch = findViewById( 2131231148);
        docsRow          = findViewById( 2131231083);
        clearRow         = findViewById( 2131231089);
    }

    /**
     * The first intent asks for a separate document task with no history. If no activity handles
     * it, a plain view intent for the same address is tried, and a toast appears only when that
     * also fails.
     */
    private void openDocs() {
        String url = "https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID/edit?usp=sharing";
        Uri webpage = Uri.parse(url);
        Intent docsIntent = new Intent(Intent.ACTION_VIEW, webpage);
        docsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(docsIntent);
        } catch (ActivityNotFoundException e) {
            String urlString = "https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID/edit?usp=sharing";
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
            } catch (ActivityNotFoundException noBrowser) {
                AdsManager.showShortToast(SettingsActivity.this, "No app can open this link");
            }
        }
    }


    private void loadSettings() {
        /* Load settings */
        prefs = Prefs.getInstance(SettingsActivity.this);
        // Both branches hide the row below API M, so on those versions it is hidden whatever the
        // manufacturer.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
            fingerprintRow.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            fingerprintRow.setVisibility(View.GONE);
        }


        // Runs before setListeners, so this setChecked does not trigger the listener or rewrite
        // the preference.
        fingerprintSwitch.setChecked(prefs.getBoolean(Prefs.fingerLockKey, false));
    }

    private void setListeners() {
        fingerprintRow.setOnClickListener(this);
        changePinRow.setOnClickListener(this);
        dummyPinRow.setOnClickListener(this);
        rateRow.setOnClickListener(this);
        shareRow.setOnClickListener(this);
        docsRow.setOnClickListener(this);
        clearRow.setOnClickListener(this);
        // Fires for user taps, for row taps that flip the switch, and for the setChecked(false)
        // below.
        fingerprintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Below LOLLIPOP the switch moves but nothing is saved.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    FingerprintHelper fingerprintHelper = FingerprintHelper.getInstance(SettingsActivity.this,SettingsActivity.this);
                    // When fingerprint is available, the preference simply follows the switch.
                    if (fingerprintHelper.isFingerprintAvailable(SettingsActivity.this)) {
                        if (isChecked) {
                            prefs.putBoolean(Prefs.fingerLockKey, true);
                        } else {
                            prefs.putBoolean(Prefs.fingerLockKey, false);
                        }
                    } else {
                        // Unchecking here re-enters this listener with isChecked false. That inner
                        // call saves false again and builds a dialog it does not show. The outer
                        // call then shows its dialog, because its own isChecked is still true.
                        fingerprintSwitch.setChecked(false);
                        prefs.putBoolean(Prefs.fingerLockKey, false);
                        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(SettingsActivity.this);
                        alertDialog.setTitle("Fingerprint not avilable");
                        alertDialog.setMessage("Register your Fingerprint");
                        alertDialog.setPositiveButton("Settings",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {
                                // Opens the top-level system settings screen.
                                startActivity(new Intent(Settings.ACTION_SETTINGS));
                            }
                        });

                        alertDialog.setNegativeButton("cancel", null);
                        // Only an attempt to switch on shows the dialog. An off change, including
                        // the re-entrant one above, stays silent.
                        if (isChecked) {
                            alertDialog.show();
                        }

                    }

                }


            }
        });

    }

    /**
     * Tries the web store address first. If that fails, it falls back to the market-scheme intent,
     * which carries the no-history and new-document flags. A toast appears only when neither
     * resolves.
     */
    private void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException noMarket) {
                AdsManager.showShortToast(SettingsActivity.this, "No app can open this link");
            }
        }
    }

    /**
     * Any failure here, including no app to share with, is silently ignored.
     */
    private void shareApp() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Notepad vault - Hide photos & videos.\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(shareIntent, "Share With"));

        } catch(Exception e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAuthSucceeded(FingerprintManager.CryptoObject cryptoObject) {
        AdsManager.showShortToast(SettingsActivity.this,"Succsess");
    }

    @Override
    public void onFingerprintReady() {

    }

    @Override
    public void onAuthError(int errMsgId, String errString) {

    }

    @Override
    public void onAuthCancelled() {

    }

    @Override
    public void onFingerprintDisabled() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flipping the switch fires its listener, so the row and the switch share one save
            // path.
            case  2131231079:
                if (fingerprintSwitch.isChecked()) {
                    fingerprintSwitch.setChecked(false);
                } else {
                    fingerprintSwitch.setChecked(true);
                }
                break;
            case  2131231076:
                startActivity(new Intent(SettingsActivity.this, ChangePincodeActivity.class));
                break;
            case  2131231086:
                startActivity(new Intent(SettingsActivity.this, SetDummyPincodeActivity.class));
                break;
            case  2131231084:
                rateApp();
                break;
            case  2131231087:
                shareApp();
                break;
            case  2131231083:
                openDocs();
                break;
            case  2131231089:
                // Writes -1 to videoPlayerKey; the toast is the only feedback.
                prefs.putInt(Prefs.videoPlayerKey, -1);
                AdsManager.showShortToast(SettingsActivity.this, "cleared");
                break;
        }
    }
}
