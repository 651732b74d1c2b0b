/*
 * Shows one card with its account and offers three actions: suspend the card, view its PIN, and
 * activate or unblock chip and PIN. onCreate picks the English or Arabic layout from
 * RootActivity.isArabic and reads the "card", "CardsArray" and "cardSelected" extras. It then sets
 * the chip-and-PIN button from the selected card's optinType and, if a network is available, runs
 * CardDetailsLoadTask. That task's onPostExecute fills the views and only then attaches the
 * suspend and view-PIN listeners. Account fields come from card and card-specific fields from
 * selectedCard, and onResume closes the screen once the access key is null or empty.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.service.CardActivationTask;
import com.lorririo.service.CardEnableTask;
import com.eurisko.components.BlueButton;

import java.util.ArrayList;

/*
 * V I E W  P I N Activity
 * 
 */

public class CardSuspendViewPinActivity extends BaseActivity{

	private TextView productNameView;

	private TextView accountNoView;

	private TextView currencyView;

	private ArrayList<Card> cardsList;

	private TextView balanceView;

	private TextView creditLimitView;

	private TextView messageView;

	private ImageView missedImage;

	private ImageView cardImage;

	private TextView embossingView;

	private TextView cardNoView;

	private TextView serialNoView;

	private TextView expiryView;

	private BlueButton suspendButton;

	private BlueButton viewPinButton;

	private BlueButton chipPinButton;

	/**
	 * Source of the account-level values shown: currency, product name, account number, limit,
	 * balance, missed amount and image code.
	 */
	Card card ;

	/**
	 * Source of the card-level values shown, and of the serial number, expiry and product code
	 * passed to the action tasks.
	 */
	Card selectedCard;

	private TextView activateView;

	/**
	 * Lets the anonymous listeners and tasks below use this activity as their Context.
	 */
	Activity activity = this;

