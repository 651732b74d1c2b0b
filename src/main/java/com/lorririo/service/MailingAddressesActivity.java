/*
 * Lets the user edit the mailing address and telephone held in a PersonDetails from the launching
 * Intent, then submits the change through AuthCodeRequestTask along with the selected card and the
 * card list. onCreate fills each field from the first usable mail, home or employer value and
 * saves those values as originals. The done and cancel handlers compare the trimmed field contents
 * with these originals to tell whether anything changed. A broadcast can replace the card list at
 * any time, so submission uses whichever list is current. onActivityResult passes a submitted case
 * back to the caller, and onResume closes the screen once the session access key is gone.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DateUtils;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.PersonDetails;
import com.eurisko.components.BlueButton;

import java.util.ArrayList;
import java.util.Locale;

public class MailingAddressesActivity extends BaseActivity {
	/**
	 * Lets the anonymous listeners below reach the activity as a Context without qualifying this.
	 */
	Activity activity = this;
	EditText telephoneField, addressLine1Field, addressLine2Field,
			zipCodeField;
	PersonDetails personDetails;
	Spinner citySpinner, countrySpinner;
	Card selectedCard;
	ProgressDialog progressDialog;
	/**
	 * Values shown when the screen opened, used by done and cancel to detect edits; each stays
	 * empty when no source value qualified or prefilling threw.
	 */
	String originalTelephone = "", originalAddressLine1 = "",
			originalAddressLine2 = "", originalZipCode = "", originalCity = "";

	BlueButton doneButton;
	ImageView cancelButton;
	/**
	 * Starts as the list from the Intent and is replaced whenever the card-change broadcast
	 * arrives.
	 */
	ArrayList<Card> cards;
	private BroadcastReceiver cardChangeReceiver;

	/**
	 * Replaced in onCreate by the part after the "·" separator in the nationality string, if there
	 * is one.
	 */
	String country = "SA";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes the submitted result on to the screen that opened this one and closes, so the
		// caller also learns the case was submitted.
		if (resultCode == AuthCodeRequestTask.RESULT_CASE_SUBMITTED) {
			setResult(AuthCodeRequestTask.RESULT_CASE_SUBMITTED);
			finish();
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is picked by language; both layouts must provide every view id looked up
		// below.
		if (RootActivity.isArabic) {

			setContentView(R.layout.mailing_addresses_ar);
		} else {

			setContentView(R.layout.mailing_addresses);
		}
		
		ImageView logoutButton = (ImageView) findViewById(R.id.logout);
		// The logout button is hidden but still given a listener; the loggingOut flag stops
		// repeated taps from starting a second LogoutTask.
		AppUtils.hideView(logoutButton);
		logoutButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!LogoutTask.loggingOut)
					new LogoutTask(activity).execute();
			}
		});
		// If the extras are missing or of the wrong type, the exception is swallowed and these
		// fields keep their previous values, which are null on first creation.
		try {
			Bundle bundle = getIntent().getExtras();
			personDetails = (PersonDetails) bundle.getSerializable("personDetails");
			selectedCard = (Card) bundle.getSerializable("card");
			cards = (ArrayList<Card>) bundle.getSerializable("cards");
		} catch (Exception ex) {
		}

		try {

			IntentFilter filter = new IntentFilter();
			filter.addAction("com.lorririo.changeglobalcard");
			// Another screen can broadcast a card change, and the list is replaced so the submit
			// step sends the latest cards. Only senders holding the "com.lorririo.permissions.cards"
			// permission can deliver to this receiver.
			cardChangeReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					cards = (ArrayList<Card>) intent.getExtras().getSerializable(
							"cards");
				}
			};
			// The receiver is unregistered in onDestroy; a failed registration here is ignored.
			registerReceiver(cardChangeReceiver, filter,
					"com.lorririo.permissions.cards", null);
		} catch (Exception ex) {
		}

		telephoneField = (EditText) findViewById(R.id.telephone);
		addressLine1Field = (EditText) findViewById(R.id.addressLine1);
		addressLine2Field = (EditText) findViewById(R.id.addressLine2);
		zipCodeField = (EditText) findViewById(R.id.zipcode);
		citySpinner = (Spinner) findViewById(R.id.city);
		countrySpinner = (Spinner) findViewById(R.id.country);

		// The spinners cannot take focus, so taps on the surrounding layouts open them through
		// performClick instead.
		countrySpinner.setFocusable(false);
		citySpinner.setFocusable(false);
		((RelativeLayout) countrySpinner.getParent())
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						countrySpinner.performClick();
					}
				});
		try {
			// For a nationality such as "A·B" this takes "B". With no separator the index is out
			// of bounds, and the catch keeps the default.
			country = personDetails.nationality.split("·")[1];
		} catch (Exception ex) {
		}
		// The country spinner holds exactly one item, the full nationality string, so it displays
		// the value but offers no other choice.
		String[] nationality = { personDetails.nationality };
		ArrayAdapter<String> adapterCountries = new ArrayAdapter<String>(this,
				R.layout.spinner_item, nationality);
		countrySpinner.setAdapter(adapterCountries);

		try {

			// Each address line takes the first non-blank of the mail, home and employer values,
			// in that order, and records it as the original.
			if (AppUtils.isNotBlank(personDetails.mailAdd1)) {
				addressLine1Field.setText(personDetails.mailAdd1);
				originalAddressLine1 = personDetails.mailAdd1;
			} else if (AppUtils.isNotBlank(personDetails.homeAdd1)) {
				addressLine1Field.setText(personDetails.homeAdd1);
				originalAddressLine1 = personDetails.homeAdd1;
			} else if (AppUtils.isNotBlank(personDetails.empAdd1)) {
				addressLine1Field.setText(personDetails.empAdd1);
				originalAddressLine1 = personDetails.empAdd1;
			}

			if (AppUtils.isNotBlank(personDetails.mailAdd2)) {
				addressLine2Field.setText(personDetails.mailAdd2);
				originalAddressLine2 = personDetails.mailAdd2;
			} else if (AppUtils.isNotBlank(personDetails.homeAdd2)) {
				addressLine2Field.setText(personDetails.homeAdd2);
				originalAddressLine2 = personDetails.homeAdd2;
			} else if (AppUtils.isNotBlank(personDetails.empAdd2)) {
				addressLine2Field.setText(personDetails.empAdd2);
				originalAddressLine2 = personDetails.empAdd2;
			}

			// The telephone is filled only from a value that passes isLocalPhone, so a stored
			// number that fails the local format leaves the field empty and the original as "".
			if (AppUtils.isLocalPhone(personDetails.mailTel1)) {
				telephoneField.setText(personDetails.mailTel1);
				originalTelephone = personDetails.mailTel1;
			} else if (AppUtils.isLocalPhone(personDetails.homeTel1)) {
				telephoneField.setText(personDetails.homeTel1);
				originalTelephone = personDetails.homeTel1;
			} else if (AppUtils.isLocalPhone(personDetails.empTel1)) {
				telephoneField.setText(personDetails.empTel1);
				originalTelephone = personDetails.empTel1;
			}

			// Zip codes must pass isNumeric and are trimmed both when shown and when stored as the
			// original.
			if (AppUtils.isNumeric(personDetails.mailZip)) {
				zipCodeField.setText(personDetails.mailZip.trim());
				originalZipCode = personDetails.mailZip.trim();
			} else if (AppUtils.isNumeric(personDetails.homeZip)) {
				zipCodeField.setText(personDetails.homeZip.trim());
				originalZipCode = personDetails.homeZip.trim();
			} else if (AppUtils.isNumeric(personDetails.empZip)) {
				zipCodeField.setText(personDetails.empZip.trim());
				originalZipCode = personDetails.empZip.trim();
			}

			// Index 0, "-", is the placeholder that the done handler treats as no city chosen.
			String[] cities = { "-", "Riyadh", "Jeddah", "Dhahran", "Khobar",
					"Dammam", "Jubail", "Makkah", "Al Ehsaa", "Qatif", "Yanbu",
					"Ras Tanura", "Medina", "Abdaiq", "Saihat", "Udaliyah",
					"Al Hufuf", "Taif", "Khafji", "Buraidah", "Rabigh",
					"Tabuk", "Abha", "Safawa City", "Al Kharj", "Hail",
					"Unaizah", "Najran", "Khamis Mushyt", "Safwa", "Thoul" };

			ArrayAdapter<String> adapterCities = new ArrayAdapter<String>(this,
					R.layout.spinner_item, cities);
			citySpinner.setAdapter(adapterCities);

			try {
				findViewById(R.id.dropdown1)
						.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								citySpinner.performClick();
							}
						});
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// The city follows the same mail, home, employer order, but it only selects a spinner
			// entry; it is never typed into a field.
			int position = -1;
			if (AppUtils.isNotBlank(personDetails.mailCity)) {
				originalCity = personDetails.mailCity.trim();
			} else if (AppUtils.isNotBlank(personDetails.homeCity)) {
				originalCity = personDetails.homeCity.trim();
			} else if (AppUtils.isNotBlank(personDetails.empCity)) {
				originalCity = personDetails.empCity.trim();
			}

			try {
				// Keeps only the text before the first comma, so "Jeddah, Region" becomes "Jeddah"
				// and can match a list entry exactly.
				originalCity = originalCity.split(",")[0];
				originalCity = originalCity.trim();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// ArrayAdapter.getPosition returns -1 when the stored city is not one of the listed
			// names.
			position = adapterCities.getPosition(originalCity);

			citySpinner.setSelection(position);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		doneButton = (BlueButton) findViewById(R.id.done);
		// Supplementary card sessions get a disabled done button, so they cannot submit changes
		// from this screen.
		if (SessionPrefs.isSupplementCard(this)) {
			AppUtils.disableView(doneButton);
		}
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and only the first failure is reported: required
				// fields, then the unchanged-data check, then the phone, zip and address formats,
				// then connectivity.
				if (AppUtils.isEmpty(telephoneField)) {
					AppUtils.showAlertDialog(
							"",
							RootActivity.isArabic ? "حقل الهاتف مطلوب."
									: "The Telephone field is required.",
							activity, false, RootActivity.isArabic ? "موافق"
									: "OK", false, false);
				} else if (AppUtils.isEmpty(addressLine1Field)) {
					AppUtils.showAlertDialog(
							"",
							RootActivity.isArabic ? "حقل العنوان مطلوب."
									: "Address Line 1 field is required",
							activity, false, RootActivity.isArabic ? "موافق"
									: "OK", false, false);
				} else if (AppUtils.isEmpty(zipCodeField)) {
					AppUtils.showAlertDialog(
							"",
							RootActivity.isArabic ? "حقل الرمز البريدي مطلوب."
									: "Zip code field is required.", activity,
							false, RootActivity.isArabic ? "موافق" : "OK",
							false, false);
				} else if (citySpinner.getSelectedItem().toString()
						.equals("-")) {
					AppUtils.showAlertDialog(
							"",
							RootActivity.isArabic ? "حقل المدينة مطلوب."
									: "The City fields is required", activity,
							false, RootActivity.isArabic ? "موافق" : "OK",
							false, false);
				} else if (telephoneField.getText().toString().trim()
						.equals(originalTelephone)
						&& addressLine1Field.getText().toString().trim()
								.equals(originalAddressLine1)
						&& addressLine2Field.getText().toString().trim()
								.equals(originalAddressLine2)
						&& zipCodeField.getText().toString().trim()
								.equals(originalZipCode)
						&& citySpinner.getSelectedItem().toString().trim()
								.equals(originalCity)) {
					AppUtils.showAlertDialog(
							"",
							RootActivity.isArabic ? "لم تقم بتغيير أي معلومة، إذا كنت لا تريد التغيير يرجى النقر على \"إلغاء\"."
									: "You did not change any information, if you do not want to change please tap cancel.",
							activity, false, RootActivity.isArabic ? "موافق"
									: "OK", false, false);
				} else if (!AppUtils.isLocalPhone(telephoneField.getText()
						.toString())) {
					AppUtils.showAlertDialog(
							"",
							RootActivity.isArabic ? "إن رقم الهاتف الذي تم إدخاله غير صحيح. يجب أن يبدأ رقم الجوال بـ ” 0xxxxxxxxx“."
									: "The telephone number you have entered is not valid. Your telephone number should starts with \"0xxxxxxxxx.\"",
							activity, false, RootActivity.isArabic ? "موافق"
									: "OK", false, false);
				} else if (!AppUtils.isNumeric(zipCodeField.getText()
						.toString())) {
					AppUtils.showAlertDialog(
							"",
							RootActivity.isArabic ? "إن الرمز البريدي الذي تم إدخاله غير صحيح."
									: "You have entered an invalid zip code.",
							activity, false, RootActivity.isArabic ? "موافق"
									: "OK", false, false);
				} else if (!AppUtils.isValidAddressLine(addressLine1Field
						.getText().toString())) {
					AppUtils.showAlertDialog(
							"",
							RootActivity.isArabic ? "حقل العنوان غير صحيح."
									: "Address Line 1 field is not valid",
							activity, false, RootActivity.isArabic ? "موافق"
									: "OK", false, false);
				} else if (!AppUtils.isValidAddressLine(addressLine2Field
						.getText().toString())) {
					AppUtils.showAlertDialog(
							"",
							RootActivity.isArabic ? "حقل العنوان غير صحيح."
									: "Address Line 2 field is not valid",
							activity, false, RootActivity.isArabic ? "موافق"
									: "OK", false, false);
				} else if (AppUtils.isNetworkAvailable(activity)) {
					String idExpiry;
					try {
						// Converts the stored day/month/year expiry into compact year-month-day
						// digits. If parsing fails, an empty string is sent instead.
						idExpiry = DateUtils.reformatDate(personDetails.idExpiry,
								"dd/MM/yyyy", "yyyyMMdd", Locale.ENGLISH);
					} catch (Exception ex) {
						ex.printStackTrace();
						idExpiry = "";
					}
					AppUtils.logMessage("IdExpiry>>>>>>>>>after>>>>>>>>>" + idExpiry);

					// Update request built from the stored details and the edited fields
					PersonDetails updatedDetails = new PersonDetails();
					// The request carries the nationality code, not the display string used by the
					// country spinner.
					updatedDetails.nationality = personDetails.nationalityCode;
					updatedDetails.idNumber = personDetails.idNumber;
					updatedDetails.idExpiry = idExpiry;
					// Contact values that cannot be edited here are copied over trimmed; trim
					// throws if any of them is null, and that exception is not caught here.
					updatedDetails.mailEmail = personDetails.mailEmail.trim();
					updatedDetails.mailMobile = personDetails.mailMobile.trim();
					updatedDetails.homeEmail = personDetails.homeEmail.trim();
					updatedDetails.empEmail = personDetails.empEmail.trim();
					updatedDetails.homeMobile = personDetails.homeMobile.trim();
					updatedDetails.empMobile = personDetails.empMobile.trim();
					// The edited address, city and zip go into the mail fields, while the edited
					// telephone goes into homeTel1.
					updatedDetails.mailAdd1 = addressLine1Field.getText().toString().trim();
					updatedDetails.mailAdd2 = addressLine2Field.getText().toString().trim();
					updatedDetails.mailCity = citySpinner.getSelectedItem().toString().trim();
					updatedDetails.mailZip = zipCodeField.getText().toString().trim();
					updatedDetails.mailCountry = personDetails.mailCountry.trim();
					updatedDetails.homeTel1 = telephoneField.getText().toString().trim();
					updatedDetails.homeTel2 = personDetails.homeTel2.trim();
					updatedDetails.empTel1 = personDetails.empTel1.trim();
					updatedDetails.empTel2 = personDetails.empTel2.trim();
					// cards is the latest list, including any replacement delivered by the
					// broadcast receiver.
					new AuthCodeRequestTask(activity,RootActivity.getClientCode(), selectedCard, cards,updatedDetails).execute();
				} else {
					showConnectionBanner();
				}
			}
		});

		cancelButton = (ImageView) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With nothing changed the screen closes straight away; otherwise the user must
				// confirm before losing the edits.
				if (telephoneField.getText().toString().trim()
						.equals(originalTelephone)
						&& addressLine1Field.getText().toString().trim()
								.equals(originalAddressLine1)
						&& addressLine2Field.getText().toString().trim()
								.equals(originalAddressLine2)
						&& zipCodeField.getText().toString().trim()
								.equals(originalZipCode)
						&& citySpinner.getSelectedItem().toString().trim()
								.equals(originalCity)) {
					finish();
				} else {
					// Dismisses the keyboard before the confirmation dialog appears.
					AppUtils.dismissKeyboard(activity);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					String msg = "Are you sure you want to cancel your update?";
					if (RootActivity.isArabic)
						msg = "هل أنت متأكد من أنك تريد إلغاء طلبك؟";

					builder.setMessage(msg);
					builder.setTitle("");
					builder.setPositiveButton(
							RootActivity.isArabic ? "نعم" : "Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									// Yes throws away the edits and closes the screen; No only
									// closes the dialog and keeps the edits.
									finish();
								}
							});
					builder.setNegativeButton(RootActivity.isArabic ? "كلا"
							: "No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Exceptions are swallowed, which covers a receiver that was never registered because
		// registration failed in onCreate.
		try {
			unregisterReceiver(cardChangeReceiver);
		} catch (Exception ex) {

		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// A null or empty access key means the session has ended, for example after logout, so the
		// screen closes whenever it comes back to the foreground.
		if (RootActivity.getAccessKey() == null
				|| RootActivity.getAccessKey().equals(""))
			finish();
	}

	@Override
	protected void onStop() {

		// Only delegates to the base class.
		super.onStop();
	}
}
