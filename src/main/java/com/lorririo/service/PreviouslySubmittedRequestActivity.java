/*
 * Shows the user's previously submitted service requests, sortable by date or by status. onCreate
 * takes the card list from the intent extras, sorts and filters it, and pads the first four kept
 * card numbers into the slot fields, then starts RequestsLoadTask when the network is available.
 * The task's background step sends those slots in a SOAP search, and onPostExecute parses the XML
 * reply with a SAX handler and branches on its error code. On success it keeps two copies of the
 * records, one ordered by date and one by status, and the date and status buttons redraw the table
 * from one or the other through showRequests. Tapping a row opens the details screen with that
 * request as a serializable extra.
 */
package com.lorririo.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.response2.ServiceRequestListHandler;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class PreviouslySubmittedRequestActivity extends BaseActivity
{
	/**
	 * Created and shown in onPreExecute, then dismissed and cleared in the finally block of
	 * onPostExecute.
	 */
	ProgressDialog progressDialog;

	private BroadcastReceiver cardReceiver;

	Activity activity = this;

	/**
	 * Full card list from the intent, replaced wholesale by the broadcast receiver; visibleCards
	 * holds the filtered subset in sorted order.
	 */
	ArrayList<Card> cards;
	ArrayList<Card> visibleCards;
	TableLayout requestsTable;
	ImageView dateButton;
	ImageView statusButton;

	/**
	 * Two lists holding the same response records, one sorted newest first and one by status, so
	 * switching views needs no re-sort.
	 */
	ArrayList<ServiceRequest> requestsByDate;
	ArrayList<ServiceRequest> requestsByType;

	/**
	 * Set to each request as its row is built; the click handlers do not read it and look the
	 * request up by row id instead.
	 */
	ServiceRequest currentRequest;

	/**
	 * A slot with no matching visible card stays empty and is sent as an empty string.
	 */
	String firstCardNumber = "";
	String secondCardNumber = "";
	String thirdCardNumber = "";
	String fourthCardNumber = "";

	/**
	 * Clears the table and rebuilds it with one row per request, plus a grey separator between
	 * rows; requests is final so each row's click handler can index into the same list later.
	 */
	private void showRequests(final ArrayList<ServiceRequest> requests)
	{
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		requestsTable.removeAllViewsInLayout();

		for (int i = 0; i < requests.size(); i++)
		{
			currentRequest = requests.get(i);

			TableRow tr = new TableRow(activity);
			// Row id is 100 plus the list index, so the click handler recovers the index by
			// subtracting 100; the third row gets id 102 and maps back to index 2.
			tr.setId(100 + i);
			ViewGroup.LayoutParams trParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tr.setLayoutParams(trParams);

			View convertView = new View(activity.getApplicationContext());
			// The inflated layout replaces the placeholder View created on the line above.
			convertView = inflater.inflate(R.layout.item_previous_submitted_requests, null);

			RequestViewHolder holder = new RequestViewHolder();

			holder.dateView = ((TextView) convertView.findViewById(R.id.CreateDate));
			holder.statusView = ((TextView) convertView.findViewById(R.id.SvcReqStatus));
			holder.typeView = ((TextView) convertView.findViewById(R.id.SvcReqType));

			// In Arabic mode the server's date string is shown unchanged; otherwise it is parsed
			// with the Date(String) constructor and reformatted as day, abbreviated month and
			// four-digit year.
			if (RootActivity.isArabic)
			{
				holder.dateView.setText(currentRequest.createDate);
			}
			else
			{
				holder.dateView.setText(AppUtils.formatDate(new Date(currentRequest.createDate), "dd MMM yyyy"));
			}
			holder.statusView.setText(currentRequest.svcReqStatus);
			holder.typeView.setText(currentRequest.svcReqType);

			convertView.setTag(holder);

			tr.addView(convertView);
			requestsTable.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

			// Draw separator line
			if (i != (requests.size() - 1))
			{
				// A 2-pixel grey line is added after every row but the last, so three requests
				// produce two separators; separators are not TableRows and get no id.
				TextView tv = new TextView(activity);
				tv.setText("");
				tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
				tv.setBackgroundColor(Color.rgb(224, 224, 224));
				requestsTable.addView(tv);
			}

			tr.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					int id = v.getId() - 100;
					Intent myIntent = new Intent(activity, PreviouslySubmittedRequestDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("svcReq", (Serializable) requests.get(id));
					myIntent.putExtras(bundle);
					activity.startActivityForResult(myIntent, 0);
				}
			});
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// The activity is closed after the default back handling.
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (RootActivity.isArabic)
		{
			setContentView(R.layout.previous_submitted_requests_ar);
		}
		else
		{
			setContentView(R.layout.previous_submitted_requests);
		}

		ImageView btn_logout = ((ImageView) findViewById(R.id.logout));
		// The logout button is hidden, but its listener is still attached.
		AppUtils.hideView(btn_logout);
		btn_logout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The loggingOut flag stops a second LogoutTask from starting while one is already
				// running.
				if (!LogoutTask.loggingOut)
				{
					new LogoutTask(activity).execute();
				}
			}
		});

		requestsTable = (TableLayout) findViewById(R.id.requests);
		dateButton = (ImageView) this.findViewById(R.id.date);
		statusButton = (ImageView) this.findViewById(R.id.status);

		visibleCards = new ArrayList<Card>();

		try
		{
			// Load the cards passed along from previous activity
			cards = (ArrayList) this.getIntent().getExtras().getSerializable("cards");
		}
		catch (Exception ignore)
		{
		}

		// Register receiver to listen for global card changes
		try
		{
			// Only senders holding the permission given to registerReceiver can deliver this
			// action; the receiver replaces cards but does not recompute the card number slots.
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.lorririo.changeglobalcard");
			cardReceiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					cards = (ArrayList) intent.getExtras().getSerializable("cards");
				}
			};
			registerReceiver(cardReceiver, filter, "com.lorririo.permissions.cards", null);
		}
		catch (Exception ignore)
		{
		}

		// Sorting uses Card's natural ordering, and that order decides which four cards fill the
		// slots.
		Collections.sort(cards);
		for (int i = 0; i < cards.size(); i++)
		{
			Card c = cards.get(i);

			// A card is kept when it is flagged primary with "1" or the session is a
			// supplementary-card session, and its product code is none of the three listed.
			if ((c.primaryCardFlag.equals("1") || SessionPrefs.isSupplementCard(activity)) && (!c.productCode.equals("7F1")) && (!c.productCode.equals("1G2")) && (!c.productCode.equals("8F8")))
			{
				// Populate list of visible cards
				visibleCards.add(c);
			}
		}

		// Populate card numbers
		if (visibleCards.size() > 0)
		{
			// Only the first four visible cards are sent, each padded to width 15 with "0" by
			// AppUtils.padLeft; any further cards are ignored.
			firstCardNumber = AppUtils.padLeft(visibleCards.get(0).cardNumber, 15, "0");
		}
		if (visibleCards.size() > 1)
		{
			secondCardNumber = AppUtils.padLeft(visibleCards.get(1).cardNumber, 15, "0");
		}
		if (visibleCards.size() > 2)
		{
			thirdCardNumber = AppUtils.padLeft(visibleCards.get(2).cardNumber, 15, "0");
		}
		if (visibleCards.size() > 3)
		{
			fourthCardNumber = AppUtils.padLeft(visibleCards.get(3).cardNumber, 15, "0");
		}

		// The load task runs only when online; otherwise the connection banner is shown and the
		// table stays empty.
		if (AppUtils.isNetworkAvailable(activity))
		{
			new RequestsLoadTask().execute();
		}
		else
		{
			showConnectionBanner();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Deregister the card change receiver
		try
		{
			// This is wrapped in a try because unregisterReceiver throws if the receiver was never
			// registered, for example when registration failed in onCreate.
			unregisterReceiver(cardReceiver);
		}
		catch (Exception ignore)
		{
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// A null or empty access key ends the session view, so the screen closes whenever it
		// resumes after the key is cleared.
		if (RootActivity.getAccessKey() == null || RootActivity.getAccessKey().equals(""))
		{
			this.finish();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	class RequestsLoadTask extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground(Void... params)
		{
			try
			{
				// The language code is "E" by default and "A" in Arabic mode.
				String deviceHashId = DeviceUtils.getHashedDeviceId(activity);
				String anuraatNo = SessionPrefs.getClientCode(activity);
				String uiLang = "E";

				if (RootActivity.isArabic)
				{
					uiLang = "A";
				}

				return SoapServiceClient.searchByParam(DeviceUtils.buildDeviceSignature(activity), DeviceUtils.getStoredSessionKey(activity), deviceHashId,
						RootActivity.getAppToken(), RootActivity.getAccessKey(), anuraatNo, firstCardNumber, "", secondCardNumber, thirdCardNumber, fourthCardNumber,
						uiLang, "", "", "");
			}
			catch (Exception ignore)
			{
				// Any failure in the call gives an empty response string, so no exception reaches
				// the UI thread; onPostExecute then goes by whatever error code the handler holds.
				return "";
			}
		}

		@Override
		protected void onPostExecute(String result)
		{
			try
			{
				// Handle response
				ServiceRequestListHandler resp = new ServiceRequestListHandler();
				try
				{
					// Set up factory
					SAXParserFactory spf = SAXParserFactory.newInstance();
					// Parsing is namespace-aware, with the ServiceRequestListHandler receiving the
					// SAX events.
					spf.setNamespaceAware(true);

					// Disable external entities where the parser supports it
					try
					{
						// setFeature throws on parsers that do not support the feature; the
						// exception is ignored and parsing continues with the default settings.
						spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
						spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					}
					catch (Exception ignore)
					{
					}

					SAXParser sp = null;

					// Instantiate parser
					XMLReader xr = null;
					try
					{
						sp = spf.newSAXParser();
						xr = sp.getXMLReader();
					}
					catch (ParserConfigurationException ignore)
					{
					}
					catch (SAXException ignore)
					{
					}

					// Set the response handler
					xr.setContentHandler(resp);

					// Parse
					try
					{
						InputSource is = new InputSource();
						// The response string is wrapped in a StringReader so the SAX reader
						// parses it from memory.
						is.setCharacterStream(new StringReader(result));
						xr.parse(is);
					}
					catch (IOException ignore)
					{
					}
					catch (SAXException ignore)
					{

					}
				}
				catch (Exception ignore)
				{
				}

				// Branches on the error code: "000" shows the list, an empty code shows the
				// connection alert, "911" and "921" use a locally looked-up message, and other
				// codes starting with "9" or "1" show the server's errorDesc. Only the "1" branch
				// passes false as the last flag, and any other code shows nothing.
				if (resp.errorCode.equals("000")) // OK
				{
					// Separate lists keep sorting one from reordering the other.
					requestsByDate = new ArrayList<ServiceRequest>();
					requestsByDate.addAll(resp.records);

					requestsByType = new ArrayList<ServiceRequest>();
					requestsByType.addAll(resp.records);

					// Sort according to status
					Comparator<ServiceRequest> comparator = new Comparator<ServiceRequest>()
					{
						@Override
						public int compare(ServiceRequest r1, ServiceRequest r2)
						{
							// String.compareTo orders statuses lexicographically and
							// case-sensitively.
							return r1.svcReqStatus.compareTo(r2.svcReqStatus);
						}
					};

					// Sort according to date, newest first
					Comparator<ServiceRequest> dateComparator = new Comparator<ServiceRequest>()
					{
						@Override
						public int compare(ServiceRequest r1, ServiceRequest r2)
						{
							// In Arabic mode every pair compares equal, so the stable
							// Collections.sort leaves the server's order and Arabic date strings
							// are never parsed.
							if (RootActivity.isArabic)
								return 0;

							Date d1 = new Date(r1.createDate);
							Date d2 = new Date(r2.createDate);

							// The arguments are reversed (d2 against d1) so later dates sort
							// first.
							return d2.compareTo(d1);
						}
					};

					// Sort the two lists by their respective comparators
					Collections.sort(requestsByType, comparator);
					Collections.sort(requestsByDate, dateComparator);

					// Show the date-sorted list first
					showRequests(requestsByDate);

					// The sort buttons get listeners only after a successful response; each one
					// sets the blue image on itself and the white image on the other before
					// redrawing.
					dateButton.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							if (RootActivity.isArabic)
							{
								dateButton.setImageResource(R.drawable.dateblue_ar);
								statusButton.setImageResource(R.drawable.statuswhite_ar);
							}
							else
							{
								dateButton.setImageResource(R.drawable.dateblue);
								statusButton.setImageResource(R.drawable.statuswhite);
							}
							showRequests(requestsByDate);
						}
					});

					statusButton.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							if (RootActivity.isArabic)
							{
								dateButton.setImageResource(R.drawable.datewhite_ar);
								statusButton.setImageResource(R.drawable.statusblue_ar);
							}
							else
							{
								dateButton.setImageResource(R.drawable.datewhite);
								statusButton.setImageResource(R.drawable.statusblue);
							}
							showRequests(requestsByType);
						}
					});
				}
				else if (resp.errorCode.equals("")) // Connection error
				{
					if (RootActivity.isArabic)
					{
						AppUtils.showAlertDialog("",
								"نواجه صعوبة في التواصل مع شركة نورثويند. الرجاء إعادة المحاولة لاحقاً.",
								activity, false, "موافق", false, true);
					}
					else
					{
						AppUtils.showAlertDialog("Northwind Service is unavailable.",
								"We are having difficulty establishing communication with Northwind.  We apologize for this inconvenience. Please try again later.",
								activity, false, "OK", false, true);
					}
				}
				else if (resp.errorCode.equals("911") || resp.errorCode.equals("921"))
				{
					AppUtils.showAlertDialog("", AppUtils.getErrorMessage(resp.errorCode, 1), activity, false, "OK", false, true);
				}
				else if (resp.errorCode.startsWith("9"))
				{
					AppUtils.showAlertDialog("", resp.errorDesc, activity, false, "OK", false, true);
				}
				else if (resp.errorCode.startsWith("1"))
				{
					AppUtils.showAlertDialog("", resp.errorDesc, activity, false, "OK", false, false);
				}

			}
			catch (Exception ignore)
			{
			}
			finally
			{
				// Dismiss loading indicator
				try
				{
					// Running in finally dismisses the dialog on every outcome; the try covers a
					// null dialog if onPreExecute failed.
					progressDialog.dismiss();
					progressDialog = null;
				}
				catch (Exception ignore)
				{
				}
			}

		}

		protected void onPreExecute()
		{
			try
			{
				progressDialog = new ProgressDialog(activity);
				// The dialog cannot be cancelled by back or by an outside touch, so it stays up
				// until the task finishes.
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				if (RootActivity.isArabic)
				{
					progressDialog.setMessage("تحميل...");
				}
				else
				{
					progressDialog.setMessage("Loading...");
				}
				progressDialog.show();
			}
			catch (Exception ignore)
			{
			}
		}
	}

	/**
	 * Groups the three text views of one inflated row, and is set as that row's tag.
	 */
	private class RequestViewHolder
	{
		public TextView dateView;
		public TextView statusView;
		public TextView typeView;
	}
}
