/*
 * Parses an XML reply held in xmlBody with a RedirectResponseHandler and reacts to its error code.
 * doInBackground does no work, so the parse runs in onPostExecute on the UI thread while the
 * progress dialog from AppUtils.createProgressDialog is still showing. On "000" the code is passed
 * to the optional callback; other codes choose an alert and the callback is not called. The dialog
 * is dismissed last, after any alert has been requested.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.ObjectCallback;
import com.lorririo.response.RedirectResponseHandler;
import com.lorririo.loginAndRegister.RootActivity;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XmlResponseTask extends AsyncTask<Object, Object, Object> {

    Activity activity;
    ProgressDialog dialog;
    ObjectCallback callback;
    String xmlBody;

    public XmlResponseTask(Activity activity, ObjectCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            dialog = AppUtils.createProgressDialog(activity);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        // The null result is ignored; onPostExecute reads xmlBody.
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        RedirectResponseHandler handler = null;
        try {

            SAXParserFactory factory = SAXParserFactory.newInstance();
            // With namespace awareness on, the handler receives namespace URIs and local names in
            // its element callbacks.
            factory.setNamespaceAware(true);
            XMLReader xmlReader = null;
            try {
                // If parser creation fails, xmlReader stays null and the call on the line after
                // the handler is created throws. The outer catch absorbs that, with handler
                // already assigned.
                xmlReader = factory.newSAXParser().getXMLReader();
            } catch (ParserConfigurationException pce) {

            } catch (SAXException se) {

            }

            // Creating the handler before parsing gives the code checks below an object to read
            // even when parsing fails partway.
            handler = new RedirectResponseHandler();
            xmlReader.setContentHandler(handler);
            try {
                InputSource iSource = new InputSource();
                // A null xmlBody makes the StringReader constructor throw, which the outer catch
                // absorbs.
                iSource.setCharacterStream(new StringReader(xmlBody));
                xmlReader.parse(iSource);
            } catch (IOException e) {
            } catch (SAXException e) {

            }
        } catch (Exception e) {
            // a failed parse still falls through to the error code handling below
        }

        try {
            // Checks run in order, so "911", "921" and "119" match before the prefix tests. For
            // example, "119" shows its fixed message instead of the errorDescription that the "1"
            // prefix would show, while "950" shows errorDescription.
            if (handler.errorCode.equals("000")) {
                if (callback != null)
                    callback.onResult(handler.errorCode);

            } else {

                if (handler.errorCode.equals("")) {

                    if (RootActivity.isArabic){
                        // Same text as PaypalTransactionTask's empty-code alert, but the last
                        // showAlertDialog argument here is true.
                        AppUtils.showAlertDialog("",
                                "نواجه صعوبة في التواصل مع شركة إكزامبل المالية. الرجاء إعادة المحاولة لاحقاً.",
                                activity, false, "موافق", false, true);
                    }else{
                        AppUtils.showAlertDialog("Example Financial Service is unavailable.",
                                "We are having difficulty establishing communication with Example Financial.  We apologize for this inconvenience. Please try again later.",
                                activity, false, "OK", false, true);
                    }
                } else if (handler.errorCode.equals("911") ||
                        handler.errorCode.equals("921")) {

                    AppUtils.showAlertDialog("", AppUtils.getErrorMessage(handler.errorCode, 1), activity,
                            false, "OK", false, true);
                } else if(handler.errorCode.equals("119")){
                    // Only this branch passes true as the fourth argument, and its message is
                    // fixed rather than taken from the handler.
                    AppUtils.showAlertDialog("", "Your request has been refused by PayPal. Please contact PayPal to fix this issue",
                            activity, true, "OK", false, false);
                }
                else
                if (handler.errorCode.startsWith("9")) {
                    AppUtils.showAlertDialog("", handler.errorDescription, activity,
                            false, "OK", false, true);

                } else if (handler.errorCode.startsWith("1")) {

                    AppUtils.showAlertDialog("", handler.errorDescription, activity, false,
                            "OK", false, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Dismissing after the alert calls keeps the progress dialog up until any alert has
            // been requested.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
