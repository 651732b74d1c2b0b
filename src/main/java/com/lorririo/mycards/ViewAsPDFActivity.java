/*
 * Loads the URL passed as the "file" extra into a WebView with JavaScript enabled and keeps link
 * navigation inside that view. The WebViewClient callbacks share one progressDialog field. The
 * first resource load of a page creates and shows the dialog, onPageFinished dismisses it, and
 * onPageStarted clears a dismissed dialog so the next page can show a new one.
 */
package com.lorririo.mycards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorririo.R;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.loginAndRegister.RootActivity;

public class ViewAsPDFActivity extends BaseActivity {
	private ProgressDialog progressDialog;
	Activity context = this;
	private String pdfUrl = "";
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The activity needs a "file" string extra, which is read before the layout is set.
		pdfUrl = this.getIntent().getExtras().getString("file");

		int layoutId = RootActivity.isArabic ? R.layout.view_as_pdf_ar: R.layout.view_as_pdf; 
		this.setContentView(layoutId);

		
		WebView webView = (WebView) findViewById(R.id.webview);
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				// onLoadResource fires for every resource. The null check keeps it to one dialog
				// per page, and onPageStarted resets it for the next navigation.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(context);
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
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// A dialog that is still showing from an unfinished load is kept, so
				// onLoadResource does not open a second one.
				if (progressDialog != null && !progressDialog.isShowing()) {
					progressDialog = null;
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    view.loadUrl(url);
			    return true;
			}

		});

		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(pdfUrl);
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
