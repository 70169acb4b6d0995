/*
 * Stores a second, dummy pincode that LoginActivity accepts in place of the real one. onCreate
 * wires the views, shows the current dummy from Prefs, attaches the save listener and focuses the
 * input after a short delay. Pressing save hides the keyboard, checks the length and compares the
 * entry with the real pincode before writing fakePasscodeKey and closing the screen. prefs is
 * assigned in showCurrentDummy, which must run before a save.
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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.qualeza.notepadvault.Utility.AdsManager;
import com.qualeza.notepadvault.Utility.Prefs;

public class SetDummyPincodeActivity extends MasterActivity implements View.OnClickListener {
    Toolbar toolbar;

    EditText dummyPincodeField;
    Button saveButton;
    Prefs    prefs;
    TextView currentDummyLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427359);
        initViews();
        showCurrentDummy();
        setListeners();
        focusPincodeDelayed();
    }

    private void initViews() {
        toolbar = findViewById(2131231177);
        setSupportActionBar(toolbar);
        saveButton = findViewById(2131230824);
        dummyPincodeField = findViewById(2131230875);
        currentDummyLabel = findViewById( 2131231200);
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
     * Assigns prefs for the activity. Shows the stored dummy, or hides the label when none is set.
     */
    private void showCurrentDummy() {
        prefs = Prefs.getInstance(SetDummyPincodeActivity.this);
        String fakepasscode = prefs.getString(Prefs.fakePasscodeKey, "");
        if (!fakepasscode.equals("")) {
            currentDummyLabel.setText("Current: "+fakepasscode);
        } else {
            currentDummyLabel.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        saveButton.setOnClickListener(this);
    }

    /**
     * Posted 300 ms later on the calling thread's looper, so focus and the keyboard request happen
     * after onCreate returns. Exceptions while posting are ignored.
     */
    private void focusPincodeDelayed() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dummyPincodeField.callOnClick();
                    dummyPincodeField.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(dummyPincodeField, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 300);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the save button's id is handled. The checks run in order: empty after trimming, fewer
     * than 4 characters, clash with the real pincode. Only an entry that passes all three writes
     * the dummy.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  2131230824:
                hideKeyboard(this);
                if ( dummyPincodeField.getText().toString().trim().length() < 1) {
                    AdsManager.showShortToast(SetDummyPincodeActivity.this, "Please enter Dummy Pincode");
                } else if ( dummyPincodeField.getText().toString().length() < 4) {
                    AdsManager.showShortToast(SetDummyPincodeActivity.this, "Please enter minimum 4 digit");
                } else {
                    // Reads the literal "null" when no real pincode is stored.
                    String realPincode = prefs.getString(Prefs.passcodeKey, "null");
                    String trimDummyPincode = dummyPincodeField.getText().toString().trim();
                    String trimRealPincode = realPincode;
                    // When the dummy is shorter, the real pincode is cut to the dummy's length, so
                    // a dummy that is a prefix of the real one is refused. Login checks after each
                    // digit, so such a dummy would unlock first. Example: real 123456 and dummy
                    // 1234 give 1234, a clash.
                    if (trimDummyPincode.length() < realPincode.length()) {
                        trimRealPincode = realPincode.substring(0,trimDummyPincode.length());
                    }
                    if (dummyPincodeField.getText().toString().trim().equals(realPincode) || dummyPincodeField.getText().toString().trim().equals(trimRealPincode)) {
                        // Unlike the other messages, this one uses a long Toast directly.
                        Toast.makeText(SetDummyPincodeActivity.this, "Dummy and Real Pincode are same", Toast.LENGTH_LONG).show();
                    } else {
                        // Only this branch writes fakePasscodeKey. onBackPressed then returns to
                        // the previous screen.
                        prefs.putString(Prefs.fakePasscodeKey, dummyPincodeField.getText().toString().trim());
                        AdsManager.showShortToast(SetDummyPincodeActivity.this, "Dummy Pincode set successfully");
                        onBackPressed();
                    }
                }
                break;
        }

    }
}
