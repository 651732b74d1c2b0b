/*
 * Shows one card's details next to an alert-settings form where the user switches a notification
 * on or off and picks a weekday, then sends the change to a SOAP service. onCreate reads the card,
 * the alert settings, the title and the description from the intent extras, fills the day spinner
 * in English or Arabic, and sets the switch from the stored status. LoadCardDetailsTask then fills
 * the card fields on the UI thread. The done button runs UpdateAlertsTask only when the chosen
 * values differ from the stored ones; the task parses the reply with RedirectResponseHandler and
 * either closes the screen with result 2 or shows an error dialog.
 */
package com.lorririo.mycards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@SuppressWarnings("rawtypes")
public class ACSS_TXLSActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private TextView titleView;
	Spinner daySpinner;
	Activity activity = this;	
	Card card;
	AlertSettings alertsData;
	/**
	 * Static, so it is shared by every instance of this activity; onPreExecute creates it only
	 * when it is null and onPostExecute sets it back to null, so each update builds a dialog bound
	 * to the current activity.
	 */
	static ProgressDialog progressDialog;
	private ArrayList<String> dayList = new ArrayList<String>();
	private TextView currencyView;
	private TextView accountProductNameView;
	private TextView accountNoView;
	private TextView messageView;
	private SegmentedRadioGroup emailSwitch;
	/**
	 * Both arrays run in the same order, starting from Saturday, so a spinner position names the
	 * same weekday whichever array fills dayList.
	 */
	private String[] dayNames = { "Saturday", "Sunday", "Monday", "Tuesday", "Wednesday",  "Thursday", "Friday"};
	private String[] arabicDayNames = { "السبت", "الأحد", "الاثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة"};
	private ImageView missedIcon;
	private TextView balanceView;
	private TextView creditLimitView;
	private ImageView cardImage;
	private ImageView doneButton;
	/**
	 * Taken from the "fromOn" extra; when true, the switch is forced to on after the stored status
	 * has been applied.
	 */
	boolean fromOn = false;
	@Override
	public void onBackPressed() {
		// Finishes without calling setResult, so the caller gets the default canceled result.
		finish();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(RootActivity.isArabic ? R.layout.acss_ar : R.layout.acss);

		final ImageView logoutButton = (ImageView) findViewById(R.id.logout);
		// The button is hidden, but its listener is still attached; the LogoutTask.loggingOut
		// check keeps a second logout from starting while one is running.
		AppUtils.hideView(logoutButton);
		logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!LogoutTask.loggingOut){
					new LogoutTask(activity).execute();
				}
			}
		});

		// The intent must carry extras holding "card" and "alertsAndNotification", and
		// alertsData.notificationStatus must be non-null, because later lines call toLowerCase on
		// it without a check.
		Bundle bundle = getIntent().getExtras();
		fromOn = bundle.getBoolean("fromOn");
		card = (Card) bundle.getSerializable("card");
		alertsData = (AlertSettings) bundle.getSerializable("alertsAndNotification");
		messageView = (TextView) findViewById(R.id.message);
		balanceView = (TextView) findViewById(R.id.AccountBalance);
		creditLimitView = (TextView) findViewById(R.id.AccountCreditRiskLimit);
		cardImage = (ImageView) findViewById(R.id.cardImage);
		currencyView = (TextView) findViewById(R.id.AccountCurrency);
		accountNoView = (TextView) findViewById(R.id.AccountNo);
		accountProductNameView = (TextView) findViewById(R.id.AccountProductCommName);
		missedIcon = (ImageView) findViewById(R.id.missed);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(bundle.getString("title"));
		TextView description = (TextView)findViewById(R.id.description);
		description.setText(bundle.getString("desc"));
		
		if(RootActivity.isArabic)
			dayList.addAll(Arrays.asList(arabicDayNames));
		else
			dayList.addAll(Arrays.asList(dayNames));
		
		daySpinner = (Spinner) findViewById(R.id.alertDay);
		daySpinner.setFocusable(false);
		// The two layouts wrap the spinner in different parent types, so the cast must match the
		// layout chosen above. Tapping the parent row opens the spinner, because the spinner
		// itself is not focusable.
		if(RootActivity.isArabic){
			LinearLayout parentLayout = (LinearLayout)daySpinner.getParent();
			parentLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					daySpinner.performClick();
				}
			});
		}else{
			RelativeLayout parentLayout2 = (RelativeLayout)daySpinner.getParent();
			parentLayout2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					daySpinner.performClick();
				}
			});
		}
		doneButton = (ImageView) findViewById(R.id.done);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("DefaultLocale")
			@Override
			public void onClick(View arg0) {
				String checkedBtn = "N";
				if(emailSwitch.getCheckedRadioButtonId()==R.id.on){
					checkedBtn = "Y";
				} else 
					checkedBtn = "N";
				/*
				 * 1. If nothing changed notify user, do nothing. 
				 * 2. If anything changed call the alerts service.
				 */
				if(alertsData.notificationStatus.toLowerCase().equals(checkedBtn.toLowerCase()) && alertsData.criteria.equals(AppUtils.arabicDayToEnglish(((TextView)daySpinner.getSelectedView()).getText().toString()))){				
					if(RootActivity.isArabic)
						AppUtils.showAlertDialog("", "لم تقم بتغيير أي معلومة، إذا كنت لا تريد التغيير يرجى النقر على \"رجوع\".", activity, false,"موافق",false,false);
					else
						AppUtils.showAlertDialog("", "You did not change any information, if you do not want to change please tap back.", activity, false,"OK",false,false);
					return;
				} 
				if (AppUtils.isNetworkAvailable(activity)) {
					// The stored criteria are English, so only the Arabic day text needs
					// converting before it is sent.
					String day = ((TextView)daySpinner.getSelectedView()).getText().toString();
					if(RootActivity.isArabic){
						day = AppUtils.arabicDayToEnglish(day);
					}
					UpdateAlertsTask updateAlerts = new UpdateAlertsTask();
					// The nine values reach setAlerts by position as arg[0] to arg[8]. checkedBtn
					// fills both the fourth and the fifth position.
					updateAlerts.execute(alertsData.accSerNo,card.cardNumber,alertsData.notificationId,checkedBtn,checkedBtn,
							alertsData.mobileActv,alertsData.editable,day,alertsData.userId);
				} else {
					// When offline, no task starts and the settings are left as they are.
					showConnectionBanner();
				}
			}
		});
		ArrayAdapter dayListAdapter = new ArrayAdapter(this, R.layout.spinner_item, dayList);
		daySpinner.setAdapter(dayListAdapter);
		// When criteria are null or empty, the spinner stays at position 0, which is Saturday.
		if(alertsData.criteria != null && !alertsData.criteria.equals("")){
			if(RootActivity.isArabic)
				daySpinner.setSelection(dayList.indexOf(AppUtils.englishDayToArabic(alertsData.criteria)));
			else
				daySpinner.setSelection(dayList.indexOf(alertsData.criteria));
		}
		emailSwitch = (SegmentedRadioGroup) findViewById(R.id.switch_email);
		emailSwitch.setOnCheckedChangeListener(this);
		// A status of "y" or "Y" selects on; any other value selects off. The listener is already
		// attached, but onCheckedChanged does nothing, so these calls have no side effects.
		if(alertsData.notificationStatus.toLowerCase().equals("y"))
			emailSwitch.check(R.id.on);
		else
			emailSwitch.check(R.id.off);
		if(fromOn) 
			emailSwitch.check(R.id.on);

		// The task runs in both branches because it only reads the card passed in the extras. When
		// offline, the banner is shown and the details are still filled.
		if (AppUtils.isNetworkAvailable(activity)) {
			LoadCardDetailsTask loadCardView = new LoadCardDetailsTask();
			loadCardView.execute();
		} else {
			showConnectionBanner();
			new LoadCardDetailsTask().execute();
		}
	}

	class LoadCardDetailsTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {}

		/**
		 * No background work is done here; all the view updates happen in onPostExecute on the UI
		 * thread.
		 */
		protected String doInBackground(Void... args) {		
			return "";
		}
		@Override
		protected void onPostExecute(final String xml) {			
			// A null currency code falls back to the fixed code "682" before the lookup.
			currencyView.setText(AppUtils.getCurrencyCode(card.currencyCode == null? "682" : card.currencyCode));
			// Calling equals on the literal avoids a crash when productName is null: only an empty
			// name is replaced, and null passes through to setText.
			accountProductNameView.setText("".equals(card.productName)? "Contoso Business Credit Card" : card.productName);
			accountNoView.setText(card.accountNumber);			
			//--Credit limit shows only for primary cards--//
			if((card.accountType.equals("Revolve") || card.accountType.equals("Corporate")) && !SessionPrefs.isSupplementCard(activity))
				if(RootActivity.isArabic)
					creditLimitView.setText("الحد الائتماني: " + AppUtils.formatCurrency(card.creditLimit, true));
				else
					creditLimitView.setText("Limit: " + AppUtils.formatCurrency(card.creditLimit, true));
			else
				creditLimitView.setText("");
			//--Credit limit shows only for primary cards--//
			try{
				// For supplementary cards the balance view is hidden, but its text is still set
				// below.
				if(SessionPrefs.isSupplementCard(activity))
					AppUtils.disableAndHideView(balanceView);
			}catch(Exception e){
				e.printStackTrace();
			}
			// Balances without a minus sign get a " CR" suffix. For a negative balance the minus
			// is stripped and no suffix is added. For example, "250.00" shows as "Balance:
			// <formatted> CR", while "-250.00" shows as "Balance: <formatted>".
			if(!card.getBalance().contains("-")){
				if(RootActivity.isArabic)
					balanceView.setText("الرصيد: "+AppUtils.formatCurrency(card.getBalance(), false)+" CR");
				else
					balanceView.setText("Balance: "+AppUtils.formatCurrency(card.getBalance(), false)+" CR");
			} else {
				if(RootActivity.isArabic)
					balanceView.setText("الرصيد: "+AppUtils.formatCurrency(card.getBalance().replace("-", ""), false));
				else
					balanceView.setText("Balance: "+AppUtils.formatCurrency(card.getBalance().replace("-", ""), false));
			}
			
			// The icon changes only when the parsed missed amount is above zero; otherwise it
			// keeps its layout default.
			if(AppUtils.parseAmount(card.missedAmount) > 0){
				missedIcon.setImageResource(R.drawable.missed);
			}
			if(AppUtils.parseAmount(card.missedAmount) > 0){
				// The delinquency message is shown only for a positive missed amount; otherwise
				// the view is set to GONE, so it takes no space.
				messageView.setText(DelinquencyMessagesKt.delinquencyMessage(card.missedAmount, "En"));
			} else messageView.setVisibility(View.GONE);

			cardImage.setTag(card.productCode);
			// The drawable is looked up by the lower-cased product code. getIdentifier returns 0
			// when no drawable has that name.
			int drawableId = getResources().getIdentifier(card.productCode.toLowerCase(), "drawable", getPackageName());
			cardImage.setImageResource(drawableId);
		}
	}
	
	class UpdateAlertsTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg) {
			 
			try {
				// The device ID, device signature, stored session key, app token and access key
				// come before the nine task arguments. Any exception returns an empty string
				// instead of propagating.
				String DeviceID  = DeviceUtils.getHashedDeviceId(activity);
				String deviceSignature = DeviceUtils.buildDeviceSignature(activity);
				String requestSign = DeviceUtils.getStoredSessionKey(activity);
				return SoapServiceClient.setAlerts(deviceSignature, requestSign, DeviceID, RootActivity.getAppToken(), RootActivity.getAccessKey(), 
						arg[0],arg[1],arg[2],arg[3],arg[4],arg[5],arg[6],arg[7],arg[8]);
			}catch(Exception e) {
				return "";
			}
			
		}

		@Override
		protected void onPreExecute() {
			try {
				if(progressDialog == null){
					progressDialog = new ProgressDialog(activity);
					if(RootActivity.isArabic)
						progressDialog.setMessage("تحميل...");
					else
						progressDialog.setMessage("Loading...");
				}
				// Exceptions from show are swallowed, so a failure to display the dialog does not
				// stop the request.
				progressDialog.show();
			} catch (Exception e) {}
			
		}

		@Override
		protected void onPostExecute(final String xml) {
						
			RedirectResponseHandler redirectResponseHandler = null;
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp;
			XMLReader xr;
			//Get the XMLReader of the SAXParser we created
			try {
				xr = null;
				try {
					sp = spf.newSAXParser();
					xr = sp.getXMLReader();
					// The response comes from the network; external entities are not resolved
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException e) {} catch (SAXException e) {}
				// Every exception in the parsing block is swallowed, so execution always reaches
				// the errorCode checks below with whatever the handler collected.
				redirectResponseHandler = new RedirectResponseHandler();
				xr.setContentHandler(redirectResponseHandler);
				InputSource is = new InputSource();
				try{
				is.setCharacterStream(new StringReader(xml));
				xr.parse(is);
				}catch (IOException e) {
				} catch (SAXException e) {}
			}catch (Exception e) {}
			// The branch order matters. "000" sets result 2 and finishes. An empty code shows the
			// service-unavailable dialog. "911" and "921" are tested before the general "9" prefix
			// and get their message from AppUtils.getErrorMessage. Other codes starting with "9"
			// or "1" show the server's errorDescription. Any other code shows nothing.
			if (redirectResponseHandler.errorCode.equals("000")) {
				try {					
					setResult(2);
					finish();
				}catch (Exception e) {}
			} else if(redirectResponseHandler.errorCode.equals("")){
				if(RootActivity.isArabic)
					AppUtils.showAlertDialog("", "نواجه صعوبة في التواصل مع شركة نورثويند للبطاقات. الرجاء إعادة المحاولة لاحقاً.", activity, false,"موافق",false,true);
				else
					AppUtils.showAlertDialog("Northwind Cards Service is unavailable.", "We are having difficulty establishing communication with Northwind Cards.  We apologize for this inconvenience. Please try again later.", activity, false,"OK",false,true);
			} else if (redirectResponseHandler.errorCode.equals("911")||redirectResponseHandler.errorCode.equals("921")){
				AppUtils.showAlertDialog("", AppUtils.getErrorMessage(redirectResponseHandler.errorCode, 1), activity, false,"OK",false,true);
			} else if (redirectResponseHandler.errorCode.startsWith("9")){
				AppUtils.showAlertDialog("", redirectResponseHandler.errorDescription, activity, false,"OK",false,true);
			} else if (redirectResponseHandler.errorCode.startsWith("1")){
				AppUtils.showAlertDialog("", redirectResponseHandler.errorDescription, activity, false,"OK",false,false);
			}
			try {			
				// The dismiss runs after every branch, including after finish; nulling the field
				// makes the next update create a fresh dialog.
				progressDialog.dismiss();
			} catch (Exception e) {}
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
		// Closes the screen whenever the access key is null or empty when the activity resumes.
		if( RootActivity.getAccessKey() == null || RootActivity.getAccessKey().equals("")){
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Switch changes take effect only when the done button is tapped, so nothing is done here.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {}

}
