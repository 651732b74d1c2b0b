/*
 * Runs a screen where the user types a current, new and confirmation PIN into three EditTexts.
 * Each field is mirrored by six TextView slots that show a dot per entered character and a
 * blinking bar at the next free slot. Text watchers and focus listeners keep the slots in step.
 * updateNewPinDisplay also scores the new PIN into strengthLevel, which the change button later
 * reads. The change button runs an ordered chain of checks and shows the first failing message in
 * a dialog; only for strength 2 or 3 with a network does it start ChangePasswordTask, whose
 * callback reports the outcome. Every user-facing text has an English form and an alternate form,
 * picked by RootActivity.isArabic.
 */
package com.lorririo.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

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

/**
 * All views and the activity field are bound in onCreateView, so the update methods and listeners
 * below must not run before it.
 */
public class ChangePasscodeFragment extends MenuItemFragment
{
	Activity activity;
	EditText currentPinEditText;
	EditText newPinEditText;
	EditText confirmPinEditText;
	ImageView changeButton;
	/**
	 * Six slots per field mirror the length of the matching EditText: a dot per entered character,
	 * and a blinking bar at the next slot while the field has focus.
	 */
	TextView currentPinDigit1;
	TextView currentPinDigit2;
	TextView currentPinDigit3;
	TextView currentPinDigit4;
	TextView currentPinDigit5;
	TextView currentPinDigit6;
	TextView confirmPinDigit1;
	TextView confirmPinDigit2;
	TextView confirmPinDigit3;
	TextView confirmPinDigit4;
	TextView confirmPinDigit5;
	TextView confirmPinDigit6;
	TextView newPinDigit1;
	TextView newPinDigit2;
	TextView newPinDigit3;
	TextView newPinDigit4;
	TextView newPinDigit5;
	TextView newPinDigit6;
	View strengthBar;
	TextView strengthText;
	Button pinButton;
	Button newPinButton;
	Button confirmPinButton;
	/**
	 * Holds the last score from AppUtils.getPasswordStrength for the new PIN. It is written only
	 * by updateNewPinDisplay and read by the change button to decide whether to submit.
	 */
	int strengthLevel = 0;
	View rootView;

	/**
	 * Blanks a slot only if it holds the cursor bar, so dots for entered characters survive when
	 * the field loses focus.
	 */
	private void clearCursor(TextView v)
	{
		if (v.getText().toString().equals("|"))
			v.setText(" ");
	}

	/**
	 * Redraws the confirmation slots from the EditText length. For length 3, slots 1 to 3 show a
	 * dot, slot 4 shows a blinking bar and slots 5 and 6 stay blank. At length 6 or more every
	 * slot is a dot and no bar is drawn.
	 */
	private void updateConfirmPinDisplay()
	{
		int currentLength = confirmPinEditText.length();

		confirmPinDigit1.setText((0 < currentLength) ? ("\u25CF") : (" "));
		confirmPinDigit2.setText((1 < currentLength) ? ("\u25CF") : (" "));
		confirmPinDigit3.setText((2 < currentLength) ? ("\u25CF") : (" "));
		confirmPinDigit4.setText((3 < currentLength) ? ("\u25CF") : (" "));
		confirmPinDigit5.setText((4 < currentLength) ? ("\u25CF") : (" "));
		confirmPinDigit6.setText((5 < currentLength) ? ("\u25CF") : (" "));

		// Stops any blink left at the previous cursor position before a new one starts below;
		// without this an earlier slot could keep blinking after the cursor moves on.
		confirmPinDigit1.clearAnimation();
		confirmPinDigit2.clearAnimation();
		confirmPinDigit3.clearAnimation();
		confirmPinDigit4.clearAnimation();
		confirmPinDigit5.clearAnimation();
		confirmPinDigit6.clearAnimation();

		// The first branch whose bound exceeds the length places the bar, so exactly one slot gets
		// it while fewer than six characters are entered.
		if (currentLength < 1)
		{
			confirmPinDigit1.setText("|");
			AppUtils.startBlinking(activity, confirmPinDigit1);
		}
		else if (currentLength < 2)
		{
			confirmPinDigit2.setText("|");
			AppUtils.startBlinking(activity, confirmPinDigit2);
		}
		else if (currentLength < 3)
		{
			confirmPinDigit3.setText("|");
			AppUtils.startBlinking(activity, confirmPinDigit3);
		}
		else if (currentLength < 4)
		{
			confirmPinDigit4.setText("|");
			AppUtils.startBlinking(activity, confirmPinDigit4);
		}
		else if (currentLength < 5)
		{
			confirmPinDigit5.setText("|");
			AppUtils.startBlinking(activity, confirmPinDigit5);
		}
		else if (currentLength < 6)
		{
			confirmPinDigit6.setText("|");
			AppUtils.startBlinking(activity, confirmPinDigit6);
		}
	}

