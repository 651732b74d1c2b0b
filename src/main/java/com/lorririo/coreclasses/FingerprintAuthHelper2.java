/*
 * Runs one fingerprint request for a dialog and shows the sensor's callbacks in the dialog's icon
 * and status text. A factory holding the FingerprintManager builds each helper from the views and
 * a FingerprintCallback. The caller may add a fallback button, then calls startAuthentication, and
 * cancelAuthentication to stop early. The cancellationSignal field is the shared state: it is
 * non-null only while a request is live, so onAuthenticationError can tell a cancel made here from
 * a real sensor error.
 */
package com.lorririo.coreclasses;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.loginAndRegister.RootActivity;

/**
 * Listens to the fingerprint sensor for the fingerprint dialog: shows the sensor's answers in the
 * dialog's icon and status text and tells the dialog when a finger was recognised or the sensor
 * gave up.
 */
@TargetApi(23)
public class FingerprintAuthHelper2 extends FingerprintManager.AuthenticationCallback {

    /**
     * The outcome of a live request: onAuthenticated after a match, onError after a sensor error;
     * a single failed match reaches neither.
     */
    public interface FingerprintCallback {
        void onAuthenticated();

        void onError();
    }

    /** Makes helpers that listen through one FingerprintManager. */
    public static class FingerprintHelperFactory {
        private final FingerprintManager fingerprintManager;

        public FingerprintHelperFactory(FingerprintManager fingerprintManager) {
            this.fingerprintManager = fingerprintManager;
        }

        public FingerprintAuthHelper2 create(ImageView icon, TextView status, FingerprintCallback callback) {
            return new FingerprintAuthHelper2(fingerprintManager, icon, status, callback);
        }
    }

    private final FingerprintManager fingerprintManager;
    private final ImageView icon;
    private final TextView status;
    private final FingerprintCallback callback;
    private Button fallbackButton;
    /**
     * Set in startAuthentication, cleared on success, on a reported error and in
     * cancelAuthentication.
     */
    private CancellationSignal cancellationSignal;

    private FingerprintAuthHelper2(FingerprintManager fingerprintManager, ImageView icon, TextView status,
                                   FingerprintCallback callback) {
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.status = status;
        this.callback = callback;
    }

    /** The dialog's way out (cancel / use passcode); it is disabled once a finger is recognised. */
    public void setFallbackButton(Button fallbackButton) {
        this.fallbackButton = fallbackButton;
    }

    public void startAuthentication(FingerprintManager.CryptoObject cryptoObject) {
        // With no manager, no sensor or no enrolled finger, the method returns quietly: no request
        // starts, the status text is unchanged and the callback is never told.
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()
                || !fingerprintManager.hasEnrolledFingerprints()) {
            return;
        }
        // Set before authenticate, so errors of this request are not mistaken for a cancel.
        cancellationSignal = new CancellationSignal();
        // A null handler means the callbacks arrive on the main thread, where they may touch the
        // views directly.
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        status.setText(RootActivity.isArabic ? "المس مستشعر البصمة" : "Touch sensor");
    }

    public void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Cleared before the system reports the cancel as an error, so onAuthenticationError
            // drops that report.
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Cleared so that a later cancelAuthentication does nothing.
        cancellationSignal = null;
        icon.setActivated(true);
        status.setText(RootActivity.isArabic ? "تم التعرف على البصمة" : "Fingerprint recognized");
        if (fallbackButton != null) {
            fallbackButton.setEnabled(false);
        }
        callback.onAuthenticated();
    }

    @Override
    public void onAuthenticationFailed() {
        // The request stays live after a mismatch, so only the text changes.
        status.setText(RootActivity.isArabic ? "لم يتم التعرف على البصمة. حاول مرة أخرى" : "Fingerprint not recognized. Try again");
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        status.setText(helpString);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (cancellationSignal == null) {
            // cancelled by the dialog itself
            return;
        }
        // Cleared so each request reports an error to the callback at most once.
        cancellationSignal = null;
        status.setText(errString);
        callback.onError();
    }
}
