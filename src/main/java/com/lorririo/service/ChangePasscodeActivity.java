/*
 * Runs a screen for changing a six-character passcode. Each of three hidden fields (current, new,
 * confirm) is mirrored by six TextView slots that show a bullet per typed character and a blinking
 * bar in the next empty slot. Text watchers and focus listeners redraw these slots. Redrawing the
 * new field also recomputes passwordStrength, which the change button reads later. The change
 * button runs a fixed chain of checks, each of which shows a localized alert and stops on failure,
 * and then submits both passcodes through ChangePasswordTask. RootActivity.isArabic picks the
 * layout and every string.
 */
package com.lorririo.service;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.ResponseCallback;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.ChangePasswordTask;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.responses.BaseResponseModel;

public class ChangePasscodeActivity extends BaseActivity {

	ImageView changeButton;
	/**
	 * Holds this Activity so the anonymous listeners below can pass it to AppUtils, the tasks and
	 * the dialogs.
	 */
	Activity activity = this;

	Button pinButton, newPinButton, confirmPinButton;
	EditText currentPinField, newPinField, confirmPinField;
	View strengthBar;
	/**
	 * Only updateNewPinView writes this, and the change button's switch reads it. It therefore
	 * reflects the new field's text as of its last redraw, starting at 0 before any typing.
	 */
	int passwordStrength = 0;
	TextView strengthText;

