/*
 * Shows the sign-in dialog opened by FingerprintAuthHelper. It either listens for a fingerprint
 * through a FingerprintAuthHelper2 built in onCreateView or shows a password field. The helper
 * sets mode and cryptoObject before showing it. updateModeViews turns mode into visible sections,
 * onResume starts a scan only in FINGERPRINT mode, and onPause cancels it. Scan results arrive
 * through onAuthenticated and onError, and a password arrives through the keyboard's Go action;
 * each of these calls submitLogin on the attached RootActivity and dismisses. The instance is
 * retained across configuration changes, so mode and cryptoObject persist while onAttach rebinds
 * the activity.
 */
package com.lorririo.coreclasses;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorririo.R;
import com.lorririo.loginAndRegister.RootActivity;

/**
 * A dialog which uses fingerprint APIs to authenticate the user, and falls back to password
 * authentication if fingerprint is not available.
 */
public class FingerprintDialogFragment extends DialogFragment
        implements TextView.OnEditorActionListener, FingerprintAuthHelper2.FingerprintCallback {

    /**
     * NEW_FINGERPRINT_ENROLLED shows the password section plus the note and checkbox for turning
     * fingerprint back on; PASSWORD shows the password section alone.
     */
    public enum FingerprintMode {
        FINGERPRINT,
        NEW_FINGERPRINT_ENROLLED,
        PASSWORD
    }

    SharedPreferences preferences;
    InputMethodManager inputMethodManager;
    FingerprintAuthHelper2.FingerprintHelperFactory fingerprintManagerWrapper;

    private Button cancelButton;
    private Button secondButton;
    private View fingerprintContainer;
    private View backupContainer;
    private EditText passwordField;
    private TextView passwordDescription;
    private CheckBox useFingerprintCheck;
    private TextView newFingerprintDescription;

    /**
     * Created in onCreateView, which the fragment lifecycle runs before onResume and onPause use
     * it.
     */
    private FingerprintAuthHelper2 fingerprintAuthenticator;
    private FingerprintManager.CryptoObject cryptoObject;
    private FingerprintMode mode = FingerprintMode.FINGERPRINT;

    private Activity activity;

    /**
     * switchToPassword posts this with a delay, so the keyboard is requested after the field has
     * taken focus.
     */
    private final Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            inputMethodManager.showSoftInput(passwordField, 0);
        }
    };

    /**
     * Only checks that the text is non-empty. An empty entry shows the wrong_backup_password toast
     * and returns false, and onPasswordSubmitted then stops without dismissing.
     */
    private boolean validatePassword(String password) {
        if (!password.equals("")) {
            return true;
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.wrong_backup_password), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Shows the password section, focuses the field and asks for the keyboard 500 ms later. It
     * also cancels the fingerprint listener.
     */
    private void switchToPassword() {
        mode = FingerprintMode.PASSWORD;
        updateModeViews();
        passwordField.requestFocus();
        passwordField.postDelayed(showKeyboardRunnable, 500);
        fingerprintAuthenticator.cancelAuthentication();
    }

    /**
     * Strings follow RootActivity.isArabic. The description, new-fingerprint note and checkbox are
     * touched only in NEW_FINGERPRINT_ENROLLED, so in PASSWORD mode they keep the state set in the
     * layout.
     */
    private void updateModeViews() {

        String cancel;
        String use_password;
        String ok;
        if (RootActivity.isArabic) {
            cancel = activity.getResources().getString(R.string.label_cancel_ar);
            use_password = activity.getResources().getString(R.string.use_password_ar);
            ok = activity.getResources().getString(R.string.label_ok_ar);
        } else {
            cancel = activity.getResources().getString(R.string.label_cancel);
            use_password = activity.getResources().getString(R.string.use_password);
            ok = activity.getResources().getString(R.string.label_ok);
        }

        switch (mode) {
            case FINGERPRINT:
                cancelButton.setText(cancel);
                fingerprintContainer.setVisibility(View.VISIBLE);
                backupContainer.setVisibility(View.GONE);
                break;

            case NEW_FINGERPRINT_ENROLLED:
                // Intentional fall through
            case PASSWORD:
                cancelButton.setText(cancel);
                fingerprintContainer.setVisibility(View.GONE);
                backupContainer.setVisibility(View.VISIBLE);

                if (mode == FingerprintMode.NEW_FINGERPRINT_ENROLLED) {
                    passwordDescription.setVisibility(View.GONE);
                    newFingerprintDescription.setVisibility(View.VISIBLE);
                    useFingerprintCheck.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * The typed text is only checked for being non-empty and is then cleared. In
     * NEW_FINGERPRINT_ENROLLED, the checkbox value is saved under
     * use_fingerprint_to_authenticate_key. FingerprintAuthHelper.showAuthDialog reads that value
     * next time to choose FINGERPRINT or PASSWORD. When the box is checked, the key is regenerated
     * through the activity's fingerprintHelper.
     */
    private void onPasswordSubmitted() {

        String password = passwordField.getText().toString();
        if (!validatePassword(password)) {
            return;
        }

        //use of password instead of fingerprint
        if (mode == FingerprintMode.NEW_FINGERPRINT_ENROLLED) {
            SharedPreferences.Editor editor = preferences.edit();

            editor.putBoolean(getString(R.string.use_fingerprint_to_authenticate_key),
                    useFingerprintCheck.isChecked());
            editor.apply();

            if (useFingerprintCheck.isChecked()) {
                if (activity instanceof RootActivity) {
                    ((RootActivity) activity).fingerprintHelper.createKey();
                }
                mode = FingerprintMode.FINGERPRINT;
            }
        }

        //clear the values
        passwordField.setText("");

        // Setting fingerprintPending before submitLogin(false) matches what onError does.
        if (activity instanceof RootActivity) {
            ((RootActivity) activity).fingerprintHelper.fingerprintPending = true;
            ((RootActivity) activity).submitLogin(false);
        }

        // A failure to hide the keyboard is printed and does not stop the dismiss.
        try {
            AppUtils.dismissKeyboard(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dismiss();
    }

    /**
     * Callback from the FingerprintAuthHelper2 that received this fragment in onCreateView.
     * dismissAllowingStateLoss is used because a callback can arrive after the activity has saved
     * its state, when plain dismiss would throw IllegalStateException.
     */
    @Override
    public void onError() {
        //falls back to the regular login
        if (activity instanceof RootActivity) {
            ((RootActivity) activity).fingerprintHelper.fingerprintPending = true;
            SessionPrefs.setUsingTouchIdFallback(activity, false);
            ((RootActivity) activity).submitLogin(false);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Unlike onError, this leaves fingerprintPending untouched and calls submitLogin(true).
     */
    @Override
    public void onAuthenticated() {
        //a recognised finger logs in with the stored passcode
        if (activity instanceof RootActivity) {
            SessionPrefs.setUsingTouchIdFallback(activity, false);
            ((RootActivity) activity).submitLogin(true);
        }
        dismissAllowingStateLoss();
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    /**
     * Read by updateModeViews in onCreateView and by onResume, so it must be set before the dialog
     * is shown.
     */
    public void setMode(FingerprintMode mode) {
        this.mode = mode;
    }

    /**
     * The cast means only a RootActivity may host this dialog; any other activity throws
     * ClassCastException here. Because the instance is retained, this runs again for the new
     * activity after a configuration change and refreshes the stored reference.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = (RootActivity) context;
    }

    /**
     * Targets API 23 because FingerprintManager arrived there. The dialog ignores back and outside
     * taps.
     */
    @TargetApi(23)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        fingerprintManagerWrapper = new FingerprintAuthHelper2.FingerprintHelperFactory((FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE));
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Keeps this instance, and with it mode and cryptoObject, across configuration changes.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    /**
     * The cancel button empties the activity's editTextPin field before dismissing, and it is also
     * handed to the authenticator as its fallback button. updateModeViews runs last, after every
     * view it touches has been bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        String title;
        if (RootActivity.isArabic) {
            title = activity.getResources().getString(R.string.sign_in_ar);
        } else {
            title = activity.getResources().getString(R.string.sign_in);
        }
        getDialog().setTitle(title);
        View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        cancelButton = (Button) v.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //now remove all the text from field
                EditText tv = (EditText) activity.findViewById(R.id.editTextPin);
                tv.setText("");
                dismiss();
            }
        });

        secondButton = (Button) v.findViewById(R.id.second_dialog_button);
        secondButton.setVisibility(View.GONE);

        fingerprintContainer = v.findViewById(R.id.fingerprint_container);
        backupContainer = v.findViewById(R.id.backup_container);
        passwordField = (EditText) v.findViewById(R.id.password);
        passwordField.setOnEditorActionListener(this);
        passwordDescription = (TextView) v.findViewById(R.id.password_description);
        useFingerprintCheck = (CheckBox) v.findViewById(R.id.use_fingerprint_in_future_check);
        newFingerprintDescription = (TextView) v.findViewById(R.id.new_fingerprint_enrolled_description);

        fingerprintAuthenticator = fingerprintManagerWrapper.create(
                (ImageView) v.findViewById(R.id.fingerprint_icon),
                (TextView) v.findViewById(R.id.fingerprint_status),
                this);
        fingerprintAuthenticator.setFallbackButton(cancelButton);

        updateModeViews();

        return v;
    }

    /**
     * Only IME_ACTION_GO submits. Returning false for other actions leaves them to default
     * handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean isGoAction = actionId == EditorInfo.IME_ACTION_GO;
        if (isGoAction) {
            onPasswordSubmitted();
        }
        return isGoAction;
    }

    /**
     * Cancelling here pairs with the restart in onResume, so a scan is requested again each time
     * the dialog returns to the foreground in FINGERPRINT mode.
     */
    @Override
    public void onPause() {
        super.onPause();
        fingerprintAuthenticator.cancelAuthentication();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mode == FingerprintMode.FINGERPRINT) {
            fingerprintAuthenticator.startAuthentication(cryptoObject);
        }
    }
}
