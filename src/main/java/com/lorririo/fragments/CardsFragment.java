/*
 * Shows the signed-in user's cards as tappable rows in a table, followed by a payment-account row
 * and an offers row. When the view is created it starts CardsLoadTask. That task builds an
 * encrypted entity request off the main thread, then turns the response into Card objects, sorts
 * them and inflates one row per displayable card. The shared cards list is seeded from the
 * arguments, then replaced by each successful load and by the card-change broadcast; every click
 * handler reads it. A broadcast receiver is registered in onCreateView and removed in
 * onDestroyView, and it triggers reloads with showProgress false.
 */
package com.lorririo.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.ApiService;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DateUtils;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.ResideMenuActivity;
import com.lorririo.coreclasses.SecureRequestFactory;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.requests.EntityRequestModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.responses.EntityResponseModel;
import com.lorririo.mycards.AmexOffersFragment;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.CardListTask;
import com.lorririo.mycards.ManageMyCardsActivity;
import com.lorririo.paypal.PayPalActivity;
import com.lorririo.paypal.SelectCardForPayPalActivity;
import com.lorririo.parsing.CardListBuilder;

import java.util.ArrayList;
import java.util.Collections;

public class CardsFragment extends MenuItemFragment {

	/**
	 * Host activity, captured in onCreateView; the tasks, the receiver and the click handlers
	 * below all use it as their context, so they rely on onCreateView having run first.
	 */
	Activity activity ;
	private BroadcastReceiver cardChangeReceiver;
	TableLayout cardsLayout;
	View rootView;
	private ProgressDialog progressDialog;
	/**
	 * Card list shared across the fragment: seeded from arguments, replaced by the receiver and by
	 * each successful load, and passed on by the row click handlers.
	 */
	ArrayList<Card> cards ;
	/**
	 * Reloads the card list only when a started activity returns result code 4521; other codes are
	 * ignored. Without a network, the connection banner is shown instead when the host is a
	 * BaseActivity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==4521){
			try{
				if(AppUtils.isNetworkAvailable(activity))
					new CardListTask(activity).execute();
				else
					if(activity instanceof BaseActivity)
						((BaseActivity)activity).showConnectionBanner();

			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Packs the card list into the arguments bundle under "cards", which onCreate reads back; the
	 * Card elements must be serializable for the bundle to be saved.
	 */
	public static CardsFragment newInstance(ArrayList<Card> cards){
		CardsFragment cf  = new CardsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("cards", cards);
		cf.setArguments(bundle);
		return cf;
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// If no arguments were set, this lookup throws and the exception is caught, so cards
			// stays null until a load or a broadcast fills it.
			cards = (ArrayList<Card>) getArguments().getSerializable("cards");
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		activity = getActivity();

		// The layout is picked from the global language flag at the moment the view is created.
		rootView = inflater.inflate(RootActivity.isArabic ? R.layout.mycards_ar: R.layout.mycards, container, false);

		try{
			// Hides the view with id rel; the try keeps a layout without that view from stopping
			// the rest of setup.
			rootView.findViewById(R.id.rel).setVisibility(View.GONE);
		}catch(Exception ex){
		}

		cardsLayout = (TableLayout) rootView.findViewById(R.id.cardsLayout);
		((ImageView)rootView.findViewById(R.id.logout)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// LogoutTask.loggingOut is a static guard, so repeated taps while a logout is
				// running do not start a second task.
				if(!LogoutTask.loggingOut)
					new LogoutTask(activity).execute();
			}
		});		
		try{
			IntentFilter iif = new IntentFilter();
			iif.addAction("com.lorririo.changeglobalcard");
			// On the card-change broadcast, the list carried in the intent replaces cards and a
			// reload runs with showProgress false; a missing extra throws and is silently ignored.
			cardChangeReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context arg0, Intent arg1) {
					try{
						cards = (ArrayList<Card>) arg1.getExtras().getSerializable("cards");
						new CardsLoadTask(false).execute();
					}catch(Exception ex){

					}
				}

			};
			// Registered with a permission, so only senders holding that permission can deliver
			// the broadcast to this receiver.
			activity.registerReceiver(cardChangeReceiver, iif, "com.lorririo.permissions.cards", null);
		}catch(Exception ex){

		}

		// The first load passes showProgress true; without a network an alert is shown and the
		// table stays empty.
		if(AppUtils.isNetworkAvailable(activity))
			new CardsLoadTask(true).execute();
		else{
			if(RootActivity.isArabic)
				AppUtils.showAlertDialog("", "نواجه صعوبة في توصيل جهازك بشركة نورثويند. الرجاء التأكد من أن الجهاز متصل بشبكة الإنترنت وإعادة المحاولة.", activity, false, "موافق", false, true);
			else
				AppUtils.showAlertDialog("Internet Connection unstable or lost.", "We are having difficulty connecting to Northwind Card Services.  Please ensure your internet connection is enabled and try again.", activity, false, "OK", false, true);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Unregistering matches the registration made in onCreateView; the reference is then
		// cleared so a later onDestroyView does not unregister twice.
		try{
			if(cardChangeReceiver != null)
				activity.unregisterReceiver(cardChangeReceiver);
		}catch(Exception ex){

		}
		cardChangeReceiver = null;
		super.onDestroyView();
	}


	/**
	 * Loads the user's cards in the background and rebuilds the table on the main thread. The
	 * progress dialog is created in onPreExecute and dismissed at the end of onPostExecute
	 * whatever the outcome.
	 */
	class CardsLoadTask extends AsyncTask<Void, Void, ApiResponse<EntityResponseModel>>{
		boolean showProgress;
		private ProgressDialog progressDialog;
		public CardsLoadTask(boolean showProgress){
			this.showProgress = showProgress;
		}
		@Override
		protected void onPostExecute(ApiResponse<EntityResponseModel> result) {
			// Rows are rebuilt only on success, so a failed reload leaves the previous rows in
			// place behind the alert.
			if(result.success){
			try{
				// Old rows are cleared first so a reload does not append a second set below the
				// first.
				cardsLayout.removeAllViewsInLayout();
			}catch(Exception ex){
				
			}
				try{
					
					cards  = new CardListBuilder(result.data).buildCards();
					View view = null;
					LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 	
					// Sorting uses Card's natural ordering, and row ids encode the sorted index,
					// so the sort must come before the rows are built.
					Collections.sort(cards);
					AppUtils.logMessage("cards>>>>>>>>size>>>>>>222>>>>>>"+cards.size());
					// Shares the rebuilt list with a ResideMenuActivity host.
					if(activity instanceof ResideMenuActivity){
						((ResideMenuActivity)activity).cards = cards;
					}
					for(int i = 0; i < cards.size();i++)
					{
						Card card = cards.get(i);
						if(showProgress && card.flagged){
						}

						// A card gets a row when it is a primary card, or for any card when the
						// session belongs to a supplementary cardholder; cards with the three
						// listed product codes are then skipped.
						if(card.primaryCardFlag.equals("1")||SessionPrefs.isSupplementCard(activity))
						{
							if("7F1".equals(card.productCode) || "1G2".equals(card.productCode) || "8F8".equals(card.productCode))
							{
								continue;
							}

							TableRow row = new TableRow(activity);
							// Row id is the card index offset by 100; the click handler maps it back
							row.setId(i + 100);
							row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							new View(activity.getApplicationContext());
							view = inflater.inflate(R.layout.item_card, null);
							CardViewHolder cardViewHolder = new CardViewHolder();
							cardViewHolder.balance = (TextView) view.findViewById(R.id.AccountBalance);
							cardViewHolder.creditLimit = (TextView) view.findViewById(R.id.AccountCreditRiskLimit);
							cardViewHolder.cardImage = (ImageView)view.findViewById(R.id.cardImage);
							cardViewHolder.currency = (TextView) view.findViewById(R.id.AccountCurrency);
							cardViewHolder.accountNo = (TextView) view.findViewById(R.id.AccountNo);
							cardViewHolder.productName = (TextView)view.findViewById(R.id.AccountProductCommName);
							cardViewHolder.missedIcon = (ImageView)view.findViewById(R.id.missed);
							// Falls back to currency code 682 when the card carries none.
							cardViewHolder.currency.setText(AppUtils.getCurrencyCode((card.currencyCode==null)?"682":card.currencyCode));
							cardViewHolder.productName.setText("".equals(card.productName) ? "Harbor Business Credit Card" : card.productName);
							cardViewHolder.accountNo.setText(card.accountNumber);
							if(RootActivity.isArabic){
								cardViewHolder.balance.setGravity(Gravity.RIGHT);
								cardViewHolder.creditLimit.setGravity(Gravity.RIGHT);
							}
							else{
								cardViewHolder.balance.setGravity(Gravity.LEFT);
								cardViewHolder.creditLimit.setGravity(Gravity.LEFT);
							}
							// Normalises a missing product code to empty so the equals calls and
							// the image lookup below can run.
							if(card.productCode==null)card.productCode="";
							// Outside a supplementary session, revolving, RH and corporate
							// accounts show a limit, and RH gets the revolving-limit label. Every
							// other case, including all cards in a supplementary session, shows
							// the no-preset-limit text for charge accounts and an empty label
							// otherwise.
							if((card.accountType.equals("Revolve") || card.productCode.equals("RH") || card.accountType.equals("Corporate")) && !SessionPrefs.isSupplementCard(activity) ){

								if(card.productCode.equals("RH"))
								{
									if(RootActivity.isArabic){
										cardViewHolder.creditLimit.setText("الحد المتاح للتقسيط \n"+ AppUtils.formatCurrency(card.creditLimit,true));
									}
									else{
										cardViewHolder.creditLimit.setText("Revolving Limit \n"+ AppUtils.formatCurrency(card.creditLimit,true));
									}
								}
								else{
									if(RootActivity.isArabic){

										cardViewHolder.creditLimit.setText("الحد الائتماني \n"+ AppUtils.formatCurrency(card.creditLimit,true));
									}
									else{
										cardViewHolder.creditLimit.setText("Limit \n"+ AppUtils.formatCurrency(card.creditLimit,true));
									}

								}

							}
							else
							{


									if(card.accountType.equals("Charge")){
										if(RootActivity.isArabic){

											cardViewHolder.creditLimit.setText("لا حدود مسبقة");
										}
										else{
											cardViewHolder.creditLimit.setText("No Pre-Set Limit");
										}
									}else{
										cardViewHolder.creditLimit.setText("");
									}

							}

							try{

								// Supplementary cardholders never see a balance, so the view is
								// hidden instead of filled.
								if(SessionPrefs.isSupplementCard(activity)){
									AppUtils.disableAndHideView(cardViewHolder.balance);

								}
							}catch(Exception ex){
								ex.printStackTrace();
							}


							// A balance without a minus sign gets a CR suffix; a negative one is
							// shown with the sign stripped and no suffix. Example: "150.00" shows
							// as the formatted 150.00 followed by CR, while "-150.00" shows as the
							// formatted 150.00 alone.
							if(!card.getBalance().contains("-")){
								if(RootActivity.isArabic)
									cardViewHolder.balance.setText("الرصيد \n"+AppUtils.formatCurrency(card.getBalance(),false)+" CR");
								else
									cardViewHolder.balance.setText("Balance \n"+AppUtils.formatCurrency(card.getBalance(),false)+" CR");
							}else{
								if(RootActivity.isArabic)
									cardViewHolder.balance.setText("الرصيد \n"+AppUtils.formatCurrency(card.getBalance().replace("-", ""),false));
								else
									cardViewHolder.balance.setText("Balance \n"+AppUtils.formatCurrency(card.getBalance().replace("-", ""),false));
							}


					   
					        // The missed-payment icon is set only when the parsed missed amount is
					        // above zero; otherwise the layout's default stays.
					        if (AppUtils.parseAmount(card.missedAmount) > 0) {
								cardViewHolder.missedIcon.setImageResource(R.drawable.missed);
							}

							try {
								// The image resource is looked up by the lower-cased product code,
								// or by sabb when the code is empty; for example, code RH resolves
								// to the drawable named rh. The tag keeps the code in its original
								// case.
								cardViewHolder.cardImage.setTag((card.productCode.isEmpty() ? "SABB" : card.productCode));
								int imageId = getResources().getIdentifier((card.productCode.isEmpty() ? "sabb" : card.productCode.toLowerCase()), "drawable", activity.getPackageName());
								cardViewHolder.cardImage.setImageResource(imageId);
							}catch(Exception ex){
								ex.printStackTrace();
							}


							view.setTag(cardViewHolder);
							view.setBackgroundResource(R.drawable.bg_cards);
							row.addView(view);
							row.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									AppUtils.logMessage("cards>>>>>>>>>>>.onclick>>>>>>>>>>");
									Intent intent=new Intent(activity,ManageMyCardsActivity.class);
									Bundle bundle = new Bundle();
									AppUtils.logMessage("cards>>>>>>>>>>>Id>>>>>>>>>>"+v.getId());
									AppUtils.logMessage("cards>>>>>>>>>>>Cards>>>>>>>>>>"+String.valueOf(cards.get(v.getId() - 100)));
									// Example: the card at sorted index 3 gets row id 103, so a
									// tap on that row loads cards.get(3); skipped cards leave gaps
									// in the ids but never shift them.
									bundle.putSerializable("card",cards.get(v.getId() - 100));
									bundle.putSerializable("cards",cards);
									intent.putExtras(bundle);
									// Request code 10 is used for every launch from this screen;
									// onActivityResult reacts only to the result code.
									startActivityForResult(intent, 10);
									AppUtils.logMessage("cards>>>>>>>>>>>.onclick>>>>222>>>>>>");
								}
							});

							row.setPadding(0, 0, 0, 20);
							cardsLayout.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						}
					}
					// The extra rows are appended after the loop so they sit below the cards.
					addPayPalRow();
					addOffersRow();

				}catch(Exception ex){
					ex.printStackTrace();
					AppUtils.logMessage("cards>>>>>>>>Exception>>>>>>"+ex.getMessage());
				}
			}else{
				// On failure the Arabic UI shows the error message and the English UI the error
				// title; the last argument is true only for response code 401.
				AppUtils.showAlertDialog("",RootActivity.isArabic?result.errorMessage  :result.errorTitle, activity,false,RootActivity.isArabic?"موافق":"OK",false,result.code.equals("401"));
			}
			try{
				// Dismissal runs on both paths; the catch covers a dialog that was never created.
				progressDialog.dismiss();
				progressDialog = null;
			}catch(Exception ex){

			}	
		}

		@Override
		protected void onPreExecute() {
			try{
				// The dialog cannot be cancelled by back or by an outside touch, so the screen
				// stays blocked until onPostExecute dismisses it. It is shown on every run,
				// including reloads started with showProgress false.
				progressDialog = new ProgressDialog(activity);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				if(RootActivity.isArabic)
					progressDialog.setMessage("تحميل...");
				else
					progressDialog.setMessage("Loading...");

				progressDialog.show();
			}catch(Exception ex){

			}
		}

		@Override
		protected ApiResponse<EntityResponseModel> doInBackground(Void... params) {	

			// A single UTC timestamp is shared by the encrypted identity and the request info, so
			// both carry the same time.
			String timestamp = DateUtils.getCurrentUtcTimestamp();
			String jwe = SecureRequestFactory.getJwtHeader(activity);

			String device_id = DeviceUtils.getHashedDeviceId(activity);
			// The identity block is encrypted from the JWT header, the hashed device id, the
			// timestamp and the username. The request info then repeats the device id, timestamp
			// and username alongside a random number and the channel APPS.
			String identity = SecureRequestFactory.encryptIdentityRequest(activity,jwe,device_id,timestamp, SessionPrefs.getUsername(activity));
			RequestInfoModel requestInfoModel = new RequestInfoModel(AppUtils.generateRandomNumber(), timestamp, device_id, "APPS", null,identity,SessionPrefs.getUsername(activity));

			EntityRequestModel entityRequestModel = new EntityRequestModel(requestInfoModel, SessionPrefs.getClientCode(activity), "U");
			// Runs synchronously on the worker thread; onPostExecute checks the returned
			// response's success flag.
			return ApiService.getEntity2(activity, entityRequestModel);
		}

	}
	/**
	 * Holds the views of one inflated card item so they can be filled in one place; it is stored
	 * as that item's tag.
	 */
	private class CardViewHolder {
		public TextView productName;
		public TextView accountNo;
		public TextView balance;
		public TextView currency;
		public TextView creditLimit;
		public ImageView missedIcon;
        public ImageView cardImage;

	}

	/**
	 * The payment row is added only when no payment email is stored for the session.
	 */
	private void addPayPalRow(){
		if(!SessionPrefs.getPaypalEmail(activity).equals(""))
			return;
		TableRow row = new TableRow(activity);
		row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		View view = activity.getLayoutInflater().inflate(R.layout.layout_paypal_btn,null);
		view.setBackgroundResource(R.drawable.bg_cards);
		row.addView(view);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent =null;
				Bundle bundle = null;
				// The target screen is chosen from the email stored at tap time; both branches
				// pass the full card list with request code 10.
				if(SessionPrefs.getPaypalEmail(activity).equals("")){
					intent = new Intent(activity,PayPalActivity.class);
					bundle = new Bundle();
				}else{
					intent = new Intent(activity,SelectCardForPayPalActivity.class);
					bundle = new Bundle();
				}

				bundle.putSerializable("cards",cards);
				intent.putExtras(bundle);
				startActivityForResult(intent, 10);
			}
		});
		row.setPadding(0, 0, 0, 20);
		cardsLayout.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	/**
	 * Adds the offers row last, below the cards and any payment row.
	 */
	private void addOffersRow(){
		TableRow row = new TableRow(activity);
		row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		View view = activity.getLayoutInflater().inflate(R.layout.layout_amex_offer_button,null);
		view.setBackgroundResource(R.drawable.bg_cards);
		row.addView(view);
		// 10 dp is converted to pixels for this device and used for the inner padding and the gap
		// below the row.
		int dp = AppUtils.dpToPx(10, activity);
		view.setPadding(dp, dp, dp, dp);
		row.setPadding(0, 0, 0, dp);

		TextView tvOffers;
		tvOffers = (TextView) view.findViewById(R.id.tvAmexOffers);
		// Only the Arabic UI replaces the label; otherwise the layout's text stays.
		if((RootActivity.isArabic))
			tvOffers.setText("إكتشف عروض نورثويند");
		// A tap replaces the host's fragmentContainer with the offers fragment built from the
		// current cards, which requires the host to be a FragmentActivity. commitAllowingStateLoss
		// lets the commit go through even after the host has saved its state, at the cost of
		// losing it if the host is restored.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((FragmentActivity)activity).getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, AmexOffersFragment.newInstance(cards)).commitAllowingStateLoss();
			}
		});
		cardsLayout.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}					
}
