/*
 * Screen for entering a six-digit PIN that signs the user in and enables Touch ID use. The
 * EditText's length drives six TextView slots: typed positions show dots and the next free slot
 * shows a blinking cursor. The login button checks the length, refuses rooted devices, checks the
 * network and then runs LoginTask. On success it stores the tokens, the client code and the PIN in
 * SessionPrefs, then closes.
 */
package com.lorririo.service;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.ResponseCallback;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.LoginTask;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.entities.KeyValueModel;
import com.lorririo.models.responses.LoginResponseModel;
import com.eurisko.components.BlueButton;

public class ValidatePinTouchIdActivity extends BaseActivity {

	Activity activity = this;

	EditText pinEditText;

	/**
	 * Visual slots for PIN positions 1 to 6; the digits themselves live only in pinEditText.
	 */
	TextView pin1, pin2, pin3, pin4, pin5, pin6;

	BlueButton loginButton;

	/**
	 * Fills the first pinLength slots with dots and the rest with spaces, stops any blinking, then
	 * puts a blinking "|" at the first empty slot; with length 2, slots 1 and 2 show dots, slot 3
	 * blinks and 4 to 6 are blank, while at length 6 no cursor shows.
	 */
	private void updatePinDots() {
		
		int pinLength = pinEditText.length();
		
		pin1.setText(pinLength > 0 ? "●" : " ");
		pin2.setText(pinLength > 1 ? "●" : " ");
		pin3.setText(pinLength > 2 ? "●" : " ");
		pin4.setText(pinLength > 3 ? "●" : " ");
		pin5.setText(pinLength > 4 ? "●" : " ");
		pin6.setText(pinLength > 5 ? "●" : " ");
		
		// Every slot's animation is cleared first so only the new cursor slot keeps blinking after
		// a digit is added or deleted.
		pin1.clearAnimation();
		pin2.clearAnimation();
		pin3.clearAnimation();
		pin4.clearAnimation();
		pin5.clearAnimation();
		pin6.clearAnimation();
		
		if (pinLength < 1) {
			pin1.setText("|");
			AppUtils.startBlinking(activity, pin1);
		} else if (pinLength < 2) {
			pin2.setText("|");
			AppUtils.startBlinking(activity, pin2);
		} else if (pinLength < 3) {
			pin3.setText("|");
			AppUtils.startBlinking(activity, pin3);
		} else if (pinLength < 4) {
			pin4.setText("|");
			AppUtils.startBlinking(activity, pin4);
		} else if (pinLength < 5) {
			pin5.setText("|");
			AppUtils.startBlinking(activity, pin5);
		} else if (pinLength < 6) {
			pin6.setText("|");
			AppUtils.startBlinking(activity, pin6);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (RootActivity.isArabic) {
			setContentView(R.layout.activity_validate_pin_ar);
		} else {
			setContentView(R.layout.activity_validate_pin);
		}

		pin1 = (TextView) findViewById(R.id.pin1);
		pin2 = (TextView) findViewById(R.id.pin2);
		pin3 = (TextView) findViewById(R.id.pin3);
		pin4 = (TextView) findViewById(R.id.pin4);
		pin5 = (TextView) findViewById(R.id.pin5);
		pin6 = (TextView) findViewById(R.id.pin6);
		ImageView logoutButton = (ImageView) findViewById(R.id.logout);
		AppUtils.hideView(logoutButton);
		logoutButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!LogoutTask.loggingOut) {
					new LogoutTask(activity).execute();
				}

			}
		});

		pinEditText = (EditText) findViewById(R.id.editTextPin);

		pinEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,  int count, int after) {	}
			
			@Override
			public void afterTextChanged(Editable s) {

				// Runs after every edit, including deletions, so the slots always follow the
				// current text length.
				updatePinDots();
			}
		});

		// Initial call so the cursor blinks on slot 1 before any input.
		updatePinDots();

		loginButton = (BlueButton) findViewById(R.id.login);
		loginButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String title = "";
				String message = "";
				String buttonLabel = "";
				boolean cancelable = false;

				// Exactly six characters after trimming are needed; anything else shows the
				// passcode prompt.
				if (pinEditText.getText().toString().trim().length() == 6) {
					AppUtils.dismissKeyboard(activity);
					
					//check if device is rooted, and prevent login if yes
					if (AppUtils.isDeviceRooted(activity) ) {
						if (!RootActivity.isArabic) {
							title = "Sorry";
							message = "This feature is not available on a Rooted Device, please reset your phone to its factory settings and try again.";
							buttonLabel = "OK";
						} else {
							// The Arabic branch leaves the title empty.
							message = "هذه الميزة لا تعمل على .\"Rooted Device\"الرجاء إعادة ضبط جهازك حسب تعليمات الشركة وحاول مجددا.";
							buttonLabel = "موافق";
						}
						AppUtils.showAlertDialog(title, message, activity, false,
								buttonLabel, cancelable, false);
						return;
					}
					
					if (AppUtils.isNetworkAvailable(activity)) {
						
						loginWithPin(pinEditText.getText().toString());
					} else {
						showConnectionBanner();
					}
				} else {

					if (!RootActivity.isArabic) {
						title = "Please enter your Passcode";
						message = "Passcode is require to identify the user";
						buttonLabel = "OK";
						cancelable = true;
					} else {
						message = "الرجاء إدخال الرمز السري الخاص بك.";
						buttonLabel = "موافق";
						cancelable = true;
					}
					AppUtils.showAlertDialog(title, message, activity, false,
							buttonLabel, cancelable, false);
				}
			}
		});
	}

	/**
	 * Runs LoginTask with the PIN; the callback decides whether to save the session or show an
	 * error.
	 */
	private void loginWithPin(String pin) {

		LoginTask loginTask = new LoginTask(activity, pin,
				new ResponseCallback<LoginResponseModel>() {
					@Override
					public void onResponse(
							ApiResponse<LoginResponseModel> response) {
						if (response.success) {
							// save access key and refresh key for future
							// requests
							LoginResponseModel model = response.data;
							SessionPrefs.setAccessToken(activity, model.getAccessToken());
							SessionPrefs.setRefreshToken(activity, model.getRefreshToken());

							// get client code and save it to prefs
							String clientCode = "";
							// The last "ClientCode" entry wins; with none, an empty code is saved.
							for (KeyValueModel keyValueModel : model.getKeyValues()) {
								
								if (keyValueModel.getKey().equals("ClientCode")) {
									
									clientCode = keyValueModel.getData();
								}
							}
							SessionPrefs.setClientCode(activity,clientCode);
							// The in-memory client code is read back from SessionPrefs, so both
							// hold the same value.
							RootActivity.setClientCode(SessionPrefs.getClientCode(activity));
							
							// Touch ID use is turned on and the PIN is stored only after a
							// successful login; a failure changes neither.
							SessionPrefs.setUsingTouchId(activity, true);
							SessionPrefs.setEncryptedPasscode(activity, pin);
							
							finish();
						} else {
							// Show Error Dialog
							if (RootActivity.isArabic) {
								AppUtils.showAlertDialog("", response.errorMessage,
										activity, false, "موافق", false, false);
							} else {
								AppUtils.showAlertDialog(
										"",
										response.errorTitle,
										activity, false, "OK", false, false);
							}
						}
					}
				});
		loginTask.execute();
	}
}
