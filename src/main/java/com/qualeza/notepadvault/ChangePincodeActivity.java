/*
 * Lets the user replace the stored real pincode after checking it against the confirm field and
 * the stored dummy pincode. onCreate wires the views, shows the current pincode from Prefs,
 * attaches the save listener and, after a short delay, focuses the new-pincode field with the soft
 * keyboard up. Pressing save hides the keyboard and runs applyNewPincode, which writes passcodeKey
 * only when every check passes and then leaves the screen. prefs is assigned in
 * showCurrentPincode, so that call must come before any save.
 */
package com.qualeza.notepadvault;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.qualeza.notepadvault.Utility.AdsManager;
import com.qualeza.notepadvault.Utility.Prefs;

public class ChangePincodeActivity extends MasterActivity implements View.OnClickListener {


    /**
     * Both fields are always read trimmed, so surrounding spaces never count toward length or
     * matching.
     */
    EditText     newPincodeField, confirmPincodeField;
    Button       saveButton;
    Prefs        prefs;
    TextView     currentPincodeLabel;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( 2131427357);
        initViews();
        showCurrentPincode();
        setListeners();
        focusPincodeDelayed();


    }

    private void initViews() {
        toolbar = findViewById( 2131231179);
        setSupportActionBar(toolbar);
        newPincodeField = findViewById( 2131230874);
        confirmPincodeField = findViewById( 2131230873);
        saveButton = findViewById( 2131230823);
        currentPincodeLabel = findViewById( 2131231197);
    }

    /**
     * The checks run in a fixed order: new field empty, confirm field empty, both shorter than 4
     * characters, mismatch, clash with the dummy. The first one that fails shows its toast, and
     * nothing is stored.
     */
    private void applyNewPincode() {
        if (!newPincodeField.getText().toString().trim().isEmpty()) {
            if (!confirmPincodeField.getText().toString().trim().isEmpty()) {
                if (newPincodeField.getText().toString().trim().length() < 4 && confirmPincodeField.getText().toString().trim().length() < 4) {
                    AdsManager.showShortToast(this, "Please enter minimum 4 digit");
                } else if (newPincodeField.getText().toString().trim().equalsIgnoreCase(confirmPincodeField.getText().toString().trim())) {
                    String newPincode = newPincodeField.getText().toString().trim();
                    // When no dummy is stored, the literal text "null" is read instead, so the
                    // length and prefix tests below always have a string to work with.
                    String dummyPincode = prefs.getString(Prefs.fakePasscodeKey, "null");
                    String compareDummyPincode = "";
                    // Cuts the new pincode to the dummy's length, so the test below also catches a
                    // dummy that is a prefix of the new pincode. Login checks after every digit,
                    // so such a dummy would match before the real pincode is complete. Example:
                    // dummy 5678 and new 56781 give 5678, which is rejected.
                    if (newPincode.length() > dummyPincode.length()) {
                        compareDummyPincode = newPincode.substring(0, dummyPincode.length());
                    } else {
                        compareDummyPincode = newPincode;
                    }

                    if ( newPincodeField.getText().toString().trim().equals(dummyPincode) || compareDummyPincode.equals(dummyPincode)) {
                        AdsManager.showShortToast(this, "Real and Dummy pincode are same");
                    } else {
                        // Only this branch writes passcodeKey. onBackPressed then closes the
                        // screen.
                        prefs.putString(Prefs.passcodeKey, newPincodeField.getText().toString().trim());
                        AdsManager.showShortToast(this, "Pincode changed");
                        onBackPressed();
                    }
                } else {
                    AdsManager.showShortToast(this, "Pincodes not match");
                }
            } else {
                AdsManager.showShortToast(this, "Please enter Confirm pincode");
            }
        } else {
            AdsManager.showShortToast(this, "Please enter New pincode");
        }
    }

    private void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Fetches the Prefs instance that the whole activity uses. Shows the stored real pincode in
     * clear text, or hides the label when none is stored.
     */
    private void showCurrentPincode() {
        prefs = Prefs.getInstance(ChangePincodeActivity.this);
        String passcode = prefs.getString(Prefs.passcodeKey, "");
        if (!passcode.equals("")) {
            currentPincodeLabel.setText("Current : "+passcode);
        } else {
            currentPincodeLabel.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        saveButton.setOnClickListener(this);
    }

    /**
     * The runnable is posted with a 300 ms delay on a Handler bound to the calling thread's
     * looper, so it runs after onCreate has returned. Any exception while posting is ignored.
     */
    private void focusPincodeDelayed() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clicks and focuses the field, then asks for the keyboard with SHOW_IMPLICIT,
                    // so the keyboard appears without the user tapping the field.
                    newPincodeField.callOnClick();
                    newPincodeField.requestFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(newPincodeField, InputMethodManager.SHOW_IMPLICIT);

                }
            }, 300);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only the id that saveButton was looked up with is handled.
        switch (v.getId()) {
            case  2131230823:
                hideKeyboard(this);
                applyNewPincode();
                break;
        }

    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts like the back key, and the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


}
