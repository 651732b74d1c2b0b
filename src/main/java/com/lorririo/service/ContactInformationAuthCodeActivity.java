/*
 * Collects an authorization code and submits a contact-detail change case for one card. On
 * creation it reads a card, a card list, person details and two flags from the launching intent's
 * extras. The flags choose the header text and, later, the case type. Tapping the update button
 * checks the trimmed code's length and network availability, then starts a CaseSubmitTask that
 * carries the person details, the card list and the code. Each user-visible string has two
 * variants selected by RootActivity.isArabic.
 */
package com.lorririo.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.PersonDetails;
import com.eurisko.components.BlueButton;

import java.util.ArrayList;

public class ContactInformationAuthCodeActivity extends BaseActivity {

	ProgressDialog progressDialog;
	BlueButton updateButton;
	EditText authCodeInput;
	TextView headerText;
	/**
	 * Holds this activity so that the anonymous click listeners below can pass it as a context.
	 */
	Activity activity = this;
	PersonDetails personDetails;
	/**
	 * When both flags are true, mailingAddress wins for the header and for the case type.
	 */
	boolean mailingAddress = false, suppCard = false;
	Card card;
	ArrayList<Card> cards;
	
	@Override
	public void onBackPressed() {
		// Calls finish() after the default back handling.
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same static language flag also selects every dialog text and the language code sent
		// with the case.
		if (RootActivity.isArabic)
			setContentView(R.layout.activity_auth_code_contact_information_ar);
		else
			setContentView(R.layout.activity_auth_code_contact_information);
		
		
		ImageView logOut = (ImageView) findViewById(R.id.logout);
		AppUtils.hideView(logOut);
		logOut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The static LogoutTask.loggingOut flag stops repeated taps from starting a second
				// logout task while one is running.
				if (!LogoutTask.loggingOut) {

					new LogoutTask(activity).execute();
				}

			}
		});
		
		updateButton = (BlueButton) findViewById(R.id.btnUpdateContactInfo);
		this.headerText = (TextView) findViewById(R.id.txtHeader);
		
		// If the intent has no extras, bundle is null and the first getSerializable throws. That
		// exception is caught here, which leaves card, cards and personDetails null and both flags
		// false.
		try {
			
			Bundle bundle = getIntent().getExtras();
			this.card = (Card)bundle.getSerializable( "card");
			this.cards = (ArrayList<Card>) bundle.getSerializable( "cards");
			
			this.personDetails = (PersonDetails) bundle.getSerializable( "personDetails");

			this.mailingAddress = bundle.getBoolean( "isMailingAddress", false);
			this.suppCard = bundle.getBoolean("isSuppCard", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// With neither flag set, the header falls through to the contact-information variant.
		if ( this.mailingAddress) {
			if (RootActivity.isArabic) {
				this.headerText.setText("\u0627\u0644\u0639\u0646\u0648\u0627\u0646 \u0627\u0644\u0628\u0631\u064a\u062f\u064a");
			}
			else {
				this.headerText.setText("Mailing Address");
			}
		} 
		else if ( this.suppCard) {
			if (RootActivity.isArabic) {
				this.headerText.setText("\u0627\u0644\u0628\u0637\u0627\u0642\u0627\u062a \u0627\u0644\u0625\u0636\u0627\u0641\u064a\u0629");
			}
			else {
				this.headerText.setText("Supplementary cards");
			}
		}
		else {
			if (RootActivity.isArabic) {
				this.headerText.setText("\u0645\u0639\u0644\u0648\u0645\u0627\u062a \u0627\u0644\u0627\u062a\u0635\u0627\u0644");
			}
			else {
				this.headerText.setText("Contact Information");
			}
		}
		
		authCodeInput = (EditText) findViewById(R.id.authCode);
		
		// Runs in every onCreate, so the notice appears again whenever the activity is recreated.
		if (RootActivity.isArabic) {
			AppUtils.showAlertDialog("", "\u062a\u0645 \u0625\u0631\u0633\u0627\u0644 \u0631\u0645\u0632 \u0627\u0644\u062a\u0641\u0639\u064a\u0644 \u0625\u0644\u0649 \u062c\u0648\u0627\u0644\u0643 \u0627\u0644\u0645\u0633\u062c\u0644 \u0644\u062f\u0649 \u0646\u0648\u0631\u062b\u0648\u064a\u0646\u062f.", activity, false,"\u0645\u0648\u0627\u0641\u0642",false, false);
		} else {
			AppUtils.showAlertDialog("Success", "The authorization code was sent to your mobile number registered with Northwind ", activity, false, "OK", false,false);
		}
		
		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the trimmed length is checked, not the content. "123456" passes, while
				// "1234567" and "   " (empty after trimming) fail and show the invalid-code alert
				// instead.
				if (authCodeInput.getText().toString().trim().length() <= 6 && authCodeInput.getText().toString().trim().length() > 0) {
					String authCode = authCodeInput.getText().toString().trim();
					if (AppUtils.isNetworkAvailable(activity)) {
						String languageCode = "E";
						// The default case type is UHW. It becomes UMA when mailingAddress is set,
						// otherwise USC when suppCard is set.
						String caseType = "UHW";
						
						if (RootActivity.isArabic)
							languageCode = "A";
						if(mailingAddress)
							caseType = "UMA";
						else if(suppCard)
							caseType = "USC";
						
						// Arguments are positional. Address and phone fields are trimmed before
						// sending, and the run of empty strings fills the remaining positional
						// parameters ahead of the card list and the code.
						new CaseSubmitTask(activity,
								SessionPrefs.getClientCode(activity),
								card.cardNumber,card.accountType,caseType,languageCode ,
								personDetails.nationality,personDetails.idNumber,
								personDetails.idExpiry, personDetails.mailEmail ,
								personDetails.mailMobile,
								personDetails.homeEmail, personDetails.empEmail ,
								personDetails.homeMobile, personDetails.empMobile ,
								personDetails.mailAdd1.trim(), personDetails.mailAdd2.trim() ,
								personDetails.mailCity.trim(),personDetails.mailZip.trim() ,
								personDetails.mailCountry.trim(),personDetails.homeTel1.trim() ,
								personDetails.homeTel2.trim(), personDetails.empTel1.trim() ,
								personDetails.empTel2.trim(),personDetails.newMobile ,
								personDetails.newEmail,
								"","",
								"","" ,
								"","",
								"","" ,
								
								"","",
								"","" ,
								
								"","",
								"","" ,
								
								"","",
								
								cards,authCode).execute();
					} else {
						// No task is started, and the entered code stays in the field so the user
						// can retry.
						showConnectionBanner();
					}
				} else {
					// Reached for an empty code or one longer than six characters after trimming.
					if (RootActivity.isArabic) {
						AppUtils.showAlertDialog("", "\u0625\u0646 \u0631\u0645\u0632 \u0627\u0644\u062a\u0641\u0639\u064a\u0644 \u0627\u0644\u0630\u064a \u062a\u0645 \u0627\u062f\u062e\u0627\u0644\u0647 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d. \u0627\u0644\u0631\u062c\u0627\u0621 \u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629.",
								activity, false, "\u0645\u0648\u0627\u0641\u0642",false, false);
					} else {
						AppUtils.showAlertDialog("", "You have entered an invalid Activation Code. Please try again",
								activity, false, "OK",false, false);
					}
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		// Beyond super, no extra cleanup is done here; the same holds for the other lifecycle
		// overrides below.
		super.onDestroy();

		
		
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {

		super.onStop();
		
	}

}
