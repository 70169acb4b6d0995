/*
 * Keeps one shared listener whose context and callback are replaced on every getInstance call.
 * startListening starts a single authentication session, or reports onFingerprintDisabled when
 * there is no sensor or no enrolled finger. stopListening cancels the session and reports
 * onAuthCancelled. A non-null cancellationSignal marks a running session, so getInstance must come
 * first, and a second start without a stop does nothing.
 */
package com.qualeza.notepadvault.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Fingerprint authentication over Android's FingerprintManager (API 23+). The callback of the
 * latest getInstance call hears the results.
 */
public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {
    private static FingerprintHelper instance;
    private Context context;
    private FingerprintCallback callback;
    private CancellationSignal cancellationSignal;

    public static FingerprintHelper getInstance(Context context, FingerprintCallback callback) {
        if (instance == null) {
            instance = new FingerprintHelper();
        }
        // Keeping the application context means the shared instance never holds on to a screen.
        instance.context = context.getApplicationContext();
        instance.callback = callback;
        return instance;
    }

    public boolean isFingerprintAvailable(Context context) {
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public void startListening() {
        // Already listening: another authenticate call would start a second session on the same
        // signal holder.
        if (cancellationSignal != null) {
            return;
        }
        if (!isFingerprintAvailable(context)) {
            callback.onFingerprintDisabled();
            return;
        }
        cancellationSignal = new CancellationSignal();
        context.getSystemService(FingerprintManager.class)
                .authenticate(null, cancellationSignal, 0, this, null);
        callback.onFingerprintReady();
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
            callback.onAuthCancelled();
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        callback.onAuthSucceeded(result.getCryptoObject());
    }

    // A cancel is reported by stopListening itself.
    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            callback.onAuthError(errorCode, errString.toString());
        }
    }
}
