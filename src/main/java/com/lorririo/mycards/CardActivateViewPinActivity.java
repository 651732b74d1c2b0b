/*
 * Shows one card's account details and offers activation, cash PIN viewing and chip-and-PIN
 * actions for it. onCreate reads the card, the card list and the selected card from the intent
 * extras, sets the chip-and-PIN button from the selected card's optinType and, when online, runs
 * LoadCardDetailsTask. That task's onPostExecute fills the account and card views and attaches the
 * activate and view-cash-PIN listeners, so those buttons do nothing until it has run. A child
 * screen returning result 32 makes this screen return 32 to its own caller and close. onResume
 * closes the screen once the session access key is gone.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.service.CardActivation1Activity;
import com.lorririo.service.CardActivationTask;
import com.lorririo.service.CardEnableTask;
import com.eurisko.components.BlueButton;

import java.util.ArrayList;

public class CardActivateViewPinActivity extends BaseActivity{
	private TextView productNameView;
	private TextView accountNoView;
	private TextView currencyView;

	private TextView balanceView;
	private TextView creditLimitView;
	private TextView messageView;
	
	private ImageView missedImage;
	private ImageView cardImage;
	
	private TextView cardEmbossingView;
	private TextView cardNoView;
	private TextView cardSerNoView;
	private TextView expiryDateView;
	private TextView  activateTextView;
	private BlueButton activateButton;
	private BlueButton viewCashPinButton;
	private BlueButton chipAndPinButton;
	
	Card card;
	private ArrayList<Card> cards;
	Card selectedCard;
	 
	Activity activity = this;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result 32 from a screen started here with request code 10 is passed on to this screen's
		// caller before finishing, so a chain of these screens closes together.
		if (resultCode == 32) {
			setResult(32);
			this.finish();
		} 

	}
	
	/**
	 * Return from this activity on back pressed
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Initialize and detemine every possible way the layout should appear
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RootActivity.isArabic?R.layout.card_activate_viewpin_ar:R.layout.card_activate_viewpin);
		ImageView logoutButton = (ImageView) findViewById(R.id.logout);
		AppUtils.hideView(logoutButton);
		logoutButton.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(final View arg0) {
				// The static loggingOut flag keeps a second logout task from starting while one is
				// already running.
				if(!LogoutTask.loggingOut)
				new LogoutTask(activity).execute();
			}});

		// The extras must hold "card", "cards" and "cardSelected"; selectedCard is read straight
		// away, so a missing one fails here.
		Bundle bundle = getIntent().getExtras();
		card = (Card) bundle.getSerializable("card");
		 cards  = (ArrayList<Card>) bundle.getSerializable("cards");
		 selectedCard  =(Card) bundle.getSerializable("cardSelected");
		 messageView  = (TextView) findViewById(R.id.message);
		 balanceView = (TextView) findViewById(R.id.AccountBalance);
		 creditLimitView = (TextView) findViewById(R.id.AccountCreditRiskLimit);
		 cardImage = (ImageView) findViewById(R.id.cardImage);
		 currencyView  =  (TextView) findViewById(R.id.AccountCurrency);
		 accountNoView  =   (TextView) findViewById(R.id.AccountNo);
		 productNameView  =   (TextView) findViewById(R.id.AccountProductCommName);
		 missedImage = (ImageView) findViewById(R.id.missed);
		 activateButton =(BlueButton)findViewById(R.id.activate);
		 viewCashPinButton =(BlueButton)findViewById(R.id.viewCashPin);
		 chipAndPinButton =(BlueButton) findViewById(R.id.EnableChipAndPin);
		 // optinType "0" and "1" are handled the same way: the button stays hidden with the
		 // activate label. "2" shows it as an unblock action and hides the activate button. Any
		 // other value leaves the layout's defaults.
		 if(selectedCard.optinType.equals("0")){
			 chipAndPinButton.setVisibility(View.GONE);
			 if(!RootActivity.isArabic){
				 chipAndPinButton.setText("Activate Chip and PIN");
			 }else{
				 chipAndPinButton.setText("تفعيل خدمة الشريحة و الرقم السري");
			 }
		 }else if(selectedCard.optinType.equals("1")){
			 chipAndPinButton.setVisibility(View.GONE);
			 if(!RootActivity.isArabic){
				 chipAndPinButton.setText("Activate Chip and PIN");
			 }else{
				 chipAndPinButton.setText("تفعيل خدمة الشريحة و الرقم السري");
			 }
		 }else if(selectedCard.optinType.equals("2")){
			 chipAndPinButton.setVisibility(View.VISIBLE);
			 activateButton.setVisibility(View.GONE);
			 if(RootActivity.isArabic){
				 chipAndPinButton.setText("إعادة تفعيل البطاقة");
			 }else{
				 chipAndPinButton.setText("Unblock Card PIN");
			 }
		 }
		 
		 chipAndPinButton.setOnClickListener(new OnClickListener(){


			@Override
			public void onClick(View v) {
				// The unblock screen is started with request code 10, so its result comes back
				// through onActivityResult above.
				if(AppUtils.isNetworkAvailable(activity)){
					Intent i = new Intent(activity,ActivateUnblockChipandPinActivity.class);
					Bundle b =new Bundle();
					b.putString("cardSserno", selectedCard.cardSerialNo);
					b.putString("optin", selectedCard.optinType);
					i.putExtras(b);
					activity.startActivityForResult(i, 10);
				}else{
					showConnectionBanner();
				}
			}
			 
		 });
		// With no network the detail views keep their layout text, and the activate and
		// view-cash-PIN buttons get no listeners.
		if(AppUtils.isNetworkAvailable(activity))
			new LoadCardDetailsTask().execute();
		else
			showConnectionBanner();
	
	}
	
	/**
	 * Loads the card activation and Viewing PIN page components
	 */
	class LoadCardDetailsTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... params) {
			return "";
		}
		
		/** Display result accordingly */
		@Override
		protected void onPostExecute(String result) {
			// A null currency code falls back to "682", and an empty product name falls back to
			// the fixed product title.
			currencyView.setText(AppUtils.getCurrencyCode(card.currencyCode == null?"682":card.currencyCode));
			productNameView.setText("".equals(card.productName)?"Example Bank Business Credit Card":card.productName);			
			accountNoView.setText(card.accountNumber);	

			// A credit limit is shown only for Revolve or Corporate accounts, and never for a
			// supplementary card.
			if(card.accountType.equals("Revolve") ||card.accountType.equals("Corporate")){
				if(SessionPrefs.isSupplementCard(activity)){
					creditLimitView.setText("");
				}else{
					if(RootActivity.isArabic){
						creditLimitView.setText("الحد الائتماني: " + AppUtils.formatCurrency(card.creditLimit, true));
					}else{
						creditLimitView.setText("Limit: " + AppUtils.formatCurrency(card.creditLimit, true));
					}
				}
			}else{
				creditLimitView.setText("");
			}
			try{
			// Supplementary cards have their balance view disabled and hidden; any exception from
			// the session check is printed and ignored.
			if(SessionPrefs.isSupplementCard(activity)){
					AppUtils.disableAndHideView(balanceView);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// A balance without a minus sign gets a CR marker, so "150" shows as the formatted 150
			// followed by " CR". A balance with a minus, such as "-150", has the sign stripped and
			// shows the formatted 150 with no marker.
			if(!card.getBalance().contains("-")){
				if(RootActivity.isArabic)
					balanceView.setText(" CRالرصيد: "+AppUtils.formatCurrency(card.getBalance(), false));
				else
					balanceView.setText("Balance: "+AppUtils.formatCurrency(card.getBalance(), false) + " CR");
			}else{
				if(RootActivity.isArabic)
					balanceView.setText("الرصيد: "+AppUtils.formatCurrency(card.getBalance().replace("-", ""), false) );
				else
					balanceView.setText("Balance: "+AppUtils.formatCurrency(card.getBalance().replace("-", ""), false));
			}
			
			// A missed amount that parses above zero gets the missed icon and a delinquency
			// message; otherwise the message view is hidden.
			if(AppUtils.parseAmount(card.missedAmount) > 0){
				missedImage.setImageResource(R.drawable.missed);

			} 
			if(AppUtils.parseAmount(card.missedAmount) > 0){
				messageView.setText(DelinquencyMessagesKt.delinquencyMessage(card.missedAmount,"En"));
			}else{
				messageView.setVisibility(View.GONE);
			}
				cardImage.setTag(card.productCode);
			// The card picture is looked up as a drawable named after the lowercased product code,
			// and the raw code is kept as the view's tag.
			int resID = getResources().getIdentifier(card.productCode.toLowerCase(), "drawable", getPackageName());
			cardImage.setImageResource(resID);

			
			// These card views are looked up here rather than in onCreate, and are filled from
			// selectedCard, not card.
			cardEmbossingView = (TextView) activity
			.findViewById(R.id.CardEmbossing);
			cardNoView = (TextView) activity.findViewById(R.id.CardNo);
			cardSerNoView = (TextView) activity.findViewById(R.id.CardSerNo);
			expiryDateView = (TextView) activity
			.findViewById(R.id.CardExpiryDate);
			activateTextView = (TextView) activity.findViewById(R.id.activateText);
			cardEmbossingView.setText(selectedCard.embossedName);
			cardSerNoView.setText(selectedCard.cardSerialNo);
			expiryDateView.setText(selectedCard.expiryDate);
			// Only the characters from index 11 on are shown after a "*"; for a 16-digit number
			// that is the last five digits, and a number shorter than 11 characters throws.
			cardNoView.setText("*"
					+ selectedCard.cardNumber.substring(11));
			// An inactive card gets red "Inactive" text; an active card only has its colour set to
			// blue and keeps the layout's text.
			if(!selectedCard.isActive){
				activateTextView.setText(RootActivity.isArabic?"غير فعال":"Inactive");
				activateTextView.setTextColor(Color.RED);
			}
			else
				activateTextView.setTextColor(Color.BLUE);
			
			activateButton.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					
					if(AppUtils.isNetworkAvailable(activity)){
					// Product "004" is activated in place through CardActivationTask. Other
					// products open CardActivation1Activity, passing the serial number taken from
					// the displayed view, and this screen closes right after starting it.
					if(selectedCard.productCode.equals("004")){
						new CardActivationTask(activity, RootActivity.getClientCode(), selectedCard.cardSerialNo, selectedCard.expiryDate,
								"002", selectedCard.productCode, "A", selectedCard.optinType, selectedCard.productCode).execute();
					}else{
						Intent i =new Intent(activity,CardActivation1Activity.class);
						Bundle b =new Bundle();
						b.putString("CardSerNo", cardSerNoView.getText().toString());
						b.putString("activateDeactivate", "A");
						b.putSerializable("cards", cards);
						b.putString("optin", selectedCard.optinType);
						i.putExtras(b);
						activity.startActivityForResult(i, 10);
						activity.finish();
					}
					}else{
						showConnectionBanner();
					}
				}

			});
			
			viewCashPinButton.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// View cash PIN runs CardEnableTask for the selected card's serial number with
					// the code "001".
					if(AppUtils.isNetworkAvailable(activity))
					new CardEnableTask(activity,RootActivity.getClientCode() ,selectedCard.cardSerialNo, "001").execute();
					else
						showConnectionBanner();
				}
				
			});
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null or empty access key means the session has ended, so the screen closes instead of
		// showing card data again.
		if (RootActivity.getAccessKey() == null || RootActivity.getAccessKey().equals(""))
			finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
