/*
 * Requests pending transactions for one account over a window that ends now and starts 20 days
 * earlier, then returns the response to the callback. Unlike the JWT-header tasks, this one signs
 * with SecureRequestFactory.getClientKey and also sends that key in the request info. The dialog
 * shown in onPreExecute is dismissed only after the callback has run.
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
import com.lorririo.models.requests.PendingTransactionsRequestModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.responses.PendingTransactionsResponseModel;

import java.util.Locale;

public class PendingTransactionsTask extends AsyncTask<Void, Void,
        ApiResponse<PendingTransactionsResponseModel>> {

    Activity activity;
    String accountId;
    ResponseCallback<PendingTransactionsResponseModel> callback;
    ProgressDialog dialog;

    public PendingTransactionsTask(Activity activity, String accountId, ResponseCallback<PendingTransactionsResponseModel> callback) {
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
    protected ApiResponse<PendingTransactionsResponseModel> doInBackground(Void... args) {
        String reqTime = DateUtils.getCurrentUtcTimestamp();
        // Here the client key serves as pkVersion and is passed to both the signature and
        // RequestInfoModel, not null.
        String pkVersion = SecureRequestFactory.getClientKey(activity);
        String hashPin = DeviceUtils.getHashedDeviceId(activity);

        String signature = SecureRequestFactory.encryptIdentityRequest(activity, pkVersion, hashPin, reqTime, SessionPrefs.getUsername(activity));

        RequestInfoModel info = new RequestInfoModel(
                AppUtils.generateRandomNumber(), reqTime, hashPin, "APPS", pkVersion, signature, SessionPrefs.getUsername(activity)
        );

        // Locale.ENGLISH keeps the formatted digits Western regardless of device locale. Both ends
        // use the same pattern, so the server receives one consistent format.
        String endDate = DateUtils.formatToday ("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // A value of 20 puts the window's start 20 days before the end date computed above.
        String startDate = DateUtils.formatDateDaysAgo ("yyyy-MM-dd HH:mm:ss", 20, Locale.ENGLISH);

        PendingTransactionsRequestModel requestModel = new PendingTransactionsRequestModel(info, accountId, startDate, endDate);
        return ApiService.getPendingTransactions(activity, requestModel);
    }

    @Override
    protected void onPostExecute(ApiResponse<PendingTransactionsResponseModel> response) {
        try {
            // The dialog stays visible while the callback runs. If the callback throws, the
            // dismissal below is skipped and the exception is printed.
            callback.onResponse(response);
            if (dialog != null && dialog.isShowing()) {
                // Unlike sibling tasks, this dismiss has no inner try of its own; a failure here
                // goes to the outer catch.
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
