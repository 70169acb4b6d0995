/*
 * First-run screen that creates the real pincode. onCreate wires the two fields and the button,
 * assigns prefs, attaches the listener and focuses the first field after a short delay. Pressing
 * the button hides the keyboard and runs submitPincode. That saves the pincode and the signupDone
 * flag only if validateInput passes, then opens VaultActivity and finishes this screen.
 */
package com.qualeza.notepadvault;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.qualeza.notepadvault.Utility.AdsManager;
import com.qualeza.notepadvault.Utility.Prefs;

public class SignupActivity extends MasterActivity implements View.OnClickListener {

    EditText pincodeField, confirmField;
    Button signupButton;
    Prefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427366);
        initViews();
        loadPrefs();
        setListeners();
        focusPincodeDelayed();
    }

    private void initViews() {
        pincodeField = findViewById(2131230880);
        confirmField = findViewById(2131230879);
        signupButton = findViewById(2131230825);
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

    private void loadPrefs() {
        prefs = Prefs.getInstance(SignupActivity.this);
    }

    /**
     * Checks run in order and stop at the first failure: empty pincode, empty confirmation,
     * mismatch, fewer than 4 characters. Example: 12 and 12 pass the first three and fail the
     * length check. 1234 and 1235 fail the match check, which also clears both fields so the user
     * starts over.
     */
    private boolean validateInput() {
        boolean flag = true;
        if ( pincodeField.getText().toString().trim().length() < 1) {
            AdsManager.showLongToast(SignupActivity.this, "Please enter pincode");
            flag = false;
        } else if (confirmField.getText().toString().trim().length() < 1) {
            AdsManager.showLongToast(SignupActivity.this, "Please enter confirm pincode");
            flag = false;
        } else if (!pincodeField.getText().toString().trim().equals(confirmField.getText().toString().trim())) {
            AdsManager.showLongToast(SignupActivity.this, "Both pincodes not matched");
            pincodeField.setText(null);
            confirmField.setText(null);
            flag = false;
        } else if (pincodeField.getText().toString().trim().length() < 4) {
            AdsManager.showLongToast(SignupActivity.this, "Please enter minimum 4 digit");
            flag = false;
        }
        // True only when no branch above fired.
        return flag;
    }

    private void setListeners() {
        signupButton.setOnClickListener(this);
    }

    private void submitPincode() {
        if (validateInput()) {
            // Both values are written before VaultActivity starts, and finish keeps the back key
            // from returning to signup.
            prefs.putString(Prefs.passcodeKey, pincodeField.getText().toString().trim());
            prefs.putBoolean(Prefs.signupDoneKey, true);
            AdsManager.showShortToast(SignupActivity.this, "Welcome");
            startActivity(new Intent(SignupActivity.this, VaultActivity.class));
            finish();
        }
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
                    pincodeField.callOnClick();
                    pincodeField.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(pincodeField, InputMethodManager.SHOW_IMPLICIT);

                }
            }, 300);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only the id that signupButton was looked up with is handled.
        switch (v.getId()) {
            case  2131230825:
                hideKeyboard(this);
                submitPincode();
                break;
        }
    }
}
