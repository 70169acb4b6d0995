/*
 * Receives the outcomes FingerprintHelper reports: ready, success, any error other than a cancel,
 * a cancel by stopListening, and no usable sensor or enrolled finger.
 */
package com.qualeza.notepadvault.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

public interface FingerprintCallback {
    void onAuthSucceeded(FingerprintManager.CryptoObject cryptoObject);

    void onFingerprintReady();

    void onAuthError(int errMsgId, String errString);

    void onAuthCancelled();

    void onFingerprintDisabled();
}