	@Override
	public void onBackPressed(){
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both layouts must define the same view ids, since only one set of findViewById calls
		// follows.
		if(RootActivity.isArabic){
			setContentView(R.layout.card_suspend_viewpin_ar);
		}else{
			setContentView(R.layout.card_suspend_viewpin);
		}

		ImageView logoutView = (ImageView) findViewById(R.id.logout);
		AppUtils.hideView(logoutView);
		// The listener only starts a LogoutTask while LogoutTask.loggingOut is false, so repeated
		// taps start no second logout.
		logoutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!LogoutTask.loggingOut){
					new LogoutTask(activity).execute();
				}
			}
		});

		Intent intent = getIntent();

		Bundle extras = intent.getExtras();
		// getExtras must return non-null here and the casts need Card objects under these keys,
		// otherwise onCreate throws.
		card = (Card) extras.getSerializable("card");

		cardsList = (ArrayList<Card>) extras.getSerializable("CardsArray");
		selectedCard = (Card) extras.getSerializable("cardSelected");

		messageView = (TextView) findViewById(R.id.message);
		balanceView = (TextView) findViewById(R.id.AccountBalance);
		creditLimitView = (TextView) findViewById(R.id.AccountCreditRiskLimit);
		cardImage = (ImageView) findViewById(R.id.cardImage);
		currencyView = (TextView) findViewById(R.id.AccountCurrency);
		accountNoView = (TextView) findViewById(R.id.AccountNo);
		productNameView = (TextView) findViewById(R.id.AccountProductCommName);
		missedImage = (ImageView) findViewById(R.id.missed);
		suspendButton = (BlueButton) findViewById(R.id.suspend);
		viewPinButton= (BlueButton) findViewById(R.id.viewCashPin);
		chipPinButton= (BlueButton) findViewById(R.id.EnableChipAndPin);

		/*
		 * 		HIDE THE UNHIDE THE CHIP PIN BUTTON ACCORDING TO THE [optin] PROPERTY
		 */
		if(selectedCard.optinType.equals("0")){
			// optinType must be non-null, since equals is called on it; "0" keeps the button gone
			// but still sets its label.
			chipPinButton.setVisibility(View.GONE);
			if(!RootActivity.isArabic){
				chipPinButton.setText("Activate Chip and PIN");
			}else{
				chipPinButton.setText("تفعيل خدمة الشريحة و الرقم السري");
			}
		}else
			if(selectedCard.optinType.equals("1")){
				// "1" shows the button with the activate label.
				chipPinButton.setVisibility(View.VISIBLE);
				if(!RootActivity.isArabic){
					chipPinButton.setText("Activate Chip and PIN");
				}else{
					chipPinButton.setText("تفعيل خدمة الشريحة و الرقم السري");
				}
			}else
				if(selectedCard.optinType.equals("2")){
					// "2" relabels the button to unblock and hides the suspend button; any other
					// value leaves the layout's defaults.
					chipPinButton.setVisibility(View.VISIBLE);
					if(!RootActivity.isArabic){
						chipPinButton.setText("Unblock Card PIN");
					}else{
						chipPinButton.setText("إعادة تفعيل البطاقة");
					}
					suspendButton.setVisibility(View.GONE);
				}

		/*
		 * 		   C H I P  P I N  B U T T O N
		 */
		chipPinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//get the value of the chip and pin from the card details.
				if(AppUtils.isNetworkAvailable(activity)){
					Intent intent = new Intent(activity, ActivateUnblockChipandPinActivity.class);
					Bundle extras = new Bundle();
					extras.putString("cardSserno", selectedCard.cardSerialNo);
					extras.putString("optin", selectedCard.optinType);
					intent.putExtras(extras);
					// Request code 10 tags the result returned by the chip-and-PIN screen.
					activity.startActivityForResult(intent, 10);
				}else{
					/*
					 * No internet!
					 */
					showConnectionBanner();
				}
			}
		});

		// Without a network the details task never runs, so the card views stay empty and the
		// suspend and view-PIN buttons get no listener.
		if(AppUtils.isNetworkAvailable(activity)){
			new CardDetailsLoadTask().execute();
		}else{
			/*
			 * No internet!
			 */
			showConnectionBanner();
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Runs on every return to the foreground, so a null or empty access key ends this screen.
		if(RootActivity.getAccessKey()==null ||
				RootActivity.getAccessKey().equals("") )finish();
	}

	@Override
	protected void onStop(){
		super.onStop();
	}

	/**
	 * doInBackground does no work and returns "", so all binding happens in onPostExecute on the
	 * main thread after onCreate.
	 */
	class CardDetailsLoadTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... params) {
			return "";
		}

		@Override
		protected void onPostExecute(String empty) {
			/*
			 * card details
			 */
			String currencyCode = card.currencyCode;
			// A null currency code falls back to "682" before AppUtils.getCurrencyCode converts
			// it.
			currencyView.setText(AppUtils.getCurrencyCode(currencyCode==null?"682":currencyCode));

			String productName = card.productName;
			// Only an empty product name gets the default text; any other value is shown as is.
			productNameView.setText("".equals(productName)? "Example Bank Business Credit Card":productName);
			accountNoView.setText(card.accountNumber);

			// The limit appears only for Revolve or Corporate accounts on a non-supplement card;
			// otherwise the field is cleared.
			if ( (card.accountType.equals("Revolve") || card.accountType.equals("Corporate")) && SessionPrefs.isSupplementCard(activity)==false){
				if(RootActivity.isArabic){
					creditLimitView.setText("الحد الائتماني: "+AppUtils.formatCurrency(card.creditLimit, true));
				}else{
					creditLimitView.setText("Limit: "+AppUtils.formatCurrency(card.creditLimit, true));
				}
			}else{
				creditLimitView.setText("");
			}

			try {
				// Supplement cards hide the balance, and an exception from SessionPrefs is printed
				// so the remaining binding still runs.
				if (SessionPrefs.isSupplementCard(activity)) {
					AppUtils.disableAndHideView(balanceView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A balance without "-" gets the CR marker, while a negative one has "-" removed and
			// no marker: "150.00" gives "Balance: " plus 150.00 formatted plus " CR", and
			// "-150.00" gives the same text without " CR".
			if(!card.getBalance().contains("-")){
				if(RootActivity.isArabic){
					balanceView.setText(" CRالرصيد: "+AppUtils.formatCurrency(card.getBalance(), false) );
				}else{
					balanceView.setText("Balance: "+AppUtils.formatCurrency(card.getBalance(), false)+" CR" );
				}
			}else{
				if(RootActivity.isArabic){
					balanceView.setText("الرصيد: "+AppUtils.formatCurrency(card.getBalance().replace("-", ""), false) );
				}else{
					balanceView.setText("Balance: "+AppUtils.formatCurrency(card.getBalance().replace("-", ""), false) );
				}
			}

			// initialize different fields of card view and show
			if(AppUtils.parseAmount(card.missedAmount) > 0)
				missedImage.setImageResource(R.drawable.missed);

			// A missed amount above zero shows the missed icon and the delinquency message built
			// with "En"; otherwise the message view is hidden.
			if(AppUtils.parseAmount(card.missedAmount) > 0){
				messageView.setText(DelinquencyMessagesKt.delinquencyMessage(card.missedAmount, "En"));
			}
			else{
				messageView.setVisibility(View.GONE);
			}

			// name of card image has been initialized in imageName field. use this field to get resource ID
			cardImage.setTag(card.productCode);

			String s1 = card.productCode;
			// the lowercase image name is looked up as a drawable resource
			int resourceId = getResources().getIdentifier(s1.toLowerCase(),"drawable",getPackageName());
			cardImage.setImageResource(resourceId);

			// These views are looked up here, after onCreate, each time the task completes.
			embossingView = (TextView) findViewById(R.id.CardEmbossing);
			cardNoView = (TextView) findViewById(R.id.CardNo);
			serialNoView = (TextView) findViewById(R.id.CardSerNo);
			expiryView = (TextView) findViewById(R.id.CardExpiryDate);
			activateView = (TextView) findViewById(R.id.activateText);

			embossingView.setText(selectedCard.embossedName);
			serialNoView.setText(selectedCard.cardSerialNo);
			expiryView.setText(selectedCard.expiryDate);
			// Masks the number to "*" plus everything from index 11: "1234567812345678" becomes
			// "*45678"; numbers shorter than 11 characters throw.
			cardNoView.setText("*"+selectedCard.cardNumber.substring(11));

			//verify if the card is active or inactive
			if(!selectedCard.isActive){
				// Inactive cards get a red label; active cards keep the layout's text, coloured
				// blue.
				activateView.setText(RootActivity.isArabic ? "غير فعال" : "Inactive");
				activateView.setTextColor(Color.RED);
			}else{
				activateView.setTextColor(Color.BLUE);
			}

			suspendButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Suspending asks for confirmation first, with English or Arabic message and
					// button labels.
					if(AppUtils.isNetworkAvailable(activity)){
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						String suspendString="";
						String cancelString="";
						if(RootActivity.isArabic){
							cancelString="إلغاء";
							suspendString="تعليق";
							builder.setMessage("هل أنت متأكد من رغبتك بتعليق البطاقة؟");
						}else{
							cancelString="cancel";
							suspendString="suspend";
							builder.setMessage("Are you sure you want to block this Card?");
						}
						builder.setPositiveButton(suspendString, new DialogInterface.OnClickListener() {

							// Confirming starts CardActivationTask with the client code, the
							// card's serial, expiry and product code (passed twice), plus the
							// fixed values "002" and "D".
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// User wants to suspend the card.
								new CardActivationTask(activity, RootActivity.getClientCode(), selectedCard.cardSerialNo, selectedCard.expiryDate,"002", selectedCard.productCode,"D", "",selectedCard.productCode).execute();
							}
						});
						builder.setNegativeButton(cancelString, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancelling only closes the dialog; no task is started.
								dialog.dismiss();
							}
						});
						builder.show();
					}
					else{
						/*
						 * No internet!
						 */
						showConnectionBanner();
					}
				}
			});

			viewPinButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Viewing the PIN starts CardEnableTask right away with the client code, the
					// card serial and the fixed value "001", with no confirmation.
					if(AppUtils.isNetworkAvailable(activity)){
						// User wants to view pin.
						new CardEnableTask(activity, RootActivity.getClientCode(), selectedCard.cardSerialNo, "001").execute();
					}else{
						/*
						 * No internet!
						 */
						showConnectionBanner();
					}
				}
			});
		}
	}

}
