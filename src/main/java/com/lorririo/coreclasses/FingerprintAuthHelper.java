/*
 * Drives fingerprint login for an Activity. It checks for fingerprint hardware, asks the user
 * through yes/no dialogs whether to use or enroll a fingerprint, and records the answers through
 * SessionPrefs. When fingerprints are enrolled, startAuthentication prepares an AndroidKeyStore
 * AES key and cipher. It then hands the cipher, wrapped in a CryptoObject, to a
 * FingerprintDialogFragment that runs the scan. The keyStore, keyGenerator and cipher fields stay
 * null until startAuthentication fills them, so initCipher, createKey and showAuthDialog rely on
 * it having run first. Outcomes go back to the activity through RootActivity.submitLogin or
 * showTouchIdLogin.
 */
package com.lorririo.coreclasses;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.lorririo.R;
import com.lorririo.loginAndRegister.RootActivity;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

@SuppressLint("NewApi")
public class FingerprintAuthHelper {
    /**
     * Alias of the key entry in AndroidKeyStore. createKey, initCipher and the existence check in
     * startAuthentication all look up this alias, so they must agree on it.
     */
    private final static String KEY_ALIAS = "adss";
    private static final String FRAGMENT_TAG = "myFragment";

    KeyStore keyStore;
    KeyGenerator keyGenerator;
    Cipher cipher;
    FingerprintDialogFragment fingerprintDialog;
    SharedPreferences preferences;
    /**
     * Public so FingerprintDialogFragment can set it to true just before it calls
     * submitLogin(false) after a password entry or onError; the constructor starts it at false.
     */
    public boolean fingerprintPending = false;

    Activity activity;

    public FingerprintAuthHelper(Activity activity) {
        this.activity = activity;
        fingerprintPending = false;
    }

