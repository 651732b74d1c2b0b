package com.lorririo.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.ResideMenuActivity;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.inbox.InboxDetailsActivity;
import com.lorririo.inbox.InboxMessage;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.response.inbox.InboxMessagesHandler;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class InboxFragment extends MenuItemFragment
{
	InboxMessage currentMessage;
	TableLayout messageTable;
	
	ProgressDialog progressDialog;

	Activity activity;
	View rootView;
	
	EditText searchField;

	private class MessageViewHolder
	{
		public TextView subjectText, bodyText,dateText;
		public ImageView unreadIcon;
	}

	class FetchInboxTask extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground (Void... params)
		{
			String result = "";

			try
			{
				String deviceId = DeviceUtils.getHashedDeviceId(activity);
				String accessKey = RootActivity.getAccessKey();
				String start="";
				String count="";
				String clientCode = RootActivity.getClientCode();

				result = SoapServiceClient.readMail(
						DeviceUtils.buildDeviceSignature(activity),
						DeviceUtils.getStoredSessionKey(activity),	deviceId,
						RootActivity.getAppToken(), accessKey, clientCode,
						start, count);
			} catch (Exception ex)
			{
				// Any failure collapses to "", which onPostExecute treats as the service being
				// unavailable.
				result = "";
			}

			return result;
		}

		@Override
		protected void onPostExecute (String result)
		{
			try {


			InboxMessagesHandler mailHandler = new InboxMessagesHandler();
			XMLReader xr;

			try
			{
				SAXParserFactory parserFactory = SAXParserFactory.newInstance();
				parserFactory.setNamespaceAware(true);
				xr = null;

				try {
					xr = parserFactory.newSAXParser().getXMLReader();
				} catch (ParserConfigurationException e) {
				} catch (SAXException e) {
				}

				xr.setContentHandler(mailHandler);
				// Never resolve external entities from the response
				xr.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});

				InputSource is = new InputSource();

				try {
					is.setCharacterStream(new StringReader(result));
					xr.parse(is);
				} catch (IOException e) {
				} catch (SAXException e) {
				}
			} catch (Exception e) {
			}

			// "000" means success. An empty code covers the case where doInBackground caught an
			// exception and returned "", leaving nothing to parse.
			if(mailHandler.errorCode.equals("000")){
				messages = mailHandler.messages;
				showMessages(messages);
			}else if (mailHandler.errorCode.equals("")){
				String title, msg, returnBtn;

				if (RootActivity.isArabic) {
					title = "";

					msg = "نواجه صعوبة في التواصل مع شركة نورثويند. الرجاء إعادة المحاولة لاحقاً.";
					returnBtn = "موافق";
				} else {
					title = "Northwind Service is unavailable.";
					msg = "We are having difficulty establishing communication with Northwind.  We apologize for this inconvenience. Please try again later.";
					returnBtn = "OK";
				}

				AppUtils.showAlertDialog(title, msg, activity, false, returnBtn, false, true);
				
				}else if (mailHandler.errorCode.equals("911") || mailHandler.errorCode.equals("921")) {
					String title, msg, returnBtn;

					title = "";
					msg = AppUtils.getErrorMessage(mailHandler.errorCode, 1);
					returnBtn = "OK";

					AppUtils.showAlertDialog(title, msg, activity, false, returnBtn, false, true);

				}else if (mailHandler.errorCode.startsWith("9")) {
					String title, msg, returnBtn;

					title = "";
					msg = mailHandler.errorDescription;
					returnBtn = "OK";

					AppUtils.showAlertDialog(title, msg, activity, false, returnBtn, false, true);

				}else if (mailHandler.errorCode.startsWith("1")) {
					String title, msg, returnBtn;

					title = "";
					msg = mailHandler.errorDescription;
					returnBtn = "OK";

					// Unlike the "9" codes, "1" codes pass false as the last argument.
					AppUtils.showAlertDialog(title, msg, activity, false, returnBtn, false, false);

				}
			
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		}
		
		@Override
		protected void onPreExecute ()
		{
			try {
				progressDialog = new ProgressDialog(activity);
				// The dialog blocks the user until onPostExecute dismisses it.
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				if (RootActivity.isArabic) {
					progressDialog.setMessage("تحميل...");
				} else {
					progressDialog.setMessage("Loading...");
				}
		
				progressDialog.show();
			} catch (Exception ex) {
			}
		}
	}
	
	ArrayList<InboxMessage> messages;
	
	private void showMessages(ArrayList<InboxMessage> messages){
		// The unread count is rebuilt from scratch on every load and drives the menu badge below.
		ResideMenuActivity.counter=0;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TableRow row;
		messageTable.removeAllViewsInLayout();
		for(int i=0; i<messages.size(); i++){
			
			
			currentMessage = messages.get(i);
			row = new TableRow(activity);
			row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			View view = new View(activity.getApplicationContext());
			view = inflater.inflate(R.layout.item_inbox, null);
			// The click listener reads this id back to find the message, so it must stay 100 plus
			// the list index.
			view.setId(100+i);
			final MessageViewHolder holder = new MessageViewHolder();
			holder.bodyText = (TextView) view.findViewById(R.id.MsgTxt);
			holder.dateText = (TextView) view.findViewById(R.id.MsgDate);
			holder.unreadIcon = (ImageView) view.findViewById(R.id.unreadmail);
			holder.subjectText = (TextView) view.findViewById(R.id.MsgSbjt);
			try {				
				// Example: "05/03/2024" becomes "05 March 2024". If formatting fails, the raw date
				// string is shown as it came.
				holder.dateText.setText(formatDate(currentMessage.date, "dd/MM/yyyy", "dd MMMM yyyy"));
			} catch (Exception e) {
				e.printStackTrace();
				holder.dateText.setText(currentMessage.date);
			}
			try {
				// The body may hold HTML markup, while the subject is shown as plain text.
				holder.bodyText.setText(Html.fromHtml(currentMessage.text));
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.subjectText.setText(currentMessage.subject);
			// Only a readFlag of exactly "1" counts as read. Any other value leaves the icon shown
			// and adds to the unread count.
			if (currentMessage.read.equals("1")) {
				holder.unreadIcon.setVisibility(View.INVISIBLE);
			}else{
				ResideMenuActivity.counter++;
			}
			view.setTag(holder);
			view.setPadding(0, 20, 0, 20);
			messageTable.addView(view);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Row views get ids 100+i, so subtracting 100 gives the message's position in
					// the list that was shown.
					int k = v.getId()-100;
					
					InboxMessage m = messages.get(k);
					
					Intent intent = new Intent(activity, InboxDetailsActivity.class);
	                Bundle bundle = new Bundle();
	                bundle.putSerializable("message", (Serializable) m);
	                
	                intent.putExtras(bundle);

	                activity.startActivityForResult(intent,0);
				}
			});
			ImageView line = new ImageView(activity);
			
			// Applies the current search text to freshly built rows. An empty search matches every
			// message, because contains("") is true.
			if (currentMessage.text.toLowerCase().contains(searchField.getText().toString().toLowerCase()) ||
					currentMessage.subject.toLowerCase().contains(searchField.getText().toString().toLowerCase())) {
				view.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			}else{
				view.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}
			// The last message gets no separator below it.
			if(i!=messages.size()-1){
				// Separator lines carry id 10 so the search filter in afterTextChanged can find
				// and hide them with their row.
				line.setId(10);
				line.setImageResource(R.drawable.line_faq);
				messageTable.addView(line,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
		// Show the unread badge only while there are unread messages
		try {
			// toggle() flips the badge, so it is called only when its visibility must change:
			// hidden when the count is zero, shown when it is not.
			if(ResideMenuActivity.counter==0){
				if(!ResideMenuActivity.sharedComponent.isShown()){
					return;
				}else{
					ResideMenuActivity.sharedComponent.toggle();
				}
			}else{
				ResideMenuActivity.sharedComponent .setText(""+ResideMenuActivity.counter);
				if(!ResideMenuActivity.sharedComponent.isShown()){
					ResideMenuActivity.sharedComponent.toggle();
				}else{
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}

    /**
     * Returns "" for an empty date and returns the input unchanged when it does not match
     * initDateFormat. Locale.ENGLISH keeps month names and parsing independent of the device
     * language.
     */
    public static String formatDate(String date, String initDateFormat, String endDateFormat) {
        try {
            if(date.isEmpty()){
                return "";
            }
            String tempDate = date;
            Date initDate = new SimpleDateFormat(initDateFormat, Locale.ENGLISH).parse(date);
                    SimpleDateFormat formatter = new SimpleDateFormat(endDateFormat, Locale.ENGLISH);
                    tempDate = formatter.format(initDate);

            return tempDate;
        } catch (Exception e) {
            return date;
        }
    }
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		activity=getActivity();
		int inboxID = R.layout.inbox;

		if(RootActivity.isArabic) {
			inboxID = R.layout.inbox_ar;
		}

		rootView = inflater.inflate(inboxID, container, false);
		try {
			// A layout may lack R.id.rel, and the resulting exception is ignored.
			View menu=rootView.findViewById(R.id.rel);
			menu.setVisibility(View.GONE);
	
		} catch (Exception e) {
		}
		((ImageView)rootView.findViewById(R.id.logout)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Prevents a second logout task from starting while one is already running.
				if (LogoutTask.loggingOut == false) {
					(new LogoutTask(activity)).execute();
				}
			}
		});
		
		messageTable = (TableLayout)rootView.findViewById(R.id.messages);
		searchField = (EditText) rootView.findViewById(R.id.search);
		searchField.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String searchText=s.toString();
				for (int i = 0; i < messageTable.getChildCount(); i++) {
					
					View item = messageTable.getChildAt(i);
					if (item.getId() == 10) {
						continue;
					}
					View line = messageTable.getChildAt(i + 1);
					// A row is hidden only when neither its body nor its subject contains the
					// search text, ignoring case.
					if (((TextView)item.findViewById(R.id.MsgTxt)) != null  && !((TextView)item.findViewById(R.id.MsgTxt)).getText().toString().toLowerCase().contains(searchText.toLowerCase()) &&
							((TextView)item.findViewById(R.id.MsgSbjt)) != null  && !((TextView)item.findViewById(R.id.MsgSbjt)).getText().toString().toLowerCase().contains(searchText.toLowerCase())
							) {
						
						item.setVisibility(View.GONE);
						if (line != null && line.getId() == 10) {
							line.setVisibility(View.GONE);
						}
					}else{
						
						item.setVisibility(View.VISIBLE);
						if (line != null && line.getId() == 10) {
							line.setVisibility(View.VISIBLE);
						}
					}
				
				}
			}
		});
		
		return rootView;
	}

	@Override
	public void onResume() {
		// This runs on every resume, so coming back from the details screen reloads the inbox.
		super.onResume();

		// Only fetch messages when the user is logged in
		String accessKey = RootActivity.getAccessKey();

		// A null or empty access key means no session, so nothing is fetched.
		if (accessKey == null || accessKey.equals("")) {
			return;
		}

		// Check device connectivity
		if (AppUtils.isNetworkAvailable(activity)) {
			 new FetchInboxTask().execute();
		} else {
			if (activity instanceof BaseActivity) {
				// Without connectivity, let the activity alert the user
				((BaseActivity) activity).showConnectionBanner();
			}
		}
	}

}
