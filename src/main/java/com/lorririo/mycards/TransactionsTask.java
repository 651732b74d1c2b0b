/*
 * Fetches transactions for one account number on a background thread and passes the ApiResponse to
 * a caller-supplied ResponseCallback. onPreExecute shows a non-cancelable, localized progress
 * dialog. doInBackground builds an encrypted identity request and a RequestInfoModel that share
 * one UTC timestamp and hashed device id, wraps them in a request model and calls ApiService.
 * onPostExecute dismisses the dialog and then invokes the callback, which receives the result
 * without any interpretation here.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.ApiService;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.DateUtils;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.ResponseCallback;
import com.lorririo.coreclasses.SecureRequestFactory;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.requests.FursanTransactionsRequestModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.responses.TransactionsResponseModel;

public class TransactionsTask extends AsyncTask<Void, Void, ApiResponse<TransactionsResponseModel>> {
    Activity activity;
    ProgressDialog progressDialog;
    private ResponseCallback<TransactionsResponseModel> callback;
    String accountNumber;

    public TransactionsTask(Activity context, String accountNumber, ResponseCallback<TransactionsResponseModel> callback) {
        this.activity = context;
        this.accountNumber = accountNumber;
        this.callback = callback;
    }

    @Override
    protected ApiResponse<TransactionsResponseModel> doInBackground(Void... params) {
        // One timestamp is taken and reused in both the encrypted identity request and
        // RequestInfoModel, so the two carry the same time.
        String currentTimestamp = DateUtils.getCurrentUtcTimestamp();
        SecureRequestFactory.getClientKey(activity);

        String hashedDeviceId = DeviceUtils.getHashedDeviceId(activity);
        // The second argument is null, and the username is read from SessionPrefs here and again
        // for RequestInfoModel.
        String encryptedIdentityRequest = SecureRequestFactory.encryptIdentityRequest(
                activity,
                null,
                hashedDeviceId,
                currentTimestamp,
                SessionPrefs.getUsername(activity)
        );
        // Arguments are a random number from AppUtils, the shared timestamp, the hashed device id,
        // the literal APPS, null, the encrypted identity request and the username.
        RequestInfoModel requestInfo = new RequestInfoModel(
                AppUtils.generateRandomNumber(),
                currentTimestamp,
                hashedDeviceId,
                "APPS",
                null,
                encryptedIdentityRequest,
                SessionPrefs.getUsername(activity)
        );
        // Wraps the request info with a fixed operation-name literal and the account number given
        // to the constructor.
        FursanTransactionsRequestModel request = new FursanTransactionsRequestModel(
                requestInfo,
                "SaudiAirlineTransactions",
                accountNumber
        );

        // Unlike ActivationTask, this method catches no exceptions from building the request or
        // from the service call.
        return ApiService.getFursanTransactions(activity, request);
    }

    @Override
    protected void onPostExecute(ApiResponse<TransactionsResponseModel> result) {
        try {
            // The dialog is dismissed whenever it is showing, and the callback runs either way.
            // Any exception, including one thrown by the callback, is printed and swallowed.
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
                // Cleared only when the dialog was showing. A dialog that exists but is hidden
                // stays assigned.
                progressDialog = null;
            }
            callback.onResponse(result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        try {
            // A new dialog is built on every run, unlike ActivationTask, which reuses one that is
            // not null. Any failure is ignored, so the request still runs.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            if (RootActivity.isArabic) {
                progressDialog.setMessage("تحميل...");
            } else {
                progressDialog.setMessage("Loading...");
            }

            progressDialog.show();
        } catch (Exception ex) {

        }
    }
}
