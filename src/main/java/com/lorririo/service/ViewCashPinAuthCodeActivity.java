/*
 * Collects the authorization code needed to view a card PIN. On creation it reads the card serial
 * from the launching intent, shows a notice that the code was sent to the registered mobile, and
 * wires up the view button. A trimmed entry of one to six characters goes, with the serial, to
 * ViewCashPinViewPinActivity, and this screen then finishes. Anything else shows an invalid-code
 * alert and leaves the screen open. The serial survives recreation through the saved-instance
 * bundle.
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

import java.util.ArrayList;

public class ViewCashPinAuthCodeActivity extends BaseActivity {

	Activity activity = this;
	ProgressDialog progressDialog;
	
	EditText authCodeInput;
	ImageView viewPinButton;
	ArrayList<String> pendingItems; 
	String cardSerial = "";
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView((RootActivity.isArabic)?R.layout.view_cash_pin_authcode_ar: R.layout.view_cash_pin_authcode);

		// The logout button is hidden but still gets a listener; LogoutTask.loggingOut stops a
		// second logout from starting while one is already running.
		final ImageView logoutButton = (ImageView) findViewById(R.id.logout);
		AppUtils.hideView(logoutButton);
		logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LogoutTask.loggingOut) {
					LogoutTask logoutTask = new LogoutTask(activity);
					logoutTask.execute();
				}
			}
		});
		
		viewPinButton = (ImageView) findViewById(R.id.viewPin);
		
		// If the intent carries no extras bundle, the lookup throws and the exception is ignored,
		// so cardSerial keeps its empty default instead of becoming null.
		try {
			cardSerial = this.getIntent().getExtras().getString("cardSserno");
		} catch (Exception e) {}
		
		authCodeInput = (EditText) findViewById(R.id.authCode);
		
		if (RootActivity.isArabic) {
			AppUtils.showAlertDialog(
	                 "",
	                 "تم إرسال رمز التفعيل إلى جوالك المسجل لدى شركة البطاقات النموذجية.",
	                 activity,
	                 false, "موافق", false, false);
		} else {
			AppUtils.showAlertDialog(
	                 "Success",
	                 "The authorization code was sent to your mobile number registered with Example Card Company ",
	                 activity,
	                 false, "OK", false, false);
		}
		
		viewPinButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The entry must be one to six characters after trimming. For example, " 1234 "
				// passes as "1234", while an empty field or "1234567" falls through to the
				// invalid-code alert.
				if (authCodeInput.getText().toString().trim().length() <= 6 && authCodeInput.getText().toString().trim().length() > 0) {
					Intent viewPinScreen = new Intent(getApplicationContext(),ViewCashPinViewPinActivity.class);
					Bundle sendData = new Bundle();
					sendData.putString("cardSserno", cardSerial);
					sendData.putString("authCode", authCodeInput.getText().toString().trim());
					viewPinScreen.putExtras(sendData);
					startActivityForResult(viewPinScreen, 10);
					finish();
					// Returning here keeps the invalid-code alert below from showing after the
					// hand-off to the next screen.
					return;
				}
				
		        if (RootActivity.isArabic) {
		        	AppUtils.showAlertDialog(
			                "",
			                "إن رمز التفعيل الذي تم ادخاله غير صحيح. الرجاء إعادة المحاولة.",
			                activity,
			                false, "موافق", false, false);
		        } else {
		        	AppUtils.showAlertDialog(
			                "",
			                "You have entered an invalid Activation Code. Please try again",
			                activity,
			                false, "OK", false, false);
		        }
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
		// Reads back the key written in onSaveInstanceState.
		cardSerial = savedInstanceState.getString("cardSserno");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Saving the serial lets a recreated screen still pass it on when the view button is
		// pressed.
		savedInstanceState.putString("cardSserno", cardSerial);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