    /**
     * Loads the keystore (AndroidKeyStore needs load(null) before use), fetches the key under
     * KEY_ALIAS and initialises the cipher for encryption. Any exception is printed and turned
     * into false. Because the key requires user authentication, enrolling a new fingerprint can
     * make it unusable, and showAuthDialog reads false as that case.
     */
    private boolean initCipher() {
        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    
    /**
     * Shown when there is no enrolled fingerprint or no fingerprint service. Texts come from the
     * _ar resources while RootActivity.isArabic is set. The dialog ignores back and outside taps,
     * so the user must press one of its buttons.
     */
    private void showEnrollConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        String fingerprint_confirm_enroll;
        String yes;
        String no;
        if (RootActivity.isArabic) {
            fingerprint_confirm_enroll = activity.getResources().getString(R.string.fingerprint_confirm_enroll_ar);
            yes = activity.getResources().getString(R.string.label_yes_ar);
            no = activity.getResources().getString(R.string.label_no_ar);
        } else {
            fingerprint_confirm_enroll = activity.getResources().getString(R.string.fingerprint_confirm_enroll);
            yes = activity.getResources().getString(R.string.label_yes);
            no = activity.getResources().getString(R.string.label_no);
        }

        builder.setCancelable(false);
        builder.setMessage(fingerprint_confirm_enroll);

        // Yes stores the touch-ID choice and clears the fallback flag after trying to open
        // settings. openSecuritySettings swallows its own failures, so both flags are written
        // either way. This button makes no login call.
        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //send to settings app screen
                openSecuritySettings();

                //we set user reply
                SessionPrefs.setUsingTouchId(activity, true);

                // we remove any previous fallback setting
                SessionPrefs.setUsingTouchIdFallback(activity, false);
            }
        });
        // No clears the touch-ID choice. A RootActivity then continues with submitLogin(false)
        // when the fallback flag was set, clearing that flag first, or shows its touch-ID login
        // when it was not.
        builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SessionPrefs.setUsingTouchId(activity, false);

                if (activity instanceof RootActivity) {
                    if (isFingerprintLoginEnabled()) {
                        // we remove any previous fallback setting
                        SessionPrefs.setUsingTouchIdFallback(activity, false);
                        ((RootActivity) activity).submitLogin(false);
                    } else {
                        ((RootActivity) activity).showTouchIdLogin();
                    }


                }
            }
        });

        builder.show();
    }

    
    /**
     * If the cipher initialises, a fresh dialog gets the CryptoObject and a mode from the default
     * SharedPreferences flag that FingerprintDialogFragment saves from its checkbox: true or
     * absent means FINGERPRINT, false means PASSWORD. If it fails, any existing dialog is reused
     * and set to NEW_FINGERPRINT_ENROLLED, where the user types a password and may opt to
     * regenerate the key. The fragment's onResume starts no scan in that mode. setMode and
     * setCryptoObject run before show because the fragment reads them when its view is built.
     */
    private void showAuthDialog() {
        if (initCipher()) {
            fingerprintDialog = new FingerprintDialogFragment();
            fingerprintDialog.setCryptoObject(new FingerprintManager.CryptoObject(cipher));

            preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            if (preferences.getBoolean(activity.getString(R.string.use_fingerprint_to_authenticate_key), true)) {
                fingerprintDialog.setMode(FingerprintDialogFragment.FingerprintMode.FINGERPRINT);
            } else {
                fingerprintDialog.setMode(FingerprintDialogFragment.FingerprintMode.PASSWORD);
            }
        } else {
            if (fingerprintDialog == null) {
                fingerprintDialog = new FingerprintDialogFragment();
            }
            fingerprintDialog.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            fingerprintDialog.setMode(FingerprintDialogFragment.FingerprintMode.NEW_FINGERPRINT_ENROLLED);
        }
        fingerprintDialog.show(activity.getFragmentManager(), FRAGMENT_TAG);
    }

    
    /**
     * tryStartFingerprint shows this while isUsingTouchId is false. Yes starts authentication and
     * records the choice, so the next tryStartFingerprint skips this dialog. No clears both
     * touch-ID flags and lets a RootActivity continue with submitLogin(true).
     */
    private void showUseConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        String fingerprint_confirm_use;
        String yes;
        String no;
        if (RootActivity.isArabic) {
            fingerprint_confirm_use = activity.getResources().getString(R.string.fingerprint_confirm_use_ar);
            yes = activity.getResources().getString(R.string.label_yes_ar);
            no = activity.getResources().getString(R.string.label_no_ar);
        } else {
            fingerprint_confirm_use = activity.getResources().getString(R.string.fingerprint_confirm_use);
            yes = activity.getResources().getString(R.string.label_yes);
            no = activity.getResources().getString(R.string.label_no);
        }

        builder.setCancelable(false);
        builder.setMessage(fingerprint_confirm_use);


        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                startAuthentication();

                //we set user reply
                SessionPrefs.setUsingTouchId(activity, true);
            }
        });
        builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                //we set user reply
                SessionPrefs.setUsingTouchId(activity, false);
                SessionPrefs.setUsingTouchIdFallback(activity, false);

                if (activity instanceof RootActivity) {
                    ((RootActivity) activity).submitLogin(true);
                }
            }
        });

        builder.show();
    }

    
    /**
     * FLAG_ACTIVITY_NEW_TASK opens settings in its own task. Any failure, such as no matching
     * settings screen, is only printed, so the calling click handler carries on.
     */
    private void openSecuritySettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //checks if the fingerprint is available
    public boolean isFingerprintAvailable() {

        // Needs API 23 or newer, a fingerprint service and detected hardware. Enrollment is not
        // checked here, so true can still lead startAuthentication to the enroll dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generates an AES key under KEY_ALIAS for CBC with PKCS7 padding. The key is usable only
     * after user authentication, which is why the cipher goes through the dialog's CryptoObject.
     * keyStore and keyGenerator must already be set by startAuthentication. Checked keystore
     * errors are rethrown as RuntimeException. FingerprintDialogFragment calls this again when the
     * user opts back into fingerprint after a new enrollment.
     */
    public void createKey() {
        try {
            keyStore.load(null);
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder

            keyGenerator.init(new
                    KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }
    }

    
    public boolean hasEnrolledFingerprints() {

        FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();

    }


    //starts the fingerprint flow when the hardware is available
    public boolean tryStartFingerprint() {
        // False means no hardware. True means a dialog or scan was started, not that the user was
        // authenticated.
        if (!isFingerprintAvailable()) {
            return false;
        }
        if (SessionPrefs.isUsingTouchId(activity)) {
            startAuthentication();
        } else {
            showUseConfirmDialog();
        }
        return true;
    }

    //this tells us that the session is set to use touch id
    public boolean isFingerprintEnabled() {
        return isFingerprintAvailable() && SessionPrefs.isUsingTouchId(activity);
    }

    //this starts the fingerprint
    public void startAuthentication() {
        // Without the service or an enrolled finger, the enroll dialog is shown and no crypto
        // setup happens.
        FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints()) {
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
            try {
                keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // This transformation must match the CBC block mode and PKCS7 padding given to the
                // key in createKey, or cipher.init in initCipher fails.
                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + "/"
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7);

            } catch (Exception e) {
                e.printStackTrace();
            }
            
            boolean keyExists = false;
            try {
                keyStore.load(null);
                keyExists = keyStore.containsAlias(KEY_ALIAS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A key is generated only when the alias is absent; later runs reuse the stored key.
            if (!keyExists) {
                createKey();
            }
            showAuthDialog();
        } else {
            showEnrollConfirmDialog();
        }
    }

    /**
     * Returns the fallback flag from SessionPrefs. The enroll dialog's No button checks it to
     * choose between submitLogin(false) and showTouchIdLogin.
     */
    public boolean isFingerprintLoginEnabled() {
        return SessionPrefs.isUsingTouchIdFallback(activity);
    }
}