	/**
	 * Uses the same slot logic as the confirmation field, and also refreshes the strength
	 * indicator.
	 */
	private void updateNewPinDisplay()
	{
		int currentLength = newPinEditText.length();

		newPinDigit1.setText((0 < currentLength) ? ("\u25CF") : (" "));
		newPinDigit2.setText((1 < currentLength) ? ("\u25CF") : (" "));
		newPinDigit3.setText((2 < currentLength) ? ("\u25CF") : (" "));
		newPinDigit4.setText((3 < currentLength) ? ("\u25CF") : (" "));
		newPinDigit5.setText((4 < currentLength) ? ("\u25CF") : (" "));
		newPinDigit6.setText((5 < currentLength) ? ("\u25CF") : (" "));

		// Rescored on every call, so strengthLevel tracks the latest new-PIN text; the change
		// button relies on this stored value rather than scoring again.
		strengthLevel = AppUtils.getPasswordStrength(newPinEditText.getText().toString());
		// The indicator is hidden while the field is empty and shown as soon as one character is
		// entered.
		if (currentLength == 0)
		{
			strengthText.setVisibility(View.INVISIBLE);
			strengthBar.setVisibility(View.INVISIBLE);
		}
		else
		{
			strengthText.setVisibility(View.VISIBLE);
			strengthBar.setVisibility(View.VISIBLE);
		}

		newPinDigit1.clearAnimation();
		newPinDigit2.clearAnimation();
		newPinDigit3.clearAnimation();
		newPinDigit4.clearAnimation();
		newPinDigit5.clearAnimation();
		newPinDigit6.clearAnimation();

		if (currentLength < 1)
		{
			newPinDigit1.setText("|");
			AppUtils.startBlinking(activity, newPinDigit1);
		}
		else if (currentLength < 2)
		{
			newPinDigit2.setText("|");
			AppUtils.startBlinking(activity, newPinDigit2);
		}
		else if (currentLength < 3)
		{
			newPinDigit3.setText("|");
			AppUtils.startBlinking(activity, newPinDigit3);
		}
		else if (currentLength < 4)
		{
			newPinDigit4.setText("|");
			AppUtils.startBlinking(activity, newPinDigit4);
		}
		else if (currentLength < 5)
		{
			newPinDigit5.setText("|");
			AppUtils.startBlinking(activity, newPinDigit5);
		}
		else if (currentLength < 6)
		{
			newPinDigit6.setText("|");
			AppUtils.startBlinking(activity, newPinDigit6);
		}

		// Score 0, score 1, and scores 2 or 3 map to three labels and colours. Any other score
		// leaves the previous label and colour in place.
		if (strengthLevel == 0)
		{
			strengthText.setText((RootActivity.isArabic) ? ("\u0636\u0639\u064A\u0641") : ("Weak"));
			strengthBar.setBackgroundColor(Color.rgb(163, 63, 31));
			strengthText.setTextColor(Color.rgb(163, 63, 31));
		}
		else if (strengthLevel == 1)
		{
			strengthText.setText((RootActivity.isArabic) ? ("\u0645\u062A\u0648\u0633\u0637") : ("Fair"));
			strengthBar.setBackgroundColor(Color.rgb(254, 223, 102));
			strengthText.setTextColor(Color.rgb(254, 223, 102));
		}
		else if (strengthLevel == 2 || strengthLevel == 3)
		{
			strengthText.setText((RootActivity.isArabic) ? ("\u0642\u0648\u064A") : ("Strong"));
			strengthBar.setBackgroundColor(Color.rgb(63, 156, 53));
			strengthText.setTextColor(Color.rgb(63, 156, 53));
		}
	}

