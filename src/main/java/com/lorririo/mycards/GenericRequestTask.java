/*
 * Sends one payload to a remote service through SoapServiceClient.requestSernoJson off the main
 * thread, then turns the reply into either a callback value or an alert. onPreExecute shows a
 * non-cancelable loading dialog, doInBackground gathers the device and session identifiers and
 * makes the call, and onPostExecute closes the dialog, parses the reply as a CardSpendResponse and
 * branches on its error code. The activity field is read on both the worker thread and the main
 * thread.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.ObjectCallback;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.RootActivity;

public class GenericRequestTask extends AsyncTask <Void, Void, String>{
    Activity activity;
    ProgressDialog progressDialog;

    String payload;
    /**
     * Receives the parsed spendTier only when the error code is "000"; if it is null, a successful
     * result is dropped silently.
     */
    ObjectCallback listener;

    public GenericRequestTask(Activity context, String payload, ObjectCallback listener){
        this.activity = context;
        this.payload = payload;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Starts empty and is reset to empty on any exception, so a failed call and an empty reply
        // reach onPostExecute in the same form.
        String responseString = "";
        try
        {
            String deviceId = DeviceUtils.buildDeviceSignature(activity);
            String sessionKey = DeviceUtils.getStoredSessionKey(activity);
            String boxId = DeviceUtils.getHashedDeviceId(activity);
            // The box id is sent only with a non-empty stored session key; without a session key
            // both go out empty.
            if (sessionKey.equals("")) boxId = "";
            responseString = SoapServiceClient.requestSernoJson( RootActivity.getAccessKey(), deviceId, DeviceUtils.getStoredSessionKey(activity), boxId,  RootActivity.getAppToken(), payload );
        }
        catch(Exception ex)
        {
            responseString="";
        }

        return responseString;
    }

    protected void onPostExecute(String responseString){
        try {
            // The dialog is dismissed whenever it is showing. Any exception in this method,
            // including one from parsing, is caught and only printed.
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
                progressDialog = null;
            }

            // Parsing runs on the main thread; if it throws, no alert is shown and the listener is
            // not called, and only the stack trace is printed.
            CardSpendResponse lookupResponse = new CardSpendResponse(responseString);
            lookupResponse.parse();

            if (lookupResponse.errorCode.equals("000")) {
                if (listener != null) {
                    listener.onResult(lookupResponse.spendTier);
                }
            } else {
                // An empty error code shows a localized service-unavailable alert instead of a
                // message from the server.
                if (lookupResponse.errorCode.equals("")) {
                    String message = "";
                    String title = "";
                    Activity activityInscope = null;               String btnText = "";

                    if (RootActivity.isArabic) {
                        title = "";
                        message = "نواجه صعوبة في التواصل مع شركة نورثويند لخدمات البطاقات. الرجاء إعادة المحاولة لاحقاً.";
                        activityInscope = activity;
                        btnText = "موافق";
                    } else {
                        title = "Northwind Card Services Service is unavailable.";
                        message = "We are having difficulty establishing communication with Northwind Card Services.  We apologize for this inconvenience. Please try again later.";
                        activityInscope = activity;
                        btnText = "OK";
                    }
                    AppUtils.showAlertDialog(title, message, activityInscope, false,
                            btnText,
                            false, false);
                } else {
                    // These two codes take their text from AppUtils.getErrorMessage rather than
                    // from the server's description.
                    if (lookupResponse.errorCode.equals("911") || lookupResponse.errorCode.equals("921")) {
                        AppUtils.showAlertDialog("", AppUtils.getErrorMessage(lookupResponse.errorCode, 1), activity, false,
                                "OK",
                                false, false);
                    } else {
                        // Other codes starting with "9" pass true as the fourth alert argument,
                        // and codes starting with "1" pass false; any other non-"000" code shows
                        // nothing and never reaches the listener.
                        if (lookupResponse.errorCode.startsWith("9")) {
                            AppUtils.showAlertDialog("", lookupResponse.errorDescription, activity, true,
                                    "OK", false, false);
                        } else if (lookupResponse.errorCode.startsWith("1")) {
                            AppUtils.showAlertDialog("", lookupResponse.errorDescription, activity, false,
                                    "OK", false, false);
                        }
                    }
                }
            }

        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }



    @Override
    protected void onPreExecute() {
        try {
            // The dialog cannot be closed by a back press or an outside touch. If creating or
            // showing it fails, the error is swallowed and the request still runs, which is why
            // onPostExecute checks for null and isShowing.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(RootActivity.isArabic ? "تحميل..." : "Loading...");
            progressDialog.show();
        }
        catch(Exception ex){}

    }


}
