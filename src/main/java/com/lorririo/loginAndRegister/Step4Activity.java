/*
 * Shows the bundled terms and conditions page in a WebView, with a modal loading dialog while it
 * loads. Accepting forwards the four verification values from Step3Activity on to Step5Activity.
 * Cancelling asks for confirmation first. The values come from the intent extras and survive
 * recreation through onSaveInstanceState and onRestoreInstanceState under the same keys.
 */
package com.lorririo.loginAndRegister;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;

public class Step4Activity extends BaseActivity{
	ImageView finishButton, cancelButton;
	private String activationCode;
	private String iqama;
	private String digits;
	private String expiry;
	/**
	 * Null means no loading dialog is up. It is created on the first resource load and cleared
	 * when the page finishes, so at most one dialog exists per load.
	 */
	private ProgressDialog progressDialog;
	Activity activity = this;

	// Back navigation is disabled during enrollment
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RootActivity.isArabic ? R.layout.activity_step4_ar : R.layout.activity_step4);

		Bundle x = getIntent().getExtras();
		activationCode = x.getString("activation_code");
		iqama = x.getString("iqama");
		digits = x.getString("digits");
		expiry = x.getString("expire");

		finishButton = (ImageView) findViewById(R.id.finish);
		cancelButton = (ImageView) findViewById(R.id.cancel);
		WebView view = (WebView) findViewById(R.id.termsWeb);
		view.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onLoadResource(WebView view, String url)
			{
				// onLoadResource fires for every resource on the page; the null check keeps
				// further resources from stacking extra dialogs.
				if(progressDialog == null)
				{
					progressDialog = new ProgressDialog(activity);
					// The dialog cannot be dismissed by the user, so it blocks the screen until
					// onPageFinished closes it.
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					if(RootActivity.isArabic)
						progressDialog.setMessage("تحميل...");
					else
						progressDialog.setMessage("Loading...");
					progressDialog.show();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				// Any exception thrown while dismissing is ignored, and the field keeps its value
				// in that case.
				try{
					if(progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						// Resetting to null lets the next page load, such as a followed link, show
						// a fresh dialog.
						progressDialog = null;
					}
				}catch(Exception exception){
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Every link is loaded in this same WebView and true is returned, so navigation
				// never leaves the screen for another app.
				view.loadUrl(url);
				return true;
			}
		});
		// Sets UTF-8 as the default encoding for pages that do not declare one, which covers the
		// Arabic asset page.
		view.getSettings().setDefaultTextEncodingName("utf-8");
		// Picks the English or Arabic terms page bundled in the app assets by the language flag.
		view.loadUrl(RootActivity.isArabic ? "file:///android_asset/terms-conditions-ar.html" : "file:///android_asset/terms-conditions-en.html");


		finishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.dismissKeyboard(activity);
				Bundle b = new Bundle();
				// Passes on exactly the four values received, under the same keys Step3Activity
				// used.
				b.putString("activation_code", activationCode);
				b.putString("iqama",iqama);
				b.putString("digits",digits);
				b.putString("expire", expiry);
				Intent newIntent = new Intent(activity,
						Step5Activity.class);
				newIntent.putExtras(b);
				startActivity(newIntent);
				// Finishing keeps this step out of the back stack after the user accepts.
				Step4Activity.this.finish();
			}
		});


		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.dismissKeyboard(activity);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				if(RootActivity.isArabic){
					builder
							.setMessage("هل أنت متأكد أنك تريد إلغاء عملية الانضمام؟");

					builder.setTitle("");
					builder.setPositiveButton("نعم",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
									// Confirming closes only this activity; the negative button
									// just dismisses the dialog.
									Step4Activity.this.finish();
								}

							});

					builder.setNegativeButton("كلا",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}

							});
				}
				else{
					builder
							.setMessage("Are you sure you want to cancel your enrollment?");

					builder.setTitle("");
					builder.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
									Step4Activity.this.finish();
								}

							});

					builder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}

							});
				}

				builder.show();
			}
		});
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads back the four values written by onSaveInstanceState so the finish button still
		// forwards them after recreation.
		expiry = savedInstanceState.getString("expire");
		iqama =  savedInstanceState.getString("iqama");
		digits = savedInstanceState.getString("digits");
		activationCode =  savedInstanceState.getString("activation_code");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the four values under their intent keys, so onRestoreInstanceState reads them
		// back the same way onCreate does.
		super.onSaveInstanceState(outState);
		outState.putString("iqama", iqama);
		outState.putString("expire", expiry);
		outState.putString("digits", digits);
		outState.putString("activation_code", activationCode);
	}
}