	/**
	 * Uses the same slot logic for the current PIN; no strength is computed for this field.
	 */
	private void updateCurrentPinDisplay()
	{
		int currentLength = currentPinEditText.length();

		currentPinDigit1.setText((0 < currentLength) ? ("\u25CF") : (" "));
		currentPinDigit2.setText((1 < currentLength) ? ("\u25CF") : (" "));
		currentPinDigit3.setText((2 < currentLength) ? ("\u25CF") : (" "));
		currentPinDigit4.setText((3 < currentLength) ? ("\u25CF") : (" "));
		currentPinDigit5.setText((4 < currentLength) ? ("\u25CF") : (" "));
		currentPinDigit6.setText((5 < currentLength) ? ("\u25CF") : (" "));

		currentPinDigit1.clearAnimation();
		currentPinDigit2.clearAnimation();
		currentPinDigit3.clearAnimation();
		currentPinDigit4.clearAnimation();
		currentPinDigit5.clearAnimation();
		currentPinDigit6.clearAnimation();

		if (currentLength < 1)
		{
			currentPinDigit1.setText("|");
			AppUtils.startBlinking(activity, currentPinDigit1);
		}
		else if (currentLength < 2)
		{
			currentPinDigit2.setText("|");
			AppUtils.startBlinking(activity, currentPinDigit2);
		}
		else if (currentLength < 3)
		{
			currentPinDigit3.setText("|");
			AppUtils.startBlinking(activity, currentPinDigit3);
		}
		else if (currentLength < 4)
		{
			currentPinDigit4.setText("|");
			AppUtils.startBlinking(activity, currentPinDigit4);
		}
		else if (currentLength < 5)
		{
			currentPinDigit5.setText("|");
			AppUtils.startBlinking(activity, currentPinDigit5);
		}
		else if (currentLength < 6)
		{
			currentPinDigit6.setText("|");
			AppUtils.startBlinking(activity, currentPinDigit6);
		}
	}

