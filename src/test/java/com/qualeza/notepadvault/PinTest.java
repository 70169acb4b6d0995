/*
 * Tests the passcode screens: sign-up, login with the real PIN, the dummy PIN, a wrong PIN or a
 * fingerprint, and the screens that change the real PIN and set the dummy one. Each screen is
 * driven by typing into its fields and clicking its button. The result is read from the latest
 * toast and from Prefs, which the screens write.
 */
package com.qualeza.notepadvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.fingerprint.FingerprintManager;

import com.qualeza.notepadvault.Utility.AdsManager;
import com.qualeza.notepadvault.Utility.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

public class PinTest extends AppTest {
    // Login keypad ids, keys 0 to 9 in order, as LoginActivity names them.
    static final int KEY_0 = 2131230898, KEY_BACKSPACE = 2131230896, PIN_TEXT = 2131231208;

    static void signup(SignupActivity signup, String pincode, String confirm) {
        type(signup, 2131230880, pincode);
        type(signup, 2131230879, confirm);
        click(signup, 2131230825);
    }

    static void keys(LoginActivity login, String digits) {
        for (char digit : digits.toCharArray()) {
            // Relies on the key ids following on from KEY_0, so '3' gives KEY_0 + 3.
            click(login, KEY_0 + digit - '0');
        }
    }

    static ShadowFingerprintManager fingerprint(int enrolled) {
        ShadowFingerprintManager shadow = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        // Each call overwrites the enrolled count; 0 leaves the sensor present but with no finger
        // enrolled.
        shadow.setIsHardwareDetected(true);
        shadow.setDefaultFingerprints(enrolled);
        return shadow;
    }

    @Test
    public void signUpChecksThePinAndOpensTheVault() {
        SignupActivity signup = start(SignupActivity.class);
        signup(signup, "", "");
        assertEquals("Please enter pincode", toast());
        signup(signup, "1234", "");
        assertEquals("Please enter confirm pincode", toast());
        signup(signup, "1234", "4321");
        assertEquals("Both pincodes not matched", toast());
        // After a mismatch, both fields are cleared.
        assertEquals("", text(signup, 2131230880) + text(signup, 2131230879));
        // Three digits are refused even when both fields match.
        signup(signup, "123", "123");
        assertEquals("Please enter minimum 4 digit", toast());
        // None of the refused attempts completed sign-up.
        assertFalse(prefs().getBoolean(Prefs.signupDoneKey, false));

        signup(signup, "1234", "1234");
        assertEquals("1234", prefs().getString(Prefs.passcodeKey, ""));
        assertTrue(prefs().getBoolean(Prefs.signupDoneKey, false));
        assertOpened(signup, VaultActivity.class);
    }

    @Test
    public void logInWithRealDummyOrWrongPin() {
        prefs().putString(Prefs.passcodeKey, "1234");
        prefs().putString(Prefs.fakePasscodeKey, "9999");
        LoginActivity login = start(LoginActivity.class);
        // Typing 12 and then backspace leaves 1, and 234 then makes 1234. The vault opens as soon
        // as the typed digits match, with no enter key.
        keys(login, "12");
        click(login, KEY_BACKSPACE);
        assertEquals("1", text(login, PIN_TEXT));
        keys(login, "234");
        assertOpened(login, VaultActivity.class);
        assertFalse(AdsManager.dummyLogin);
        // A real login adds 1 to counterForLikeUsKey.
        assertEquals(1, prefs().getInt(Prefs.counterForLikeUsKey, 0));

        login = start(LoginActivity.class);
        keys(login, "9999");
        assertOpened(login, VaultActivity.class);
        assertTrue(AdsManager.dummyLogin);
        // The dummy PIN also opens the vault, but it sets dummyLogin and leaves the counter at 1.
        assertEquals(1, prefs().getInt(Prefs.counterForLikeUsKey, 0));

        login = start(LoginActivity.class);
        keys(login, "5678");
        // A wrong four-digit PIN opens nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logInWithFingerprint() {
        prefs().putBoolean(Prefs.fingerLockKey, true);
        ShadowFingerprintManager shadow = fingerprint(1);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.pause().resume();
        // The success reaches LoginActivity through FingerprintHelper's callback; idle lets
        // whatever the screen posts run.
        shadow.authenticationSucceeds();
        idle();
        assertOpened(login.get(), VaultActivity.class);
        assertTrue(login.get().isFinishing());
        // Pausing before the next start matters because the shared helper ignores startListening
        // while its last session has not been stopped.
        login.pause();

        // No fingerprint enrolled any more: the setting switches itself off.
        fingerprint(0);
        start(LoginActivity.class);
        assertFalse(prefs().getBoolean(Prefs.fingerLockKey, true));
    }

    static void change(ChangePincodeActivity screen, String pincode, String confirm) {
        type(screen, 2131230874, pincode);
        type(screen, 2131230873, confirm);
        click(screen, 2131230823);
    }

    @Test
    public void changePinChecksAndSaves() {
        prefs().putString(Prefs.passcodeKey, "1234");
        prefs().putString(Prefs.fakePasscodeKey, "5555");
        ChangePincodeActivity screen = start(ChangePincodeActivity.class);
        // The screen shows the current real PIN.
        assertEquals("Current : 1234", text(screen, 2131231197));
        // Each row is a new PIN, its confirmation and the expected toast. The last two rows show
        // that a PIN equal to the dummy is refused, and so is one that starts with it, as 55556
        // does with 5555.
        String[][] refused = {
                {"", "", "Please enter New pincode"},
                {"4321", "", "Please enter Confirm pincode"},
                {"123", "123", "Please enter minimum 4 digit"},
                {"4321", "4322", "Pincodes not match"},
                {"5555", "5555", "Real and Dummy pincode are same"},
                {"55556", "55556", "Real and Dummy pincode are same"}};
        for (String[] attempt : refused) {
            change(screen, attempt[0], attempt[1]);
            assertEquals(attempt[2], toast());
        }
        // No refused attempt changed the saved PIN.
        assertEquals("1234", prefs().getString(Prefs.passcodeKey, ""));

        change(screen, "4321", "4321");
        assertEquals("Pincode changed", toast());
        assertEquals("4321", prefs().getString(Prefs.passcodeKey, ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dummyPinChecksAndSaves() {
        prefs().putString(Prefs.passcodeKey, "123456");
        SetDummyPincodeActivity screen = start(SetDummyPincodeActivity.class);
        // The check also runs the other way: "1234" is refused even though it is not equal,
        // because 123456 starts with it.
        String[][] refused = {
                {"", "Please enter Dummy Pincode"},
                {"123", "Please enter minimum 4 digit"},
                {"123456", "Dummy and Real Pincode are same"},
                {"1234", "Dummy and Real Pincode are same"}};
        for (String[] attempt : refused) {
            type(screen, 2131230875, attempt[0]);
            click(screen, 2131230824);
            assertEquals(attempt[1], toast());
        }
        type(screen, 2131230875, "9999");
        click(screen, 2131230824);
        assertEquals("Dummy Pincode set successfully", toast());
        assertTrue(screen.isFinishing());
        // A new screen reads the saved dummy PIN back.
        assertEquals("Current: 9999", text(start(SetDummyPincodeActivity.class), 2131231200));
    }
}
