/*
 * Lets the user pick which email to use for linking or creating a PayPal account, verifies it,
 * then forwards to card selection. onCreate reads the cards and an existing flag from the intent
 * and keeps the serial numbers of qualifying cards. It then wires the views and finally calls
 * loadEmails, whose EntityTask callback maps those serials to PersonDetails and fills the spinner
 * with their distinct valid emails. Selecting a spinner item sets selectedPerson and
 * selectedEmail, which the address views, the confirm button's PayPalNotifyTask and
 * handleVerifyResult all read. handleVerifyResult compares the returned code with the existing
 * flag, then either opens SelectCardForPayPalActivity directly or asks the user first.
 */
package com.lorririo.paypal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorririo.R;
import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.ResponseCallback;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.coreclasses.StringCallback;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.models.responses.EntityResponseModel;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.EntityTask;
import com.lorririo.mycards.PersonDetails;
import com.lorririo.paypal.request.PayPalNotifyTask;
import com.lorririo.parsing.CardDetailsMapper;
import com.eurisko.components.BlueButton;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseEmailActivity extends BaseActivity {

	Activity activity = this;
	Spinner emailSpinner;
	TextView headerView, infoView, addressLine1View, addressLine2View, zipCodeView, cityView, countryView;
	PersonDetails selectedPerson;
	ImageView helpIcon;
	LinearLayout infoLayout;
	BlueButton confirmButton;
	/**
	 * emailChoices backs the spinner adapter, so its indexes match spinner positions.
	 * candidateEmails holds card serial numbers, not emails, and these are used as keys into the
	 * mapped people.
	 */
	ArrayList<String> emailChoices, emailCandidates, candidateEmails;
	/**
	 * Maps each listed email to the person it came from. The first person to contribute an email
	 * keeps it, because containsEmail skips later duplicates.
	 */
	HashMap<String, PersonDetails> personByEmail;
	ArrayList<PersonDetails> persons;
	ArrayList<Card> cards;
	/**
	 * Read from the intent: true when PayPalActivity's existing-account button opened this screen,
	 * false for the create button. It decides which verify code counts as direct success and which
	 * texts are shown.
	 */
	boolean existing = false;
	/**
	 * Starts empty and is replaced on each spinner selection. The address views and the next
	 * screen's bundle both read it.
	 */
	String selectedEmail = "";

	/**
	 * Linear scan using exact, case-sensitive equals, so emails that differ only in case are
	 * treated as separate entries.
	 */
	private boolean containsEmail(String email) {
		for (int i=0;i<emailChoices.size();i++) {
			if (emailChoices.get(i).equals(email)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * PersonDetails.byEmail picks each field from the mail, home and employer variants, keyed on
	 * selectedEmail. selectedEmail must therefore already hold the chosen email when this runs.
	 */
	private void showPersonAddress(PersonDetails person) {
		addressLine1View.setText(person.byEmail(selectedEmail, person.mailAdd1, person.homeAdd1, person.empAdd1));
		addressLine2View.setText(person.byEmail(selectedEmail, person.mailAdd2, person.homeAdd2, person.empAdd2));
		zipCodeView.setText(person.byEmail(selectedEmail, person.mailZip, person.homeZip, person.empZip));
		cityView.setText(person.byEmail(selectedEmail, person.mailCity, person.homeCity, person.empCity));
		countryView.setText(person.byEmail(selectedEmail, person.mailCountry, person.homeCountry, person.empCountry));
	}

	/**
	 * Runs asynchronously. The spinner has no adapter until the callback succeeds, so no item can
	 * be selected and the confirm button does nothing before then.
	 */
	private void loadEmails() {
		new EntityTask(activity, new ResponseCallback<EntityResponseModel>() {
            @Override
            public void onResponse(ApiResponse<EntityResponseModel> result) {
                if (result.success) {
					CardDetailsMapper mapper = new CardDetailsMapper(result.data);
					HashMap<String, PersonDetails> personMap = mapper.buildPersonDetails();
					// Each candidate serial is looked up in the mapped people in card order, and
					// this order sets the order of emails in the spinner.
					for (String email : candidateEmails) {
						persons.add(personMap.get(email));
					}
					// Collect each person's distinct valid emails, skipping ones already listed
					for (int k = 0; k < persons.size(); k++) {
						PersonDetails person = persons.get(k);
						if (AppUtils.isValidEmail(person.mailEmail)) {
							if (!containsEmail(person.mailEmail)) {
								emailChoices.add(person.mailEmail);
								personByEmail.put(person.mailEmail, person);
							}
						}
						// Example: mail a@x, home a@x and employer b@x give two entries, a@x and
						// b@x, both mapped to this person. A home email already listed by an
						// earlier person is skipped.
						if (AppUtils.isValidEmail(person.homeEmail)) {
							if (!person.mailEmail.equals(person.homeEmail)) {
								if (!containsEmail(person.homeEmail)) {
									emailChoices.add(person.homeEmail);
									personByEmail.put(person.homeEmail, person);
								}
							}
						}
						// The employer email is added only if it differs from both other addresses
						// and from every entry already listed.
						if (AppUtils.isValidEmail(person.empEmail)) {
							if (!person.empEmail.equals(person.homeEmail)) {
								if (!person.empEmail.equals(person.mailEmail)) {
									if (!containsEmail(person.empEmail)) {
										emailChoices.add(person.empEmail);
										personByEmail.put(person.empEmail, person);
									}
								}
							}
						}
					}
					// The adapter is given emailChoices itself, so spinner positions index
					// straight into that list.
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, emailChoices);
					emailSpinner.setAdapter(adapter);
                } else {
					// The result code is compared as a string. "401" is passed on as the
					// token-expired flag of the alert.
					boolean tokenExpired = result.code.equals("401");
					String error = "";
					// The Arabic UI shows errorMessage and other languages show errorTitle.
					if (RootActivity.isArabic)
						error = result.errorMessage;
					else
						error = result.errorTitle;
                    AppUtils.showAlertDialog("", error, activity, false, RootActivity.isArabic ? "موافق" : "OK", false, tokenExpired);
                }
            }
        }).execute();
	}

	/**
	 * Informational only. The OK listener is empty and relies on AlertDialog closing itself when a
	 * button is clicked.
	 */
	private void showHelpDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		String message = RootActivity.isArabic ? "هذه الخدمة تمكنك من انشاء حساب جديد لدى PayPal و ربط إحدى بطاقاتك مباشرة من دون الحاجة لإدخال معلومات إضافية.\n" +
				"PayPal هي خدمة تمكنك من الدفع اللإلكتروني للكثير من المتاجر في شبكة الإنترنت من دون الحاجة إلى إدخال رقم بطاقتك في كل مرة.\n" +
				"لتحديث معلومات التواصل, يرجى العودة الى القائمة السابقة و اختيار ”المعلومات الشخصية”." :
				"This service allows you to create a new PayPal account and link your Card directly. \nPayPal is a secure online payment service that allow you to shop and pay for services in thousands of websites. \nIf you need to update your contact information, please return to the previous screen and select “Personal Information”.";
		alert.setMessage(message);
		alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		alert.show();
	}

	private void handleVerifyResult(final String res) {
		// Forwards directly when the code matches the mode: "000" while linking an existing
		// account, "580023" while creating one. Any other combination asks the user first.
		// Example: existing false with "000" shows the already-used message, and OK forwards with
		// verified and existing both true.
		if ((existing && res.equals("000")) || (!existing && res.equals("580023"))) {
			try {
				Intent intent = new Intent(activity, SelectCardForPayPalActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("cards", cards);
				bundle.putSerializable("personDetails", selectedPerson);
				bundle.putString("selectedEmailAddress", selectedEmail);
				// Both flags come from the code, not from the existing field, so they reflect the
				// server's result rather than the mode this screen was opened in.
				bundle.putBoolean("verified", res.equals("000"));
				bundle.putBoolean("existing", res.equals("000"));
				intent.putExtras(bundle);
				// Request code 10 is the same one PayPalActivity uses to start this screen.
				startActivityForResult(intent, 10);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(activity);
			String cancelLabel = RootActivity.isArabic ? "إلغاء" : "Cancel";
			String message = "";
			String okLabel = "OK";
			// "580023" can reach this branch only in existing mode, because create mode forwards
			// it directly. Every other code, including "000" in create mode, gets the second
			// message and a localized continue label.
			if (res.equals("580023")) {
				message = RootActivity.isArabic ? "لم نستطع التأكد من حسابك لدى PayPal.\nبإمكانك اختيار بريد إلكتروني آخر او المتابعة لإنشاء حساب جديد" :
						"We are not able to verify your account with PayPal.\nYou may choose a different email or create a new account with chosen email.";
			} else {
				okLabel = RootActivity.isArabic ? "متابعة" : "OK";
				message = RootActivity.isArabic ? "هذا البريد الإلكتروني مستخدم لدى PayPal من قبل\n" +
						"اضغط على (متابعة) لاختيار البطاقات و ربط الحساب او (إلغاء) لاختيار بريد إلكتروني آخ" :
						"The email address has been used with PayPal.\nYou may click “Ok” to continue and link your Card(s) or click “Cancel” to select a different email.";
			}
			alert.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			alert.setMessage(message);
			// The dialog is not cancelable, so the user must press Cancel to stay or the positive
			// button to continue.
			alert.setCancelable(false);

			// Continuing builds the same bundle as the direct path, so the next screen gets
			// identical flags for the same code.
			alert.setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					try {
						Intent intent = new Intent(activity, SelectCardForPayPalActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("cards", cards);
						bundle.putSerializable("personDetails", selectedPerson);
						bundle.putString("selectedEmailAddress", selectedEmail);
						bundle.putBoolean("verified", res.equals("000"));
						bundle.putBoolean("existing", res.equals("000"));
						intent.putExtras(bundle);
						startActivityForResult(intent, 10);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			alert.show();
		}
	}

	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout variant is chosen once here, so every id looked up below must exist in both
		// variants.
		setContentView(RootActivity.isArabic ? R.layout.activity_choose_email_ar : R.layout.activity_choose_email);
		// The lists and the map are created before anything reads them, because the spinner
		// listener and the async callback both use them.
		emailChoices = new ArrayList<String>();
		persons = new ArrayList<PersonDetails>();
        emailCandidates = new ArrayList<String>();
        candidateEmails = new ArrayList<String>();
		personByEmail = new HashMap<String, PersonDetails>();
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			// A failure reading the extras is only logged, leaving cards and existing at their
			// prior values.
			cards = (ArrayList<Card>)bundle.getSerializable("cards");
			existing = bundle.getBoolean("existing", false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (int c=0;c<cards.size();c++) {
			Card card = cards.get(c);
			// A card qualifies when it is primary or the session marks a supplement card, and its
			// product code is none of the three excluded codes. Its serial number then becomes a
			// lookup key for loadEmails.
			if ((card.primaryCardFlag.equals("1") || SessionPrefs.isSupplementCard(activity))
					&& !card.productCode.equals("7F1") && !card.productCode.equals("1G2")
					&& !card.productCode.equals("8F8"))
            {
                candidateEmails.add(card.cardSerialNo);
            }
		}
		emailSpinner = (Spinner) findViewById(R.id.emails_spinner);
		headerView = (TextView) findViewById(R.id.txtHeader);
		infoView = (TextView) findViewById(R.id.txtInfo);

		helpIcon = (ImageView) findViewById(R.id.help);

		infoLayout = (LinearLayout) findViewById(R.id.linInfo);
		addressLine1View = (TextView) findViewById(R.id.txtAddressLine1);
		addressLine2View = (TextView) findViewById(R.id.txtAddressLine2);
		zipCodeView = (TextView) findViewById(R.id.txtZipCode);
		cityView = (TextView) findViewById(R.id.txtCity);
		countryView = (TextView) findViewById(R.id.txtCountry);
		addressLine1View.setTextColor(Color.BLACK);
		addressLine2View.setTextColor(Color.BLACK);
		zipCodeView.setTextColor(Color.BLACK);
		cityView.setTextColor(Color.BLACK);
		countryView.setTextColor(Color.BLACK);

		helpIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHelpDialog();
			}
		});

		ImageView logoutImage = (ImageView) findViewById(R.id.logout);
		// The logout icon is hidden here. Its listener still checks LogoutTask.loggingOut, so a
		// tap cannot start a second logout while one is running.
		AppUtils.hideView(logoutImage);
		logoutImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LogoutTask.loggingOut)
				{
					new LogoutTask(activity).execute();
				}
			}
		});

		// The spinner takes no focus, and taps on its parent RelativeLayout are forwarded to it,
		// so the whole row opens the dropdown.
		emailSpinner.setFocusable(false);
		((RelativeLayout) emailSpinner.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emailSpinner.performClick();
			}
		});
		emailSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The person and email are set before showPersonAddress, because it reads
					// selectedEmail.
					selectedPerson = personByEmail.get(emailChoices.get(position));
					selectedEmail = emailChoices.get(position);
					showPersonAddress(selectedPerson);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		confirmButton = (BlueButton) findViewById(R.id.btnConfirmEmail);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens until a spinner item has been selected. The email sent is read
				// again from the spinner's current position rather than taken from selectedEmail.
				if (selectedPerson != null)
					new PayPalNotifyTask(activity, selectedPerson.firstName, selectedPerson.lastName,
							emailChoices.get(emailSpinner.getSelectedItemPosition()), new StringCallback() {
						@Override
						public void onValue(String value) {
							// The result may arrive after the user has left. A dialog or activity
							// is started only if this activity is not finishing.
							if (!isFinishing()) {
								handleVerifyResult(value);
							}
						}
					}).execute();
			}
		});
		// The texts depend on both existing and RootActivity.isArabic. The layout was already chosen by Q
		// in setContentView.
		if (!existing) {
			if (!RootActivity.isArabic) {
				headerView.setText("Create PayPal Account");
				confirmButton.setText("Next");
				infoView.setText("Choose the email you would like to use from the menu below.\nIf you need to update your contact information, please go to the Service section and select “Personal Information”.");
			} else {
				headerView.setText("انشاء حساب PayPal");
				confirmButton.setText("تابع");
				infoView.setText("الرجاء اختيار البريد الإلكتروني من القائمة أدناه.\n" +
						"في حالة رغبتك تحديث معلومات الإتصال, الرجاء العودة إلى قائمة “الخدمة“ و اختيار “المعلومات الشخصية“");
			}
		} else {
			if (!RootActivity.isArabic) {
				headerView.setText("Link PayPal Account");
				confirmButton.setText("Confirm E-mail");
				infoView.setText("Please choose the e-mail address linked to your PayPal account.\nIf you need to update your contact information, please go to the Service section and select “Personal Information”");
			} else {
				headerView.setText("ربط حساب PayPal");
				confirmButton.setText("\u062a\u0627\u0654\u0643\u064a\u062f \u0627\u0644\u0628\u0631\u064a\u062f \u0627\u0644\u0625\u0644\u0643\u062a\u0631\u0648\u0646\u064a");
				infoView.setText("الرجاء اختيار البريد الإلكتروني المسجل لدى PayPal من القائمة أدناه." +
						"في حالة رغبتك تحديث معلومات الإتصال, الرجاء العودة إلى قائمة “الخدمة“ و اختيار “المعلومات الشخصية“. ");
			}
		}
		// Called last, after all views and listeners exist, because its callback sets the spinner
		// adapter.
		loadEmails();
	}

}