	/**
	 * Restores the current PIN from key editTextPin. When there is no saved state, savedState is
	 * null, the call throws, and the empty catch leaves the field as it is.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedState)
	{
		super.onActivityCreated(savedState);
		try
		{
			// setText fires the text watcher added in onCreateView, so the slots redraw to match
			// the restored text.
			currentPinEditText.setText(savedState.getString("editTextPin"));
		}
		catch (Exception e)
		{
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// Kept in a field because the listeners and update methods use it as the context for
		// blinking, dialogs and tasks.
		activity = getActivity();

		// The layout variant is chosen once here; changing RootActivity.isArabic later does not
		// re-inflate this view.
		rootView = inflater.inflate((RootActivity.isArabic) ? (R.layout.activity_changepasscode_ar) : (R.layout.activity_changepasscode), container, false);

		// If the layout has no rel view, findViewById returns null and the call throws. The trace
		// is logged and creation continues.
		try
		{
			rootView.findViewById(R.id.rel).setVisibility(View.GONE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		ImageView logout = (ImageView) rootView.findViewById(R.id.logout);
		// The logout icon is hidden but keeps its listener. The loggingOut check stops a second
		// LogoutTask from starting while that flag is set.
		AppUtils.hideView(logout);
		logout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!LogoutTask.loggingOut)
					new LogoutTask(activity).execute();
			}
		});

		pinButton = (Button) rootView.findViewById(R.id.buttonPin);
		newPinButton = (Button) rootView.findViewById(R.id.buttonNewPin);
		confirmPinButton = (Button) rootView.findViewById(R.id.buttonConfirmPin);

		strengthText = (TextView) rootView.findViewById(R.id.strenghtText);
		strengthBar = rootView.findViewById(R.id.strenght);
		// The strength indicator starts hidden until the new PIN has at least one character.
		strengthText.setVisibility(View.INVISIBLE);
		strengthBar.setVisibility(View.INVISIBLE);

		currentPinEditText = (EditText) rootView.findViewById(R.id.editTextPin);
		newPinEditText = (EditText) rootView.findViewById(R.id.editTextNewPin);
		confirmPinEditText = (EditText) rootView.findViewById(R.id.editTextConfirmPin);

		currentPinDigit1 = (TextView) rootView.findViewById(R.id.pin1);
		currentPinDigit2 = (TextView) rootView.findViewById(R.id.pin2);
		currentPinDigit3 = (TextView) rootView.findViewById(R.id.pin3);
		currentPinDigit4 = (TextView) rootView.findViewById(R.id.pin4);
		currentPinDigit5 = (TextView) rootView.findViewById(R.id.pin5);
		currentPinDigit6 = (TextView) rootView.findViewById(R.id.pin6);

		newPinDigit1 = (TextView) rootView.findViewById(R.id.newpin1);
		newPinDigit2 = (TextView) rootView.findViewById(R.id.newpin2);
		newPinDigit3 = (TextView) rootView.findViewById(R.id.newpin3);
		newPinDigit4 = (TextView) rootView.findViewById(R.id.newpin4);
		newPinDigit5 = (TextView) rootView.findViewById(R.id.newpin5);
		newPinDigit6 = (TextView) rootView.findViewById(R.id.newpin6);

		confirmPinDigit1 = (TextView) rootView.findViewById(R.id.confirmpin1);
		confirmPinDigit2 = (TextView) rootView.findViewById(R.id.confirmpin2);
		confirmPinDigit3 = (TextView) rootView.findViewById(R.id.confirmpin3);
		confirmPinDigit4 = (TextView) rootView.findViewById(R.id.confirmpin4);
		confirmPinDigit5 = (TextView) rootView.findViewById(R.id.confirmpin5);
		confirmPinDigit6 = (TextView) rootView.findViewById(R.id.confirmpin6);

		changeButton = (ImageView) rootView.findViewById(R.id.change);
		// Each check runs only if all earlier ones passed, so the user sees one message at a time,
		// starting with fields of the wrong length.
		changeButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AppUtils.dismissKeyboard(activity);

				// The title stays empty for every validation dialog shown at the end of this
				// handler.
				String dialogTitle = "";

				String dialogMsg = "";

				// Trimming means surrounding spaces do not count toward the required six
				// characters. For example, " 12345" trims to "12345", length 5, and fails here.
				if (currentPinEditText.getText().toString().trim().length() != 6)
				{
					if (!RootActivity.isArabic)
					{
						dialogMsg = "Please enter your current PIN";
					}
					else
					{
						dialogMsg = "يرجى إدخال رقمك السري الحالي";
					}

				}
				else if (newPinEditText.getText().toString().trim().length() != 6)
				{
					if (!RootActivity.isArabic)
					{
						dialogMsg = "Please enter your new passcode";
					}
					else
					{
						dialogMsg = "الرجاء ادخال الرمز السري الجديد";
					}

				}
				else if (confirmPinEditText.getText().toString().trim().length() != 6)
				{
					if (!RootActivity.isArabic)
					{
						dialogMsg = "Please confirm the new passcode";
					}
					else
					{
						dialogMsg = "الرجاء تأكيد الرمز الجديد";
					}

				}
				else if (!AppUtils.isLongEnoughNonArabic(currentPinEditText.getText().toString().trim()))
				{
					if (!RootActivity.isArabic)
					{
						dialogMsg = "The current Passcode must contains a variation of UPPER case, Lower case, special characters and a number.";
					}
					else
					{
						dialogMsg = "يجب أن يحتوي الرمز السري على أحرف مختلفة المقامات و رموز خاصة و أرقام باللغة الإنجليزية";
					}

				}
				else if (!AppUtils.isLongEnoughNonArabic(newPinEditText.getText().toString().trim()))
				{
					if (!RootActivity.isArabic)
					{
						dialogMsg = "The new Passcode must contains a variation of UPPER case, Lower case, special characters and a number.";
					}
					else
					{
						dialogMsg = "يجب أن يحتوي الرمز السري على أحرف مختلفة المقامات و رموز خاصة و أرقام باللغة الإنجليزية";
					}
				}
				else if (!newPinEditText.getText().toString().trim().equals(confirmPinEditText.getText().toString().trim()))
				{
					if (!RootActivity.isArabic)
					{
						dialogMsg = "The new passcodes you have entered did not match. Please try again";
					}
					else
					{
						dialogMsg = "الرمز السري لا يطابق رمز التأكيد. الرجاء المحاولة مرة أخرى";
					}
				}
				else if (newPinEditText.getText().toString().trim().equals(currentPinEditText.getText().toString().trim()))
				{
					if (!RootActivity.isArabic)
					{
						dialogMsg = "To update your Passcode, please select a new and a different Passcode.";
					}
					else
					{
						dialogMsg = "لتحديث الرمز السري, الرجاء اختيار رمز سري جديد و مختلف عن الرمز السري الحالي";
					}
				}
				else if (!AppUtils.containsOnlyAllowedChars(newPinEditText.getText().toString().trim()))
				{
					if (!RootActivity.isArabic)
					{
						dialogMsg = "Please make sure that you have entered a strong password, Password may contain only letters (0-9, A-Z, upper and lower case, !#$%)(mailto:*+-.=?@:;).";
					}
					else
					{
						dialogMsg = "Please make sure that you have entered a strong password, Password may contain only letters (0-9, A-Z, upper and lower case, !#$%)(mailto:*+-.=?@:;).";
					}
				}
				else
				{
					// strengthLevel comes from the last updateNewPinDisplay call, not from a fresh
					// score here. Scores 0 and 1 set a message for the shared dialog below. Scores
					// 2 and 3 return from the handler after submitting or showing the banner, so
					// that dialog is not shown for them.
					switch (strengthLevel)
					{
						case 0:
						case 1:
						{
							if (!RootActivity.isArabic)
							{
								dialogMsg = "The new Passcode must contains a variation of UPPER case, Lower case, special characters and a number.";
							}
							else
							{
								dialogMsg = "يجب أن يحتوي الرمز السري على أحرف مختلفة المقامات و رموز خاصة و أرقام باللغة الإنجليزية";
							}

							break;
						}
						case 2:
						case 3:
						{
							if (AppUtils.isNetworkAvailable(activity))
							{
								// Sends the untrimmed text of both fields, each wrapped by
								// AppUtils.passThrough; the callback below receives the task's
								// ApiResponse.
								new ChangePasswordTask(activity, AppUtils.passThrough(activity, currentPinEditText.getText().toString()),
										AppUtils.passThrough(activity, newPinEditText.getText().toString()), new ResponseCallback<BaseResponseModel>()
								{
									@Override
									public void onResponse(ApiResponse<BaseResponseModel> resposne)
									{
										String dialogTitle = "";
										String dialogMsg = "";

										// On success a confirmation dialog is shown and the
										// current PIN field is cleared, which redraws its slots
										// through the watcher. The new and confirmation fields
										// keep their text.
										if (resposne.success)
										{
											String okBtn;
											if (RootActivity.isArabic)
											{
												okBtn = "موافق";
												dialogTitle = "";
												dialogMsg = "لقد تمت عملية تغيير رمز الدخول بنجاح.";
											}
											else
											{
												okBtn = "OK";
												dialogTitle = "";
												dialogMsg = "You have successfully changed your PIN";
											}
											AppUtils.showAlertDialog(dialogTitle, dialogMsg, activity, false, okBtn, false,false);

											// Stores the same untrimmed new-PIN text that was
											// sent, and only when touch ID use is switched on.
											if (SessionPrefs.isUsingTouchId(activity))
												SessionPrefs.setEncryptedPasscode(activity, newPinEditText.getText().toString());

											currentPinEditText.setText("");
										}
										else
										{
											String okBtn;
											// The dialog body is errorMessage in the alternate
											// language and errorTitle in English; the title stays
											// empty.
											if (RootActivity.isArabic)
											{
												dialogMsg = resposne.errorMessage;
												okBtn = "موافق";
											}
											else
											{
												dialogMsg = resposne.errorTitle;
												okBtn = "OK";
											}

											// A response code of 401 sets the last showAlertDialog
											// flag to true; any other code passes false.
											boolean isTimeOut = resposne.code.equals("401");

											AppUtils.showAlertDialog(dialogTitle, dialogMsg, activity, false, okBtn, false, isTimeOut);
										}
									}
								}).execute();
							}
							else
							{
								// Without a network nothing is sent and no dialog appears. The
								// banner is shown only when the host activity is a BaseActivity.
								if (activity instanceof BaseActivity)
									((BaseActivity) activity).showConnectionBanner();
							}
							return;
						}
						// Any other strength value ends the click without a dialog.
						default:
							return;
					}
				}

				String okBtn;
				if (RootActivity.isArabic)
				{
					okBtn = "موافق";
				}
				else
				{
					okBtn = "OK";
				}

				// Reached only after a validation failure or a strength of 0 or 1; dialogMsg holds
				// the message of the first check that failed.
				AppUtils.showAlertDialog(dialogTitle, dialogMsg, activity, false, okBtn, false, false);
			}
		});

		// Gaining focus redraws the slots and starts the blinking bar. Losing focus stops every
		// blink and removes the bar, leaving dots for the entered characters.
		currentPinEditText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					updateCurrentPinDisplay();
				}
				else
				{
					currentPinDigit1.clearAnimation();
					currentPinDigit2.clearAnimation();
					currentPinDigit3.clearAnimation();
					currentPinDigit4.clearAnimation();
					currentPinDigit5.clearAnimation();
					currentPinDigit6.clearAnimation();

					clearCursor(currentPinDigit1);
					clearCursor(currentPinDigit2);
					clearCursor(currentPinDigit3);
					clearCursor(currentPinDigit4);
					clearCursor(currentPinDigit5);
					clearCursor(currentPinDigit6);
				}
			}
		});

		// Uses the same focus handling for the new PIN; gaining focus also refreshes strengthLevel
		// and the indicator.
		newPinEditText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					updateNewPinDisplay();
				}
				else
				{
					newPinDigit1.clearAnimation();
					newPinDigit2.clearAnimation();
					newPinDigit3.clearAnimation();
					newPinDigit4.clearAnimation();
					newPinDigit5.clearAnimation();
					newPinDigit6.clearAnimation();

					clearCursor(newPinDigit1);
					clearCursor(newPinDigit2);
					clearCursor(newPinDigit3);
					clearCursor(newPinDigit4);
					clearCursor(newPinDigit5);
					clearCursor(newPinDigit6);
				}
			}
		});

		confirmPinEditText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					updateConfirmPinDisplay();
				}
				else
				{
					confirmPinDigit1.clearAnimation();
					confirmPinDigit2.clearAnimation();
					confirmPinDigit3.clearAnimation();
					confirmPinDigit4.clearAnimation();
					confirmPinDigit5.clearAnimation();
					confirmPinDigit6.clearAnimation();

					clearCursor(confirmPinDigit1);
					clearCursor(confirmPinDigit2);
					clearCursor(confirmPinDigit3);
					clearCursor(confirmPinDigit4);
					clearCursor(confirmPinDigit5);
					clearCursor(confirmPinDigit6);
				}
			}
		});

		// Only afterTextChanged does any work, so each edit, including a programmatic setText,
		// redraws the slots.
		currentPinEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				updateCurrentPinDisplay();
			}
		});

		confirmPinEditText.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				updateConfirmPinDisplay();
			}
		});

		// Each edit to the new PIN also rescores its strength, keeping strengthLevel current for
		// the change button.
		newPinEditText.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				updateNewPinDisplay();
			}
		});

		// Draws the initial state of the current PIN slots, placing the bar in slot 1 when the
		// field is empty. The other two fields are first drawn when they gain focus or change.
		updateCurrentPinDisplay();

		return rootView;
	}

	/**
	 * Adds nothing of its own to the bundle; only what super stores is saved.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
}
