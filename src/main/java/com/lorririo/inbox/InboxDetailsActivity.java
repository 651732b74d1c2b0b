package com.lorririo.inbox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.ResideMenuActivity;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.fragments.InboxFragment;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.SubmitRequestTask;
import com.lorririo.response.RedirectResponseHandler;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Shows one inbox message passed in the launching intent. If the message is unread, it also sends
 * the server a flag update and lowers the unread badge count in the menu.
 */
public class InboxDetailsActivity extends BaseActivity {

    InboxMessage message;
    private ProgressDialog progressDialog;
    private TextView subjectView;
    private TextView dateView;
    private TextView bodyView;
    private TextView attachTypeView;
    private ImageView attachSplitter;
    private LinearLayout attachLayout;
    Activity activity = this;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RootActivity.isArabic ? R.layout.inbox_details_ar : R.layout.inbox_details);

        ImageView logoutBtn = (ImageView) findViewById(R.id.logout);
        AppUtils.hideView(logoutBtn);
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared loggingOut flag stops repeated taps from starting a second LogoutTask
                // while one is running.
                if (!LogoutTask.loggingOut) {
                    new LogoutTask(activity).execute();
                }
            }
        });

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry an InboxMessage under the "message" key. Its status,
        // date, body and attachmentType fields are read without null checks.
        message = (InboxMessage) bundle.getSerializable("message");
        subjectView = (TextView) findViewById(R.id.MsgSbjt);
        dateView = (TextView) findViewById(R.id.MsgDate);
        bodyView = (TextView) findViewById(R.id.MsgTxt);
        attachTypeView = (TextView) findViewById(R.id.AttchTyp);
        attachLayout = (LinearLayout) findViewById(R.id.attach);
        attachSplitter = (ImageView) findViewById(R.id.attachSpliter);

        // DisplayMessageTask does no background work, so this only defers the display code to
        // onPostExecute on the UI thread.
        if (AppUtils.isNetworkAvailable(activity))
            new DisplayMessageTask().execute();
        else
            showConnectionBanner();

    }

    class DisplayMessageTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return "";
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected void onPostExecute(String result) {
            // A status of "0" is the only value that triggers the mark-as-read request and the
            // counter decrement. Other messages are displayed with no server call.
            if (message.read.equals("0")) {
                if (AppUtils.isNetworkAvailable(activity))
                    new FetchDetailsTask().execute();
                else
                    showConnectionBanner();

                // Decrease the unread counter and update the menu badge
                try {
                    // The counter is decremented before the comparison. A count of 3 becomes 2 and
                    // the badge shows "2". A count of 1 becomes 0 and the badge is hidden. Any
                    // exception here is swallowed so the message fields below are still filled in.
                    if (--ResideMenuActivity.counter == 0) {
                        if (ResideMenuActivity.sharedComponent.isShown())
                            ResideMenuActivity.sharedComponent.toggle();
                    } else {
                        ResideMenuActivity.sharedComponent.setText(ResideMenuActivity.counter + "");
                        if (!ResideMenuActivity.sharedComponent.isShown())
                            ResideMenuActivity.sharedComponent.toggle();
                    }
                } catch (Exception e2) {
                }
            }

            subjectView.setText(message.subject);
            // The date arrives as dd/MM/yyyy. English rewrites it with the full month name as dd
            // MMMM yyyy. Arabic shows the raw string.
            dateView.setText(RootActivity.isArabic ? message.date : InboxFragment.formatDate(message.date, "dd/MM/yyyy", "dd MMMM yyyy"));
            try {
                // The body is rendered as HTML markup. If parsing throws, the failure is only
                // logged and the body view keeps its layout text.
                bodyView.setText(Html.fromHtml(message.text));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An attachment type that is blank or only whitespace hides both the attachment row
            // and its splitter. Otherwise tapping the row requests the attachment by messageId.
            if (message.attachmentType.trim().equals("")) {
                attachSplitter.setVisibility(View.GONE);
                attachLayout.setVisibility(View.GONE);
            } else {
                attachTypeView.setText(message.attachmentType);
                attachLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isNetworkAvailable(activity))
                            new SubmitRequestTask(activity, message.messageId, "").execute();
                        else
                            showConnectionBanner();
                    }
                });
            }

        }

    }

    /**
     * Marks the message as read on the server and reports any error the response carries.
     */
    class FetchDetailsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            String result = "";

            try {
                String hashedDeviceId = DeviceUtils.getHashedDeviceId(activity);
                String accessKey = RootActivity.getAccessKey();

                // Any exception leaves result as the empty string, so the parse below gets no XML.
                result = SoapServiceClient.updateMailFlag(DeviceUtils.buildDeviceSignature(activity), DeviceUtils.getStoredSessionKey(activity), hashedDeviceId, RootActivity.getAppToken(), accessKey, RootActivity.getClientCode(), "", "", message.messageId);

            } catch (Exception e) {
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(RootActivity.isArabic ? "تحميل..." : "Loading...");
                // The dialog cannot be dismissed by the user, so the screen stays blocked until
                // onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

            } catch (Exception e) {
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                RedirectResponseHandler redirectResponseHandler = new RedirectResponseHandler();
                try {
                    XMLReader xmlReader = null;
                    SAXParserFactory spf = null;
                    spf = SAXParserFactory.newInstance();
                    spf.setNamespaceAware(true);

                    try {
                        SAXParser saxParser = spf.newSAXParser();
                        xmlReader = saxParser.getXMLReader();
                    } catch (ParserConfigurationException e) {

                    } catch (SAXException e) {

                    }

                    // If parser creation failed, xmlReader is still null here. The resulting
                    // exception is caught by the enclosing catch, and the error-code checks below
                    // still run.
                    xmlReader.setContentHandler(redirectResponseHandler);
                    // Do not resolve external entities in the server response
                    try {
                        // Both features must be set before parse() to take effect. A parser that
                        // rejects them still parses.
                        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (SAXException e) {

                    }
                    InputSource input = null;

                    try {
                        input = new InputSource();
                        input.setCharacterStream(new StringReader(result));
                        xmlReader.parse(input);
                    } catch (IOException e) {

                    } catch (SAXException e) {

                    }
                } catch (Exception e) {

                }

                // "000" means success and shows nothing. The 911 and 921 check must stay ahead of
                // the general "9" prefix so those codes get the text from getErrorMessage instead
                // of the server description. Codes starting with "1" pass false as the last alert
                // flag, unlike the "9" cases.
                if (redirectResponseHandler.errorCode.equals("000")) {

                } else if (redirectResponseHandler.errorCode.equals("")) {
                    if (RootActivity.isArabic)
                        AppUtils.showAlertDialog("", "نواجه صعوبة في التواصل مع شركة أمريكان إكسبريس  السعودية. الرجاء إعادة المحاولة لاحقاً.", activity, false, "موافق", false, true);
                    else
                        AppUtils.showAlertDialog("American Express Saudi Arabia Service is unavailable.", "We are having difficulty establishing communication with American Express Saudi Arabia.  We apologize for this inconvenience. Please try again later.", activity, false, "OK", false, true);
                } else if (redirectResponseHandler.errorCode.equals("911") || redirectResponseHandler.errorCode.equals("921")) {
                    AppUtils.showAlertDialog("", AppUtils.getErrorMessage(redirectResponseHandler.errorCode, 1), activity, false, "OK", false, true);
                } else if (redirectResponseHandler.errorCode.startsWith("9")) {
                    AppUtils.showAlertDialog("", redirectResponseHandler.errorDescription, activity, false, "OK", false, true);
                } else if (redirectResponseHandler.errorCode.startsWith("1")) {
                    AppUtils.showAlertDialog("", redirectResponseHandler.errorDescription, activity, false, "OK", false, false);
                }
                // The dialog is dismissed and released only after any alert has been shown.
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no access key, the screen closes on resume so message content is not shown after
        // the session has ended.
        if ((RootActivity.getAccessKey() == null) || (RootActivity.getAccessKey().equals("")))
            finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
