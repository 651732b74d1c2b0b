/*
 * Shows one card transaction, either a posted one or a pending authorization, which arrives as
 * serialized intent extras together with its card. onCreate reads the extras and puts empty models
 * in place of absent ones. It wires the buttons and picks one of three layouts from the
 * fromFursanBoardingPass, isPayPal and isPending flags. LoadDetailsTask then fills the account
 * header and transaction rows on the main thread. In boarding-pass mode the confirm button runs
 * FursanUpgradeTask, and on success showMessageAndClose hands the card back to the caller.
 * onResume closes the screen whenever the stored access key is null or empty.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DateUtils;
import com.lorririo.coreclasses.ResponseCallback;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.responses.AuthorizationModel;
import com.lorririo.models.responses.BaseResponseModel;
import com.lorririo.models.transactions.TransactionModel;
import com.eurisko.components.BlueButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TransactionDetailsActivity extends BaseActivity {

	private ProgressDialog progressDialog;
	private TextView accountNoView, productNameView, currencyView;

	private TextView balanceView, creditLimitView, messageView;
	private ImageView doneButton, missedImage, cardImageView;
	private TextView embossingNameView, cardNoView, merchantNameView,
	locationView, transactionAmountLabel, transactionAmountView, billedAmountView, trxnDateView, postDateView, trxnSerNoLabel,
	trxnSerNoView;
	Activity context = this;
	ArrayList<Card> cardList;
	TransactionModel transaction;
	AuthorizationModel pendingTransaction ;
	Card card;
	BlueButton confirmButton;
	boolean isPending;
	boolean isPayPal;
	boolean fromFursanBoardingPass;
	CardSummary2 fursanBoardingPassBean;
	private TextView vatAmountView;
	private TextView vatSerialView;
	private LinearLayout cardNumberLayout;
	private LinearLayout vatLayout;
	private LinearLayout vatTrxnLayout;
	private LinearLayout billedAmountLayout;
	private LinearLayout postingDateLayout;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int layoutId = RootActivity.isArabic ? R.layout.transactiondetails_ar
				: R.layout.transactiondetails;
		this.setContentView(layoutId);

		ImageView logoutButton = (ImageView) findViewById(R.id.logout);
		// The click listener below is still attached even though the button is hidden here.
		AppUtils.hideView(logoutButton);

		logoutButton.setOnClickListener(new View.OnClickListener() {

			@Override        
			public void onClick(View v) {
				// While LogoutTask.loggingOut is true, further taps start no second logout task.
				if((LogoutTask.loggingOut == false))
					new LogoutTask(context).execute();


			}
		});
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			card = (Card) b.getSerializable("card");
			transaction = (TransactionModel) b
					.getSerializable("transaction");
			pendingTransaction = (AuthorizationModel) b
					.getSerializable("pendingTransaction");
		}

		// Each absent extra is replaced by an empty model so the display code has an object to
		// call into, though the fields inside that model may still be unset.
		if (card == null) {
			card = new Card();
		}

		if (transaction == null) {
			transaction = new TransactionModel();
		}
		if (pendingTransaction == null) {
			pendingTransaction = new AuthorizationModel();
		}

		messageView = (TextView) findViewById(R.id.message);
		
		balanceView = (TextView) findViewById(R.id.AccountBalance);
		creditLimitView = (TextView) findViewById(R.id.AccountCreditRiskLimit);
		cardImageView = (ImageView) findViewById(R.id.cardImage);
		currencyView = (TextView) findViewById(R.id.AccountCurrency);
		accountNoView = (TextView) findViewById(R.id.AccountNo);
		productNameView = (TextView) findViewById(R.id.AccountProductCommName);
		missedImage = (ImageView) findViewById(R.id.missed);

		embossingNameView = (TextView) findViewById(R.id.EmbossingName);
		cardNoView = (TextView) findViewById(R.id.CardNo);
		merchantNameView = (TextView) findViewById(R.id.MerchantName);
		locationView = (TextView) findViewById(R.id.Location);
		transactionAmountView = (TextView) findViewById(R.id.TransactionAmount);
		transactionAmountLabel = (TextView) findViewById(R.id.tvTransactionAmountLbl);
		
		billedAmountView = (TextView) findViewById(R.id.BilledAmount);
		trxnDateView = (TextView) findViewById(R.id.TrxnDate);
		postDateView = (TextView) findViewById(R.id.PostDate);
		trxnSerNoView = (TextView) findViewById(R.id.TrxnSerNo);
		trxnSerNoLabel = (TextView) findViewById(R.id.tvTrxnSerNoLbl);
		
		vatAmountView = (TextView) findViewById(R.id.TrxnVAT);
		vatSerialView = (TextView) findViewById(R.id.TrxnVATSerialNb);
		
		cardNumberLayout = (LinearLayout) findViewById(R.id.llCardNbr);
		vatLayout = (LinearLayout) findViewById(R.id.llVat);
		vatTrxnLayout = (LinearLayout) findViewById(R.id.llVatTrxn);
		billedAmountLayout = (LinearLayout) findViewById(R.id.llBilledAmount);
		postingDateLayout = (LinearLayout) findViewById(R.id.llPostingDate);

		confirmButton = (BlueButton) findViewById(R.id.btnConfirm);
		doneButton = (ImageView) findViewById(R.id.done);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Starting the task before the flags below are read is fine: onPreExecute runs at once on
		// this thread, but onPostExecute is posted to the main thread and so runs only after
		// onCreate returns. Without a network, only the connection banner is shown and this screen
		// never fills the detail views.
		if (AppUtils.isNetworkAvailable(context))
			new LoadDetailsTask().execute();
		else
			showConnectionBanner();

		this.isPending = this.getIntent().getBooleanExtra("isPending", false);
		this.isPayPal = this.getIntent().getBooleanExtra("isPayPal", false);
		this.fromFursanBoardingPass = this.getIntent().getBooleanExtra(
				"fromFursanBoardingPass", false);

		try {
			// The cast is unchecked. If reading the extra throws, the trace is printed and
			// cardList stays null.
			cardList = (ArrayList<Card>) this.getIntent().getSerializableExtra(
					"cards");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (this.fromFursanBoardingPass)
			fursanBoardingPassBean = (CardSummary2) this
			.getIntent().getSerializableExtra("fursanBoardingPassBean");

		View cardItemSmallView = findViewById(R.id.cardItemSmall);
		View layoutCard = findViewById(R.id.LayoutCard);

		// Boarding-pass mode shows the small card summary and swaps the done button for the
		// confirm button.
		if (fromFursanBoardingPass) {
			cardItemSmallView.setVisibility(View.VISIBLE);
			layoutCard.setVisibility(View.GONE);
			confirmButton.setVisibility(View.VISIBLE);
			doneButton.setVisibility(View.GONE);


			confirmButton.setOnClickListener(new View.OnClickListener() {

				@Override        
				public void onClick(View v) {
					// The upgrade request sends the card serial number and the transaction serial
					// number along with the boarding-pass bean.
					new FursanUpgradeTask(
							context,
							card.cardSerialNo, transaction.getTransactionCommon().getTransSerNo(),
							fursanBoardingPassBean,
							new ResponseCallback<BaseResponseModel>() {
								@Override
								public void onResponse(
										final ApiResponse<BaseResponseModel> response) {
									if (response.success) {
										// On success an OK dialog with an empty message appears,
										// and its button returns the card to the caller.
										showMessageAndClose("");
									} else {
										// A "401" response code is passed to showAlertDialog as
										// the message-has-code flag.
										final boolean messageHasCode = response.code
												.equals("401");
										final String errorTitle;
										final String actionTitle;
										// The Arabic layout shows the response's errorMessage and
										// the English layout shows its errorTitle, each with a
										// matching OK label.
										if (RootActivity.isArabic) {
											errorTitle = response.errorMessage;
											actionTitle = "موافق";
										} else {
											errorTitle = response.errorTitle;
											actionTitle = "OK";
										}

										AppUtils.showAlertDialog("", errorTitle,
												context, false,
												actionTitle, false,
												messageHasCode);
									}

								}
							}).execute();
				}
			});

		} else if (isPayPal) {
			// PayPal mode shows only the small card summary, with both buttons hidden.
			cardItemSmallView.setVisibility(View.VISIBLE);
			layoutCard.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			doneButton.setVisibility(View.GONE);

		} else {
			// Default mode shows the full card layout. A pending authorization has no card number,
			// VAT, billed amount or posting date, so those rows are hidden.
			cardItemSmallView.setVisibility(View.GONE);
			layoutCard.setVisibility(View.VISIBLE);
			 if(isPending){
				cardNumberLayout.setVisibility(View.GONE);
				vatLayout.setVisibility(View.GONE);
				vatTrxnLayout.setVisibility(View.GONE);
				billedAmountLayout.setVisibility(View.GONE);
				postingDateLayout.setVisibility(View.GONE);
			  }
			// Returning here means showCardDetails fills the small summary only in boarding-pass
			// and PayPal modes.
			return;
		}

		showCardDetails();

	}

	/**
	 * doInBackground does no work. All view filling happens in onPostExecute on the main thread,
	 * between the dialog shown in onPreExecute and its dismissal at the end.
	 */
	class LoadDetailsTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return "";
		}

		@Override
		protected void onPostExecute(String result) {

			// A null currency code falls back to the fixed code "682" before getCurrencyCode
			// converts it.
			currencyView
			.setText(AppUtils
					.getCurrencyCode(card.currencyCode != null ? card.currencyCode
							: "682"));

			// An empty product name is replaced by a fixed display name. Any other value, null
			// included, is shown as it is.
			productNameView.setText("".equals(card.productName) ? "Contoso Business Credit Card"
					: card.productName);

			accountNoView.setText(card.accountNumber);

			// The limit is shown only for Revolve or Corporate accounts that are not supplementary
			// cards. Every other case clears the text.
			if (card.accountType.equals("Revolve") || card.accountType.equals("Corporate"))
				if (!SessionPrefs.isSupplementCard(context)) {
					if (RootActivity.isArabic)
						creditLimitView.setText("الحد الائتماني: "
								+ AppUtils.formatCurrency(card.creditLimit, true));
					else
						creditLimitView.setText("Limit: "
								+ AppUtils.formatCurrency(card.creditLimit, true));
				} else
					creditLimitView.setText("");
			else
				creditLimitView.setText("");

			// Supplementary cards have the balance view disabled and hidden. Any exception from
			// this check is printed and ignored.
			try {
				if (SessionPrefs.isSupplementCard(context))
					AppUtils.disableAndHideView(balanceView);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A balance without a minus sign is labelled as credit: "150.00" becomes "Balance: "
			// plus the formatted 150.00 plus " CR". A balance of "-150.00" has its minus removed
			// and gets no CR.
			if (!card.getBalance().contains("-")) {
				if (RootActivity.isArabic)

					balanceView.setText(" CRالرصيد: "
							+ AppUtils.formatCurrency(card.getBalance(), false));

				else
					balanceView.setText("Balance: "
							+ AppUtils.formatCurrency(card.getBalance(), false)
							+ " CR");
			} else {
				if (RootActivity.isArabic)
					balanceView.setText("الرصيد: "
							+ AppUtils.formatCurrency(card.getBalance()
							.replace("-", ""), false));
				else
					balanceView.setText("Balance: "
							+ AppUtils.formatCurrency(card.getBalance()
							.replace("-", ""), false));
			}

			// A missed amount above zero sets the missed icon and the delinquency message, always
			// requested with "En". Otherwise the message view is hidden.
			if (AppUtils.parseAmount(card.missedAmount) > 0) 
				missedImage.setImageResource(R.drawable.missed);


			if(AppUtils.parseAmount(card.missedAmount) > 0)
				messageView.setText(DelinquencyMessagesKt.delinquencyMessage(
						card.missedAmount, "En"));
			else 
				messageView.setVisibility(View.GONE);

			cardImageView.setTag(card.productCode);

			// The card image is the drawable whose name is the product code in lower case, so
			// product code "ABC" maps to the drawable "abc". getIdentifier returns 0 when no such
			// drawable exists.
			int imageId = getResources().getIdentifier(
					card.productCode.toLowerCase(), "drawable",
					getPackageName());
			cardImageView.setImageResource(imageId);

			// A blank embossed name leaves the layout's text in place.
			if (!card.embossedName.trim().equals(""))
				embossingNameView.setText(card.embossedName.trim());
			if (isPending) {
				merchantNameView.setText(pendingTransaction
						.getMerchantName().trim());
				// City and country are joined by a space, and the outer trim drops that space when
				// the city is blank: city "" and country "FR" show "FR".
				locationView.setText((pendingTransaction
						.getMerchantCity().trim()
						+ " " + pendingTransaction.getMerchantCountry()
						.trim()).trim());
				
				transactionAmountLabel.setText(RootActivity.isArabic? "مبلغ التخويل:" : "Authorization Amount:");
				// Amounts are held in cents and converted before formatting. Any failure here
				// leaves the amount view unchanged.
				try {
					transactionAmountView.setText(
							(
									AppUtils.getCurrencyCode(pendingTransaction.getTransactionAmount().curCode)+ " " +
									AppUtils.formatCurrency(AppUtils.centsToAmount(pendingTransaction.getTransactionAmount().amt), false)
									).trim());
				} catch (Exception e) {
				}
				
				// Pending dates are parsed with a pattern that has no milliseconds, unlike the
				// posted-transaction dates below.
				trxnDateView.setText(DateUtils.reformatDate(
						                                   pendingTransaction.getLocaleDate(),
						                                   "yyyy-MM-dd'T'HH:mm:ss'Z'",
						                                   "dd MMM yyyy", Locale.ENGLISH));
				
				trxnSerNoLabel.setText(RootActivity.isArabic? "الرقم التسلسلي للتفويض:" : "Authorization Serial No:");
				trxnSerNoView.setText(pendingTransaction
						.getAuthorizationCode().trim());
			} else {
				// The merchant name comes from the issuing description and falls back to the
				// common description when that is null or empty.
				String merchantName = transaction
						.getTransactionIssuing()
						.getDescription();
				String postedDate = transaction.getTransactionCommon().getPostedDate();
				String vatAmount = transaction.getTransactionCommon().getVATAmount();
				String vatCurrency = transaction.getTransactionCommon().getVATCurrency();
				
				try {
					// Only the last four digits are kept, so "1234567812345678" shows as "*5678".
					// A number shorter than four characters makes substring throw, and the raw
					// number is shown instead.
					cardNoView.setText("*"+transaction
							.getTransactionCommon().cardNumber
							.substring(transaction
									.getTransactionCommon().cardNumber
									.length() - 4));
				} catch (Exception e) {
					cardNoView.setText(transaction
							.getTransactionCommon().cardNumber);
				}

				if (merchantName == null || merchantName.isEmpty()) {
					merchantName = transaction
							.getTransactionCommon().getDescription();
				}
				
				if(!merchantName.trim().equals(""))
					merchantNameView.setText(merchantName);
				
				try {
					// City and country are shown together when both are non-blank, the country
					// alone when the city is blank, and nothing when the country is blank.
					// Exceptions such as a missing country object are ignored.
					if (!transaction.getTransactionCommon()
							.getMerchantCity().trim().equals("")
							&& !transaction.getTransactionCommon()
								.getCountry().getCountryName().trim()
								.equals("")) {
						locationView.setText(transaction
								.getTransactionCommon().getMerchantCity().trim()
								+ " "
								+ transaction
										.getTransactionCommon()
										.getCountry()
										.getCountryName().trim());
					} else if (!transaction.getTransactionCommon()
							.getCountry().getCountryName().trim().equals(""))
						locationView.setText(transaction
								.getTransactionCommon().getCountry()
								.getCountryName().trim());
				} catch (Exception e){
					AppUtils.ignoreException(e);
				}
				try {
					// A transaction sign of "C", in either case, appends " CR" to both the
					// transaction and billed amounts. Any exception leaves both views unchanged.
					if (transaction.getTransactionCommon()
							.getTransSign().equalsIgnoreCase("C")) {
						transactionAmountView
						.setText( AppUtils.getCurrencyCode(transaction.transactionCommon.transAmt.curCode)+ " " +
	 							AppUtils.formatCurrency(AppUtils.centsToAmount(transaction.transactionCommon.transAmt.amt), false) + " CR");
						
						billedAmountView
						.setText( AppUtils.getCurrencyCode(transaction.transactionIssuing.billCurAmt.curCode)+ " " +
								AppUtils.formatCurrency(AppUtils.centsToAmount(transaction.transactionIssuing.billCurAmt.amt), false) + " CR");
					} else {
						transactionAmountView
						.setText(AppUtils.getCurrencyCode(transaction.transactionCommon.transAmt.curCode)+ " " +
								AppUtils.formatCurrency(AppUtils.centsToAmount(transaction.transactionCommon.transAmt.amt), false));
						
						billedAmountView
						.setText(AppUtils.getCurrencyCode(transaction.transactionIssuing.billCurAmt.curCode)+ " " +
								AppUtils.formatCurrency(AppUtils.centsToAmount(transaction.transactionIssuing.billCurAmt.amt), false));
					}

				} catch (Exception e) {
				}
				// The date is expected in ISO form with milliseconds and shown as "dd MMM yyyy".
				// If parsing fails, the raw trimmed text is shown instead.
				if (!transaction.transactionCommon.transDate.trim()
						.equals(""))
				{
					try {
						trxnDateView.setText(AppUtils
								.convertDate(
										transaction.transactionCommon.transDate.trim(),
										"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
										"dd MMM yyyy"));

					} catch (Exception e){
						trxnDateView.setText(transaction.transactionCommon.transDate.trim());
					}
				}
				
				try {
					// The Arabic layout shows the posted date as raw text. The English layout
					// parses it with Date(String) and reformats it, and any failure leaves the
					// view unchanged.
					if (!postedDate.equals("")) {
						if(RootActivity.isArabic)
							postDateView.setText(postedDate.trim());
						else
							postDateView.setText(AppUtils.formatDate(new Date(postedDate), "dd MMM yyyy"));
					}
				} catch (Exception e) {
				}
				// A blank serial number leaves the layout's text in place.
				if (!transaction.getTransactionCommon().getTransSerNo()
						.trim().equals(""))
					trxnSerNoView.setText(transaction
							.getTransactionCommon().getTransSerNo()
							.trim());
				
				try {
					// An empty VAT amount hides the parent rows of both VAT views. Otherwise both
					// rows are shown with the currency code, the amount and the VAT serial number.
					// On an exception, only the amount row is hidden.
					if(vatAmount.equals("")){
						((LinearLayout)vatAmountView.getParent()).setVisibility(View.GONE);
						((LinearLayout)vatSerialView.getParent()).setVisibility(View.GONE);
					}else{
						((LinearLayout)vatAmountView.getParent()).setVisibility(View.VISIBLE);
						((LinearLayout)vatSerialView.getParent()).setVisibility(View.VISIBLE);
						vatAmountView.setText(AppUtils.getCurrencyCode(vatCurrency)+ " " + vatAmount);
						vatSerialView.setText(transaction.getTransactionCommon().getVatTrxnSerno());
					}
				} catch (Exception e) {
					((LinearLayout)vatAmountView.getParent()).setVisibility(View.GONE);
				}

			}
			
			// If onPreExecute could not create the dialog, the failed dismissal is absorbed here.
			try {
				progressDialog.dismiss();
				progressDialog = null;
			}catch (Exception e) {
				//ignore
			}
			
		}

		@Override
		protected void onPreExecute() {
			try {
				// The dialog can't be cancelled or closed by touch, so it blocks input until
				// onPostExecute dismisses it.
				progressDialog = new ProgressDialog(context);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				
					if(RootActivity.isArabic)
						progressDialog.setMessage("تحميل...");
					else
						progressDialog.setMessage("Loading...");
				progressDialog.show();
			}catch (Exception e) {
				//ignore
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Returning to this screen with a null or empty access key closes it.
		String accessKey = RootActivity.getAccessKey();

		if (accessKey == null || accessKey.equals("")) {
			finish();
		}

	}

	/**
	 * Fills the small card summary with the product image, the product name (with the same fixed
	 * fallback as LoadDetailsTask) and the account number. Any failure is printed and the summary
	 * is left as it is.
	 */
	private void showCardDetails() {
		try {

			ImageView cardPhoto = (ImageView) findViewById(R.id.imgCard);
			TextView cardName = (TextView) findViewById(R.id.txtAccountName);
			TextView cardNumber = (TextView) findViewById(R.id.txtAccNumber);

			cardPhoto.setTag(this.card.productCode);
			int imageId = getResources().getIdentifier(
					this.card.productCode.toLowerCase(), "drawable",
					getPackageName());
			cardPhoto.setImageResource(imageId);
			cardName.setText("".equals(this.card.productName)?"Contoso Business Credit Card":this.card.productName);
			cardNumber.setText(this.card.accountNumber);

		} catch (Exception exe) {
			exe.printStackTrace();
		}

	}

	/**
	 * Shows a non-cancellable dialog whose OK button returns result code 4521 with the card under
	 * the "Card" key and then closes the activity. The dialog is not shown if the activity is
	 * already finishing, and exceptions are swallowed.
	 */
	private void showMessageAndClose(String message) {
		try {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					context);
			alertDialogBuilder.setMessage(message);

			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent intent = new Intent();
					intent.putExtra("Card", card);
					setResult(4521, intent);
					finish();
				}
			});

			if (!this.isFinishing())
				alertDialogBuilder.show();
		} catch (Exception exe) {

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
