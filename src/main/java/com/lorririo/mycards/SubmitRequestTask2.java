/*
 * Submits a customer request through a SOAP client call on a background thread and reports the
 * outcome in dialogs. onPreExecute shows a loading dialog. doInBackground collects the hashed
 * device id, a device signature and the stored session key, then calls
 * SoapServiceClient.enrollToMembership with the app token, access key, client code, contact
 * details and request text. onPostExecute parses the returned XML with a SAX
 * RedirectResponseHandler and picks a dialog from its errorCode. The static requestSubmitted flag
 * is shared by all instances and is set to true on success; this class never resets it.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.response.RedirectResponseHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SubmitRequestTask2 extends AsyncTask<Void, Void, String> {

    Activity activity;
    ProgressDialog progressDialog;
    String cardNumber, mobile, email;
    /**
     * Set to true only when the reply code is "000"; any reset has to happen outside this class.
     */
    public static boolean requestSubmitted;
    String requestType, subject, message;
    ArrayList<Card> items;

    public SubmitRequestTask2(Activity activity, String cardNumber, String mobile, String email, String requestType, String subject, String message, ArrayList<Card> items) {
        this.activity = activity;
        this.cardNumber = cardNumber;
        this.mobile = mobile;
        this.email = email;
        this.items = items;
        this.requestType = requestType;
        this.subject = subject;
        this.message = message;
    }

    protected void onPreExecute() {

        try {
            // The dialog is built only once per task instance and reused if onPreExecute runs
            // again.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                if (RootActivity.isArabic) {
                    progressDialog.setMessage("تحميل...");
                } else {
                    progressDialog.setMessage("Loading...");
                }
            }
            progressDialog.show();


        } catch (Exception e) {
        }
    }

    protected String doInBackground(Void... arg0) {
        // result starts empty, and any exception from the SOAP call is swallowed, so a failed call
        // returns "" and the parser then sees empty input.
        String result = "";

        try {
            String hashedDeviceId = DeviceUtils.getHashedDeviceId(activity);
            String signature = DeviceUtils.buildDeviceSignature(activity);
            String key = DeviceUtils.getStoredSessionKey(activity);
            result = SoapServiceClient.enrollToMembership(signature, key, hashedDeviceId,
                    RootActivity.getAppToken(), RootActivity.getAccessKey(), SessionPrefs.getClientCode(activity), mobile, email, requestType, subject, message);
        } catch (Exception ex) {
        }

        return result;
    }

    protected void onPostExecute(String result) {
        RedirectResponseHandler handler = null;

        try {

            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness makes the parser report local element names together with
            // namespace URIs to the handler, which suits a namespaced SOAP reply.
            factory.setNamespaceAware(true);
            XMLReader parser = null;

            try {
                parser = factory.newSAXParser().getXMLReader();
            } catch (ParserConfigurationException e) {

            } catch (SAXException e1) {

            }

            handler = new RedirectResponseHandler();
            parser.setContentHandler(handler);
            InputSource s = new InputSource();

            try {

                s.setCharacterStream(new StringReader(result));
                parser.parse(s);


            } catch (IOException e) {

            } catch (SAXException e) {

            }

        } catch (Exception e) {

        }
        // The order of checks matters. "000" is success. "" means no code was found, for example
        // after the empty result of a failed call, and shows a service-unavailable message. "911"
        // and "921" get a mapped message from AppUtils.getErrorMessage and must be tested before
        // the general "9" prefix branch, which shows the server's errorDescription. For example,
        // "912" fails the exact tests and falls into the prefix branch. Any code matching no
        // branch shows nothing.
        if (handler.errorCode.equals("000")) {
            requestSubmitted = true;

            // The success dialog has an empty title and a single OK button, labelled in Arabic
            // when that language is active; it is registered as the negative button and only
            // dismisses.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("");

            String positiveButtonText = "OK";
            if (RootActivity.isArabic) {
                positiveButtonText = "موافق";
                builder.setMessage("تم إرسال طلبك وسيصلك الرد قريباً");
            } else {
                builder.setMessage("Your request has been sent, we will Respond shortly.");
            }

            builder.setNegativeButton(positiveButtonText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            // Not cancelable, so the user has to press the button to close it.
            builder.setCancelable(false);
            builder.show();


        } else if (handler.errorCode.equals("")) {

            String title = "Northwind Cards Service is unavailable.";
            String message = "We are having difficulty establishing communication with Northwind Cards.  We apologize for this inconvenience. Please try again later.";
            String okText = "OK";
            if (RootActivity.isArabic) {
                message = "نواجه صعوبة في التواصل مع شركة نورثويند كاردز. الرجاء إعادة المحاولة لاحقاً.";
                title = "";
                okText = "موافق";
            }
            AppUtils.showAlertDialog(title,
                    message, activity, false, okText, false, true);

        } else if (handler.errorCode.equals("911") || handler.errorCode.equals("921")) {

            // The title is empty and the button reads "OK" in both languages.
            AppUtils.showAlertDialog("", AppUtils.getErrorMessage(handler.errorCode, 1),
                    activity, false, "OK", false, true);

        } else if (handler.errorCode.startsWith("9")) {
            AppUtils.showAlertDialog("", handler.errorDescription,
                    activity, false, "OK", false, true);

        } else if (handler.errorCode.startsWith("1")) {

            // This branch differs from the "9" branch only in its last argument, false instead of
            // true.
            AppUtils.showAlertDialog("", handler.errorDescription,
                    activity, false, "OK", false, false);

        }

        // The loading dialog is dismissed only after the outcome dialog has been shown; failures
        // here are ignored.
        try {
            progressDialog.dismiss();
            progressDialog = null;
        } catch (Exception e) {
        }
    }
}
