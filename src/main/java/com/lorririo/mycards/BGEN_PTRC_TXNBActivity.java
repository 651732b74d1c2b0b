/*
 * Shows one card's account details and lets the user turn email and mobile alerts on or off for a
 * single notification. The Card and AlertSettings passed in the intent extras fill the screen and
 * set the starting switch positions. Pressing done compares the switches with the stored flags. If
 * they differ, SubmitChangesTask sends them through SoapServiceClient.setAlerts and parses the XML
 * reply with RedirectResponseHandler to decide whether to finish or show a dialog.
 * LoadCardDetailsTask does no background work and only fills the views on the UI thread. The
 * static progressDialog is shared between submits, and RootActivity.isArabic selects the layout
 * and every user-facing string.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.response.RedirectResponseHandler;
import com.eurisko.components.SegmentedRadioGroup;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Registers itself as the change listener of both switches, so onCheckedChanged has to tell them
 * apart by the group argument.
 */
public class BGEN_PTRC_TXNBActivity extends BaseActivity implements OnCheckedChangeListener {
	/**
	 * Held so the anonymous listeners and inner tasks can pass the activity as a Context without a
	 * qualified this.
	 */
	Activity activity = this;
	Card card;
	AlertSettings alertSettings;

	private SegmentedRadioGroup mobileSwitch, emailSwitch;
	private TextView titleView, productNameView, accountNoView, currencyView, balanceView, creditLimitView, messageView;
	private ImageView cardImage, doneButton, missedImage;
	Spinner smsSpinner;
	/**
	 * Single-entry lists for the SMS spinner; onCreate picks one of them by language.
	 */
	private String[] smsOptions = { "SMS" };
	private String[] arabicSmsOptions = { "رسالة قصيرة" };

