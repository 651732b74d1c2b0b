/*
 * Settings screen for changing the passcode and switching fingerprint login on or off. onResume
 * reads the stored preference into touchIdEnabled and checks the matching radio button, and the
 * group's listener reacts to each change. Switching on without enrolled fingerprints starts
 * authentication and flips the toggle back to off. Switching on otherwise opens
 * ValidatePinTouchIdActivity unless fingerprint login is already in use, and switching off clears
 * the preference and the stored encrypted passcode at once. The fingerprint row is hidden when the
 * helper reports no fingerprint support, and the done and cancel buttons are hidden after being
 * wired.
 */
package com.lorririo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.FingerprintAuthHelper;
import com.lorririo.coreclasses.ResideMenuActivity;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.service.ChangePasscodeActivity;
import com.lorririo.service.ValidatePinTouchIdActivity;
import com.eurisko.components.SegmentedRadioGroup;

public class UpdateLoginDetailsFragment extends MenuItemFragment {
   Activity activity;
   View rootView;
   ImageView doneButton;
   ImageView cancelButton;
   RelativeLayout changePasscodeLayout;
   RelativeLayout touchIdLayout;
   boolean touchIdEnabled;
   FingerprintAuthHelper touchIdManager;

   SegmentedRadioGroup touchIdGroup;
   RadioButton onButton;
   RadioButton offButton;

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      activity = getActivity();
      rootView = inflater.inflate(RootActivity.isArabic ?
                                          R.layout.fragment_update_login_details_ar : R.layout.fragment_update_login_details,
                                  container, false);
      try {
         rootView.findViewById(R.id.rel).setVisibility(View.GONE);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      ImageView logoutButton = (ImageView) rootView.findViewById(R.id.logout);
      AppUtils.hideView(logoutButton);
      logoutButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(final View view) {
            if (!LogoutTask.loggingOut) {
               new LogoutTask(activity).execute();
            }
         }
      });

      cancelButton = (ImageView)rootView.findViewById(R.id.cancel);
      doneButton = (ImageView)rootView.findViewById(R.id.done);

      cancelButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Cancel returns the host to section 1 only when the host is a ResideMenuActivity.
            if (activity instanceof ResideMenuActivity) {
               ((ResideMenuActivity) activity).showSection(1);
            }
         }
      });

      touchIdLayout = (RelativeLayout) rootView.findViewById(R.id.relEnableTouchID);

      touchIdManager = new FingerprintAuthHelper(activity);
      // Without fingerprint support the whole row is hidden, so the toggle cannot be reached.
      if (!touchIdManager.isFingerprintAvailable())
         touchIdLayout.setVisibility(View.GONE);

      changePasscodeLayout = (RelativeLayout)rootView.findViewById(R.id.ChangePasscode);
      changePasscodeLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            final Intent i = new Intent(activity, ChangePasscodeActivity.class);
            // Opens the passcode change screen with request code 10.
            startActivityForResult(i, 10);
         }
      });

      touchIdGroup = (SegmentedRadioGroup)rootView.findViewById(R.id.rdEnableTouchID);
      onButton = (RadioButton)rootView.findViewById(R.id.on);
      offButton = (RadioButton)rootView.findViewById(R.id.off);

      touchIdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(RadioGroup radioGroup, int i) {
            RadioButton button = (RadioButton)rootView.findViewById(i);

            // The listener is detached while off is checked, so the revert does not run the off
            // branch, which would clear the stored passcode. It is then reattached as this same
            // listener.
            if (i == R.id.on && !touchIdManager.hasEnrolledFingerprints()) {
               touchIdManager.startAuthentication();
               touchIdGroup.setOnCheckedChangeListener(null);
               offButton.setChecked(true);
               touchIdGroup.setOnCheckedChangeListener(this);
               return;
            }

            if (i == R.id.on) {
               touchIdEnabled = true;
               // Validation opens only when fingerprint login is not already in use.
               if (!SessionPrefs.isUsingTouchId(activity))
                  startActivity(new Intent(activity, ValidatePinTouchIdActivity.class));
            } else {
               touchIdEnabled = false;

               // Disable using touch id
               SessionPrefs.setUsingTouchId(activity, false);
               // The stored encrypted passcode is cleared at once, without waiting for the done
               // button.
               SessionPrefs.setEncryptedPasscode(activity, "");
            }
         }
      });
      doneButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Done repeats the toggle's check. An enabled toggle not yet backed by the preference
            // opens validation, and otherwise the host returns to section 1; a disabled toggle
            // also clears the preference first.
            if (touchIdEnabled) {
               if (!SessionPrefs.isUsingTouchId(activity)) {
                  startActivity(new Intent(activity, ValidatePinTouchIdActivity.class));
               } else {
                  if (activity instanceof ResideMenuActivity) {
                     ((ResideMenuActivity) activity).showSection(1);
                  }
               }
            } else {
               // Disable using touch id
               SessionPrefs.setUsingTouchId(activity, false);

               if (activity instanceof ResideMenuActivity) {
                  ((ResideMenuActivity) activity).showSection(1);
               }
            }
         }
      });

      // Both buttons are wired above but hidden, so changes take effect through the toggle alone.
      doneButton.setVisibility(View.GONE);
      cancelButton.setVisibility(View.GONE);

      return rootView;
   }

   @Override
   public void onResume() {
      super.onResume();

      // This runs again after returning from validation, so the toggle shows what was actually
      // saved. Checking a different button here fires the group listener: with the preference on,
      // the on branch opens nothing, and with it off, the off branch writes the cleared values
      // again.
      touchIdEnabled = SessionPrefs.isUsingTouchId(activity);
      (SessionPrefs.isUsingTouchId(activity) ? onButton : offButton).setChecked(true);
   }
}
