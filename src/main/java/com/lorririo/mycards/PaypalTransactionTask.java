/*
 * Fetches one account's transaction list through SoapServiceClient and reports it through an
 * optional ObjectCallback. doInBackground returns the raw JSON string, or an empty string if the
 * call throws. onPostExecute dismisses the dialog and parses that string with
 * TransactionListResponse2. On error code "000" it passes the parsed transactions to the callback.
 * On any other code it passes null and may show an alert chosen from the code.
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

public class PaypalTransactionTask extends AsyncTask<Void, Void, String> {

    Activity activity;
    ProgressDialog dialog;
    String accountId;
    ObjectCallback callback;

    public PaypalTransactionTask(Activity activity, String accountId, ObjectCallback callback) {
        this.activity = activity;
        this.accountId = accountId;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        try {

            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (RootActivity.isArabic)
                dialog.setMessage("تحميل...");
            else
                dialog.setMessage("Loading...");
            dialog.show();

        } catch (Exception e) {
        }
    }

    @Override
    protected String doInBackground(Void... args) {
        // Starts empty so that a failed call still gives onPostExecute a string to parse.
        String result = "";
        try {

            String deviceId = DeviceUtils.getHashedDeviceId(activity);
            // When the stored session key is empty, the passcode is empty too; otherwise the
            // passcode is the hashed device id.
            String sessionPasscode = DeviceUtils.getStoredSessionKey(activity).equals("") ? "" : deviceId;

            // The access key and app token come from RootActivity's static state; the final
            // argument selects which search is run.
            result = SoapServiceClient.searchCriteriaJson(
                    RootActivity.getAccessKey(),
                    DeviceUtils.buildDeviceSignature(activity),
                    DeviceUtils.getStoredSessionKey(activity),
                    sessionPasscode,
                    RootActivity.getAppToken(),
                    accountId,
                    "PaypalTransactions");
        } catch (Exception ex) {
        }

        return result;
    }

    @Override
    protected void onPostExecute(String searchCriteriaJson) {
        try {
            // A finishing activity's window may already be gone, so a failed dismiss is ignored;
            // the response is still parsed and reported.
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                dialog = null;
            }

            TransactionListResponse2 tlResponse = new TransactionListResponse2(searchCriteriaJson);
            tlResponse.parse();

            // Branches are tried in order. For example, "911" gets the message from
            // AppUtils.getErrorMessage, "950" gets the server's errorDescription with the fourth
            // argument true, and "105" gets errorDescription with false. A code such as "500"
            // shows no alert at all.
            if (tlResponse.errorCode.equals("000")) {

                if (callback != null)
                    callback.onResult(tlResponse.transactions);
            } else {

                if (callback != null) {
                    // The callback receives null before any alert appears, so callers must treat
                    // null as a failure.
                    callback.onResult(null);
                }

                // An empty error code shows a fixed, language-dependent service-unavailable alert.
                if (tlResponse.errorCode.equals("")) {
                    String title;
                    String message;
                    Activity act;
                    String posBtn;
                    if (RootActivity.isArabic) {
                        title = "";
                        message = "نواجه صعوبة في التواصل مع شركة إكزامبل المالية. الرجاء إعادة المحاولة لاحقاً.";
                        act = activity;
                        posBtn = "موافق";
                    } else {
                        title = "Example Financial Service is unavailable.";
                        message = "We are having difficulty establishing communication with Example Financial.  We apologize for this inconvenience. Please try again later.";
                        act = activity;
                        posBtn = "OK";
                    }
                    AppUtils.showAlertDialog(title, message,
                            act, false, posBtn, false, false);
                } else if (tlResponse.errorCode.equals("911") || tlResponse.errorCode.equals("921")) {

                    // These two codes are checked before the broader "9" prefix, so they never
                    // show the server's description.
                    AppUtils.showAlertDialog("", AppUtils.getErrorMessage(tlResponse.errorCode, 1), activity,
                            false, "OK", false, false);
                } else if (tlResponse.errorCode.startsWith("9")) {
                    // Differs from the "1" branch only in the fourth showAlertDialog argument.
                    AppUtils.showAlertDialog("", tlResponse.errorDescription, activity, true, "OK", false, false);
                } else if (tlResponse.errorCode.startsWith("1")) {
                    AppUtils.showAlertDialog("", tlResponse.errorDescription, activity, false, "OK", false, false);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