	@Override
	public void onBackPressed() {
		// Finishes without calling setResult, so the caller does not get the result code 2 that a
		// successful submit sets.
		finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the mobile switch affects the screen: turning it on shows the row that holds the
		// SMS spinner, and turning it off removes that row from the layout.
		if (group == mobileSwitch) {
			if (checkedId == R.id.on) {
				// The Arabic layout wraps the spinner in a LinearLayout and the other layout in a
				// RelativeLayout, so this cast must match the layout inflated in onCreate.
				if (RootActivity.isArabic) {
					((LinearLayout) smsSpinner.getParent()).setVisibility(View.VISIBLE);
				} else {
					((RelativeLayout) smsSpinner.getParent()).setVisibility(View.VISIBLE);
				}
			} else {
				if (RootActivity.isArabic) {
					((LinearLayout) smsSpinner.getParent()).setVisibility(View.GONE);
				} else {
					((RelativeLayout) smsSpinner.getParent()).setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(RootActivity.isArabic ? R.layout.bgen_ar : R.layout.bgen);
		ImageView logoutButton = (ImageView) findViewById(R.id.logout);
		// The logout button is hidden, but its click handler is still attached.
		AppUtils.hideView(logoutButton); 

		logoutButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
				// LogoutTask.loggingOut stops a second logout task from starting while one is
				// already running.
				if (!LogoutTask.loggingOut) {
					LogoutTask logoutTask = new LogoutTask(activity);
					logoutTask.execute();
				}
			}
		});
 

		// The screen needs the "card" and "alertsAndNotification" extras, because later code reads
		// fields from both objects.
		Bundle bundle = this.getIntent().getExtras();
		card = (Card) bundle.getSerializable("card");
		alertSettings = (AlertSettings) bundle.getSerializable("alertsAndNotification");

		messageView = (TextView) findViewById(R.id.message);
		balanceView = (TextView) findViewById(R.id.AccountBalance);
		creditLimitView = (TextView) findViewById(R.id.AccountCreditRiskLimit);
		cardImage = (ImageView) findViewById(R.id.cardImage);
		currencyView = (TextView) findViewById(R.id.AccountCurrency);
		accountNoView = (TextView) findViewById(R.id.AccountNo);
		productNameView = (TextView) findViewById(R.id.AccountProductCommName);
		missedImage = (ImageView) findViewById(R.id.missed);

		smsSpinner = (Spinner) findViewById(R.id.sms);
		// The spinner cannot take focus; a tap anywhere on its parent row opens it through
		// performClick.
		smsSpinner.setFocusable(false);
		if (RootActivity.isArabic) {
			((LinearLayout) smsSpinner.getParent()).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					smsSpinner.performClick();
				}
			});
		} else {
			((RelativeLayout) smsSpinner.getParent()).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					smsSpinner.performClick();
				}
			});
		}

		ArrayAdapter<String> spinnerArrayAdapter;
		if (RootActivity.isArabic) {
			spinnerArrayAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, arabicSmsOptions);
		} else {
			spinnerArrayAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, smsOptions);
		}
		smsSpinner.setAdapter(spinnerArrayAdapter);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(bundle.getString("title"));

		TextView descriptionView = (TextView) findViewById(R.id.description);
		descriptionView.setText(bundle.getString("desc"));

		doneButton = (ImageView) findViewById(R.id.done);

		// add Listeners
		doneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each switch becomes "Y" or "N". The change flag is "Y" when either switch is on,
				// so email off and mobile on gives "N", "Y" and a change flag of "Y".
				String emailFlag = emailSwitch.getCheckedRadioButtonId() == R.id.on ? "Y" : "N";
				String mobileFlag = mobileSwitch.getCheckedRadioButtonId() == R.id.on ? "Y" : "N";
				String changeFlag = mobileFlag.equals("Y") || emailFlag.equals("Y") ? "Y" : "N";

				// The comparison ignores case. For example, stored "y"/"n" with email on and
				// mobile off counts as no change and only shows the dialog.
				if (alertSettings.emailActv.toLowerCase().equals(emailFlag.toLowerCase()) && alertSettings.mobileActv.toLowerCase().equals(mobileFlag.toLowerCase())) {
					// no changes done
					String alertTitle = "";
					String alertMessage;
					String positiveButtonText;
					if (RootActivity.isArabic) {
						alertMessage = "لم تقم بتغيير أي معلومة، إذا كنت لا تريد التغيير يرجى النقر على \"رجوع\".";
						positiveButtonText = "موافق";
					} else {
						alertMessage = "You did not change any information, if you do not want to change please tap back.";
						positiveButtonText = "OK";
					}
					AppUtils.showAlertDialog(alertTitle, alertMessage, activity, false, positiveButtonText, false, false);
				} else {
					// send change flag request
					// check if the network is available
					if (AppUtils.isNetworkAvailable(activity)) {
						SubmitChangesTask task = new SubmitChangesTask();
						// The order of these arguments matters: SubmitChangesTask passes params[0]
						// to params[8] to setAlerts by position.
						task.execute(alertSettings.accSerNo, card.cardNumber, alertSettings.notificationId, changeFlag, 
								emailFlag, 
								mobileFlag, 
								alertSettings.editable, alertSettings.criteria, alertSettings.userId);
					} else
						showConnectionBanner();
				}
			}
		});

		// The done listener reads emailSwitch and mobileSwitch only when it is clicked, and by
		// then this code has assigned both.
		emailSwitch = (SegmentedRadioGroup) findViewById(R.id.switch_email);
		emailSwitch.setOnCheckedChangeListener(this);
		if (alertSettings.emailActv.toLowerCase().equals("y")) {
			emailSwitch.check(R.id.on);
		} else {
			emailSwitch.check(R.id.off);
		}

		mobileSwitch = (SegmentedRadioGroup) findViewById(R.id.switch_mobile);
		// The listener is set before check(), so the first check fires onCheckedChanged and the
		// SMS row starts out matching the stored mobile flag.
		mobileSwitch.setOnCheckedChangeListener(this);
		if (alertSettings.mobileActv.toLowerCase().equals("y")) {
			mobileSwitch.check(R.id.on);
		} else {
			mobileSwitch.check(R.id.off);
		}
		
		if (AppUtils.isNetworkAvailable(activity)) {
			LoadCardDetailsTask loadCardDetailsTask = new LoadCardDetailsTask();
			loadCardDetailsTask.execute();
		} else {
			showConnectionBanner();
		}
	}

	/**
	 * Static, so it is shared by every instance. It is created lazily in onPreExecute and set back
	 * to null once a submit finishes.
	 */
	static ProgressDialog progressDialog;

	class LoadCardDetailsTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Void... args) {
			// Returns an empty string at once; all the real work happens in onPostExecute on the
			// UI thread.
			final String error = "";
			return error;
		}

		@Override
		protected void onPostExecute(String error) {
			// A null currency code is replaced by "682" before AppUtils converts it for display.
			currencyView.setText(AppUtils.getCurrencyCode(card.currencyCode == null ? "682" : card.currencyCode));
						
			// An empty product name is replaced by fixed default text.
			productNameView.setText("".equals(card.productName) ? "Contoso Business Credit Card" : card.productName);
			accountNoView.setText(card.accountNumber);
			// The credit limit appears only for Revolve or Corporate accounts that are not
			// supplementary cards; in every other case the view is cleared.
			if ((card.accountType.equals("Revolve") ||card.accountType.equals("Corporate")) && !SessionPrefs.isSupplementCard(activity)) {
				// revolving Card, so display credit limit
				if (RootActivity.isArabic) {
					creditLimitView.setText("الحد الائتماني: " + AppUtils.formatCurrency(card.creditLimit, true));
				} else {
					creditLimitView.setText("Limit: " + AppUtils.formatCurrency(card.creditLimit, true));
				}
			} else {
				creditLimitView.setText("");
			}
			
			try{
				// For a supplementary card the balance view is hidden, although its text is still
				// set below.
				if(SessionPrefs.isSupplementCard(activity))
					AppUtils.disableAndHideView(balanceView);
			}catch (Exception e){
				e.printStackTrace();
			}

			// A balance without "-" is shown with a " CR" suffix. A balance with "-" has the minus
			// removed and no suffix, so "-150.00" is displayed as the formatted 150.00.
			if (!card.getBalance().contains("-")) {// crd
				if (RootActivity.isArabic) {
					balanceView.setText("الرصيد: " + AppUtils.formatCurrency(card.getBalance(), false) + " CR");
				} else {
					balanceView.setText("Balance: " + AppUtils.formatCurrency(card.getBalance(), false) + " CR");
				}
			} else {// due
				if (RootActivity.isArabic) {
					balanceView.setText("الرصيد: " + AppUtils.formatCurrency((card.getBalance().replace("-", "")), false));
				} else {
					balanceView.setText("Balance: " + AppUtils.formatCurrency((card.getBalance().replace("-", "")), false));
				}
			}

			// display image
			if(AppUtils.parseAmount(card.missedAmount) > 0){
				missedImage.setImageResource(R.drawable.missed);
			}

			// The delinquency message, built with the "En" language code, is shown only when the
			// missed amount parses above zero; otherwise the message view is removed.
			if(AppUtils.parseAmount(card.missedAmount) > 0){
				messageView.setText(DelinquencyMessagesKt.delinquencyMessage(card.missedAmount,"En"));
			}else{
				messageView.setVisibility(View.GONE);
			}

			// The tag keeps the product code, and the drawable name is that code in lower case, so
			// code "ABC" looks up drawable "abc".
			cardImage.setTag(card.productCode);
			int imageId = getResources().getIdentifier(card.productCode.toLowerCase(), "drawable", getPackageName());
			cardImage.setImageResource(imageId);
		}
	}

	/**
	 * Takes nine string params in the order built by the done button and returns the raw response
	 * text.
	 */
	class SubmitChangesTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			// show progress dialog
			try {
				// An existing dialog is reused; a new one gets a language-specific loading
				// message.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(activity);

					if (RootActivity.isArabic) {
						progressDialog.setMessage("تحميل...");
					} else {
						progressDialog.setMessage("Loading...");
					}
				}
				progressDialog.show();
			} catch (Exception e) {

			}
		}

		@Override
		protected String doInBackground(String... params) {
			String response = "";
			try {
				// Device hash, signature and session key are read on the background thread. Any
				// exception here or in setAlerts is swallowed and leaves the response as an empty
				// string.
				String deviceIdHash = DeviceUtils.getHashedDeviceId(activity);            
				String deviceSignature = DeviceUtils.buildDeviceSignature(activity);
				String sessionKey = DeviceUtils.getStoredSessionKey(activity);

				response = SoapServiceClient.setAlerts(deviceSignature, sessionKey, deviceIdHash, RootActivity.getAppToken(), RootActivity.getAccessKey(), params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8]);
			} catch (Exception ex) {
			}

			return response;
		}

		@Override
		protected void onPostExecute(String response) {

			RedirectResponseHandler handler = null;
			try {
				// Namespace-aware SAX parsing of the response string into RedirectResponseHandler.
				// Parse errors are swallowed, so the outcome depends only on the handler's fields.
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				SAXParser sp = null;
				XMLReader xr = null;
				try {
					sp = spf.newSAXParser();
					xr = sp.getXMLReader();
					// block external entities in the server response
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException e) {
				} catch (SAXException e) {
				}

				handler = new RedirectResponseHandler();
				xr.setContentHandler(handler);

				try {
					InputSource inStream = new InputSource();
					inStream.setCharacterStream(new StringReader(response));
					xr.parse(inStream);
				} catch (IOException e) {
				} catch (SAXException e) {
				}
			} catch (Exception e) {
			}

			String title = "";
			String message;
			String buttonText;

			// "000" means success: result code 2 is set for the caller and the screen closes. An
			// empty code shows a service-unavailable dialog, which has no title in Arabic. "911"
			// and "921" take their text from AppUtils.getErrorMessage. Other codes starting with
			// "9" or "1" show the server's errorDescription; the two cases differ only in the last
			// showAlertDialog flag. Any other code shows nothing.
			if (handler.errorCode.equals("000")) {
				try {
					setResult(2);
					finish();
				} catch (Exception ex) {

				}
			} else if (handler.errorCode.equals("")) {
				if (RootActivity.isArabic) {
					message = "نواجه صعوبة في التواصل مع شركة نورثويند للبطاقات. الرجاء إعادة المحاولة لاحقاً.";
					buttonText = "موافق";
				} else {
					title = "Northwind Cards Service is unavailable.";
					message = "We are having difficulty establishing communication with Northwind Cards.  We apologize for this inconvenience. Please try again later.";
					buttonText = "OK";
				}
				AppUtils.showAlertDialog(title, message, activity, false, buttonText, false, true);
			} else if (handler.errorCode.equals("911") || handler.errorCode.equals("921")) {
				message = AppUtils.getErrorMessage(handler.errorCode, 1);
				AppUtils.showAlertDialog("", message, activity, false, "OK", false, true);
			} else if (handler.errorCode.startsWith("9")) {
				message = handler.errorDescription;
				AppUtils.showAlertDialog(title, message, activity, false, "OK", false, true);
			} else if (handler.errorCode.startsWith("1")) {
				message = handler.errorDescription;
				AppUtils.showAlertDialog(title, message, activity, false, "OK", false, false);
			}
			// dismiss the dialog
			try {
				// The dialog is dismissed and the field cleared, so the next submit builds a new
				// dialog on whichever activity is current.
				progressDialog.dismiss();
			} catch (Exception ex) {
			}
			progressDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		String s = RootActivity.getAccessKey();
		// Leaves the screen when RootActivity.getAccessKey() is null or empty. The same value is sent with
		// setAlerts.
		if (s == null || s.equals("")) {
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
