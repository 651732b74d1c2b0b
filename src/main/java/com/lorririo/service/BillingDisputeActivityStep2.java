/*
 * Shows step two of a billing dispute: the details of one transaction with the account summary of
 * its card, then hands the same data to the next step. onCreate reads the card, card list,
 * transaction and statement date from the intent extras and binds the views. It wires the logout
 * and done buttons, then starts DetailsLoadTask if a network is available, or shows a connection
 * banner if not. The task shows a blocking progress dialog, fills every field from the card and
 * transaction, and dismisses the dialog. The done button passes the four extras unchanged to
 * BillingDisputeActivityStep3.
 */
package com.lorririo.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DateUtils;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.DelinquencyMessagesKt;
import com.lorririo.models.transactions.TransactionModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BillingDisputeActivityStep2 extends BaseActivity {

	/**
	 * Held so the anonymous listeners and the inner task can use the activity as a Context without
	 * qualifying this.
	 */
	Activity activity = this;
	TransactionModel transaction;
	Card card;
	ArrayList<Card> cards;
	/**
	 * Comes from the previous step and is only passed on to step 3; it is never displayed here.
	 */
	String statementDate = "";
	/**
	 * Created in onPreExecute, then dismissed and set back to null at the end of onPostExecute.
	 */
	private ProgressDialog progressDialog;

	private TextView productName;
	private TextView accountNo, currency, balance, creditLimit, message;
	private ImageView missedIcon, cardImage;
	private TextView embossingName, cardNumber, merchantName, location,
			transactionAmount, billedAmount, trxnDate, postDate, trxnSerNo,
			trxnVat, trxnVatSerialNb;
	private ImageView doneButton;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The layout is picked once by the language flag, so both layouts must define every id
		// looked up below; a missing id gives null and a later call on it throws.
		setContentView(RootActivity.isArabic ? R.layout.transactiondetails_ar
				: R.layout.transactiondetails);
		findViewById(R.id.LayoutCard).setVisibility(View.GONE);
		findViewById(R.id.cardItemSmall).setVisibility(View.GONE);

		ImageView logout = (ImageView) findViewById(R.id.logout);
		AppUtils.hideView(logout);
		logout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The static loggingOut flag stops a second logout task from starting while one is
				// still running.
				if (!LogoutTask.loggingOut) {
					new LogoutTask(activity).execute();
				}
			}
		});

		Intent intent = getIntent();
		// The extras must exist, because getExtras returns null when the intent has none and the
		// next line would throw. Card and transaction must also be non-null, since onPostExecute
		// uses them without checks.
		Bundle extras = intent.getExtras();
		card = (Card) extras.getSerializable("card");
		// This cast is unchecked; the list is only forwarded to step 3, so its element type is
		// never checked here.
		cards = (ArrayList<Card>) extras.getSerializable("cards");
		transaction = (TransactionModel) extras.getSerializable("transaction");
		statementDate = extras.getString("statementDate");

		message = (TextView) this.findViewById(R.id.message);
		balance = (TextView) this.findViewById(R.id.AccountBalance);
		creditLimit = (TextView) this
				.findViewById(R.id.AccountCreditRiskLimit);
		cardImage = (ImageView) this.findViewById(R.id.cardImage);
		currency = (TextView) this.findViewById(R.id.AccountCurrency);
		accountNo = (TextView) this.findViewById(R.id.AccountNo);
		productName = (TextView) this.findViewById(R.id.AccountProductCommName);
		missedIcon = (ImageView) this.findViewById(R.id.missed);

		embossingName = (TextView) this.findViewById(R.id.EmbossingName);
		cardNumber = (TextView) this.findViewById(R.id.CardNo);
		merchantName = (TextView) this.findViewById(R.id.MerchantName);
		location = (TextView) this.findViewById(R.id.Location);
		transactionAmount = (TextView) this.findViewById(R.id.TransactionAmount);
		billedAmount = (TextView) this.findViewById(R.id.BilledAmount);
		trxnDate = (TextView) this.findViewById(R.id.TrxnDate);
		postDate = (TextView) this.findViewById(R.id.PostDate);

		trxnSerNo = (TextView) this.findViewById(R.id.TrxnSerNo);
		trxnVat = (TextView) this.findViewById(R.id.TrxnVAT);
		trxnVatSerialNb = (TextView) this.findViewById(R.id.TrxnVATSerialNb);

		doneButton = (ImageView) findViewById(R.id.done);
		// The done image and the title are chosen by language; the drawables are given as raw
		// numeric resource ids, not R constants.
		if (RootActivity.isArabic) {
			doneButton.setImageDrawable(getResources().getDrawable(
					2131165467));
			((TextView) findViewById(R.id.textView3))
					.setText("الإعتراض على الفواتير");
		} else {
			doneButton.setImageDrawable(getResources().getDrawable(
					2131165466));
			((TextView) findViewById(R.id.textView3))
					.setText("Report Billing Dispute");

		}

		doneButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(activity,
						BillingDisputeActivityStep3.class);
				Bundle bundle = new Bundle();

				bundle.putSerializable("card", card);
				bundle.putSerializable("transaction", transaction);
				bundle.putSerializable("cards", cards);
				bundle.putString("statementDate", statementDate);

				intent.putExtras(bundle);
				// All four extras are forwarded under the same keys they were read with, so step 3
				// receives exactly what this step received.
				activity.startActivityForResult(intent, 10);

			}
		});

		// With no network the task never runs, so no field is filled and no progress dialog
		// appears.
		if (AppUtils.isNetworkAvailable(activity)) {
			new DetailsLoadTask().execute();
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

		// Close the screen when there is no logged-in user
		String userName = RootActivity.getAccessKey();
		// The if branch is empty: only a null or empty access key reaches finish, which closes
		// this step when the screen returns to the front without a session.
		if (userName != null && !userName.equals("")) {

		} else {
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	class DetailsLoadTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... arg0) {
			// The background step returns an empty string, and onPostExecute ignores its argument;
			// everything shown comes from the intent extras.
			String response = "";

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null currency code falls back to "682" before it is turned into a display code.
			currency.setText(AppUtils.getCurrencyCode(card.currencyCode == null ? "682"
					: card.currencyCode));
			productName
					.setText("".equals(card.productName) ? "Northwind Commercial Account"
							: card.productName);
			accountNo.setText(card.accountNumber);
			// The limit is shown only for Revolve or Corporate accounts and only when the session
			// is not a supplementary card; in every other case the text is cleared.
			if ((card.accountType.equals("Revolve") || card.accountType.equals("Corporate"))
					&& !SessionPrefs.isSupplementCard(activity)) {

				creditLimit
						.setText(RootActivity.isArabic ? ("الحد الائتماني: " + AppUtils
								.formatCurrency(card.creditLimit, true)) : ("Limit: " + AppUtils
								.formatCurrency(card.creditLimit, true)));
			} else {
				creditLimit.setText("");
			}
			// A failing supplementary-card check is printed and rendering goes on; the balance
			// text below is still set even when the view is hidden.
			try {
				if (SessionPrefs.isSupplementCard(activity)) {
					AppUtils.disableAndHideView(balance);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The sign decides the suffix. "150.00" becomes "Balance: " plus the formatted amount
			// plus " CR". "-150.00" has its minus removed and gets no suffix. In Arabic, "CR"
			// comes before the label.
			if (!card.getBalance().contains("-")) {
				balance.setText(RootActivity.isArabic ? (" CRالرصيد: " + AppUtils
						.formatCurrency(card.getBalance(), false)) : ("Balance: "
						+ AppUtils.formatCurrency(card.getBalance(), false) + " CR"));
			} else {
				balance.setText(RootActivity.isArabic ? ("الرصيد: " + AppUtils
						.formatCurrency(card.getBalance().replace("-", ""), false))
						: ("Balance: " + AppUtils.formatCurrency(
								card.getBalance().replace("-", ""), false)));
			}

			// A missed amount that parses above zero sets the missed icon here and picks the
			// delinquency message below.
			if (AppUtils.parseAmount(card.missedAmount) > 0)
				missedIcon.setImageResource(R.drawable.missed);

			// The delinquency text is built with the "En" argument. Without a missed amount, a
			// bold 17sp prompt asking to verify the details is shown instead.
			if (AppUtils.parseAmount(card.missedAmount) > 0) {
				message.setText(DelinquencyMessagesKt.delinquencyMessage(
						card.missedAmount, "En"));
			} else {
				message.setVisibility(View.VISIBLE);
				message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				message.setTypeface(null, Typeface.BOLD);
				message.setText(RootActivity.isArabic ? "تحقق من تفاصيل العملية"
						: "Verify the transaction details");
			}

			cardImage.setTag(card.productCode);
			// The drawable is found by the lowercased product code; getIdentifier returns 0 when
			// no drawable has that name.
			int drwId = getResources().getIdentifier(
					card.productCode.toLowerCase(), "drawable", getPackageName());
			cardImage.setImageResource(drwId);

			if (!(card.embossedName.trim().equals("")))
				embossingName.setText(card.embossedName.trim());

			try {
				// Keeps everything from index 11 on, after an asterisk: a 16-character number
				// shows "*" plus its last five characters. A number shorter than 11 characters
				// throws, and the catch shows the full number.
				cardNumber.setText("*"
						+ transaction.getTransactionCommon().cardNumber
								.substring(11));
			} catch (Exception e) {

				cardNumber.setText(transaction.getTransactionCommon().cardNumber);
			}

			String merchantName_ = "";
			// The issuing description is preferred; the common description is used only when it is
			// null or empty.
			merchantName_ = transaction.getTransactionIssuing()
					.getDescription();
			if (merchantName_ == null || merchantName_.isEmpty()) {
				merchantName_ = transaction.getTransactionCommon()
						.getDescription();
			}
			// A blank name leaves the view with its layout text.
			if (!merchantName_.trim().equals(""))
				merchantName.setText(merchantName_);
			try {
				// City and country are joined with a space. A blank city shows the country alone,
				// and both blank sets nothing. A null anywhere in the chain throws and is ignored,
				// which leaves the location unset.
				if (!transaction.getTransactionCommon().getMerchantCity()
						.trim().equals("")
						&& !transaction.getTransactionCommon().getCountry()
								.getCountryName().trim().equals("")) {

					location.setText(transaction.getTransactionCommon()
							.getMerchantCity().trim()
							+ " "
							+ transaction.getTransactionCommon().getCountry()
									.getCountryName().trim());
				} else {
					if (!transaction.getTransactionCommon().getCountry()
							.getCountryName().trim().equals(""))
						location.setText(transaction.getTransactionCommon()
								.getCountry().getCountryName().trim());
				}
			} catch (Exception e) {
				AppUtils.ignoreException(e);
			}

			try {
				// A credit (sign "C") adds a CR suffix to both the transaction amount and the
				// billed amount.
				if (transaction.getTransactionCommon().getTransSign().equalsIgnoreCase("C")) {
					// Amounts come from minor units through centsToAmount and are prefixed with
					// their own currency codes. If anything fails, both amount views keep their
					// layout text.
					transactionAmount
							.setText(AppUtils
									.getCurrencyCode(transaction.transactionCommon.transAmt.curCode)
									+ " "
									+ AppUtils.formatCurrency(
											AppUtils.centsToAmount(transaction.transactionCommon.transAmt.amt),
											false) + " CR");
					billedAmount
							.setText(AppUtils
									.getCurrencyCode(transaction.transactionIssuing.billCurAmt.curCode)
									+ " "
									+ AppUtils.formatCurrency(
											AppUtils.centsToAmount(transaction.transactionIssuing.billCurAmt.amt),
											false) + " CR");
				} else {
					transactionAmount
							.setText(AppUtils
									.getCurrencyCode(transaction.transactionCommon.transAmt.curCode)
									+ " "
									+ AppUtils.formatCurrency(
											AppUtils.centsToAmount(transaction.transactionCommon.transAmt.amt),
											false));
					billedAmount
							.setText(AppUtils
									.getCurrencyCode(transaction.transactionIssuing.billCurAmt.curCode)
									+ " "
									+ AppUtils.formatCurrency(
											AppUtils.centsToAmount(transaction.transactionIssuing.billCurAmt.amt),
											false));
				}
			} catch (Exception e) {
			}
			// The timestamp is reparsed from its UTC pattern to day, short month and year, using
			// English month names whatever the app language.
			if (!transaction.getTransactionCommon().getTransDate().trim()
					.equals("")) {

				trxnDate.setText(DateUtils.reformatDate(transaction
						.getTransactionCommon().getTransDate().trim(),
						"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy",
						Locale.ENGLISH));
			}

			try {
				// The VAT rows are hidden when the VAT amount is empty or any lookup throws. The
				// parents are cast to LinearLayout, so the layout must nest both views that way.
				if (transaction.getTransactionCommon().getVATAmount()
						.equals("")) {
					((LinearLayout) trxnVat.getParent())
							.setVisibility(View.GONE);
					((LinearLayout) trxnVatSerialNb.getParent())
							.setVisibility(View.GONE);

				} else {
					((LinearLayout) trxnVat.getParent())
							.setVisibility(View.VISIBLE);
					((LinearLayout) trxnVatSerialNb.getParent())
							.setVisibility(View.VISIBLE);

					trxnVat.setText(transaction.getTransactionCommon()
							.getVATCurrency()
							+ " "
							+ transaction.getTransactionCommon().getVATAmount());
					trxnVatSerialNb.setText(transaction.getTransactionCommon()
							.getVatTrxnSerno());
				}
			} catch (Exception ex) {
				((LinearLayout) trxnVat.getParent()).setVisibility(View.GONE);
				((LinearLayout) trxnVatSerialNb.getParent())
						.setVisibility(View.GONE);

			}

			try {
				// The posted date is parsed with the Date(String) constructor; if parsing fails,
				// it is caught and the post date stays unset.
				if (!transaction.getTransactionCommon().getPostedDate().trim()
						.equals(""))
					postDate.setText(AppUtils.formatDate(
							new Date(transaction
									.getTransactionCommon().getPostedDate()
									.trim()), "dd MMM yyyy"));
			} catch (Exception e) {
			}
			if (!transaction.getTransactionCommon().getTransSerNo().trim()
					.equals(""))
				trxnSerNo.setText(transaction.getTransactionCommon()
						.getTransSerNo().trim());

			try {
				// Wrapped because the dialog is null if its creation in onPreExecute failed.
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception ignore) {

			}

		}

		@Override
		protected void onPreExecute() {
			try {
				// Not cancelable by back or outside touch, so the screen stays blocked until
				// onPostExecute dismisses it.
				progressDialog = new ProgressDialog(activity);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog
						.setMessage(RootActivity.isArabic ? "تحميل..." : "Loading...");
				progressDialog.show();

			} catch (Exception e) {
			}
		}
	}

}
