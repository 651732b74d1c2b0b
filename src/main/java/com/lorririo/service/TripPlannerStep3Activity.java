/*
 * Third step of a trip planner that shows a TripPlan passed in the intent extras: its destination,
 * its date range and its cards, each with a remove button. On save it checks that at least one
 * card remains and that the end date is not in the past, then sends the plan to the SOAP service
 * as an add or an update, according to the "update" extra. The XML reply is parsed with
 * RedirectResponseHandler and an alert is chosen by its error code. The two tasks share one
 * progress dialog field, and the plan goes back to the caller with result code 100, while cancel
 * and a successful save set 101.
 */
package com.lorririo.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.response.RedirectResponseHandler;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class TripPlannerStep3Activity extends BaseActivity {

	Activity activity = this;

	/**
	 * Comes from the "plan" extra in onCreate; card removals edit it in place, so returnPlan hands
	 * the edited list back.
	 */
	TripPlan plan;

	/**
	 * Read from the "update" extra, defaulting to false; selects updatePlan over addPlan in
	 * SubmitTripTask.
	 */
	boolean isUpdate = false;

	/**
	 * Shared by LoadTripTask and SubmitTripTask; each task's onPostExecute dismisses it and sets
	 * it to null, so the next onPreExecute builds a fresh one.
	 */
	private ProgressDialog progressDialog;

	private class CardViewHolder {
		public ImageView cardImage;
		public TextView accountNumber;
		public ImageView removeImage;
	}

	/**
	 * Sends the possibly edited plan back under result code 100; used by both the back key and the
	 * add-card button so the caller can resume editing.
	 */
	private void returnPlan() {

		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putSerializable("plan", plan);
		intent.putExtras(b);
		setResult(100, intent);
		finish();
	}

	@Override
	public void onBackPressed() {

		returnPlan();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (RootActivity.isArabic) {
			setContentView(R.layout.activity_tripplanner_step3_ar);
		} else {
			setContentView(R.layout.activity_tripplanner_step3);
		}

		ImageView saveButton = (ImageView) findViewById(R.id.save);
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// The comparison below uses now against the parsed end date; if parsing fails,
				// date1 keeps a Date made just after d, so compareTo is not negative and that
				// check passes.
				Date d = new Date();
				// The 'Z' is a quoted literal, so the text is read in the device's default time
				// zone rather than as UTC.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss'Z'");
				Date date1 = new Date();
				try {
					date1 = sdf.parse(plan.destination.endDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Card count is checked before the date, so an empty plan shows only the card
				// message even when the date is also past.
				if (plan.cards.size() == 0) {
					String message = "";
					String buttonLabel = "";

					if (!RootActivity.isArabic) {
						message = "Please add at least one Card from the list. To add a Card, please click on “Add another Card” button.";
						buttonLabel = "OK";
					} else {
						message = "الرجاء إضافة بطاقة واحدة على الأقل للرحلة. يمكنك إضافة بطاقة بالضغط على زر \"أضف بطاقة أخرى\"";
						buttonLabel = "موافق";
					}
					AppUtils.showAlertDialog("", message, activity, false,
							buttonLabel, false, false);
				} else if ((date1).compareTo(d) < 0) {
					String message = "";
					String buttonLabel = "";

					if (!RootActivity.isArabic) {
						message = "To date should be greater than today Date";
						buttonLabel = "OK";
					} else {
						message = "يجب أن يكون تاريخ إنتهاء الرحلة أكبر من تاريخ اليوم";
						buttonLabel = "موافق";
					}
					AppUtils.showAlertDialog("", message, activity, false,
							buttonLabel, false, false);
				} else {

					new SubmitTripTask().execute();
				}

			}
		});

		ImageView addCard = (ImageView) findViewById(R.id.addCard);
		addCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				returnPlan();
			}
		});

		ImageView cancelButton = (ImageView) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Code 101 with no data, the same code a successful save sets.
				setResult(101);
				finish();
			}
		});
		ImageView logoutButton = (ImageView) findViewById(R.id.logout);
		// The button is hidden, but the listener stays attached; LogoutTask.loggingOut keeps a
		// second tap from starting another logout.
		AppUtils.hideView(logoutButton);
		logoutButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!LogoutTask.loggingOut) {
					new LogoutTask(activity).execute();
				}
			}
		});

		// A missing extras bundle throws here and is swallowed, leaving plan null and isUpdate
		// false.
		try {
			Bundle b = this.getIntent().getExtras();
			plan = (TripPlan) b.getSerializable("plan");
			isUpdate = b.getBoolean("update");
		} catch (Exception e) {
			// do nothing
		}
		// Without a network the screen is left unpopulated and only the connection banner shows.
		if (AppUtils.isNetworkAvailable(activity)) {
			new LoadTripTask().execute();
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
		// The screen closes on resume once the access key is null or empty.
		if (RootActivity.getAccessKey() != null
				&& !RootActivity.getAccessKey().equals("")) {
			// do nothing
		} else {

			finish();
		}
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	/**
	 * All work happens in onPostExecute on the UI thread; doInBackground only lets the progress
	 * dialog appear first.
	 */
	class LoadTripTask extends AsyncTask<Void, Void, String> {

		/**
		 * Rebuilds the card list from scratch, one inflated row per card, with the row index
		 * stored as text in the minus button's tag.
		 */
		private void renderCards() {

			LayoutInflater inflater = (LayoutInflater) (activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			LinearLayout cards = (LinearLayout) findViewById(R.id.cards);
			// Removing old rows first keeps a re-render from duplicating rows.
			cards.removeAllViewsInLayout();
			cards.invalidate();
			for (int i = 0; i < plan.cards.size(); i++) {
				PlanCard card = plan.cards.get(i);
				View header = new View(activity.getApplicationContext());
				header = inflater.inflate(R.layout.item_tripplanner_card_remove,
						null);
				CardViewHolder cvh = new CardViewHolder();
				cvh.cardImage = (ImageView) header.findViewById(R.id.cardImage);
				cvh.removeImage = (ImageView) header.findViewById(R.id.minus);
				cvh.accountNumber = (TextView) header.findViewById(R.id.AccountNo);
				cvh.accountNumber.setText(card.cardMemberName.trim() + "-*" + card.last4Digits);
				cvh.cardImage.setTag(card.productCode);
				// The drawable is looked up by the lower-cased product code; getIdentifier returns
				// 0 when no drawable has that name.
				final int drawableResourceId = getResources().getIdentifier(
						card.productCode.toLowerCase(), "drawable", getPackageName());
				cvh.cardImage.setImageResource(drawableResourceId);
				cvh.removeImage.setTag((i+"")); 
				cvh.removeImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// After removal the list is redrawn so tags match new positions: with
						// cards A, B, C, tapping B reads tag "1", leaves A, C, and the rows are
						// re-tagged 0 and 1.
						int ind = Integer.parseInt(v.getTag().toString());
						plan.cards.remove(ind);
						renderCards();
					}
				});
				header.setTag(cvh);

				cards.addView(header);
			}
		}

		@Override
		protected String doInBackground(Void... args) {

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				TextView destLabel = (TextView) findViewById(R.id.tripDest);
				TextView fromLabel = (TextView) findViewById(R.id.planFrom);
				TextView toLabel = (TextView) findViewById(R.id.planTo);

				String headerText = "";
				if (RootActivity.isArabic) {
					headerText = "رحلة إلى " + plan.destination.country;
				} else {
					headerText = "Trip to " + plan.destination.country;
				}
				destLabel.setText(headerText);

				// Both dates use the same literal-'Z' pattern as the save check and are shown as,
				// for example, "05 Mar 2024".
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
				fromLabel.setText(AppUtils.formatDate(sdf.parse(plan.destination.startDate), "dd MMM yyyy"));
				toLabel.setText(AppUtils.formatDate(sdf.parse(plan.destination.endDate), "dd MMM yyyy"));

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Runs even if the header failed above, so cards still render when a date does not
			// parse.
			try {
				renderCards();
			} catch (Exception e) {
			}

			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception e) {
			}
		}

		@Override
		protected void onPreExecute() {

			try {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(activity);
					if (RootActivity.isArabic) {
						progressDialog.setMessage("تحميل...");
					} else {
						progressDialog.setMessage("Loading...");
					}
					progressDialog.setCancelable(false);
				}
				progressDialog.show();
			} catch (Exception e) {
			}
		}
	}

	class SubmitTripTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... args) {

			try {

				String result = "";
				// Both service calls get the same device signature, stored session key, hashed
				// device id and app token; only the method differs.
				String deviceId = DeviceUtils.getHashedDeviceId(activity);
				if (isUpdate) {
					result = SoapServiceClient.updatePlan(
							DeviceUtils.buildDeviceSignature(activity),
							DeviceUtils.getStoredSessionKey(activity),
							deviceId, RootActivity.getAppToken(), plan);
				} else {
					result = SoapServiceClient.addPlan(
							DeviceUtils.buildDeviceSignature(activity),
							DeviceUtils.getStoredSessionKey(activity),
							deviceId, RootActivity.getAppToken(), plan);
				}

				return result;

			} catch (Exception e) {
				// An empty reply parses to nothing, leaving the handler's error code empty, which
				// leads to the service-unavailable alert.
				return "";
			}
		}

		@Override
		protected void onPostExecute(String result) {

			RedirectResponseHandler redirectResponseHandler = new RedirectResponseHandler();
			try {

				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				SAXParser sp = null;
				XMLReader xr = null;
				try {
					sp = spf.newSAXParser();
					xr = sp.getXMLReader();
				} catch (ParserConfigurationException e) {
				} catch (SAXException e) {
				}
				xr.setContentHandler(redirectResponseHandler);
				// do not resolve external entities in the response
				try {
					// Both external-entity features are turned off before parsing the reply.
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

				// "000" is success; 911 and 921 use AppUtils.getErrorMessage, other codes starting
				// with 9 or 1 show the server's description, and any other non-empty code shows no
				// alert.
				if (redirectResponseHandler.errorCode.equals("000")) {
					setResult(101);

					String message = "";
					String title;
					String buttonLabel;
					if (!RootActivity.isArabic) {
						title = "";
						message = "Your trip has been added successfully.";
						buttonLabel = "OK";
					} else {
						title = "";
						message = "تم إضافة الرحلة بنجاح.";
						buttonLabel = "موافق";
					}
					AppUtils.showAlertDialog(title, message, activity, true, buttonLabel, false, false);
				} else if (!redirectResponseHandler.errorCode.equals("")) {
					String title;
					String message;

					if ((redirectResponseHandler.errorCode.equals("911")) || redirectResponseHandler.errorCode.equals("921")) {

						AppUtils.showAlertDialog(
								"",
								AppUtils.getErrorMessage(
										redirectResponseHandler.errorCode, 1), activity,
								false, "OK", false, true);
					} else if (redirectResponseHandler.errorCode
							.startsWith("9")) {

						title = "";
						message = redirectResponseHandler.errorDescription;
						AppUtils.showAlertDialog(title, message, activity,
								false, "OK", false, true);
					} else if (redirectResponseHandler.errorCode
							.startsWith("1")) {

						title = "";
						message = redirectResponseHandler.errorDescription;
						AppUtils.showAlertDialog(title, message, activity,
								false, "OK", false, false);
					}
				} else {
					// Reached when the error code is empty, as after a failed call or a reply
					// without a code.
					String title = "";
					String message;
					if (!RootActivity.isArabic) {
						title = "Example Bank Service is unavailable.";
						message = "We are having difficulty establishing communication with Example Bank.  We apologize for this inconvenience. Please try again later.";
						AppUtils.showAlertDialog(title, message, activity,
								false, "OK", false, true);
					} else {
						title = "";
						message = "نواجه صعوبة في التواصل مع بنك المثال. الرجاء إعادة المحاولة لاحقاً.";
						AppUtils.showAlertDialog(title, message, activity,
								false, "موافق", false, true);
					}
				}

			} catch (Exception e) {

			}
			// Runs after every outcome so the dialog never stays up; the catch covers a dialog
			// that was never created.
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception e) {
			}
		}

		@Override
		protected void onPreExecute() {

			try {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(activity);
					if (RootActivity.isArabic) {
						progressDialog.setMessage("تحميل...");
					} else {
						progressDialog.setMessage("Loading...");
					}
					progressDialog.setCancelable(false);
				}
				progressDialog.show();
			} catch (Exception e) {
			}
		}
	}
}
