/*
 * Shows a card's summary and lets the user choose one email and one mobile from the person details
 * passed in, then sends that choice to a SOAP service. onCreate reads the Card and PersonDetails
 * extras, wires the logout and cancel buttons, and, when the network is up, starts two tasks:
 * LoadCardDetailsTask fills the card header and LoadContactOptionsTask builds the radio groups and
 * the done button's listener. The done button compares the checked buttons with the values
 * preselected while the groups were built, and starts SubmitContactUpdateTask only when something
 * changed. That task parses the XML reply and, on code "000", returns the chosen values through
 * setResult before finishing. LoadContactOptionsTask and SubmitContactUpdateTask share the one
 * progressDialog field, created lazily in onPreExecute.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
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

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class UpdateEmailMobileActivity extends BaseActivity {
	private ImageView cardImage;
	private TextView currency;
	private TextView accountNumber;
	private TextView productName;
	private TextView balance;
	private ProgressDialog progressDialog;
	private ImageView doneButton;
	private ImageView cancelButton;
	ArrayList<AlertSettings> contactItems;
	private TextView message;
	private TextView creditLimit;
	private ImageView missedIcon;
	Card card;
	PersonDetails personDetails;
	/**
	 * Both groups stay null until LoadContactOptionsTask.onPostExecute creates them; the done
	 * listener and SubmitContactUpdateTask read them, so neither can run before that task has
	 * finished.
	 */
	RadioGroup mobileGroup;
	RadioGroup emailGroup;
	/**
	 * Kept so the anonymous listeners and inner tasks can use the activity as a Context and call
	 * findViewById on it.
	 */
	Activity activity = this;
	private TableLayout mobilesTable;
	private TableLayout emailsTable;
	/**
	 * Hold the email and mobile checked by default when the groups are built, or "" when none was
	 * valid; the done handler compares the current choice with these to detect "no change".
	 */
	String selectedEmail = "";
	String selectedMobile = "";

	public void onBackPressed() {
		super.onBackPressed();

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The Arabic layout is picked from the global RootActivity.isArabic flag; both layouts
		// must define every id looked up below.
		int setLayout = R.layout.update_email_mobile;
		if (RootActivity.isArabic)
			setLayout = R.layout.update_email_mobile_ar;

		setContentView(setLayout);

		ImageView mobilesTable2 = (ImageView) findViewById(R.id.logout);
		// The logout view is hidden but still gets a listener, so it works again if something
		// makes it visible.
		AppUtils.hideView(mobilesTable2);
		mobilesTable2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The static loggingOut flag stops a second LogoutTask from starting while one is
				// already running.
				if (!LogoutTask.loggingOut)
					new LogoutTask(activity).execute();
			}

		});
		// The launching intent must carry "card" and "personDetails" as serializable extras; every
		// task below dereferences both objects.
		Bundle bundle = getIntent().getExtras();
		card = (Card) bundle.getSerializable("card");
		personDetails = (PersonDetails) bundle.getSerializable("personDetails");

		message = (TextView) findViewById(R.id.message);

		balance = (TextView) findViewById(R.id.AccountBalance);
		creditLimit = (TextView) findViewById(R.id.AccountCreditRiskLimit);
		cardImage = (ImageView) findViewById(R.id.cardImage);

		currency = (TextView) findViewById(R.id.AccountCurrency);
		accountNumber = (TextView) findViewById(R.id.AccountNo);
		productName = (TextView) findViewById(R.id.AccountProductCommName);
		missedIcon = (ImageView) findViewById(R.id.missed);
		doneButton = (ImageView) findViewById(R.id.done);

		cancelButton = (ImageView) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mobilesTable = (TableLayout) findViewById(R.id.mobiles);
		emailsTable = (TableLayout) findViewById(R.id.emails);

		// Without a network neither task runs, so the header stays empty, no radio groups are
		// built and the done button gets no listener.
		if (AppUtils.isNetworkAvailable(activity)) {
			new LoadCardDetailsTask().execute();
			new LoadContactOptionsTask().execute();
		} else {
			showConnectionBanner();

		}
	}

	class LoadCardDetailsTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Void... params) {

			// No background work is done; all filling happens in onPostExecute on the UI thread
			// from the Card passed in the intent.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			String currencyCode = card.currencyCode;
			// A null currency code falls back to the fixed code "682" before
			// AppUtils.getCurrencyCode turns it into the displayed text.
			currencyCode = currencyCode == null ? "682" : currencyCode;
			currency.setText(AppUtils.getCurrencyCode(currencyCode));
			String productCommName = card.productName;
			// Only an empty product name is replaced by the fixed label; a null name is passed to
			// setText unchanged because "".equals(null) is false.
			productCommName = "".equals(productCommName) ? "Example Bank Business Credit Card"
					: productCommName;
			productName.setText(productCommName);
			accountNumber.setText(card.accountNumber);
			// The limit line is shown only for "Revolve" or "Corporate" accounts held by a main
			// cardholder; every other case clears the text.
			if ((card.accountType.equals("Revolve") || card.accountType.equals("Corporate"))
					&& !(SessionPrefs.isSupplementCard(activity))) {
				if (RootActivity.isArabic)
					creditLimit.setText("الحد الائتماني: "
							+ AppUtils.formatCurrency((card.creditLimit), true));
				else
					creditLimit.setText("Limit: "
							+ AppUtils.formatCurrency((card.creditLimit), true));
			} else
				creditLimit.setText("");

			try {
				// A supplement card hides the balance view, but its text is still set below.
				if (SessionPrefs.isSupplementCard(activity)) {
					AppUtils.disableAndHideView(balance);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			String bal = card.getBalance();

			// A balance without a minus sign gets a " CR" suffix, e.g. "1500.00" shows as
			// "Balance: " plus the formatted amount plus " CR"; "-1500.00" has the minus stripped
			// and shows no suffix.
			if (!bal.contains("-")) {
				if (RootActivity.isArabic)
					// the Arabic label carries the " CR" suffix in front of the text
					balance.setText(" CR\u0627\u0644\u0631\u0635\u064a\u062f: "
							+ AppUtils.formatCurrency(card.getBalance(), false));
				else
					balance.setText("Balance: "
							+ AppUtils.formatCurrency(card.getBalance(), false)
							+ " CR");

			} else {
				if (RootActivity.isArabic)
					balance.setText("الرصيد: "
							+ AppUtils.formatCurrency(
									card.getBalance().replace("-", ""), false));
				else
					balance.setText("Balance: "
							+ AppUtils.formatCurrency(
									card.getBalance().replace("-", ""), false));
			}

			// Any positive missed amount both swaps in the missed icon and shows a delinquency
			// message, which is always requested with "En" whatever the UI language; zero or less
			// hides the message view.
			double amountDue = AppUtils.parseAmount(card.missedAmount);
			if (amountDue > 0) {
				missedIcon.setImageResource(R.drawable.missed);
			}

			if (amountDue > 0) {
				String overdueMessage = DelinquencyMessagesKt
						.delinquencyMessage(card.missedAmount, "En");
				message.setText(overdueMessage);
			} else
				message.setVisibility(View.GONE);

			cardImage.setTag(card.productCode);

			// The card image is found by resource name, so a product code "ABC" needs a drawable
			// named "abc"; getIdentifier returns 0 when none exists.
			String resourceName = card.productCode.toLowerCase();

			int drawableId = getResources().getIdentifier(resourceName,
					"drawable", getPackageName());
			cardImage.setImageResource(drawableId);
		}
	}

	class SubmitContactUpdateTask extends
			AsyncTask<Void, Void, String> {

		/**
		 * Collects the device signature, session and token values and the texts of the checked
		 * radio buttons, then makes one setContact call; any exception is swallowed and "" is
		 * returned instead.
		 */
		@Override
		protected String doInBackground(Void... params) {
			// Webservice call
			String serverResult = "";

			try {
				String encodedDeviceSignature = DeviceUtils
						.buildDeviceSignature(activity);

				String sessionKey = DeviceUtils
						.getStoredSessionKey(activity);
				String deviceId = DeviceUtils
						.getHashedDeviceId(activity);
				String applicationToken = RootActivity.getAppToken();

				String accessToken = RootActivity.getAccessKey();
				String clientCode = SessionPrefs
						.getClientCode(activity);
				RadioButton selectedEmail = (RadioButton) activity
						.findViewById(emailGroup
								.getCheckedRadioButtonId());
				
				RadioButton selectedMobile = (RadioButton) activity
						.findViewById(mobileGroup
								.getCheckedRadioButtonId());
				// A group with nothing checked gives -1 from getCheckedRadioButtonId, findViewById
				// finds no view, and the field is sent as "".
				String email = selectedEmail == null ? "" : selectedEmail.getText().toString();
				String mobile = selectedMobile == null ? "" : selectedMobile.getText().toString();	
				String cardNumber = card.cardNumber;
				String serialNumber = card.cardSerialNo;
				final String result = SoapServiceClient.setContact(
						encodedDeviceSignature, sessionKey, deviceId,
						applicationToken, accessToken, clientCode, email, mobile
						, cardNumber, serialNumber);

				return result;
			} catch (Exception e) {

			}
			return serverResult;
		}

		@Override
		protected void onPostExecute(String result) {

			RedirectResponseHandler res = null;
			try {
				// Parses the server XML with a namespace-aware SAX reader into
				// RedirectResponseHandler; every parser or I/O failure is silently ignored, so the
				// branches below act on whatever the handler holds.
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				SAXParser sp;

				XMLReader xr = null;
				try {
					sp = spf.newSAXParser();
					xr = sp.getXMLReader();
				} catch (ParserConfigurationException e) {
				} catch (SAXException e) {
				}
				res = new RedirectResponseHandler();

				xr.setContentHandler(res);
				// keep the parser from resolving external entities where supported
				try {
					// Each feature is set separately; a reader that rejects one throws
					// SAXException, which is ignored, and parsing goes on.
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException e) {
				}

				try {
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(result));
					xr.parse(is);

				} catch (IOException e) {

				} catch (SAXException e) {
				}
			} catch (Exception e) {

			}

			// Dispatch on errorCode: "000" is success, "" gives a service-unavailable dialog, 911
			// and 921 map to AppUtils.getErrorMessage, other codes starting with 9 or 1 show the
			// server's description (1xx with the last flag false), and any other code shows
			// nothing.
			if (res.errorCode.equals("000")) {
				try {
					AlertDialog.Builder alert = new AlertDialog.Builder(activity);
					alert.setTitle("");

					String ok = "OK";
					if (RootActivity.isArabic) {
						alert.setMessage("تم تحديث معلومات الاتصال الخاصة بك بنجاح.");
						ok = "موافق";
					} else {
						alert.setMessage("Your contact information has been updated successfully.");
					}
					// The dialog is not cancelable, so only this button leaves it; it rereads the
					// checked buttons and returns them under "mobile" and "email" with result code
					// 0 before finishing.
					alert.setNegativeButton(ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									Intent returnIntent = new Intent();
									Bundle b = new Bundle();
									RadioButton selectedMobile = (RadioButton) activity
											.findViewById(mobileGroup.getCheckedRadioButtonId());
									String mobile = selectedMobile == null ? "" : selectedMobile.getText().toString();	
									
									RadioButton selectedEmail = (RadioButton) activity
											.findViewById(emailGroup.getCheckedRadioButtonId());
									String email = selectedEmail == null ? "" : selectedEmail.getText().toString();	
									b.putString("mobile", mobile);
									b.putString("email", email);
									returnIntent.putExtras(b);
									setResult(0, returnIntent);
									finish();								}
							});

					alert.setCancelable(false);
					alert.show();
				} catch (Exception e) {
				}
			} else if (res.errorCode.equals("")) {
				String title = "";
				String message = "";

				String ok = "OK";
				if (RootActivity.isArabic) {
					title = "";
					message = "نواجه صعوبة في التواصل مع شركة إكزامبل. الرجاء إعادة المحاولة لاحقاً.";
					ok = "موافق";

				} else {
					title = "Example Company Service is unavailable.";
					message = "We are having difficulty establishing communication with Example Company.  We apologize for this inconvenience. Please try again later.";
					ok = "OK";

				}
				AppUtils.showAlertDialog(title, message, activity,
						false, ok, false, true);
			} else if (res.errorCode.equals("911")
					|| res.errorCode.equals("921")) {

				AppUtils.showAlertDialog(
						"",
						AppUtils.getErrorMessage(res.errorCode,
								1), activity, false, "OK",
						false, true);
			} else if (res.errorCode.startsWith("9")) {

				AppUtils.showAlertDialog("",
						res.errorDescription, activity, false,
						"OK", false, true);
			} else if (res.errorCode.startsWith("1")) {

				AppUtils.showAlertDialog("",
						res.errorDescription, activity, false,
						"OK", false, false);
			}

			// Dismissing and nulling the shared dialog makes the next onPreExecute build a fresh
			// one; the catch covers a dialog that is already null.
			try {
				progressDialog.dismiss();
				progressDialog = null;

			} catch (Exception e) {

			}

		}

		@Override
		protected void onPreExecute() {
			try {

				// The dialog is built once and reused; if LoadContactOptionsTask left one behind,
				// that same dialog is shown again here.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(activity);

					if (RootActivity.isArabic)
						progressDialog.setMessage("تحميل...");
					else
						progressDialog.setMessage("Loading...");
				}
				progressDialog.show();

			} catch (Exception e) {

			}

		}
	}

	class LoadContactOptionsTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {

			// Nothing is fetched; the options come entirely from personDetails in onPostExecute.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				TextView emailLbl = new TextView(activity);
				
				String emailTxt ="Email Address";
				
				if(RootActivity.isArabic)
					emailTxt = "عنوان البريد الإلكتروني";
				
				emailLbl.setText(emailTxt);
				
				emailGroup = new RadioGroup(activity);
				emailLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				emailLbl.setTextColor(Color.rgb(111, 111, 111));
				emailsTable.addView(emailLbl);
				emailGroup.setOrientation(LinearLayout.VERTICAL);
				boolean emailIsValid = false;
				String tempEmailValue="";
				// Emails are offered in the order mail, home, employer; each is added only if
				// valid and different from the earlier fields, and the first one added is checked
				// and stored in selectedEmail. E.g. an invalid mail email with home "a@x" and
				// employer "b@y" lists both, with "a@x" checked.
				if (AppUtils.isValidEmail(personDetails.mailEmail)) {
					tempEmailValue=personDetails.mailEmail;
					emailIsValid = true;
					
					RadioButton radioButton = new RadioButton(activity);
                    radioButton.setTextColor(Color.rgb(111, 111, 111));
					emailGroup.addView(radioButton);					
					radioButton.setText(personDetails.mailEmail);
					radioButton.setChecked(true);
					selectedEmail = personDetails.mailEmail;
				}

				if (AppUtils.isValidEmail(personDetails.homeEmail)
						&& !personDetails.mailEmail.equals(personDetails.homeEmail)) {
					emailIsValid = true;
					RadioButton radioButton = new RadioButton(activity);
					emailGroup.addView(radioButton);
                    radioButton.setTextColor(Color.rgb(111, 111, 111));
					radioButton.setText(personDetails.homeEmail);
					// tempEmailValue is only a marker that an earlier button was added; while it
					// is "" the current button becomes the default.
					if(tempEmailValue.equals("")){
						radioButton.setChecked(true);
						selectedEmail = personDetails.homeEmail;
					}
					tempEmailValue=personDetails.homeEmail;
				}
				if (AppUtils.isValidEmail(personDetails.empEmail)
						&& !personDetails.empEmail.equals(personDetails.homeEmail) && !personDetails.empEmail.equals(personDetails.mailEmail)) {
					emailIsValid = true;
					RadioButton radioButton = new RadioButton(activity);
	                radioButton.setTextColor(Color.rgb(111, 111, 111));
					emailGroup.addView(radioButton);
					if(tempEmailValue.equals("")){
						radioButton.setChecked(true);
						selectedEmail = personDetails.empEmail;
					}
	                tempEmailValue=personDetails.empEmail;
					radioButton.setText(personDetails.empEmail);
				}
				
				// With no valid email a notice replaces the group, which stays detached with no
				// children; the done handler then reads "" for email.
				if(!emailIsValid){
					
					
					TextView emailLb2 = new TextView(activity);

					emailLb2.setText("Please contact customer service to update your email");
					emailLb2.setTextColor(Color.rgb(111, 111, 111));
					emailsTable.addView(emailLb2);
				}else
				emailsTable.addView(emailGroup);
				
				
				

				boolean mobileIsValid = false;

				TextView mobileLbl = new TextView(activity);
				
				String mobileTxt ="Mobile Number";
				
				if(RootActivity.isArabic)
					mobileTxt = "رقم الجوال";
				
				mobileLbl.setText(mobileTxt);
				mobileLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				mobileLbl.setTextColor(Color.rgb(111, 111, 111));
				mobileGroup = new RadioGroup(activity);
				mobilesTable.addView(mobileLbl);
				mobileGroup.setOrientation(LinearLayout.VERTICAL);
				// The same marker variable is reset and reused for the mobile list, which follows
				// the email rules: mail, home, employer, deduplicated, first added checked.
				tempEmailValue="";
				RadioButton radioButton;
				if (AppUtils.isValidMobileNumber(personDetails.mailMobile)) {
					mobileIsValid = true;
					tempEmailValue=personDetails.mailMobile;
					radioButton = new RadioButton(activity);
					mobileGroup.addView(radioButton);
                    radioButton.setTextColor(Color.rgb(111, 111, 111));
                    radioButton.setText(personDetails.mailMobile);
					radioButton.setChecked(true);
					selectedMobile = personDetails.mailMobile;
				}
				if (AppUtils.isValidMobileNumber(personDetails.homeMobile)
						&& !personDetails.homeMobile.equals(personDetails.mailMobile)) {
					mobileIsValid = true;
					radioButton = new RadioButton(activity);
					mobileGroup.addView(radioButton);
                    radioButton.setTextColor(Color.rgb(111, 111, 111));
                    radioButton.setText(personDetails.homeMobile);
					if(tempEmailValue.equals("")){
						radioButton.setChecked(true);
						selectedMobile = personDetails.homeMobile;
					}
					tempEmailValue=personDetails.homeMobile;
				}
				
				if (AppUtils.isValidMobileNumber(personDetails.empMobile)
						&& !personDetails.empMobile.equals(personDetails.mailMobile)
							&& !personDetails.empMobile.equals(personDetails.homeMobile)) {
					mobileIsValid = true;
					radioButton = new RadioButton(activity);
					mobileGroup.addView(radioButton);
                    radioButton.setTextColor(Color.rgb(111, 111, 111));
                    radioButton.setText(personDetails.empMobile);
					if(tempEmailValue.equals("")){
						radioButton.setChecked(true);
						selectedMobile = personDetails.empMobile;
					}
					tempEmailValue=personDetails.empMobile;
				}
				
				if(!mobileIsValid){
					
					
					TextView mobileLbl2 = new TextView(activity);
                    mobileLbl2.setTextColor(Color.rgb(111, 111, 111));
					mobileLbl2.setText("Please contact customer service to update your mobile");
					mobilesTable.addView(mobileLbl2);
				}else
				mobilesTable.addView(mobileGroup);
				
				
				
				// When neither list has a valid entry there is nothing to submit, so done only
				// closes the screen.
				if(!emailIsValid && !mobileIsValid)
					doneButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
				else
					doneButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							
							
							String emailTxt ="";
							// The child-count guard skips an empty group, leaving "", which
							// matches a selectedEmail of "" and counts as unchanged.
							if(emailGroup.getChildCount()>0){
							RadioButton willEmail = (RadioButton) activity
									.findViewById(emailGroup.getCheckedRadioButtonId());
							emailTxt = willEmail.getText().toString();
									
								
							}
							
							String mobileTxt = "";
							if(mobileGroup.getChildCount()>0){
							
							RadioButton willMobile = (RadioButton) activity
									.findViewById(mobileGroup.getCheckedRadioButtonId());
									 mobileTxt = willMobile.getText()
									.toString();
							}
							
							// Unchanged only when both current values equal the preselected ones;
							// changing just one of them starts a submit.
							if(emailTxt.equals(selectedEmail) && mobileTxt.equals(selectedMobile)){
								String ok = "";
								String noChangesTxt = "";
								// temp ends up as the activity in both language branches; only the
								// text and button label differ.
								Activity temp = null;
								if(RootActivity.isArabic){
									temp=activity;
									noChangesTxt="لم تقم بتغيير أي معلومة، إذا كنت لا تريد التغيير يرجى النقر على \"رجوع\".";
									ok = "موافق";
								}else{
									
									temp=activity;
									noChangesTxt="You did not change any information, if you do not want to change please tap cancel.";
									ok = "OK";
									
								}
								
								AppUtils.showAlertDialog("", noChangesTxt,
										temp, false, ok, false, false);
							}else {
								// The network is checked again at tap time, since it may have
								// dropped since the screen loaded.
								if (AppUtils.isNetworkAvailable(activity)) {
									new SubmitContactUpdateTask().execute();
								} else {
									showConnectionBanner();

								}
							}
						}
					});
				
				
			} catch (Exception e) {
				// Any failure while building the lists is ignored, leaving a partly built screen.
				AppUtils.ignoreException(e);
			}
			// The dialog is dismissed but not nulled, so SubmitContactUpdateTask.onPreExecute
			// reuses this instance.
			progressDialog.dismiss();
						
		}

		@Override
		protected void onPreExecute() {
			try {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(activity);

					if (RootActivity.isArabic)
						progressDialog.setMessage("تحميل...");
					else
						progressDialog.setMessage("Loading...");
				}
				progressDialog.show();

			} catch (Exception e) {

			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// A null or empty access key means the session has ended, for example after a logout
		// elsewhere, so the screen closes whenever it returns to the foreground.
		String accessKey = RootActivity.getAccessKey();
		if (accessKey == null || accessKey.equals("")) {
			
			finish();
			
			
		}
		
	}


	
	@Override
	protected void onStop() {
		
		super.onStop();
	}
}
