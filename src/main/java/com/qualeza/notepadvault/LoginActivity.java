/*
 * Unlocks the vault from a numeric keypad or, when enabled, a fingerprint. Each digit press
 * appends to enteredPincode, updates the display and compares the string with the real and dummy
 * pincodes that loadPreferences read from Prefs. A match sets the static AdsManager.dummyLogin
 * flag and opens VaultActivity. The fingerprint helper is created only when the fingerLock
 * preference is on and the SDK is above LOLLIPOP_MR1, and onPause and onResume stop and restart
 * its listening under the same test.
 */
package com.qualeza.notepadvault;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualeza.notepadvault.Utility.AdsManager;
import com.qualeza.notepadvault.Utility.Prefs;
import com.qualeza.notepadvault.fingerprint.FingerprintCallback;
import com.qualeza.notepadvault.fingerprint.FingerprintHelper;

public class LoginActivity extends MasterActivity implements View.OnClickListener, FingerprintCallback {


    FrameLayout key1, key2, key3, key4, key5, key6, key7, key8, key9, key0, keyBackspace;
    TextView    pinDisplay, hintLabel;
    Prefs       prefs;
    FingerprintHelper fingerprintHelper;

    /**
     * All three start empty. loadPreferences fills savedPincode and dummyPincode, and
     * enteredPincode grows by one digit per key press.
     */
    String savedPincode ="", enteredPincode ="", dummyPincode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( 2131427361);
        initViews();
        loadPreferences();
        setListeners();
    }

    private void initViews() {
        key1   = findViewById( 2131230899);
        key2   = findViewById( 2131230900);
        key3   = findViewById( 2131230901);
        key4   = findViewById( 2131230902);
        key5   = findViewById( 2131230903);
        key6   = findViewById( 2131230904);
        key7   = findViewById( 2131230905);
        key8   = findViewById( 2131230906);
        key9   = findViewById( 2131230907);
        key0   = findViewById( 2131230898);
        keyBackspace = findViewById( 2131230896);
        pinDisplay = findViewById( 2131231208);
        hintLabel = findViewById( 2131231207);
    }

    /**
     * Runs after every digit, so the vault opens as soon as the typed string equals either
     * pincode, with no fixed length and no submit key. The real pincode is tested first. An empty
     * dummyPincode never matches, because a digit has always just been appended. Example: with
     * real 1234, typing 1, 2, 3 matches nothing, and the 4 opens the real vault.
     */
    private void checkPincode() {
        if (enteredPincode.equalsIgnoreCase(savedPincode)) {
            AdsManager.dummyLogin = false;
            openVault();
        } else if (enteredPincode.equalsIgnoreCase(dummyPincode)) {
            AdsManager.dummyLogin = true;
            openVault();
        }
    }

    /**
     * Must run before any key press or lifecycle callback, because it assigns prefs and, when
     * fingerprint lock is on, creates fingerprintHelper and starts it listening.
     */
    private void loadPreferences() {
        prefs = Prefs.getInstance(LoginActivity.this);
        savedPincode = prefs.getString(Prefs.passcodeKey, "");
        dummyPincode = prefs.getString(Prefs.fakePasscodeKey, "");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (prefs.getBoolean(Prefs.fingerLockKey, false)) {
                fingerprintHelper = FingerprintHelper.getInstance(this, this);
                fingerprintHelper.startListening();
            }
        }
    }

    private void setListeners() {
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        key0.setOnClickListener(this);
        keyBackspace.setOnClickListener(this);
    }

    /**
     * Counts real logins under counterForLikeUsKey unless neverAskAgainKey is set; dummy logins
     * leave the counter alone. Example: a stored 2 becomes 3 after a real unlock.
     */
    private void openVault() {
        if (!prefs.getBoolean(Prefs.neverAskAgainKey, false)) {
            if (!AdsManager.dummyLogin) {
                int counter = prefs.getInt(Prefs.counterForLikeUsKey, 0);
                counter = counter + 1;
                prefs.putInt(Prefs.counterForLikeUsKey, counter);
            }
        }
        // finish removes the login screen, so going back from the vault does not return here.
        startActivity(new Intent(LoginActivity.this, VaultActivity.class));
        finish();
    }

    @Override
    public void onAuthSucceeded(FingerprintManager.CryptoObject cryptoObject) {
        AdsManager.dummyLogin=false;
        openVault();
    }

    @Override
    public void onFingerprintDisabled() {
        prefs.putBoolean(Prefs.fingerLockKey, false);
    }

    /**
     * Every digit key follows the same three steps. Backspace drops the last character but does
     * not call checkPincode, so deleting can never unlock.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131230899:
                enteredPincode = enteredPincode + "1";
                pinDisplay.setText(enteredPincode);
                checkPincode();
                break;
            case 2131230900:
                enteredPincode = enteredPincode + "2";
                pinDisplay.setText(enteredPincode);
                checkPincode();
                break;
            case 2131230901:
                enteredPincode = enteredPincode + "3";
                pinDisplay.setText(enteredPincode);
                checkPincode();
                break;
            case 2131230902:
                enteredPincode = enteredPincode + "4";
                pinDisplay.setText(enteredPincode);
                checkPincode();
                break;
            case 2131230903:
                enteredPincode = enteredPincode + "5";
                pinDisplay.setText(enteredPincode);
                checkPincode();
                break;
            case 2131230904:
                enteredPincode = enteredPincode + "6";
                pinDisplay.setText(enteredPincode);
                checkPincode();
                break;
            case 2131230905:
                enteredPincode = enteredPincode + "7";
                pinDisplay.setText(enteredPincode);
                checkPincode();
                break;
            case 2131230906:
                enteredPincode = enteredPincode + "8";
                pinDisplay.setText(enteredPincode);
                checkPincode();
                break;
            case 2131230907:
                enteredPincode = enteredPincode + "9";
                pinDisplay.setText(enteredPincode);
                checkPincode();
                break;
            case 2131230898:
                enteredPincode = enteredPincode + "0";
                pinDisplay.setText(enteredPincode);
                checkPincode();
                break;
            case 2131230896:
                // Guards substring against an empty string.
                if (enteredPincode.length() > 0) {
                    enteredPincode = enteredPincode.substring(0, enteredPincode.length()-1);
                    pinDisplay.setText(enteredPincode);
                }
                break;
        }
        // The hint is visible only while nothing is typed.
        if (enteredPincode.length() > 0) {
            hintLabel.setVisibility(View.INVISIBLE);
        } else {
            hintLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same version and preference test as loadPreferences, since fingerprintHelper
        // exists only when both held.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (prefs.getBoolean(Prefs.fingerLockKey, false)) {
                fingerprintHelper.stopListening();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Re-reads the preference, so listening resumes only if fingerprint lock is still on.
            if (prefs.getBoolean(Prefs.fingerLockKey, false)) {
                fingerprintHelper.startListening();
            }
        }
    }

    @Override
    public void onFingerprintReady() {

    }

    @Override
    public void onAuthCancelled() {

    }

    @Override
    public void onAuthError(int errMsgId, String errString) {

    }
}
