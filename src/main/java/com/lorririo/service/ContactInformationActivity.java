/*
 * Shows a form of three email and three mobile fields, filled from the PersonDetails passed in the
 * launching intent, and sends the edited values through AuthCodeRequestTask. onCreate reads the
 * intent extras and registers a receiver that keeps the cards list current. It then fills the
 * fields and wires the done, cancel and hidden logout buttons. The done handler checks that every
 * field is filled, that something changed and that each number and address passes AppUtils
 * validation. It then builds a fresh PersonDetails from the edited fields plus the untouched
 * address and landline data and starts the task. A RESULT_CASE_SUBMITTED result is passed on to
 * this activity's caller, and onResume closes the screen whenever the session access key is
 * missing.
 */
package com.lorririo.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DateUtils;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.PersonDetails;

import java.util.ArrayList;
import java.util.Locale;

public class ContactInformationActivity extends BaseActivity {

	/**
	 * Lets the anonymous listeners and dialog callbacks below pass the activity as a context
	 * without qualifying this.
	 */
	Activity activity = this;
	private BroadcastReceiver receiver;
	EditText primaryEmailField, primaryMobileField, personalEmailField,
			personalMobileField, businessEmailField,businessMobileField;
	ImageView doneButton, cancelButton;
	/**
	 * Replaced whenever the cards broadcast arrives, so the submit task gets the latest list
	 * rather than the one from the intent.
	 */
	ArrayList<Card> cards;
	Card card;
	/**
	 * Holds the values the form started with; both the done and cancel handlers compare the
	 * trimmed field text against it to detect changes.
	 */
	PersonDetails personDetails;
	ProgressDialog progressDialog;
	/**
	 * Stays at this default when the nationality string cannot be split in onCreate.
	 */
	String countryCode = "SA";

