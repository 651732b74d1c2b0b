/*
 * Runs the PIN-setup step of device enrolment. The typed PIN is mirrored into six dot boxes with a
 * blinking cursor and a colour-coded strength label. The finish button checks length, strength and
 * character set, then starts UserEnrolmentTask with identity values carried in from the previous
 * step's intent extras. On success it stores the PIN, username and touch-ID flags in SessionPrefs,
 * broadcasts a layout update and shows a confirmation dialog; cancel asks before closing the
 * screen. strenghtLevel is the shared state, written by updatePinDisplay on each edit and read by
 * the finish handler.
 */
package com.lorririo.loginAndRegister;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.lorririo.models.responses.UserEnrolmentResponseModel;

public class Step5Activity extends BaseActivity {

	EditText editTextPin;
	private String iqama;
	ProgressDialog pv;
	private String activationCode;
	ImageView finish, cancel;
	private String expire;
	/**
	 * This alias of the activity is used by the listeners and tasks, because inside anonymous
	 * classes this refers to the listener.
	 */
	Activity activity = Step5Activity.this;

	Button buttonPin;
	TextView pin1, pin2, pin3, pin4, pin5, pin6;
	TextView strenghText, pinlenght;
	private String digits;
	View strength;
	/**
	 * Holds the result of AppUtils.getPasswordStrength for the current text: 0 shows Weak, 1 shows
	 * Fair, and 2 or 3 show Strong. It is recomputed on every edit and read when finish is tapped.
	 */
	int strenghtLevel = 0;

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen.
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is chosen by the static RootActivity.isArabic flag. Both layouts need every
		// view id looked up below, or the later calls on those views fail.
		setContentView(RootActivity.isArabic ? R.layout.activity_step5_ar : R.layout.activity_step5);

		buttonPin = (Button) findViewById(R.id.buttonPin);
		strenghText = (TextView) findViewById(R.id.strenghtText);
		pinlenght = (TextView) findViewById(R.id.pinlenght);
		strength = findViewById(R.id.strenght);
		// The strength widgets start invisible, and updatePinDisplay shows them once the field
		// holds at least one character.
		strenghText.setVisibility(View.INVISIBLE);
		pinlenght.setVisibility(View.INVISIBLE);
		strength.setVisibility(View.INVISIBLE);

		Bundle extras = getIntent().getExtras();

		// These values are handed over by the previous enrolment step. They are forwarded to
		// UserEnrolmentTask and saved across recreation in onSaveInstanceState.
		activationCode = extras.getString("activation_code");
		iqama = extras.getString("iqama");
		digits = extras.getString("digits");
		expire = extras.getString("expire");
		editTextPin = (EditText) findViewById(R.id.editTextPin);

		pin1 = (TextView) findViewById(R.id.pin1);
		pin2 = (TextView) findViewById(R.id.pin2);
		pin3 = (TextView) findViewById(R.id.pin3);
		pin4 = (TextView) findViewById(R.id.pin4);
		pin5 = (TextView) findViewById(R.id.pin5);
		pin6 = (TextView) findViewById(R.id.pin6);

		finish = (ImageView) findViewById(R.id.finish);

		cancel = (ImageView) findViewById(R.id.cancel);

		finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.dismissKeyboard(activity);
				// Length is measured on the trimmed text. For example, "Ab1!x9 " has seven
				// characters, trims to six and passes, although the boxes count the space.
				if (editTextPin.getText().toString().trim().length() != 6) {
					AppUtils.showAlertDialog(
							"",
							RootActivity.isArabic ? "يرجى إدخال 6 رموز تتضمن حروفاً كبيرة وصغيرة وأرقاماً من حروف وأرقام اللغة الإنجليزية، ورموزاً مميزة."
									: "Please select 6 characters with a combination of small letters, capital letters, special characters and numbers.",
							activity, false, RootActivity.isArabic ? "موافق" : "OK", false,
							false);
					
				} else {
					// A six-character PIN that fails isLongEnoughNonArabic falls to the final else
					// and gets the same six-characters message as a wrong length.
					if (AppUtils.isLongEnoughNonArabic(editTextPin.getText().toString().trim())) {

						// Weak (0) or Fair (1) - reject with rules message
						if (strenghtLevel == 0 || strenghtLevel == 1) {
							AppUtils.showAlertDialog(
									"",
									RootActivity.isArabic
											? "يجب أن يحتوي الرمز السري على حروف كبيرة وصغيرة من اللغة الإنجليزية وأرقام، ورموز مميزة."
											: "Your PIN code must contain a combination of small letters, capital letters, special characters and numbers.",
									activity, false,
									RootActivity.isArabic ? "موافق" : "OK", false, false);
							// Clearing the field reruns updatePinDisplay through the watcher,
							// which resets the boxes and the strength level.
							editTextPin.setText("");
							editTextPin.requestFocus();
						}
						// Strong (2 or 3) - proceed
						else {
							// Reject characters outside the allowed set
							if (!AppUtils.containsOnlyAllowedChars(editTextPin.getText().toString().trim())) {
								AppUtils.showAlertDialog("",
										"Please make sure that you have entered a strong password, Password may contain only letters (0-9, A-Z, upper and lower case, !#$%)(mailto:*+-.=?@:;).",
										activity, false,
										RootActivity.isArabic ? "موافق" : "OK", false, false);
								return;
							}

							// Levels 0 and 1 were rejected above, so this test only stops values
							// outside 0 to 3, which end here with no message.
							if (strenghtLevel == 2 || strenghtLevel == 3) {
								// With no network only the connection banner is shown, and the PIN
								// stays in the field.
								if (AppUtils.isNetworkAvailable(activity)) {

									// The PIN is passed to passThrough trimmed, as used by the checks
									// above.
									new UserEnrolmentTask(activity, iqama,
											digits, expire, AppUtils.passThrough(activity, editTextPin.getText().toString().trim()),
											new ResponseCallback<UserEnrolmentResponseModel>() {
										@Override
										public void onResponse(ApiResponse<UserEnrolmentResponseModel> response) {
											// response.data is read only on success, and the
											// username it carries becomes the stored session
											// username.
											if (response.success) {
												// The fallback flag set here is set again
												// unconditionally below, along with touch ID being
												// turned off.
												if (!SessionPrefs.isUsingTouchId(activity)) SessionPrefs.setUsingTouchIdFallback(activity, true);
												sendBroadcast(new Intent("com.lorririo.update_layout"));
												// The runnable is handed to the success dialog and
												// repeats the update-layout broadcast when the
												// dialog runs it.
												Runnable myRunnable = new Runnable() {
													@Override
													public void run() {
														sendBroadcast(new Intent("com.lorririo.update_layout"));
													}
												};

												SessionPrefs.setUsingTouchId(activity, false);
												SessionPrefs.setUsingTouchIdFallback(activity, true);
												// Stores the trimmed entered text, not the passThrough
												// result. This read must happen before the field is
												// nulled two lines below.
												SessionPrefs.setEncryptedPasscode(activity, editTextPin.getText().toString().trim());
												SessionPrefs.setUsername(activity, response.data.getUserName());
												editTextPin.setText("");
												// setText("") runs the watcher while the field still
												// exists. After nulling, onSaveInstanceState saves
												// an empty string instead of reading the field.
												editTextPin = null;

												// The fourth argument is true here, as in the 401
												// branch below, and false for the input-validation
												// alerts.
												AppUtils.showAlertDialogWithAction(
														"",
														RootActivity.isArabic
																? "لقد تمت عملية الانضمام لخدمة شركة نورثويند عن طريق الجوال بنجاح. يمكنك الآن تسجيل الدخول والبدء باستخدام التطبيق."
																: "You have successfully enrolled your device in Northwind Card Services’ Mobile Service. You can now login and start using your Northwind App.",
														activity, true,
														RootActivity.isArabic ? "موافق" : "OK", false, false,
														myRunnable);
											} else {
												// Both error branches show errorMessage in Arabic
												// and errorTitle in English. They differ only in the
												// fourth argument: true for code 401 and false
												// otherwise.
												if (response.code.equals("401")) {
													AppUtils.showAlertDialog("",
															RootActivity.isArabic ? response.errorMessage : response.errorTitle,
															activity, true,
															RootActivity.isArabic ? "موافق" : "OK", false, false);
												} else {
													AppUtils.showAlertDialog("",
															RootActivity.isArabic ? response.errorMessage : response.errorTitle,
															activity, false,
															RootActivity.isArabic ? "موافق" : "OK", false, false);
												}
											}
										}
									}
									).execute();
								} else {
									showConnectionBanner();
								}
							}
						}
					} else {
						AppUtils.showAlertDialog(
								"",
								RootActivity.isArabic ? "يرجى إدخال 6 رموز تتضمن حروفاً كبيرة وصغيرة وأرقاماً من حروف وأرقام اللغة الإنجليزية، ورموزاً مميزة."
										: "Please select 6 characters with a combination of small letters, capital letters, special characters and numbers.",
								activity, false, RootActivity.isArabic ? "موافق" : "OK", false,
								false);
					}
				}
			}
		});

		// Asks for confirmation: Yes dismisses the dialog and finishes the activity, while No only
		// dismisses it. Both language branches build the same dialog with translated text.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.dismissKeyboard(activity);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				if (RootActivity.isArabic) {
					builder.setMessage("هل أنت متأكد أنك تريد إلغاء عملية الانضمام؟");
					builder.setTitle("");
					builder.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
							finish();
						}
					});
					builder.setNegativeButton("كلا", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
						}
					});
				} else {
					builder.setMessage("Are you sure you want to cancel your enrollment?");
					builder.setTitle("");
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
							finish();
						}
					});
					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
						}
					});
				}
				builder.show();
			}
		});

		// Only afterTextChanged does work, so the display and strenghtLevel are refreshed after
		// every insertion or deletion, including programmatic setText calls.
		editTextPin.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updatePinDisplay();
			}
		});

		// Draws the screen once with an empty field: every box is blank except a blinking cursor
		// in the first, and the strength views stay invisible.
		updatePinDisplay();
	}

	/**
	 * Redraws the PIN boxes, the blinking cursor and the strength indicator
	 * from the current length and content of the PIN input.
	 */
	private void updatePinDisplay() {
		// Uses the raw, untrimmed length, so spaces fill boxes even though the finish check trims
		// them.
		int length = editTextPin.length();

		// Box n shows a dot when length exceeds n-1. At length 3, boxes 1 to 3 show dots and boxes
		// 4 to 6 are blank before the cursor step.
		pin1.setText(length > 0 ? "\u25CF" : " ");
		pin2.setText(1 < length ? "\u25CF" : " ");
		pin3.setText(2 < length ? "\u25CF" : " ");
		pin4.setText(3 < length ? "\u25CF" : " ");
		pin5.setText(4 < length ? "\u25CF" : " ");
		pin6.setText(5 < length ? "\u25CF" : " ");

		strenghtLevel = AppUtils.getPasswordStrength(editTextPin.getText().toString());

		if (length == 0) {
			strenghText.setVisibility(View.INVISIBLE);
			pinlenght.setVisibility(View.INVISIBLE);
			strength.setVisibility(View.INVISIBLE);
		} else {
			strenghText.setVisibility(View.VISIBLE);
			pinlenght.setVisibility(View.VISIBLE);
			strength.setVisibility(View.VISIBLE);
		}

		// Clear all existing blink animations first
		pin1.clearAnimation();
		pin2.clearAnimation();
		pin3.clearAnimation();
		pin4.clearAnimation();
		pin5.clearAnimation();
		pin6.clearAnimation();

		// Show cursor only on the next empty box, then start blinking
		if (length < 1) {
			// Continuing the length-3 example, box 4 gets the cursor and blinks. At length 6 or
			// more no branch matches, so every box shows a dot and none blinks.
			pin1.setText("|");
			AppUtils.startBlinking(activity, pin1);
		} else if (length < 2) {
			pin2.setText("|");
			AppUtils.startBlinking(activity, pin2);
		} else if (length < 3) {
			pin3.setText("|");
			AppUtils.startBlinking(activity, pin3);
		} else if (length < 4) {
			pin4.setText("|");
			AppUtils.startBlinking(activity, pin4);
		} else if (length < 5) {
			pin5.setText("|");
			AppUtils.startBlinking(activity, pin5);
		} else if (length < 6) {
			pin6.setText("|");
			AppUtils.startBlinking(activity, pin6);
		}

		// Levels outside 0 to 3 match no branch and leave the previous label text and colours in
		// place.
		if (strenghtLevel == 0) {
			strenghText.setText(RootActivity.isArabic ? "ضعيف" : "Weak");
			strength.setBackgroundColor(Color.rgb(163, 63, 31));
			strenghText.setTextColor(Color.rgb(163, 63, 31));
		} else if (strenghtLevel == 1) {
			strenghText.setText(RootActivity.isArabic ? "متوسط" : "Fair");
			strength.setBackgroundColor(Color.rgb(254, 223, 102));
			strenghText.setTextColor(Color.rgb(254, 223, 102));
		} else if (strenghtLevel == 2 || strenghtLevel == 3) {
			strenghText.setText(RootActivity.isArabic ? "قوي" : "Strong");
			strength.setBackgroundColor(Color.rgb(63, 156, 53));
			strenghText.setTextColor(Color.rgb(63, 156, 53));
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate, so the saved copies overwrite the values read from the intent
		// extras there.
		expire = savedInstanceState.getString("expire");
		iqama = savedInstanceState.getString("iqama");
		digits = savedInstanceState.getString("digits");
		activationCode = savedInstanceState.getString("activation_code");
		// Setting the saved text fires the watcher, so the boxes and strength level are redrawn
		// for the restored PIN.
		editTextPin.setText(savedInstanceState.getString("editTextPin"));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("iqama", iqama);
		outState.putString("expire", expire);
		outState.putString("digits", digits);
		outState.putString("activation_code", activationCode);
		// The PIN field is cleared and released after a successful enrolment
		outState.putString("editTextPin", editTextPin != null ? editTextPin.getText().toString() : "");
	}
}
