/*
 * Shows the details of one card passed in through the intent extras, and fetches its rewards
 * points balance in the background. LoadDetailsTask makes a SOAP call only when the loyalty
 * account number is not empty and has no entry in the shared BaseActivity.pointsCache. It parses
 * the XML reply with BalanceXmlHandler and either caches the balance or shows an alert, then fills
 * every view from the card. A static progress dialog is shown in onPreExecute and released in
 * onPostExecute. The enquire button hands the card and the card list to RewardsRequestTask, and
 * onResume closes the screen once the access key is gone.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.balance.BalanceXmlHandler;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class MrEnquireActivity extends BaseActivity {

	/**
	 * Shared by all instances; it is built lazily in onPreExecute and set back to null in
	 * onPostExecute, so the next task creates a dialog tied to its own activity.
	 */
	static ProgressDialog progressDialog;

	Card card;

	/**
	 * Not read here except to pass on to RewardsRequestTask from the enquire button.
	 */
	ArrayList<Card> cards;

	private TextView accountNo, accountBalance, accountProductName, accountCurrency, points, creditLimit, message;

	private RelativeLayout clickHereLayout;

	private ImageView cardImage, missedImage, enquireButton;

	/**
	 * Kept so the anonymous listeners and the inner task can use this activity as their Context.
	 */
	Activity activity = this;

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Both layouts must define every id looked up below, or findViewById returns null and a
		// later call on that view throws.
		setContentView(RootActivity.isArabic ? R.layout.mr_enquire_ar : R.layout.mr_enquire);
		
		ImageView logout = (ImageView) this.findViewById(R.id.logout);
		// The button is hidden but still wired; the loggingOut flag keeps a second LogoutTask from
		// starting while one is running.
		AppUtils.hideView(logout);
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!LogoutTask.loggingOut) {
					new LogoutTask(activity).execute();
				}
			}
		});

		// getExtras returns null when the intent has no extras, so this screen must be started
		// with both the "card" and "cards" Serializable extras.
		Bundle bundle = getIntent().getExtras();

		card = (Card) bundle.getSerializable("card");

		cards = (ArrayList<Card>) bundle.getSerializable("cards");

		message = (TextView) this.findViewById(R.id.message);

		points = (TextView) this.findViewById(R.id.points);

		accountBalance = (TextView) this.findViewById(R.id.AccountBalance);
		creditLimit = (TextView) this.findViewById(R.id.AccountCreditRiskLimit);

		cardImage = (ImageView) this.findViewById(R.id.cardImage);

		accountCurrency = (TextView) this.findViewById(R.id.AccountCurrency);

		accountNo = (TextView) this.findViewById(R.id.AccountNo);

		accountProductName = (TextView) this.findViewById(R.id.AccountProductCommName);

		missedImage = (ImageView) this.findViewById(R.id.missed);

		// Click Here
		clickHereLayout = (RelativeLayout) this.findViewById(R.id.clickHere);
		clickHereLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The rewards page opened in the browser depends only on the language flag.
				String url; // change url based on language
				
				if(RootActivity.isArabic){
					url = "https://www.northwind-cards.example/ar/mr/%D8%A8%D8%B1%D9%86%D8%A7%D9%85%D8%AC-membership-rewards";
				}else{
					url = "https://www.northwind-cards.example/mr/membership-rewards-program";
				}
				
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivityForResult(i, 10);
			}
		});

		// Enquire
		enquireButton = (ImageView) this.findViewById(R.id.enquire);
		enquireButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				if(AppUtils.isNetworkAvailable(activity)) {
					// The one-letter language code is passed to the rewards request as its request
					// data.
					String strReqRdmData = RootActivity.isArabic ? "A" : "E";
					
					RewardsRequestTask task = new RewardsRequestTask(activity, RootActivity.getAccessKey(), card.cmsAccountId, card.cardNumber,
							strReqRdmData, card.loyaltyAccountNumber, cards);
					task.execute();
				}
				else {
					showConnectionBanner();
				}
				
			}
		});

		// The views are filled only by LoadDetailsTask, so without a network they keep their
		// layout defaults and only the banner is shown.
		if(AppUtils.isNetworkAvailable(activity)) {
			LoadDetailsTask task = new LoadDetailsTask();
			task.execute();
		} else {
			showConnectionBanner();
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	@Override
	protected void onResume() {

		super.onResume();

		// A null or empty access key means the session has ended, so the screen closes on every
		// return to the foreground.
		if (RootActivity.getAccessKey() == null || RootActivity.getAccessKey().equals("")) {

			finish();
			return;
		}

	}
	
	@Override
	protected void onStop() {

		super.onStop();
	}

	class LoadDetailsTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... arg) {

			// Fetch the points balance via SOAP request in the background

			String availableBalance = "";
			// With an empty loyalty number or a cached entry, no call is made and "" is returned,
			// which onPostExecute treats as nothing to parse.
			if (!card.loyaltyAccountNumber.equals("") && !BaseActivity.pointsCache.containsKey(card.loyaltyAccountNumber)) {
				// checking key is exists in points map

				String encryptedDeviceID = DeviceUtils.getHashedDeviceId(activity);

				String signature = DeviceUtils.buildDeviceSignature(activity);

				// The request carries the device signature, the stored session key, the hashed
				// device id, the app token and the access key.
				availableBalance = SoapServiceClient.getSummaryMR(signature, DeviceUtils.getStoredSessionKey(activity),
						encryptedDeviceID, RootActivity.getAppToken(), RootActivity.getAccessKey(), card.loyaltyAccountNumber);

			}

			return availableBalance;
		}

		@Override
		protected void onPostExecute(String xml) {

			if (!BaseActivity.pointsCache.containsKey(card.loyaltyAccountNumber)) {

				// A null or empty reply skips parsing, and the cache stays unchanged.
				if ((xml != null) && (!xml.equals(""))) {

					try {

						XMLReader accReader = null;

						SAXParserFactory accFactory = SAXParserFactory.newInstance();
						accFactory.setNamespaceAware(true);

						try {

							// get a new instance of parser
							accReader = accFactory.newSAXParser().getXMLReader();
							// external entities are not needed for the response
							accReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
							accReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						} catch(ParserConfigurationException e) {}
						  catch(SAXException e) {}

						BalanceXmlHandler balHandler = new BalanceXmlHandler();
						accReader.setContentHandler(balHandler);

						try {
							InputSource source = new InputSource();
							source.setCharacterStream(new StringReader(xml));
							accReader.parse(source);

						} catch(IOException e) {}
						  catch(SAXException e) {}

						// Only code "000" fills the cache. An empty code shows a
						// service-unavailable alert in the chosen language, 911 and 921 use
						// getErrorMessage, and other codes starting with 9 or 1 show errorDesc
						// with a different last flag. For example, "953" passes true and "105"
						// passes false; any other code shows nothing.
						if (balHandler.errorCode.equals("000")) {

							BaseActivity.pointsCache.put(card.loyaltyAccountNumber, balHandler.availableBalance);
						} else if (balHandler.errorCode.equals("")) {

							if (RootActivity.isArabic) {
								AppUtils.showAlertDialog(
										"",

										"نواجه صعوبة في التواصل مع شركة Northwind Cards. الرجاء إعادة المحاولة لاحقاً.",
										activity, false, "موافق", false, true);
							} else {

								AppUtils.showAlertDialog(
										"Northwind Cards Service is unavailable.",
										"We are having difficulty establishing communication with Northwind Cards.  We apologize for this inconvenience. Please try again later.",
										activity, false, "OK", false, true);
							}
						} else if (balHandler.errorCode.equals("911") || balHandler.errorCode.equals("921")) {

							AppUtils.showAlertDialog("",
									AppUtils.getErrorMessage(balHandler.errorCode, 1), activity,
									false, "OK", false, true);
						} else {

							if (balHandler.errorCode.startsWith("9")) {

								AppUtils.showAlertDialog("", balHandler.errorDesc, activity, false, "OK", false, true);
							} else if (balHandler.errorCode.startsWith("1")) {

								AppUtils.showAlertDialog("", balHandler.errorDesc, activity, false, "OK", false, false);
							}
						}

					} catch(Exception e) {}
				}
			}

			// Points are shown only from the cache. For example, a cached value goes through
			// formatCurrency(value, true), then a space and the word for points in the current
			// language.
			if (!card.loyaltyAccountNumber.equals("") && BaseActivity.pointsCache.containsKey(card.loyaltyAccountNumber)) {

				String strPoints = RootActivity.isArabic ? "نقاط" : "points";
				points.setText(AppUtils.formatCurrency(BaseActivity.pointsCache.get(card.loyaltyAccountNumber), true) + " " + strPoints);

			}

			// A null currency code falls back to "682" before it is turned into a display code.
			accountCurrency.setText(AppUtils.getCurrencyCode(card.currencyCode == null ? "682" : card.currencyCode));

			// An empty product name is replaced by a fixed default name; a null name is passed
			// through as is.
			accountProductName
					.setText("".equals(card.productName) ? "Harbor Bank Business Credit Card" : card.productName);

			accountNo.setText(card.accountNumber);
			
			// A limit is shown only for Revolve or Corporate accounts that are not supplement
			// cards; in all other cases the text is cleared.
			if((card.accountType.equals("Revolve") || card.accountType.equals("Corporate")) && !SessionPrefs.isSupplementCard(activity)) {
				if(RootActivity.isArabic) {
					creditLimit.setText("الحد الائتماني: "+AppUtils.formatCurrency(card.creditLimit, true));
				}
				else {
					creditLimit.setText("Limit: "+AppUtils.formatCurrency(card.creditLimit, true));
				}
			}
			else {
				creditLimit.setText("");
			}
			
			try{
				if(SessionPrefs.isSupplementCard(activity) ) {
					// The balance text is still set below, even when the view is hidden for
					// supplement cards.
					AppUtils.disableAndHideView(accountBalance);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String balanceLabel = " CR";
			
			// A balance without a minus sign gets the " CR" label. A negative balance loses its
			// minus and gets no label, so "-150.00" is shown as "Balance: " plus
			// formatCurrency("150.00", false).
			if(!card.getBalance().contains("-")) {
				
				if(RootActivity.isArabic) {
					accountBalance.setText(balanceLabel+"الرصيد: "+AppUtils.formatCurrency(card.getBalance(), false));
				}
				else {
					accountBalance.setText("Balance: "+AppUtils.formatCurrency(card.getBalance(), false)+balanceLabel);
				}
				
			}
			else {
				
				if(RootActivity.isArabic) {
					accountBalance.setText("الرصيد: "+AppUtils.formatCurrency(card.getBalance().replace("-", ""), false)+"");
				}
				else {
					accountBalance.setText("Balance: "+AppUtils.formatCurrency(card.getBalance().replace("-", ""), false)+"");
				}
				
			}			

			// A missed amount above zero shows the missed icon and a delinquency message;
			// otherwise the message view is removed from the layout.
			if (AppUtils.parseAmount(card.missedAmount) > 0) {
				missedImage.setImageResource(R.drawable.missed);
			}

			if(AppUtils.parseAmount(card.missedAmount) > 0) {
				message.setText(DelinquencyMessagesKt.delinquencyMessage(card.missedAmount, "En"));
			}
			else {
				message.setVisibility(View.GONE);
			}
			
			
			cardImage.setTag(card.productCode);
			// The drawable is found by the lower-cased product code; getIdentifier returns 0 when
			// no drawable has that name.
			int resId = activity.getResources().getIdentifier(card.productCode.toLowerCase(), "drawable",
					activity.getPackageName());
			cardImage.setImageResource(resId);

			try {
				// Dismissing is wrapped in a try because the dialog may be null or its window
				// already gone; setting it to null afterwards lets the next task build a fresh
				// one.
				progressDialog.dismiss();
			} catch (Exception e) {

			}
			progressDialog = null;
		}

		@Override
		protected void onPreExecute() {

			try {

				// The dialog is static and is built for each task, then released when the task
				// ends; errors while showing it are ignored.
				if (progressDialog == null) {
					// A dialog is created only when none exists, with a loading message in the
					// current language.
					progressDialog = new ProgressDialog(activity);
					if(RootActivity.isArabic) {
						progressDialog.setMessage("تحميل...");
					}
					else
						progressDialog.setMessage("Loading...");
				}
				progressDialog.show();

			} catch (Exception e) {

			}
		}

	}

}
