/*
 * Shows one previously submitted service request, taken from the serializable "svcReq" extra that
 * the list screen puts in the intent. DetailsLoadTask's background step returns an empty string,
 * so onPostExecute renders only fields already held in the request: type, date, id and status. The
 * customer message is split on '|', with the first part shown on its own and each later part as a
 * table row. A progress dialog spans the task, and onResume closes the screen when the access key
 * is missing.
 */
package com.lorririo.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;

import java.util.Date;

public class PreviouslySubmittedRequestDetailsActivity extends BaseActivity
{
	private ProgressDialog progressDialog;

	Activity activity = this;
	/**
	 * Set from the intent extra in onCreate and read by onPostExecute to fill every view.
	 */
	ServiceRequest request;

	private TextView serviceTypeView;
	private TextView dateView;
	private TextView requestIdView;
	private TextView statusView;
	private TextView messageView;
	private TableLayout responsesTable;

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (RootActivity.isArabic)
		{
			setContentView(R.layout.previous_submitted_requests_details_ar);
		}
		else
		{
			setContentView(R.layout.previous_submitted_requests_details);
		}

		ImageView btn_logout = ((ImageView) findViewById(R.id.logout));
		AppUtils.hideView(btn_logout);
		btn_logout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (!LogoutTask.loggingOut)
				{
					new LogoutTask(activity).execute();
				}
			}
		});

		// The cast needs the "svcReq" extra to hold a ServiceRequest.
		request = (ServiceRequest) this.getIntent().getExtras().getSerializable("svcReq");

		serviceTypeView = (TextView) findViewById(R.id.SvcReqType);
		dateView = (TextView) findViewById(R.id.CreateDate);
		requestIdView = (TextView) findViewById(R.id.SvcReqID);
		statusView = (TextView) findViewById(R.id.SvcReqStatus);
		messageView = (TextView) findViewById(R.id.CustMsg1);
		responsesTable = (TableLayout) findViewById(R.id.responses);

		// The fields are filled only by the task, so when offline the banner is shown and the
		// views keep their layout defaults.
		if (AppUtils.isNetworkAvailable(activity))
		{
			new DetailsLoadTask().execute();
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
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The screen closes on resume when the access key is null or empty.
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

	class DetailsLoadTask extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground(Void... params)
		{
			return "";
		}

		@Override
		protected void onPostExecute(String result)
		{
			// The pipe is escaped because split takes a regex; "A|B|C" gives three parts, with A
			// in messageView and B and C as rows. Trailing empty parts are dropped by
			// String.split.
			String[] messages = request.custMsg.split("\\|");

			serviceTypeView.setText(request.svcReqType);
			if (RootActivity.isArabic)
			{
				dateView.setText(request.createDate);
			}
			else
			{
				// Dates are handled as in the list screen: raw text in Arabic mode, otherwise
				// parsed and reformatted.
				dateView.setText(AppUtils.formatDate(new Date(request.createDate), "dd MMM yyyy"));
			}
			requestIdView.setText(request.svcReqId);
			statusView.setText(request.svcReqStatus);
			try
			{
				messageView.setText(messages[0]);
			}
			catch (Exception ignore)
			{
			}

			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Print the other responses (if any)
			for (int i = 1; i < messages.length; i++)
			{
				// The loop starts at index 1 because part 0 is already shown in messageView.
				TableRow tr = new TableRow(activity);
				ViewGroup.LayoutParams trParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				tr.setLayoutParams(trParams);

				View convertView = new View(activity.getApplicationContext());
				convertView = inflater.inflate(R.layout.item_previous_submitted_requests_details, null);

				((TextView) convertView.findViewById(R.id.CustMsg)).setText(messages[i]);

				responsesTable.addView(convertView, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

				// Draw separator line
				if (i != (messages.length - 1))
				{
					// A separator is added between response rows but not after the last one; with
					// three parts that gives two rows and one separator.
					TextView tv = new TextView(activity);
					tv.setText("");
					tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
					tv.setBackgroundColor(Color.rgb(224, 224, 224));
					responsesTable.addView(tv);
				}
			}

			// Dismiss loading indicator
			try
			{
				// The try covers a null dialog if creating it in onPreExecute failed.
				progressDialog.dismiss();
				progressDialog = null;
			}
			catch (Exception ignore)
			{
			}

		}

		protected void onPreExecute()
		{
			try
			{
				// The dialog is non-cancelable, so it blocks input until onPostExecute dismisses
				// it.
				progressDialog = new ProgressDialog(activity);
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
}