	/**
	 * Closes this screen on back, after the default back handling has run.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The submit task reports through this activity's result; passing the same code upward
		// lets the screen that opened this one react to the submitted case too.
		if (resultCode == AuthCodeRequestTask.RESULT_CASE_SUBMITTED) {
			setResult(AuthCodeRequestTask.RESULT_CASE_SUBMITTED);
			finish();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is chosen by the language flag, so both layouts must define every view id
		// looked up below.
		setContentView(RootActivity.isArabic ? R.layout.contact_information_ar
				: R.layout.contact_information);

		ImageView logoutImageView = (ImageView) findViewById(R.id.logout);
		// The logout view is hidden, but its listener is still attached in case it is shown again.
		AppUtils.hideView(logoutImageView);
		logoutImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // log out the user unless a logout is already running
                boolean loggingOut = LogoutTask.loggingOut;
                if (!loggingOut) {
                    new LogoutTask(ContactInformationActivity.this.activity).execute();
                }
            }
        });

		// Any failure here is swallowed and leaves the affected fields null, which is why each
		// later read of personDetails in this method sits in its own try block.
		try {
			Bundle extras = getIntent().getExtras();
			personDetails = (PersonDetails) extras
					.getSerializable("personDetails");
			card = (Card) extras.getSerializable("card");
			cards = (ArrayList<Card>) extras.getSerializable("cards");
		} catch (Exception localException) {
		}
		
		try {
			// Takes the part after the first middle-dot separator, e.g. "X·Y" gives "Y"; with no
			// separator, index 1 is out of range, the exception is swallowed and the default
			// stays.
			countryCode = personDetails.nationality.split("·")[1];
		} catch (Exception e) {
		}
		
		try {

			// dynamically registering the broadcast message to receive
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.lorririo.changeglobalcard");
			// Each broadcast with this action replaces the whole list with the "cards" extra from
			// the intent.
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					cards = (ArrayList<Card>) intent.getExtras()
							.getSerializable("cards");
				}
			};
			// The permission argument means only senders holding that permission can deliver this
			// broadcast.
			registerReceiver(receiver, filter,
					"com.lorririo.permissions.cards", null);

		} catch (Exception e) {
		}
		
		primaryEmailField = (EditText) findViewById(R.id.primaryEmail);
		primaryMobileField = (EditText) findViewById(R.id.primaryMobile);
		personalEmailField = (EditText) findViewById(R.id.personalEmail);
		personalMobileField = (EditText) findViewById(R.id.personalMobile);
		businessEmailField = (EditText) findViewById(R.id.businessEmail);
		businessMobileField = (EditText) findViewById(R.id.businessMobile);
		
		// Each field is filled in its own try block, so a failure on one field does not stop the
		// rest from being filled.
		try {
			primaryEmailField.setText(personDetails.mailEmail);
		} catch (Exception localException1) {
		}
		try {
			primaryMobileField.setText(personDetails.mailMobile);
		} catch (Exception localException2) {
		}
		try {
			personalEmailField.setText(personDetails.homeEmail);
		} catch (Exception localException3) {
		}
		try {
			personalMobileField.setText(personDetails.homeMobile);
			// The personal mobile is made read-only, but only if setting its text did not throw
			// first.
			personalMobileField.setEnabled(false);
		} catch (Exception localException4) {
		}
		try {
			businessEmailField.setText(personDetails.empEmail);
		} catch (Exception localException5) {
		}
		try {
			businessMobileField.setText(personDetails.empMobile);
		} catch (Exception localException6) {
		}
		
		doneButton = (ImageView) findViewById(R.id.done);
		// Supplementary cards cannot submit changes, so the done button is disabled for them.
		if (SessionPrefs.isSupplementCard(this)) {
			AppUtils.disableView(doneButton);
		}
		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every field must be non-empty, as judged by AppUtils.isEmpty; otherwise the
				// final else shows the all-fields-required alert.
				if (!AppUtils.isEmpty(primaryEmailField)
						&& !AppUtils.isEmpty(primaryMobileField)
						&& !AppUtils.isEmpty(personalEmailField)
						&& !AppUtils.isEmpty(personalMobileField)
						&& !AppUtils.isEmpty(businessEmailField)
						&& !AppUtils.isEmpty(businessMobileField)) {
					// If all six trimmed values equal the originals, nothing is submitted and the
					// user is told to use cancel instead.
					if (primaryEmailField.getText().toString().trim().equals(personDetails.mailEmail) 
						&& primaryMobileField.getText().toString().trim().equals(personDetails.mailMobile)
						&& personalEmailField.getText().toString().trim().equals(personDetails.homeEmail)
						&& personalMobileField.getText().toString().trim().equals(personDetails.homeMobile)
						&& businessEmailField.getText().toString().trim().equals(personDetails.empEmail)
						&& businessMobileField.getText().toString().trim().equals(personDetails.empMobile)) {
						AppUtils.showAlertDialog(
								"",
								RootActivity.isArabic ? "لم تقم بتغيير أي معلومة، إذا كنت لا تريد التغيير يرجى النقر على \"إلغاء\"."
										: "You did not change any information, if you do not want to change please tap cancel.",
								activity,
								false,
								(RootActivity.isArabic ? "موافق" : "OK"),
								false, false);
					} else if (!AppUtils.isValidMobileNumber(primaryMobileField.getText().toString())) {
						// Checks run mobiles first, then emails, and stop at the first failure, so
						// each tap shows one alert; a bad personal mobile together with a bad
						// business email reports only the mobile.
						AppUtils.showAlertDialog(
								"",
								RootActivity.isArabic ? "إن رقم الجوال الأساسي الذي تم إدخاله غير صحيح. يجب أن يبدأ رقم الجوال بـ ” 05xxxxxxxx“."
										: "The primary mobile number you have entered is not valid. Your mobile number should starts with \"05xxxxxxxx.\"",
								activity,
								false,
								(RootActivity.isArabic ? "موافق" : "OK"),
								false, false);
					}  else if (!AppUtils.isValidMobileNumber(personalMobileField.getText().toString())) {
						AppUtils.showAlertDialog(
								"",
								RootActivity.isArabic ? "إن رقم الجوال الشخصي الذي تم إدخاله غير صحيح. يجب أن يبدأ رقم الجوال بـ ” 05xxxxxxxx“."
										: "The personal mobile number you have entered is not valid. Your mobile number should starts with \"05xxxxxxxx.\"",
								activity,false,
								(RootActivity.isArabic ? "موافق" : "OK"),false,false);
					} else if (!AppUtils.isValidMobileNumber(businessMobileField.getText().toString())) {
						AppUtils.showAlertDialog(
								"",
								RootActivity.isArabic ? "إن رقم  جوال العمل الذي تم إدخاله غير صحيح. يجب أن يبدأ رقم الجوال بـ ” 05xxxxxxxx“."
										: "The business telephone number you have entered is not valid. Your mobile number should starts with \"05xxxxxxxx.\"",
								activity,
								false,
								(RootActivity.isArabic ? "موافق" : "OK"),
								false, false);
					} else if (!AppUtils.isValidEmail(primaryEmailField.getText().toString())) {
						AppUtils.showAlertDialog(
								"",
								RootActivity.isArabic ? "إن عنوان البريد الإلكتروني الأساسي الذي تم إدخاله غير صحيح."
										: "The primary Email address you have entered is not valid.",
								activity,
								false,
								(RootActivity.isArabic ? "موافق" : "OK"),
								false, false);
					} else if (!AppUtils.isValidEmail(personalEmailField.getText().toString())) {
						AppUtils.showAlertDialog(
								"",
								RootActivity.isArabic ? "إن عنوان البريد الإلكتروني الشخصي الذي تم إدخاله غير صحيح."
										: "The personal Email address you have entered is not valid.",
								activity,
								false,
								(RootActivity.isArabic ? "موافق" : "OK"),
								false, false);
					} else if (!AppUtils.isValidEmail(businessEmailField.getText().toString())) {
						AppUtils.showAlertDialog(
								"",
								RootActivity.isArabic ? "إن عنوان البريد الإلكتروني الخاص بالعمل الذي تم إدخاله غير صحيح."
										: "The business Email address you have entered is not valid.",
								activity,
								false,
								(RootActivity.isArabic ? "موافق" : "OK"),
								false, false);
					} else {
						// The request is only built when a network is available; otherwise the
						// connection banner is shown and nothing is sent.
						if (AppUtils.isNetworkAvailable(activity)) {
							if (RootActivity.isArabic) {
							}
								
								String idExpiry = "";
								AppUtils.logMessage("IdExpiry>>>>>>>>>before>>>>>>>>>" + personDetails.idExpiry);
								try {
									// Converts e.g. "05/03/2025" to "20250305"; if parsing fails,
									// idExpiry keeps its empty-string start value and that is what
									// gets sent.
									idExpiry = DateUtils.reformatDate(personDetails.idExpiry, "dd/MM/yyyy", "yyyyMMdd", Locale.ENGLISH);
								} catch (Exception e) {
									e.printStackTrace();
								}
								AppUtils.logMessage("IdExpiry>>>>>>>>>after>>>>>>>>>" + idExpiry);
								
								// This local shadows the field, so the original values below are
								// read through the qualified
								// ContactInformationActivity.this.personDetails.
								PersonDetails personDetails = new PersonDetails();
								
								// The request carries the nationality code, not the separated
								// nationality string the country code was split from.
								personDetails.nationality = ContactInformationActivity.this.personDetails.nationalityCode;
								personDetails.idNumber = ContactInformationActivity.this.personDetails.idNumber;
								personDetails.idExpiry = idExpiry;
								personDetails.mailEmail = primaryEmailField.getText().toString().trim();
								personDetails.mailMobile = primaryMobileField.getText().toString().trim();
								personDetails.homeEmail = personalEmailField.getText().toString().trim();
								personDetails.empEmail = businessEmailField.getText().toString().trim();
								personDetails.homeMobile = personalMobileField.getText().toString().trim();
								personDetails.empMobile = businessMobileField.getText().toString().trim();
								// Address and landline data are not editable here, so they are
								// copied from the original record, trimmed, so the request still
								// carries them.
								personDetails.mailAdd1 = ContactInformationActivity.this.personDetails.mailAdd1.trim();
								personDetails.mailAdd2 = ContactInformationActivity.this.personDetails.mailAdd2.trim();
								personDetails.mailCity = ContactInformationActivity.this.personDetails.mailCity.trim();
								personDetails.mailZip = ContactInformationActivity.this.personDetails.mailZip.trim();
								personDetails.mailCountry = ContactInformationActivity.this.personDetails.mailCountry.trim();
								personDetails.homeTel1 = ContactInformationActivity.this.personDetails.homeTel1.trim();
								personDetails.homeTel2 = ContactInformationActivity.this.personDetails.homeTel2.trim();
								personDetails.empTel1 = ContactInformationActivity.this.personDetails.empTel1.trim();
								personDetails.empTel2 = ContactInformationActivity.this.personDetails.empTel2.trim();
								
								// The task runs asynchronously; its outcome comes back through
								// onActivityResult rather than here.
								new AuthCodeRequestTask(activity, RootActivity.getClientCode(), card, cards, personDetails).execute();
								
						} else {
							showConnectionBanner();
						}
					}
				} else {
					AppUtils.showAlertDialog(
							"",
							RootActivity.isArabic ? "جميع الحقول مطلوبة. الرجاء تعبئة جميع الحقول وإعادة المحاولة."
									: "All fields are required. Please fill in the fields and try again.",
							activity, false,
							(RootActivity.isArabic ? "موافق" : "OK"), false,
							false);
				}
			}
		});

		cancelButton = (ImageView) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same unchanged-value test as the done button, so an untouched form
				// closes at once without asking.
				if (primaryEmailField.getText().toString().trim().equals(personDetails.mailEmail) 
					&& primaryMobileField.getText().toString().trim().equals(personDetails.mailMobile)
					&& personalEmailField.getText().toString().trim().equals(personDetails.homeEmail)
					&& personalMobileField.getText().toString().trim().equals(personDetails.homeMobile)
					&& businessEmailField.getText().toString().trim().equals(personDetails.empEmail)
					&& businessMobileField.getText().toString().trim().equals(personDetails.empMobile)) {
					finish();
				} else {
					// The keyboard is dismissed first so it does not sit over the confirmation
					// dialog.
					AppUtils.dismissKeyboard(activity);
					final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					if (RootActivity.isArabic) {
						builder.setMessage("هل أنت متأكد من أنك تريد إلغاء طلبك؟");
						builder.setTitle("");
						builder.setPositiveButton("نعم",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.dismiss();
										// Confirming discards the edits by closing the screen;
										// nothing is saved.
										finish();
									}
								});
						builder.setNegativeButton("كلا",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// Declining only closes the dialog and keeps the edited
										// form as it is.
										dialog.dismiss();
									}
								});
					} else {
						builder.setMessage("Are you sure you want to cancel your update?");
						builder.setTitle("");
						builder.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.dismiss();
										finish();
									}
								});
						builder.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
					}
					builder.show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Removes the receiver registered in onCreate; if registration had failed, the
			// resulting exception is swallowed.
			unregisterReceiver(receiver);
		} catch (Exception localException) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null or empty access key means the session is over, so the screen closes instead of
		// showing stale personal data.
		if ((RootActivity.getAccessKey() == null) || (RootActivity.getAccessKey().equals("")))
		{
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
