/*
 * Collects an authorization code for a card and either hands it to
 * ActivateUnblockChipandPinActivity or runs an ActivationTask with it. onCreate reads the card
 * serial number, product code, expiry and activate/deactivate mode from the launching intent. It
 * picks an activation or deactivation layout from that mode and shows an alert saying the code was
 * sent. The button accepts a trimmed code of one to six characters and, when online, chooses the
 * PIN screen only for mode A with optin 1. cardSerNo is saved and restored across recreation, and
 * result code 32 or an empty access key closes the screen.
 */
package com.lorririo.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.ActivateUnblockChipandPinActivity;
import com.lorririo.mycards.ActivationTask;

public class CardActivation2Activity extends BaseActivity {

	ProgressDialog progressDialog;
	Activity activity = this;
	ImageView activateButton;
	EditText authCodeField;

	/**
	 * These defaults remain if the intent carries no extras, because the whole read in onCreate
	 * sits inside a catch.
	 */
	String cardSerNo = "";
	String accountProductCode = "";
	String cardExpiryDate = "";
	String activateDeactivate = "";
	String optin = "";

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data);  
        // Result 32 from the PIN screen is passed on to this screen's caller and this screen
        // closes.
        if(resultCode==32)
        {
        	setResult(32);
        	this.finish();
        }
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bundle b = getIntent().getExtras();
			// The key is spelled cardSserno here, in the saved instance state and in the bundle
			// for the next screen.
			cardSerNo = b.getString("cardSserno");
			accountProductCode = b.getString("accountProductCode");
			cardExpiryDate = b.getString("cardExpiryDate");
			activateDeactivate = b.getString("activateDeactivate");
			try {
				if (b.getString("optin") != null)
					optin = b.getString("optin");
			} catch (Exception e) {
				e.printStackTrace();
				optin = "";
			}
		} catch (Exception e) {
		}

		// Mode A picks the activation layout; any other value, including the default empty string,
		// picks deactivation.
		if (RootActivity.isArabic) {
			if (activateDeactivate.equals("A")) {
				setContentView(R.layout.card_activation2_ar);
			} else {
				setContentView(R.layout.card_deactivation2_ar);
			}
		} else {
			if (activateDeactivate.equals("A")) {
				setContentView(R.layout.card_activation2);
			} else {
				setContentView(R.layout.card_deactivation2);
			}
		}

		ImageView logout = (ImageView) findViewById(R.id.logout);
		AppUtils.hideView(logout);
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LogoutTask.loggingOut) {
					LogoutTask lt = new LogoutTask(activity);
					lt.execute();
				}
			}
		});

		activateButton = (ImageView) findViewById(R.id.activate);
		authCodeField = (EditText) findViewById(R.id.authCode);
		// Shown on every onCreate, so it appears again after the activity is recreated.
		if (RootActivity.isArabic)
			AppUtils.showAlertDialog(
					"",
					"تم إرسال رمز التفعيل إلى جوالك المسجل لدى نورثويند كاردز.",
					activity, false, RootActivity.isArabic ? "موافق" : "OK",
					false,false);
		else
			AppUtils.showAlertDialog(
					"Successful",
					"The authorization code was sent to your mobile number registered with Northwind Cards ",
					activity, false, RootActivity.isArabic ? "موافق" : "OK",
					false,false);
		activateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepts a trimmed code of 1 to 6 characters, so ' 1234 ' passes while an empty
				// field or 1234567 fails; the characters themselves are not checked.
				if (authCodeField.getText().toString().trim().length() > 6
						|| authCodeField.getText().toString().trim().length() <= 0) {
					if (RootActivity.isArabic)
						AppUtils.showAlertDialog(
								"",
								"إن رمز التفعيل الذي تم ادخاله غير صحيح. الرجاء إعادة المحاولة.",
								activity, false, RootActivity.isArabic ? "موافق"
										: "OK", false,false);
					else
						AppUtils.showAlertDialog(
								"",
								"You have entered an invalid Activation Code. Please try again",
								activity, false, RootActivity.isArabic ? "موافق"
										: "OK", false,false);
				} else {
					if(AppUtils.isNetworkAvailable(activity))
					{
					// Only mode A with optin exactly 1 goes to the PIN screen, which receives the
					// code instead of it being sent from here.
					if (activateDeactivate.equals("A") && optin.equals("1")) {
						Intent j = new Intent(activity,
								ActivateUnblockChipandPinActivity.class);
						Bundle b1 = new Bundle();
						b1.putString("cardSserno", cardSerNo);
						b1.putString("cardExpiryDate", cardExpiryDate);
						b1.putString("accountProductCode", accountProductCode);
						b1.putBoolean("fromActivate",
								activateDeactivate.equals("A"));
						b1.putString("optin", optin);
						b1.putString("authCode",
								authCodeField.getText().toString().trim());
						j.putExtras(b1);
						// Request code 10; a result of 32 from that screen reaches
						// onActivityResult and closes this one.
						activity.startActivityForResult(j, 10);
						if (activateDeactivate.equals("D"))
							activity.finish();
					} else {
						// Every other case, deactivation included, sends the code directly with
						// the serial number and product code.
						ActivationTask at = new ActivationTask(activity,
								RootActivity.getClientCode(), cardSerNo,
								authCodeField.getText().toString().trim(),
								activateDeactivate, accountProductCode);
						at.execute();
					}
				}
					else{
						showConnectionBanner();
	            	}}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the serial number saved under the same key in onSaveInstanceState; the other
		// fields are read again from the intent in onCreate.
		cardSerNo = savedInstanceState.getString("cardSserno");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes on every resume while the access key is null or empty.
		if (null == RootActivity.getAccessKey()
				|| RootActivity.getAccessKey().equals("")) {
			this.finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cardSserno", cardSerNo);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
