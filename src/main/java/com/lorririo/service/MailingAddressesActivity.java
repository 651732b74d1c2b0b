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
import com.lorririo.coreclasses.BaseActivity2;
import com.lorririo.coreclasses.DateUtils;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.PersonDetails;
import com.eurisko.components.BlueButton;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Screen for editing the mailing address, pre-filled from the PersonDetails passed in the extras
 * and sent through AuthCodeRequestTask.
 */
public class MailingAddressesActivity extends BaseActivity2 {
	Activity activity = this;
	EditText telephoneField, addressLine1Field, addressLine2Field,
			zipCodeField;
	PersonDetails personDetails;
	Spinner citySpinner, countrySpinner;
	Card selectedCard;
	ProgressDialog progressDialog;
	String originalTelephone = "", originalAddressLine1 = "",
			originalAddressLine2 = "", originalZipCode = "", originalCity = "";

	BlueButton doneButton;
	ImageView cancelButton;
	ArrayList<Card> cards;
	private BroadcastReceiver cardChangeReceiver;

	String country = "SA";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 3432 from a child screen is handed on to this screen's caller before
		// closing, so the same code reaches every screen above.
		if (resultCode == 3432) {
			setResult(3432);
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
		if (RootActivity.isArabic) {

			setContentView(R.layout.mailing_addresses_ar);
		} else {

			setContentView(R.layout.mailing_addresses);
		}
		
		ImageView logoutButton = (ImageView) findViewById(R.id.logout);
		AppUtils.hideView(logoutButton);
		logoutButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The loggingOut flag keeps a second tap from starting another logout while one is
				// running.
				if(!LogoutTask.loggingOut)
					new LogoutTask(activity).execute();
			}
		});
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

		// The spinners cannot take focus, so a tap on the surrounding row is passed to the spinner
		// to open its list.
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
			country = personDetails.countryInfo.split("·")[1];
		} catch (Exception ex) {
		}
		// The country spinner holds a single entry, the nationality.
		String[] nationality = { personDetails.nationality };
		ArrayAdapter<String> adapterCountries = new ArrayAdapter<String>(this,
				R.layout.spinner_item, nationality);
		countrySpinner.setAdapter(adapterCountries);

		// Each field takes the first usable value in the order primary, Alt, then Alt2. The same
		// value is kept as the original so later edits can be detected.
		try {

			if (AppUtils.isNotBlank(personDetails.addressLine1)) {
				addressLine1Field.setText(personDetails.addressLine1);
				originalAddressLine1 = personDetails.addressLine1;
			} else if (AppUtils.isNotBlank(personDetails.addressLine1Alt)) {
				addressLine1Field.setText(personDetails.addressLine1Alt);
				originalAddressLine1 = personDetails.addressLine1Alt;
			} else if (AppUtils.isNotBlank(personDetails.addressLine1Alt2)) {
				addressLine1Field.setText(personDetails.addressLine1Alt2);
				originalAddressLine1 = personDetails.addressLine1Alt2;
			}

			if (AppUtils.isNotBlank(personDetails.addressLine2)) {
				addressLine2Field.setText(personDetails.addressLine2);
				originalAddressLine2 = personDetails.addressLine2;
			} else if (AppUtils.isNotBlank(personDetails.addressLine2Alt)) {
				addressLine2Field.setText(personDetails.addressLine2Alt);
				originalAddressLine2 = personDetails.addressLine2Alt;
			} else if (AppUtils.isNotBlank(personDetails.addressLine2Alt2)) {
				addressLine2Field.setText(personDetails.addressLine2Alt2);
				originalAddressLine2 = personDetails.addressLine2Alt2;
			}

			// A number is pre-filled only when it passes isLocalPhone, so the field can start
			// empty even if stored numbers exist.
			if (AppUtils.isLocalPhone(personDetails.contactTelephone)) {
				telephoneField.setText(personDetails.contactTelephone);
				originalTelephone = personDetails.contactTelephone;
			} else if (AppUtils.isLocalPhone(personDetails.telephone)) {
				telephoneField.setText(personDetails.telephone);
				originalTelephone = personDetails.telephone;
			} else if (AppUtils.isLocalPhone(personDetails.telephoneAlt)) {
				telephoneField.setText(personDetails.telephoneAlt);
				originalTelephone = personDetails.telephoneAlt;
			}

			// Zip codes are trimmed for both the field and the original, matching the trimmed
			// comparison on submit and cancel.
			if (AppUtils.isNumeric(personDetails.zipCode)) {
				zipCodeField.setText(personDetails.zipCode.trim());
				originalZipCode = personDetails.zipCode.trim();
			} else if (AppUtils.isNumeric(personDetails.zipCodeAlt)) {
				zipCodeField.setText(personDetails.zipCodeAlt.trim());
				originalZipCode = personDetails.zipCodeAlt.trim();
			} else if (AppUtils.isNumeric(personDetails.zipCodeAlt2)) {
				zipCodeField.setText(personDetails.zipCodeAlt2.trim());
				originalZipCode = personDetails.zipCodeAlt2.trim();
			}

			// "-" is the placeholder entry, and submitting with it selected is refused.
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
				((View) findViewById(R.id.dropdown1))
						.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								citySpinner.performClick();
							}
						});
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			int position = -1;
			if (AppUtils.isNotBlank(personDetails.city)) {
				originalCity = personDetails.city.trim();
			} else if (AppUtils.isNumeric(personDetails.cityAlt)) {
				originalCity = personDetails.cityAlt.trim();
			} else if (AppUtils.isNumeric(personDetails.cityAlt2)) {
				originalCity = personDetails.cityAlt2.trim();
			}

			// Only the text before the first comma is kept, e.g. "Jeddah, Makkah" becomes
			// "Jeddah", so it can match a list entry. A value without a comma is kept whole.
			try {
				originalCity = originalCity.split(",")[0];
				originalCity = originalCity.trim();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// A city missing from the list gives -1 here.
			position = adapterCities.getPosition(originalCity);

			citySpinner.setSelection(position);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		doneButton = (BlueButton) findViewById(R.id.done);
		// Supplementary cards cannot submit changes.
		if (SessionPrefs.isSupplementCard(this)) {
			AppUtils.disableView(doneButton);
		}
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and stop at the first failure with one dialog.
				// Required fields come first, then the no-change check, then format checks, so an
				// unchanged but invalid phone reports "no change".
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
					// The expiry is sent as yyyyMMdd after reading it as dd/MM/yyyy. If conversion
					// fails, an empty string is sent instead.
					String idExpiry;
					try {
						idExpiry = DateUtils.convertFormat(personDetails.idExpiry,
								"dd/MM/yyyy", "yyyyMMdd", Locale.ENGLISH);
					} catch (Exception ex) {
						ex.printStackTrace();
						idExpiry = "";
					}
					AppUtils.log("IdExpiry>>>>>>>>>after>>>>>>>>>" + idExpiry);

					// Update request built from the stored details and the edited fields
					PersonDetails updatedDetails = new PersonDetails();
					// The request takes requestCountryInfo, not the countryInfo read for display.
					updatedDetails.countryInfo = personDetails.requestCountryInfo;
					updatedDetails.idType = personDetails.idType;
					updatedDetails.idExpiry = idExpiry;
					// The copied fields are trimmed, and each is expected to be non-null here.
					updatedDetails.idNumber = personDetails.idNumber.trim();
					updatedDetails.lastName = personDetails.lastName.trim();
					updatedDetails.firstName = personDetails.firstName.trim();
					updatedDetails.middleName = personDetails.middleName.trim();
					updatedDetails.title = personDetails.title.trim();
					updatedDetails.gender = personDetails.gender.trim();
					updatedDetails.addressLine1 = addressLine1Field.getText().toString().trim();
					updatedDetails.addressLine2 = addressLine2Field.getText().toString().trim();
					updatedDetails.city = citySpinner.getSelectedItem().toString().trim();
					updatedDetails.zipCode = zipCodeField.getText().toString().trim();
					updatedDetails.email = personDetails.email.trim();
					updatedDetails.telephone = telephoneField.getText().toString().trim();
					updatedDetails.telephoneExtra = personDetails.telephoneExtra.trim();
					updatedDetails.telephoneAlt = personDetails.telephoneAlt.trim();
					updatedDetails.telephoneExtra2 = personDetails.telephoneExtra2.trim();
					// The request carries the selected card and the card list as last updated by
					// the receiver.
					new AuthCodeRequestTask(activity,RootActivity.getClientCode(), selectedCard, cards,updatedDetails).execute();
				} else {
					showNoConnectionDialog();
				}
			}
		});

		cancelButton = (ImageView) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With no edits to the compared fields the screen closes at once; otherwise the
				// user must confirm discarding the changes.
				if (telephoneField.getText().toString().trim()
						.equals(originalTelephone)
						&& addressLine1Field.getText().toString().trim()
								.equals(originalAddressLine1)
						&& zipCodeField.getText().toString().trim()
								.equals(originalZipCode)
						&& citySpinner.getSelectedItem().toString().trim()
								.equals(originalCity)) {
					finish();
				} else {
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
		try {
			// Registration happens inside a try, so the receiver may never have been registered.
			// Unregistering then throws, and the catch absorbs it.
			unregisterReceiver(cardChangeReceiver);
		} catch (Exception ex) {

		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// On every resume the screen closes if the access key is null or empty, so it stays hidden
		// once the session has ended.
		if (RootActivity.getAccessKey() == null
				|| RootActivity.getAccessKey().equals(""))
			finish();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}
}
