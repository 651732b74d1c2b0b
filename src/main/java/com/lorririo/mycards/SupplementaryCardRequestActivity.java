/*
 * Shows a supplementary card request screen that hosts a WebView under a header in Arabic or
 * English. The WebViewClient toggles a loading bar: the bar is made visible each time a resource
 * loads and hidden when a page finishes.
 */
package com.lorririo.mycards;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.loginAndRegister.RootActivity;

public class SupplementaryCardRequestActivity extends BaseActivity {

    WebView webView;
    ProgressBar loadingBar;
    TextView headerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplementary_card_request);

        loadingBar = findViewById(R.id.pbProgress);
        headerText = findViewById(R.id.tvHeader);
        headerText.setText(RootActivity.isArabic ? "طلب بطاقة إضافية" : "Supplementary Card Request");

        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link opens in this same WebView. Returning true tells the WebView that the
                // app has handled the navigation, so no external browser is opened.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
