/*
 * Shows a static explanation of how offers work: a header and a WebView filled from one of two
 * built-in HTML strings. The string is picked by RootActivity.isArabic when the screen is created.
 * The layout's logout icon is hidden and given a logout click handler.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;

public class HowItWorksOffersActivity extends BaseActivity{

    Activity activity;
    TextView header;
    WebView webView;

    /**
     * Arabic HTML, used when RootActivity.isArabic is true; it is made of h3 headings, each
     * followed by a paragraph.
     */
    String arabicHtml =   "<h3>كيفية الاستفادة من العروض</h3><p>قمنا بإختيار مجموعة من العروض التي يمكنك إضافتها على بطاقتك. ما عليك سوى التصفح وإيجاد الخصومات الرائعة من المتاجر المفضلة لديك. هناك خيارات مناسبة للجميع.</p> " +
            "<h3>أضفها على بطاقتك </h3><p>هل وجدت شيئاً أعجبك؟ يمكنك إضافة أي من العروض التي تناسبك على جميع بطاقاتك بكل سهولة.</p> " +
            "<h3>استمتع عند إستخدام بطاقتك</h3><p>بدون رموز ترويجية، لا حاجة للطباعة. بكل سهولة إستخدم بطاقتك وإستفد من العرض.</p>";

    /**
     * English HTML with three numbered steps, each an h3 heading followed by a paragraph.
     */
    String englishHtml =   "<h3>1. EXPLORE</h3><p>We’ve selected a range of offers that you can link to your Card. Just browse through and find the best deals from the brands you love. There's something for everyone!</p> " +
            "<h3>2. SAVE TO YOUR CARD</h3><p>See something you like? Save as many offers you want to all your Cards - it's quick, easy, and best of all incredibly rewarding. </p> " +
            "<h3>3. USE YOUR CARD AND ENJOY</h3><p>No promo codes, nothing to print just make a purchase and get rewarded. It is that simple!</p>";

 @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_it_works_offers);

        activity = this;

        setupViews();
    }

    private void setupViews() {
        header = (TextView) findViewById(R.id.txtHeader);

        webView = (WebView) findViewById(R.id.wvHowItWorks);
        // The language is read only once, here, so a later change to RootActivity.isArabic shows
        // only after the screen is recreated.
        if (RootActivity.isArabic) {
            header.setText("كيفية الاستفادة من العروض");
            // The markup is inline, so an empty base URL is passed; the UTF-8 encoding covers the
            // non-ASCII text.
            webView.loadDataWithBaseURL("", this.arabicHtml, "text/html", "UTF-8", "");
        } else {
            header.setText("How it Works");
            webView.loadDataWithBaseURL("", this.englishHtml, "text/html", "UTF-8", "");
        }

        final ImageView imgLogout = (ImageView) findViewById(R.id.logout);
        AppUtils.hideView(imgLogout);

        imgLogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The static loggingOut flag prevents a second LogoutTask from starting while one
                // is still running.
                if (LogoutTask.loggingOut)
                    return;
                new LogoutTask(activity).execute(new Void[]{});
            }

        });
    }
}
