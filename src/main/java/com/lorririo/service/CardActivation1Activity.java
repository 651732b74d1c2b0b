/*
 * Lets the user pick one of their inactive cards, confirm its expiry month and year, and start a
 * CardActivationTask for it. onCreate reads three things from the launching intent: the card list,
 * a preselected serial number and the activate/deactivate mode. It fills a card spinner with the
 * inactive cards after a placeholder entry, and builds expiry spinners that also start with
 * placeholders. The activate button checks the selections in a fixed order. It then compares the
 * chosen expiry with the card's stored expiry date and runs the task only when they match. The
 * screen closes on a result code of 32 from a child screen, on a card-change broadcast, or when
 * the access key is missing.
 */
package com.lorririo.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class CardActivation1Activity extends BaseActivity {

	ProgressDialog progressDialog;
	Activity activity = this;
	Spinner cardSpinner;
	Spinner expiryYearSpinner;
	Spinner expiryMonthSpinner;
	ImageView activateButton;
	ArrayList<Card> cards;
	ArrayList<Card> inactiveCards;
	ArrayList<String> cardNames;
	Card selectedCard;
	/**
	 * Expiry of the selected card as the month without a leading zero followed by the year, e.g.
	 * month 03 and year 2027 give 32027; built only after the button's checks pass.
	 */
	String selectedExpiry = "";
	/**
	 * Zero-based month from Calendar.MONTH, so January is 0, while the month spinner positions are
	 * one-based.
	 */
	int currentMonth;
	String activateDeactivate;
	String optin = "";
	ArrayList<String> expiryYears = new ArrayList<String>();
	/**
	 * Index 0 is a placeholder, so spinner position n is month n.
	 */
	String[] expiryMonths = { "mm", "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12" };
	private BroadcastReceiver cardChangeReceiver;
	/**
	 * Counts expiry mismatches for the life of this screen and is never reset.
	 */
	int failedAttempts = 0;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data);  
        // Result 32 from a child screen is passed on to this screen's caller and this screen
        // closes, so the code unwinds the whole chain of screens.
        if(resultCode==32)
        {
        	setResult(32);
        	this.finish();
        }
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Arabic layout also replaces the month placeholder text.
		if (RootActivity.isArabic) {
			expiryMonths[0] = "الشهر";
			setContentView(R.layout.card_activation_ar);
		} else {
			setContentView(R.layout.card_activation);
		}
		// set exp year
		expiryYearSpinner = (Spinner) findViewById(R.id.expiry_year);
		// The spinners are not focusable; a tap on the surrounding LinearLayout opens them through
		// performClick.
		expiryYearSpinner.setFocusable(false);
		((LinearLayout) expiryYearSpinner.getParent())
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						expiryYearSpinner.performClick();
					}
				});
		Calendar mycal = Calendar.getInstance();
		int currentYear = mycal.get(Calendar.YEAR);
		Calendar cal = Calendar.getInstance();
		currentMonth = cal.get(Calendar.MONTH);
		// Eight entries in either branch: a placeholder at position 0, then the current year at
		// position 1 up to six years ahead; only the placeholder text differs.
		if (RootActivity.isArabic) {
			expiryYears.add("السنة");
			expiryYears.add(currentYear + "");
			expiryYears.add((currentYear + 1) + "");
			expiryYears.add((currentYear + 2) + "");
			expiryYears.add((currentYear + 3) + "");
			expiryYears.add((currentYear + 4) + "");
			expiryYears.add((currentYear + 5) + "");
			expiryYears.add((currentYear + 6) + "");
		} else {
			expiryYears.add("yyyy");
			expiryYears.add(currentYear + "");
			expiryYears.add((currentYear + 1) + "");
			expiryYears.add((currentYear + 2) + "");
			expiryYears.add((currentYear + 3) + "");
			expiryYears.add((currentYear + 4) + "");
			expiryYears.add((currentYear + 5) + "");
			expiryYears.add((currentYear + 6) + "");
		}
		ArrayAdapter<String> ytAdapter = new ArrayAdapter<String>(activity,
				R.layout.spinner_item, expiryYears);
		expiryYearSpinner.setAdapter(ytAdapter);
		// set exp month
		expiryMonthSpinner = (Spinner) findViewById(R.id.expiry_month);
		expiryMonthSpinner.setFocusable(false);
		((LinearLayout) expiryMonthSpinner.getParent())
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						expiryMonthSpinner.performClick();
					}
				});
		ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(
				activity, R.layout.spinner_item, expiryMonths);

		expiryMonthSpinner.setAdapter(spinnerArrayAdapter2);

		ImageView logout = (ImageView) findViewById(R.id.logout);
		// The static loggingOut flag keeps a second LogoutTask from starting while one is running.
		AppUtils.hideView(logout);
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LogoutTask.loggingOut) {
					LogoutTask lt = new LogoutTask(activity);
					lt.execute();
				}
			}
		});

		String cardSerNo = "";

		inactiveCards = new ArrayList<Card>();
		// A missing extras bundle or a value of the wrong type is caught here, leaving cards and
		// cardSerNo as they were.
		try {
			Bundle b = getIntent().getExtras();
			cards = (ArrayList<Card>) b.getSerializable("cards");
			cardSerNo = b.getString("CardSerNo");
			activateDeactivate = b.getString("activateDeactivate");
			try {
				if (b.getString("optin") != null)
					optin = b.getString("optin");
			} catch (Exception e) {
				e.printStackTrace();
				optin = "";
			}
			// An empty string means no card is preselected, which is checked again before
			// setSelection.
			if (cardSerNo == null)
				cardSerNo = "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.lorririo.changeglobalcard");

			// Any card-change broadcast closes this screen. Because a permission is given, only
			// senders holding com.lorririo.permissions.cards can deliver it.
			cardChangeReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					Bundle b = intent.getExtras();
					cards = (ArrayList<Card>) b.getSerializable("cards");

					activity.finish();
				}
			};
			registerReceiver(cardChangeReceiver, filter,
					"com.lorririo.permissions.cards", null);
		} catch (Exception e) {
		}
		activateButton = (ImageView) findViewById(R.id.activate);

		cardSpinner = (Spinner) findViewById(R.id.card_spinner);
		cardSpinner.setFocusable(false);
		((RelativeLayout) cardSpinner.getParent())
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						cardSpinner.performClick();
					}
				});

		try {
			// Orders cards by Card's own ordering, so the spinner follows it; a failed sort is
			// logged and the unsorted order is kept.
			Collections.sort(cards);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only cards whose isActive flag is false go into the spinner.
		for (int z = 0; z < cards.size(); z++) {
			Card c = cards.get(z);
			if (!c.isActive) {
				inactiveCards.add(c);
			}
		}

		cardNames = new ArrayList<String>();
		if (RootActivity.isArabic) {
			cardNames.add("إختر بطاقة");
			// With no inactive cards the spinner holds only the placeholder and an alert says so.
			if (inactiveCards.size() == 0) {
				AppUtils.showAlertDialog(
						"",
						"ليس لديك أي بطاقة غير فعالة.",
						activity, true, RootActivity.isArabic ? "موافق"
								: "OK", false,false);
			}
		} else {
			cardNames.add("Select a card");
			if (inactiveCards.size() == 0) {
				AppUtils.showAlertDialog("",
						"You don't have inactive cards.", activity, true,
						RootActivity.isArabic ? "موافق" : "OK", false,false);
			}
		}
		int selectedPosition = 0;
		for (int z = 0; z < inactiveCards.size(); z++) {
			// The label is the trimmed product name plus the card number from index 11 on; a
			// 16-character number shows its last five characters.
			cardNames.add(inactiveCards.get(z).productName.trim() + " *"
					+ inactiveCards.get(z).cardNumber.substring(11));
			// Records the index of the matching card within inactiveCards; if none matches it
			// stays 0, so a non-empty serial number with no match preselects the first inactive
			// card.
			if (inactiveCards.get(z).cardSerialNo.equals(cardSerNo)) {
				selectedPosition = z;
			}
		}
		ArrayAdapter<String> cardAdapter = new ArrayAdapter<String>(activity,
				R.layout.spinner_item, cardNames);
		cardSpinner.setAdapter(cardAdapter);

		cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// Position 0 is the placeholder; position n maps to inactiveCards[n-1].
				if (arg2 > 0) {
					if (inactiveCards.size() <= 0)
						return;
					selectedCard = inactiveCards.get(arg2 - 1);
				} else {
					selectedCard = null;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Offset by one for the placeholder, and called after the listener is attached so
		// selectedCard follows the preselection.
		if (!cardSerNo.equals(""))
			cardSpinner.setSelection(selectedPosition + 1);
		activateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first failure: card, month, year, then a
				// past month in the current year.
				if (cardSpinner.getSelectedItemPosition() == 0) {
					AppUtils.showAlertDialog("",
							RootActivity.isArabic ? "الرجاء اختيار بطاقة."
									: "Please select a card",
							activity, false, RootActivity.isArabic ? "موافق"
									: "OK",false,false);
				} else if (expiryMonthSpinner.getSelectedItemPosition() == 0) {
					AppUtils.showAlertDialog(RootActivity.isArabic ? ""
							: "Month is required",
							RootActivity.isArabic ? "الرجاء اختيار شهر انتهاء البطاقة من القائمة أدناه."
									: "Please select your Card expiry month from the drop down menu.",
							activity, false, RootActivity.isArabic ? "موافق"
									: "OK",false,false);
				} else if (expiryYearSpinner.getSelectedItemPosition() == 0) {
					AppUtils.showAlertDialog(RootActivity.isArabic ? ""
							: "Year is required",
							RootActivity.isArabic ? "الرجاء اختيار سنة انتهاء البطاقة من القائمة أدناه."
									: "Please select your Card expiry year from the drop down menu.",
							activity, false, RootActivity.isArabic ? "موافق"
									: "OK",false,false);
				} else if (expiryYearSpinner.getSelectedItemPosition() == 1
						&& expiryMonthSpinner.getSelectedItemPosition() < currentMonth + 1) {
					AppUtils.showAlertDialog(
							RootActivity.isArabic ? ""
									: "Month is required",
							RootActivity.isArabic ? "الرجاء اختيار شهر انتهاء البطاقة من القائمة أدناه."
									: "Please select a valid Card expiry month from the drop down menu.",
							activity, false, RootActivity.isArabic ? "موافق"
									: "OK",false,false);
				} else {
					if(AppUtils.isNetworkAvailable(activity))
					{
					// Splits the stored expiryDate on '/' and uses the second part as the month
					// and the third as the year; e.g. 15/03/2027 gives 3 + 2027 = 32027.
					String[] date = selectedCard.expiryDate.split("\\/");
					selectedExpiry = Integer.parseInt(date[1]) + date[2];
					String year = ((TextView) expiryYearSpinner
							.getSelectedView()).getText().toString();
					String month = ((TextView) expiryMonthSpinner
							.getSelectedView()).getText().toString();
					String newExpiry = "";
					try {
						// parseInt drops the leading zero of the spinner text, so 03 and 2027 give
						// 32027 in the same form as selectedExpiry; if parsing fails, newExpiry
						// stays empty and counts as a mismatch.
						newExpiry = Integer.parseInt(month) + year;
					} catch (Exception e) {
					}
					if (!newExpiry.equals(selectedExpiry)) {
						// The fourth dialog argument is true only on exactly the third mismatch;
						// later mismatches pass false again.
						failedAttempts++;
						if (RootActivity.isArabic) {
							AppUtils.showAlertDialog("",
									"الرجاء اختيار التاريخ الصحيح كما هو موضح في البطاقة و المحاولة مرة أخرى",
									activity, failedAttempts == 3, RootActivity.isArabic ? "موافق" : "OK", false,false);
						} else {
							AppUtils.showAlertDialog("",
									"Please select Expiry Date as appear in your card and try again.",
									activity, failedAttempts == 3, RootActivity.isArabic ? "موافق" : "OK", false,false);
						}
						return;
					}	
					// Sends the card's stored expiryDate rather than the user's selection,
					// together with the fixed 002, the mode read from the intent and the card's
					// own fields.
					CardActivationTask at = new CardActivationTask(activity,
							RootActivity.getClientCode(),
							selectedCard.cardSerialNo, selectedCard.expiryDate,
							"002", selectedCard.productCode,
							activateDeactivate, selectedCard.optinType,
							selectedCard.accountType);
					at.execute();
				}
					else{
						// Offline, nothing is validated against the card and no attempt is
						// counted.
						showConnectionBanner();
	            	}}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Wrapped in try because registration in onCreate may have failed, leaving nothing to
			// unregister.
			unregisterReceiver(cardChangeReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes on every resume while the access key is null or empty.
		if (null == RootActivity.getAccessKey()
				|| RootActivity.getAccessKey().equals("")){
			this.finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