	TextView currentPin1, currentPin2, currentPin3, currentPin4, currentPin5, currentPin6;
	TextView confirmPin1, confirmPin2, confirmPin3, confirmPin4, confirmPin5, confirmPin6;
	TextView newPin1, newPin2, newPin3, newPin4, newPin5, newPin6;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RootActivity.isArabic ? R.layout.activity_changepasscode_ar : R.layout.activity_changepasscode);

		ImageView logout = (ImageView) findViewById(R.id.logout);
		// The logout icon is hidden here but still gets a listener. A click starts a LogoutTask
		// only while LogoutTask.loggingOut is false, so repeated taps do not start a second
		// logout.
		AppUtils.hideView(logout);
		logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!LogoutTask.loggingOut) {
                    new LogoutTask(activity).execute();
                }
            }
        });

		// Buttons
		pinButton = (Button) findViewById(R.id.buttonPin);
		newPinButton = (Button) findViewById(R.id.buttonNewPin);
		confirmPinButton = (Button) findViewById(R.id.buttonConfirmPin);

		// Strength Bar
		strengthText = (TextView) findViewById(R.id.strenghtText);
		strengthBar = findViewById(R.id.strenght);
		// The strength label and bar stay hidden until the new field holds at least one character;
		// updateNewPinView toggles them after that.
		strengthText.setVisibility(View.INVISIBLE);
		strengthBar.setVisibility(View.INVISIBLE);

		// EditText views
		currentPinField = (EditText) findViewById(R.id.editTextPin);
		newPinField = (EditText) findViewById(R.id.editTextNewPin);
		confirmPinField = (EditText) findViewById(R.id.editTextConfirmPin);

		// Current PIN textviews
		currentPin1 = (TextView) findViewById(R.id.pin1);
		currentPin2 = (TextView) findViewById(R.id.pin2);
		currentPin3 = (TextView) findViewById(R.id.pin3);
		currentPin4 = (TextView) findViewById(R.id.pin4);
		currentPin5 = (TextView) findViewById(R.id.pin5);
		currentPin6 = (TextView) findViewById(R.id.pin6);

		// New PIN textviews
		newPin1 = (TextView) findViewById(R.id.newpin1);
		newPin2 = (TextView) findViewById(R.id.newpin2);
		newPin3 = (TextView) findViewById(R.id.newpin3);
		newPin4 = (TextView) findViewById(R.id.newpin4);
		newPin5 = (TextView) findViewById(R.id.newpin5);
		newPin6 = (TextView) findViewById(R.id.newpin6);

		// Confirm PIN textviews
		confirmPin1 = (TextView) findViewById(R.id.confirmpin1);
		confirmPin2 = (TextView) findViewById(R.id.confirmpin2);
		confirmPin3 = (TextView) findViewById(R.id.confirmpin3);
		confirmPin4 = (TextView) findViewById(R.id.confirmpin4);
		confirmPin5 = (TextView) findViewById(R.id.confirmpin5);
		confirmPin6 = (TextView) findViewById(R.id.confirmpin6);

		changeButton = (ImageView) findViewById(R.id.change);
		changeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is dismissed first, so any alert shown below is not covered by it.
				AppUtils.dismissKeyboard(activity);

				// Each field must hold exactly 6 characters after trimming. For example, "Ab1!x"
				// (5) stops here, and " Ab1!xy " counts as 6 because the spaces are trimmed.
				if (currentPinField.getText().toString().trim().length() != 6) {
					AppUtils.showAlertDialog("", (RootActivity.isArabic ? "يرجى إدخال رقمك السري الحالي" : "Please enter your current PIN"), activity, false, RootActivity.isArabic ? "موافق" : "OK", false, false);
					return;
				}

				if (newPinField.getText().toString().trim().length() != 6) {
					AppUtils.showAlertDialog("", (RootActivity.isArabic ? "الرجاء ادخال الرمز السري الجديد" : "Please enter your new passcode"), activity, false, RootActivity.isArabic ? "موافق" : "OK", false, false);
					return;
				}

				if (confirmPinField.getText().toString().trim().length() != 6) {
					AppUtils.showAlertDialog("", (RootActivity.isArabic ? "الرجاء تأكيد الرمز الجديد" : "Please confirm the new passcode"), activity, false, RootActivity.isArabic ? "موافق" : "OK", false, false);
					return;
				}

				// The current passcode also has to pass isLongEnoughNonArabic, and it is checked
				// before the new one. The alert text describes the rule as a mix of upper case,
				// lower case, special characters and a digit.
				if(!AppUtils.isLongEnoughNonArabic(currentPinField.getText().toString().trim())) {
					AppUtils.showAlertDialog("", (RootActivity.isArabic ? "يجب أن يحتوي الرمز السري على أحرف مختلفة المقامات و رموز خاصة و أرقام باللغة الإنجليزية" : "The current Passcode must contains a variation of UPPER case, Lower case, special characters and a number."), activity, false, RootActivity.isArabic ? "موافق" : "OK", false, false);
					return;
				}

				if(!AppUtils.isLongEnoughNonArabic(newPinField.getText().toString().trim())) {
					AppUtils.showAlertDialog("", (RootActivity.isArabic ? "يجب أن يحتوي الرمز السري على أحرف مختلفة المقامات و رموز خاصة و أرقام باللغة الإنجليزية" : "The new Passcode must contains a variation of UPPER case, Lower case, special characters and a number."), activity, false, RootActivity.isArabic ? "موافق" : "OK", false, false);
					return;
				}

				// The match check comes before the "must differ" check. So when new and confirm
				// disagree, the user sees the mismatch message even if new equals current.
				if (!newPinField.getText().toString().trim().equals(confirmPinField.getText().toString().trim())) {
					AppUtils.showAlertDialog("", (RootActivity.isArabic ? "الرمز السري لا يطابق رمز التأكيد. الرجاء المحاولة مرة أخرى" : "The new passcodes you have entered did not match. Please try again"), activity, false, RootActivity.isArabic ? "موافق" : "OK", false, false);
					return;
				}

				if (newPinField.getText().toString().trim().equals(currentPinField.getText().toString().trim())) {
					AppUtils.showAlertDialog("", (RootActivity.isArabic ? "لتحديث الرمز السري, الرجاء اختيار رمز سري جديد و مختلف عن الرمز السري الحالي" : "To update your Passcode, please select a new and a different Passcode."), activity, false, RootActivity.isArabic ? "موافق" : "OK", false, false);
					return;
				}


				// Only the new passcode is run through containsOnlyAllowedChars; the current one
				// is not.
				if(!AppUtils.containsOnlyAllowedChars(newPinField.getText().toString().trim())) {
					AppUtils.showAlertDialog("", (RootActivity.isArabic ? "Please make sure that you have entered a strong password, Password may contain only letters (0-9, A-Z, upper and lower case, !#$%)(mailto:*+-.=?@:;)." : "Please make sure that you have entered a strong password, Password may contain only letters (0-9, A-Z, upper and lower case, !#$%)(mailto:*+-.=?@:;)."), activity, false, RootActivity.isArabic ? "موافق" : "OK", false, false);
					return;
				}

				// The strength tested here is the one computed at the last redraw of the new
				// field. Values 0 and 1 show the complexity alert, while 2 and 3 go on to submit.
				// Any other value matches no case, so the click ends without an alert or a
				// request.
				switch (passwordStrength) {
					case 0:
					case 1:
						AppUtils.showAlertDialog("", (RootActivity.isArabic ? "يجب أن يحتوي الرمز السري على أحرف مختلفة المقامات و رموز خاصة و أرقام باللغة الإنجليزية" : "The new Passcode must contains a variation of UPPER case, Lower case, special characters and a number."), activity, false, RootActivity.isArabic ? "موافق" : "OK", false, false);
						break;
					case 2:
					case 3:
						if (AppUtils.isNetworkAvailable(activity)){
							// Both passcodes are trimmed and sent through AppUtils.passThrough
							// before the task gets them, and the task reports back through the
							// ResponseCallback below. When the network check fails, no task is
							// created.
							new ChangePasswordTask(activity, AppUtils.passThrough(activity, currentPinField.getText().toString().trim()), AppUtils.passThrough(activity, newPinField.getText().toString().trim()), new ResponseCallback<BaseResponseModel>() {
								@Override
								public void onResponse(ApiResponse<BaseResponseModel> response) {
									// On success the code shows a confirmation dialog. On failure
									// it shows errorMessage in Arabic or errorTitle in English,
									// and it sets the last dialog flag only when response.code
									// equals "401".
									if (response.success) {
										// Show Success Alert
										AppUtils.logMessage("changepass>>>>>>>>>newpin>>>>>>>>>>>>>>");
										AppUtils.showAlertDialog("", RootActivity.isArabic?"لقد تمت عملية تغيير رمز الدخول بنجاح.":"You have successfully changed your PIN", activity, true, RootActivity.isArabic ? "موافق" : "OK", false, false);
										// When Touch ID is in use, the stored passcode is replaced
										// with the new trimmed value, so later fingerprint logins
										// use the updated passcode. Otherwise nothing is stored.
										if (SessionPrefs.isUsingTouchId(activity)) {
											SessionPrefs.setEncryptedPasscode(activity, newPinField.getText().toString().trim());
										}
										// Only the current field is cleared after success. The new
										// and confirm fields keep their text, and clearing fires
										// the current field's watcher, which redraws its slots
										// empty.
										currentPinField.setText("");
									} else {
										// Show Error Alert
										AppUtils.showAlertDialog("", RootActivity.isArabic?response.errorMessage:response.errorTitle, activity, false, RootActivity.isArabic?"موافق":"OK", false, response.code.equals("401"));
									}
								}
							}).execute();
						} else{
							// Without a network connection, only the connection banner is shown
							// and nothing is sent.
							showConnectionBanner();
						}

						break;
				}
			}
		});

		// On gaining focus the slots are redrawn so the cursor appears at the next empty slot. On
		// losing focus every blink is stopped and any "|" becomes a space, so only the focused
		// field shows a cursor.
		currentPinField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					updateCurrentPinView();
				} else {
					currentPin1.clearAnimation();
					currentPin2.clearAnimation();
					currentPin3.clearAnimation();
					currentPin4.clearAnimation();
					currentPin5.clearAnimation();
					currentPin6.clearAnimation();

					hideCursor(currentPin1);
					hideCursor(currentPin2);
					hideCursor(currentPin3);
					hideCursor(currentPin4);
					hideCursor(currentPin5);
					hideCursor(currentPin6);
				}
			}
		});

		// Same focus handling as the current field, applied to the new field's slots. Gaining
		// focus also refreshes the strength indicator through updateNewPinView.
		newPinField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					updateNewPinView();
				} else {
					newPin1.clearAnimation();
					newPin2.clearAnimation();
					newPin3.clearAnimation();
					newPin4.clearAnimation();
					newPin5.clearAnimation();
					newPin6.clearAnimation();

					hideCursor(newPin1);
					hideCursor(newPin2);
					hideCursor(newPin3);
					hideCursor(newPin4);
					hideCursor(newPin5);
					hideCursor(newPin6);
				}

			}
		});

		// Same focus handling for the confirm field's slots.
		confirmPinField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					updateConfirmPinView();
				} else {
					confirmPin1.clearAnimation();
					confirmPin2.clearAnimation();
					confirmPin3.clearAnimation();
					confirmPin4.clearAnimation();
					confirmPin5.clearAnimation();
					confirmPin6.clearAnimation();

					hideCursor(confirmPin1);
					hideCursor(confirmPin2);
					hideCursor(confirmPin3);
					hideCursor(confirmPin4);
					hideCursor(confirmPin5);
					hideCursor(confirmPin6);
				}

			}
		});

		// afterTextChanged redraws after each edit, including setText calls from this class, so
		// the slots always follow the field's length.
		currentPinField.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				updateCurrentPinView();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
		});

		// Keeps the confirm slots in step with every edit to the confirm field.
		confirmPinField.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				updateConfirmPinView();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
		});

		// Besides the slots, each edit to the new field recomputes passwordStrength, which is the
		// value the change button later tests.
		newPinField.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				updateNewPinView();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
		});


		// Only the current field is drawn at start, which puts the blinking cursor in its first
		// slot. The new and confirm slots keep their layout content until they get focus or text.
		updateCurrentPinView();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the current field's text under the same "editTextPin" key written in
		// onSaveInstanceState. setText triggers its watcher, which redraws the slots. The new and
		// confirm fields are not saved or restored here.
		currentPinField.setText(savedInstanceState.getString("editTextPin"));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the untrimmed text of the current field only; the key must stay the same as in
		// onRestoreInstanceState.
		outState.putString("editTextPin", currentPinField.getText().toString());
	}


	/**
	 * Replaces only a slot that shows the cursor bar, so slots holding bullets are left as they
	 * are.
	 */
	private void hideCursor(TextView textView) {
		if (textView.getText().toString().equals("|")) {
			textView.setText(" ");
		}
	}

	private void updateConfirmPinView() {
		// The field length decides each slot. Slot i shows a bullet when i is at most the length,
		// and the first empty slot gets the cursor. For length 3, slots 1–3 show bullets, slot 4
		// shows a blinking "|", and slots 5–6 stay blank. For length 6 or more, all slots show
		// bullets and no cursor appears.
		int cursorPosition = confirmPinField.length();

		confirmPin1.setText((0 + 1) > cursorPosition ? " " : "●");
		confirmPin2.setText((1 + 1) > cursorPosition ? " " : "●");
		confirmPin3.setText((2 + 1) > cursorPosition ? " " : "●");
		confirmPin4.setText((3 + 1) > cursorPosition ? " " : "●");
		confirmPin5.setText((4 + 1) > cursorPosition ? " " : "●");
		confirmPin6.setText((5 + 1) > cursorPosition ? " " : "●");

		// Every slot's animation is cleared before the new blink starts, so the slot that blinked
		// at the old length stops blinking.
		confirmPin1.clearAnimation();
		confirmPin2.clearAnimation();
		confirmPin3.clearAnimation();
		confirmPin4.clearAnimation();
		confirmPin5.clearAnimation();
		confirmPin6.clearAnimation();

		if (cursorPosition < 1) {
			confirmPin1.setText("|");
			AppUtils.startBlinking(activity, confirmPin1);
		} else if (cursorPosition < 2) {
			confirmPin2.setText("|");
			AppUtils.startBlinking(activity, confirmPin2);
		} else if (cursorPosition < 3) {
			confirmPin3.setText("|");
			AppUtils.startBlinking(activity, confirmPin3);
		} else if (cursorPosition < 4) {
			confirmPin4.setText("|");
			AppUtils.startBlinking(activity, confirmPin4);
		} else if (cursorPosition < 5) {
			confirmPin5.setText("|");
			AppUtils.startBlinking(activity, confirmPin5);
		} else if (cursorPosition < 6) {
			confirmPin6.setText("|");
			AppUtils.startBlinking(activity, confirmPin6);
		}
	}

	private void updateNewPinView() {
		int cursorPosition = newPinField.length();

		newPin1.setText((0 + 1) > cursorPosition ? " " : "●");
		newPin2.setText((1 + 1) > cursorPosition ? " " : "●");
		newPin3.setText((2 + 1) > cursorPosition ? " " : "●");
		newPin4.setText((3 + 1) > cursorPosition ? " " : "●");
		newPin5.setText((4 + 1) > cursorPosition ? " " : "●");
		newPin6.setText((5 + 1) > cursorPosition ? " " : "●");

		// Strength is computed on the untrimmed text, while the change button validates and
		// submits the trimmed text.
		String password = newPinField.getText().toString();
		passwordStrength = AppUtils.getPasswordStrength(password);

		// An empty new field hides the strength indicator, and any content shows it again.
		if (cursorPosition == 0) {
			strengthText.setVisibility(View.INVISIBLE);
			strengthBar.setVisibility(View.INVISIBLE);
		} else {
			strengthText.setVisibility(View.VISIBLE);
			strengthBar.setVisibility(View.VISIBLE);
		}

		newPin1.clearAnimation();
		newPin2.clearAnimation();
		newPin3.clearAnimation();
		newPin4.clearAnimation();
		newPin5.clearAnimation();
		newPin6.clearAnimation();

		if (cursorPosition < 1) {
			newPin1.setText("|");
			AppUtils.startBlinking(activity, newPin1);
		} else if (cursorPosition < 2) {
			newPin2.setText("|");
			AppUtils.startBlinking(activity, newPin2);
		} else if (cursorPosition < 3) {
			newPin3.setText("|");
			AppUtils.startBlinking(activity, newPin3);
		} else if (cursorPosition < 4) {
			newPin4.setText("|");
			AppUtils.startBlinking(activity, newPin4);
		} else if (cursorPosition < 5) {
			newPin5.setText("|");
			AppUtils.startBlinking(activity, newPin5);
		} else if (cursorPosition < 6) {
			newPin6.setText("|");
			AppUtils.startBlinking(activity, newPin6);
		}

		// Strength 0 shows Weak in red-brown, 1 shows Fair in yellow, and 2 or 3 shows Strong in
		// green, with the bar and label sharing one color. Any other value leaves the previous
		// label and color unchanged.
		switch (passwordStrength) {
			case 0:
				strengthText.setText(RootActivity.isArabic ? "ضعيف" : "Weak");
				strengthBar.setBackgroundColor(Color.rgb(0xA3, 0x3F, 0x1F));
				strengthText.setTextColor(Color.rgb(0xA3, 0x3F, 0x1F));
				break;
			case 1:
				strengthText.setText(RootActivity.isArabic ? "متوسط" : "Fair");
				strengthBar.setBackgroundColor(Color.rgb(0xFE, 0xDF, 0x66));
				strengthText.setTextColor(Color.rgb(0xFE, 0xDF, 0x66));
				break;
			case 2:
			case 3:
				strengthText.setText(RootActivity.isArabic ? "قوي" : "Strong");
				strengthBar.setBackgroundColor(Color.rgb(0x3F, 0x9C, 0x35));
				strengthText.setTextColor(Color.rgb(0x3F, 0x9C, 0x35));
				break;
		}
	}

	/**
	 * Mirrors updateConfirmPinView for the current field: bullets up to the length, then a
	 * blinking cursor in the first empty slot while the length is below 6.
	 */
	private void updateCurrentPinView() {
		int cursorPosition = currentPinField.length();

		currentPin1.setText((0 + 1) > cursorPosition ? " " : "●");
		currentPin2.setText((1 + 1) > cursorPosition ? " " : "●");
		currentPin3.setText((2 + 1) > cursorPosition ? " " : "●");
		currentPin4.setText((3 + 1) > cursorPosition ? " " : "●");
		currentPin5.setText((4 + 1) > cursorPosition ? " " : "●");
		currentPin6.setText((5 + 1) > cursorPosition ? " " : "●");

		currentPin1.clearAnimation();
		currentPin2.clearAnimation();
		currentPin3.clearAnimation();
		currentPin4.clearAnimation();
		currentPin5.clearAnimation();
		currentPin6.clearAnimation();

		if (cursorPosition < 1) {
			currentPin1.setText("|");
			AppUtils.startBlinking(activity, currentPin1);
		} else if (cursorPosition < 2) {
			currentPin2.setText("|");
			AppUtils.startBlinking(activity, currentPin2);
		} else if (cursorPosition < 3) {
			currentPin3.setText("|");
			AppUtils.startBlinking(activity, currentPin3);
		} else if (cursorPosition < 4) {
			currentPin4.setText("|");
			AppUtils.startBlinking(activity, currentPin4);
		} else if (cursorPosition < 5) {
			currentPin5.setText("|");
			AppUtils.startBlinking(activity, currentPin5);
		} else if (cursorPosition < 6) {
			currentPin6.setText("|");
			AppUtils.startBlinking(activity, currentPin6);
		}
	}
}
