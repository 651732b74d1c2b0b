/*
 * Runs a card activation request off the main thread and turns the service's XML reply into a
 * localized result for the user. onPreExecute shows a non-cancelable progress dialog.
 * doInBackground collects the hashed device id, device signature and stored session key, then
 * passes them with the card details to SoapServiceClient.activateDeactivateCard. onPostExecute
 * parses the reply with a RedirectResponseHandler, branches on its errorCode and then dismisses
 * the dialog. The progressDialog field links the pre and post steps.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.response.RedirectResponseHandler;
import com.lorririo.service.CardsLoadTask;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ActivationTask extends AsyncTask<Void, Void, String> {
    /**
     * Card details set by the constructor and passed to the service in doInBackground, in a fixed
     * argument order.
     */
    String cardNumber;
    String expiry;
    String activationCode;
    String cvv;
    String cardSerNo;

    Activity activity;
    /**
     * Created in onPreExecute only while null, and set back to null after it is dismissed in
     * onPostExecute.
     */
    ProgressDialog progressDialog;


    /**
     * The parameter order is number, serial, expiry, activation code, cvv, which differs from the
     * field declaration order, so callers must follow this signature.
     */
    public ActivationTask(Activity activity, String cardNumber, String cardSerNo, String expiry, String activationCode, String cvv) {
        this.activity = activity;
        this.cardNumber = cardNumber;
        this.cardSerNo = cardSerNo;
        this.expiry = expiry;
        this.cvv = cvv;
        this.activationCode = activationCode;
    }

    @Override
    protected String doInBackground(Void... params) {
        String xml = "";

        try {
            // Any exception from these three device lookups or from the service call ends in the
            // catch below, so the task never fails here.
            String hashedDeviceId = DeviceUtils.getHashedDeviceId(activity);

            String digitalsig = DeviceUtils.buildDeviceSignature(activity);
            String sessionKey = DeviceUtils.getStoredSessionKey(activity);
            // Arguments go in the order signature, session key, hashed device id, app token,
            // access key, then the five card fields as given to the constructor.
            xml = SoapServiceClient.activateDeactivateCard(digitalsig, sessionKey, hashedDeviceId, RootActivity.getAppToken(), RootActivity.getAccessKey(), cardNumber, cardSerNo, expiry, activationCode, cvv);
        } catch (Exception ex) {
            // An empty result still reaches onPostExecute, so its branching and the dialog
            // dismissal always run.
            xml = "";
        }
        return xml;
    }

    @Override
    protected void onPostExecute(String result) {
        RedirectResponseHandler msgResponseReader = null;
        try {

            // Namespace awareness is set before the parser is created, because the setting only
            // affects parsers made after it.
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            XMLReader xr = null;
            try {
                SAXParser saxParser = spf.newSAXParser();
                xr = saxParser.getXMLReader();
            } catch (ParserConfigurationException | SAXException e) {
            }

            // Parse errors are swallowed, so errorCode and errorDescription keep whatever the
            // handler had filled in before the failure.
            msgResponseReader = new RedirectResponseHandler();
            xr.setContentHandler(msgResponseReader);
            InputSource is = new InputSource();
            StringReader readerResult = new StringReader(result);
            try {
                is.setCharacterStream(readerResult);
                xr.parse(is);
            } catch (IOException | SAXException e) {
            }
        } catch (Exception e) {
        }

        // Branch order matters. Exact codes are tested before the startsWith checks, so 911 and
        // 921 get a looked-up message and 108, 110 and 112 get fixed texts instead of falling into
        // the prefix branches. Any other code matching none of these shows nothing, but the dialog
        // below is still dismissed.
        if (msgResponseReader.errorCode.equals("000")) {
            if (RootActivity.isArabic) {
                // A successful activation reloads the cards through CardsLoadTask, using a
                // localized title and the service description, but only when a network is
                // available. Otherwise a BaseActivity shows its connection banner and no reload
                // happens.
                if (AppUtils.isNetworkAvailable(activity))
                    new CardsLoadTask(activity, "نجاح", msgResponseReader.errorDescription).execute();
                else {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).showConnectionBanner();
                    }
                }
            } else {
                if (AppUtils.isNetworkAvailable(activity))
                    new CardsLoadTask(activity, "Successful", msgResponseReader.errorDescription).execute();
                else {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).showConnectionBanner();
                    }
                }
            }
        } else if (msgResponseReader.errorCode.equals("")) {
            // An empty code is treated as a failure to reach the service and shows a localized
            // apology alert.
            if (!RootActivity.isArabic) {
                AppUtils.showAlertDialog("American Express Saudi Arabia Service is unavailable.", "We are having difficulty establishing communication with American Express Saudi Arabia.  We apologize for this inconvenience. Please try again later.", activity, false, "OK", false, true);
            } else {
                AppUtils.showAlertDialog("", "نواجه صعوبة في التواصل مع شركة أمريكان إكسبريس  السعودية. الرجاء إعادة المحاولة لاحقاً.",
                        activity, false, "موافق", false, true);
            }
        } else if (msgResponseReader.errorCode.equals("108")) {
            if (!RootActivity.isArabic) {
                AppUtils.showAlertDialog("", "You have entered an invalid Activation Code. Please try again.", activity, true, "OK", false, false);
            } else {
                AppUtils.showAlertDialog("", "إن رمز التفعيل الذي تم ادخاله غير صحيح. الرجاء إعادة المحاولة.", activity, true, "موافق", false, false);
            }
        } else if (msgResponseReader.errorCode.equals("110")) {
            if (!RootActivity.isArabic) {
                AppUtils.showAlertDialog("", "Your card cannot be activated at the time. Please settle the due amount and try again.", activity, true, "OK", false, false);
            } else {
                AppUtils.showAlertDialog("", "لا يمكن تفعيل البطاقة في الوقت الحالي. يرجى تسديد القيمة المستحقة واعادة المحاولة", activity, true, "موافق", false, false);
            }
        } else if (msgResponseReader.errorCode.equals("112")) {
            if (!RootActivity.isArabic) {
                AppUtils.showAlertDialog("", "Your card is already Active.", activity, true, "OK", false, false);
            } else {
                AppUtils.showAlertDialog("", "سبق وتم تفعيل بطاقتك", activity, true, "موافق", false, false);
            }
        } else if (msgResponseReader.errorCode.equals("911") || msgResponseReader.errorCode.equals("921")) {
            // These two codes take their text from AppUtils.getErrorMessage with mode 1 instead of
            // the service description, and the button label is OK in both languages.
            String message = AppUtils.getErrorMessage(msgResponseReader.errorCode, 1);
            AppUtils.showAlertDialog("", message, activity, false, "OK", false, true);
        } else if (msgResponseReader.errorCode.startsWith("9")) {
            // This call differs from the one for codes starting with 1 only in its last argument.
            AppUtils.showAlertDialog("", msgResponseReader.errorDescription, activity, false, "OK", false, true);
        } else if (msgResponseReader.errorCode.startsWith("1")) {
            AppUtils.showAlertDialog("", msgResponseReader.errorDescription, activity, false, "OK", false, false);
        }
        try {
            // Reached after every branch. The try absorbs the case where onPreExecute failed
            // before the dialog was assigned.
            progressDialog.dismiss();
            progressDialog = null;
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onPreExecute() {
        try {
            // Building or showing the dialog can fail without stopping the task, because the catch
            // ignores it.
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
        } catch (Exception ex) {

        }
    }
}
