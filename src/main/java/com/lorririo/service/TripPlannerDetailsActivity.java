/*
 * Shows one saved trip plan, fetched by its serial number from a SOAP service, and lets the user
 * delete it or open it for editing. onCreate reads the serial number, the card list and the
 * country list from the intent extras, then starts LoadTripTask if the network is up. LoadTripTask
 * parses the XML reply on the UI thread. On code "000" it stores the first plan in the plan field
 * and fills the date views and the card rows. The delete button confirms first, then
 * DeleteTripTask removes plan.serno. Both tasks share the progressDialog field, and back returns
 * the plan with result code 100.
 */
package com.lorririo.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.lorririo.mycards.Card;
import com.lorririo.response.RedirectResponseHandler;
import com.lorririo.response2.PlanListHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class TripPlannerDetailsActivity extends BaseActivity {
	/**
	 * Shared by both tasks: onPreExecute creates it only when null, and onPostExecute dismisses it
	 * and sets it to null, so the next task builds a fresh dialog.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Stays null until LoadTripTask receives code "000"; back or edit pressed before then passes
	 * null on.
	 */
	TripPlan plan;
	/**
	 * Taken from the intent extras and only forwarded to the edit screen; the rows drawn here come
	 * from plan.cards instead.
	 */
	ArrayList<Card> cards;
	/**
	 * Used to find a country's Arabic name for the heading and forwarded to the edit screen.
	 */
	ArrayList<SpinnerItem> countryCodeBeans;

	Activity activity = this;
	/**
	 * Serial number of the plan to load. It stays "" when reading the extras throws, because that
	 * exception is swallowed.
	 */
	String serialNumber = "";
	
	/**
	 * Result code 100 with the plan under "plan" tells the caller the trip still exists, unlike
	 * the 101 that DeleteTripTask sets after a delete.
	 */
	private void returnPlan() {
		Intent returnIntent = new Intent();
		Bundle b = new Bundle();
		b.putSerializable("plan", plan);
		returnIntent.putExtras(b);
		setResult(100, returnIntent);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Back always goes through returnPlan, so the caller receives code 100 and the plan
		// instead of a plain cancel.
		returnPlan();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both layouts must define every view id looked up below, since the same code serves
		// either language.
		setContentView(RootActivity.isArabic ? R.layout.activity_tripplanner_details_ar : R.layout.activity_tripplanner_details);
		((ImageView) findViewById(R.id.delete)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
				
				String posTxt, negTxt;
				
				// Message and button labels follow the same language flag as the layout.
				if(RootActivity.isArabic) {
					alertDialog.setMessage("هل أنت متأكد من رغبتك في حذف هذه الرحلة?");
					posTxt = "حذف";
					negTxt = "إلغاء";
				}
				else {
					alertDialog.setMessage("Are you sure you want to delete this trip?");
					posTxt = "delete";
					negTxt = "cancel";
				}

				// Setting positive (delete) button
				alertDialog.setPositiveButton(posTxt,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// A new task is built on each confirm because an AsyncTask
								// instance can be executed only once.
								DeleteTripTask deleteTripTask = new DeleteTripTask();
								deleteTripTask.execute();
							}
						});

				// Setting negative (cancel) button
				alertDialog.setNegativeButton(negTxt,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

				// Showing Alert Message
				alertDialog.show();
			}
		});
		((ImageView) findViewById(R.id.edit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Editing reuses the step-1 screen with update set to true and receives the plan,
				// cards and country list.
				Intent i = new Intent(activity, TripPlannerStep1Activity.class);

				Bundle b = new Bundle();
				b.putSerializable("plan", plan);
				b.putSerializable("cards", cards);
				b.putSerializable("countryCode_Beans", countryCodeBeans);
				b.putBoolean("update", true);

				i.putExtras(b);
				startActivityForResult(i, 10);
				// This screen finishes right after launching the editor.
				finish();
			}
		});
		ImageView logout = (ImageView) findViewById(R.id.logout);
		// The logout view is hidden, yet it keeps a listener.
		AppUtils.hideView(logout);
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The static loggingOut flag stops a second logout task from starting while one
				// runs.
				if(!LogoutTask.loggingOut)
				new LogoutTask(activity).execute();
			}
		});
		try {
			Bundle b = getIntent().getExtras();
			serialNumber = b.getString("serno");
			cards = (ArrayList<Card>) b.getSerializable("cards");
			countryCodeBeans = (ArrayList<SpinnerItem>) b.getSerializable("countryCode_Beans");
		}
		catch(Exception ex) {

		}

		// Without a network nothing loads, so plan stays null and only the connection banner
		// appears.
		if (AppUtils.isNetworkAvailable(activity)) {
			new LoadTripTask().execute();
		} else
			showConnectionBanner();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen closes when the access key is null or empty, for example after a logout
		// elsewhere.
		if (RootActivity.getAccessKey() != null
				&& !RootActivity.getAccessKey().equals("")) {
		} else
			finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * One holder per inflated card row, kept as that row's tag.
	 */
	private class CardViewHolder {
		public ImageView cardImage;
		public TextView accountNo;
	}
	
	class LoadTripTask extends AsyncTask<Void, Void, java.lang.String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				String deviceSignature, hashedDevice, appToken, sessionKey;
				hashedDevice = DeviceUtils.getHashedDeviceId(activity);
				deviceSignature = DeviceUtils.buildDeviceSignature(activity);
				sessionKey = DeviceUtils.getStoredSessionKey(activity);
				appToken = RootActivity.getAppToken();
				return SoapServiceClient.getPlan(deviceSignature, sessionKey, hashedDevice, appToken, serialNumber);
			} catch (Exception ex) {}
			return "";
		}

		/**
		 * Clears the card container, then inflates one row per card in the loaded plan. A member
		 * name " NAME " with last4 "1234 " is shown as "NAME-*1234".
		 */
		private void populateCards() {
			LayoutInflater mInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout l = (LinearLayout) findViewById(R.id.cards);
			l.removeAllViewsInLayout();
			
			for (int i=0; i<plan.cards.size(); i++) {
				PlanCard card = plan.cards.get(i);
				View v = new View(activity.getApplicationContext());
				v = mInflater.inflate(R.layout.item_tripplanner_card, null);
				CardViewHolder holder = new CardViewHolder();
				holder.cardImage = (ImageView) v.findViewById(R.id.cardImage);
				holder.accountNo = (TextView) v.findViewById(R.id.AccountNo);
				holder.accountNo.setText(card.cardMemberName.trim() + "-*"+card.last4Digits.trim());
				// Cards without a bank fall back to the SABB image
				holder.cardImage.setTag(!"".equals(card.productCode) ? card.productCode : "SABB");

				// The drawable is found by the lowercased product code, so "GOLD" looks up a
				// drawable named "gold". An empty code uses the same fallback name as the tag
				// above.
				int cardAsset = TripPlannerDetailsActivity.this.getResources().getIdentifier((!card.productCode.toLowerCase().equals("") ? card.productCode.toLowerCase() : "sabb" ), 
							"drawable", TripPlannerDetailsActivity.this.getPackageName()); 
				holder.cardImage.setImageResource(cardAsset);
				v.setTag(holder);
				l.addView(v);
			}
		}
		
		@Override
		protected void onPostExecute(java.lang.String result) {
			// Runs on the UI thread, so the reply is parsed here before any view is touched.
			PlanListHandler plr = new PlanListHandler();
			try {
				SAXParserFactory spf;
				SAXParser sp;
				XMLReader xr = null;
				spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				try {
					sp = spf.newSAXParser();
					xr = sp.getXMLReader();
					// Disabling external general and parameter entities keeps the parser from
					// resolving entities outside the reply text.
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException ex) {
				} catch (SAXException ex1) {
				}
				xr.setContentHandler(plr);

				try {
					InputSource inStream = new InputSource();
					inStream.setCharacterStream(new StringReader(result));
					// Parse failures are swallowed, leaving the handler with whatever it collected
					// before the error.
					xr.parse(inStream);
				} catch (IOException ex) {
				} catch (SAXException ex1) {
				}
				// "000" means success, and only the first plan in the reply is kept.
				if (plr.errorCode.equals("000")) {
					plan = plr.plans.get(0);
					try {
						TextView td = (TextView) findViewById(R.id.tripDest);
						TextView from = (TextView) findViewById(R.id.planFrom);
						TextView ud = (TextView) findViewById(R.id.updatedate);
						TextView pd = (TextView) findViewById(R.id.plandate);
						TextView to = (TextView) findViewById(R.id.planTo);
						
						if(RootActivity.isArabic) {
							// The Arabic heading is set only when a country code matches the
							// plan's country; otherwise it keeps its layout text. The English
							// heading uses the raw country value.
							for(SpinnerItem c : countryCodeBeans) {
								if(c.code.equals(plan.destination.country))
									td.setText("رحلة إلى "+c.arabicName);
							}
						}
						else
							td.setText("Trip to "+plan.destination.country);
						
						try {
							// Each date sits in its own try, so one bad value leaves only that
							// view unset.
							from.setText(AppUtils.formatDate(new Date(plan.destination.startDate), "dd MMM yyyy"));
						}
						catch(Exception ex) {
							
						}
						try {
							to.setText(AppUtils.formatDate(new Date(plan.destination.endDate), "dd MMM yyyy"));
						}
						catch(Exception ex) {
						}
						try {
							ud.setText(AppUtils.formatDate(new Date(plan.modifyDate), "dd MMM yyyy"));
						}
						catch(Exception ex) {
							
						}
						try {
							pd.setText(AppUtils.formatDate(new Date(plan.creationDate), "dd MMM yyyy"));
						}
						catch(Exception ex) {
							
						}
						
					}
					catch(Exception ex) {
						ex.printStackTrace();
					}
					// The card rows are built outside the inner try, after the text views.
					populateCards();
				} else {
					// Error mapping: "" shows the service-unavailable dialog, 911 and 921 use
					// AppUtils.getErrorMessage, other 9xx and 1xx codes show the server's
					// description, and any other code shows no dialog.
					if (plr.errorCode.equals("")) {
						if(!RootActivity.isArabic)
							AppUtils.showAlertDialog("American Express Saudi Arabia Service is unavailable.",
									"We are having difficulty establishing communication with American Express Saudi Arabia. "
											+ " We apologize for this inconvenience. Please try again later.",
									activity, false, "OK", false, true);
						else
							AppUtils.showAlertDialog("", "نواجه صعوبة في التواصل مع شركة أمريكان إكسبريس السعودية. "
									+ "الرجاء إعادة المحاولة لاحقاً.", activity, false, "موافق", false, true);
					}
					else if (plr.errorCode.equals("911") || plr.errorCode.equals("921")) {
						AppUtils.showAlertDialog("", AppUtils.getErrorMessage(plr.errorCode, 1), activity, false, "OK", false, true);						
					}
					else if (plr.errorCode.startsWith("9")) {
						AppUtils.showAlertDialog("", plr.errorDesc, activity, false, "OK", false, true);
					}
					else if (plr.errorCode.startsWith("1")) {
						AppUtils.showAlertDialog("", plr.errorDesc, activity, false, "OK", false, false);
					}
				}
			} catch (Exception ex) {
			}
			// Dismissing and clearing the dialog here lets the next task's onPreExecute create a
			// new one.
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception ex) {

			}
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception ex) {

			}
		}

		@Override
		protected void onPreExecute() {
			try {
				// An existing dialog is reused instead of stacking a second one.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(activity);
					if(RootActivity.isArabic)
						progressDialog.setMessage("تحميل...");
					else
						progressDialog.setMessage("Loading...");
					// Not cancelable, so the user waits for the task to finish.
					progressDialog.setCancelable(false);
				}
				progressDialog.show();
			} catch (Exception ex) {

			}
		}
	}
	
	class DeleteTripTask extends AsyncTask<Void, Void, java.lang.String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				String deviceSignature, hashedDevice, appToken, sessionKey;
				hashedDevice = DeviceUtils.getHashedDeviceId(activity);
				deviceSignature = DeviceUtils.buildDeviceSignature(activity);
				sessionKey = DeviceUtils.getStoredSessionKey(activity);
				appToken = RootActivity.getAppToken();
				java.lang.String result = "";
				result = SoapServiceClient.removePlan(deviceSignature, sessionKey, hashedDevice, appToken,
						plan.serno);
				return result;
			} catch (Exception ex) {}
			return "";
		}

		@Override
		protected void onPostExecute(java.lang.String result) {
			RedirectResponseHandler xmlHandler = new RedirectResponseHandler();
			try {
				SAXParserFactory spf;
				SAXParser sp;
				XMLReader xr = null;
				spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				try {
					sp = spf.newSAXParser();
					xr = sp.getXMLReader();
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException ex) {
				} catch (SAXException ex1) {
				}
				xr.setContentHandler(xmlHandler);

				try {
					InputSource inStream = new InputSource();
					inStream.setCharacterStream(new StringReader(result));
					xr.parse(inStream);
				} catch (IOException ex) {
				} catch (SAXException ex1) {
				}
				// On success it sets code 101 with no data and closes, so the caller can drop the
				// trip.
				if (xmlHandler.errorCode.equals("000")) {
					setResult(101);
					finish();
				} else {
					// Same code mapping as the load task, but the description comes from the
					// errorDescription field.
					if (xmlHandler.errorCode.equals(""))
						if(!RootActivity.isArabic)
							AppUtils.showAlertDialog("American Express Saudi Arabia Service is unavailable.",
									"We are having difficulty establishing communication with American Express Saudi Arabia. "
											+ " We apologize for this inconvenience. Please try again later.",
									activity, false, "OK", false, true);
						else
							AppUtils.showAlertDialog("", "نواجه صعوبة في التواصل مع شركة أمريكان إكسبريس السعودية. "
									+ "الرجاء إعادة المحاولة لاحقاً.", activity, false, "موافق", false, true);
					else if (xmlHandler.errorCode.equals("911") || xmlHandler.errorCode.equals("921")) {
						AppUtils.showAlertDialog("", AppUtils.getErrorMessage(xmlHandler.errorCode, 1), activity, false, "OK", false, true);						
					}
					else if (xmlHandler.errorCode.startsWith("9")) {
						AppUtils.showAlertDialog("", xmlHandler.errorDescription, activity, false, "OK", false, true);
					}
					else if (xmlHandler.errorCode.startsWith("1")) {
						AppUtils.showAlertDialog("", xmlHandler.errorDescription, activity, false, "OK", false, false);
					}
				}
			} catch (Exception ex) {
			}
			// Runs whether or not the reply parsed, so the dialog never outlives the task.
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception ex) {

			}
		}

		@Override
		protected void onPreExecute() {
			try {
				// Same lazy creation as in LoadTripTask, sharing the activity's dialog field.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(activity);
					if(RootActivity.isArabic)
						progressDialog.setMessage("تحميل...");
					else
						progressDialog.setMessage("Loading...");
					progressDialog.setCancelable(false);
				}
				progressDialog.show();
			} catch (Exception ex) {

			}
		}
	}
}
