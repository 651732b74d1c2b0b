/*
 * Shows the bundled privacy policy page in a WebView, in Arabic when RootActivity.isArabic is set
 * and in English otherwise. onCreate picks the layout and URL, then installs a WebViewClient that
 * keeps link clicks in the same view. The client opens a non-cancelable loading dialog on the
 * first resource load and closes it when the page finishes.
 */
package com.lorririo.policy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorririo.R;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.loginAndRegister.RootActivity;

public class PrivacyPolicyActivity extends BaseActivity {

    /**
     * Held as a field so the anonymous WebViewClient can pass this activity to the dialog as its
     * context.
     */
    Activity activity = PrivacyPolicyActivity.this;

    /**
     * Null whenever no loading dialog is open. onLoadResource creates one only while this is null,
     * so repeated resource loads for one page reuse the open dialog. onPageFinished dismisses it
     * and sets it back to null.
     */
    private ProgressDialog progressDialog;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();


    }
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        if(RootActivity.isArabic){
            setContentView(R.layout.privacy_ar);
            pageUrl = "file:///android_asset/privacy-policy-ar.html";
        } else{
            setContentView(R.layout.privacy);
        }

        WebView webview = (WebView) this.findViewById(R.id.privacy);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(
                    WebView view, String url) {
                // Keep navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {

                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    if(RootActivity.isArabic)
                    {
                        progressDialog.setMessage("تحميل...");
                    }
                    else{
                    progressDialog.setMessage("Loading...");
                    }
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });

        WebSettings settings = webview.getSettings();
        // The WebView uses this encoding for any page that does not declare its own.
        settings.setDefaultTextEncodingName("utf-8");
        webview.loadUrl(pageUrl);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Set during construction, before onCreate runs, so the English page is the default and
     * onCreate replaces it only in the Arabic branch.
     */
    private String pageUrl = "file:///android_asset/privacy-policy-en.html";

}
