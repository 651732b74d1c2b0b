/*
 * Sends an upgrade request for one card off the UI thread and returns a base response. The
 * constructor stores the card number, a request reference and a CardSummary2. doInBackground
 * copies that summary's value, type, status, name and code into the request, together with the
 * fixed action "A" and the stored client code, then calls ApiService.upgradeFursan. A progress
 * dialog the user cannot cancel stays up from onPreExecute until onPostExecute, which dismisses it
 * and hands the response to the callback.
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
import com.lorririo.models.requests.FursanUpgradeRequestModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.responses.BaseResponseModel;

public class FursanUpgradeTask extends AsyncTask<Void, Void, ApiResponse<BaseResponseModel>> {

    Activity activity;
    String cardNumber;
    String requestRef;
    /**
     * Must be non-null by the time the task executes, because its getters are first called on the
     * background thread.
     */
    CardSummary2 upgradeDetails;
    ResponseCallback<BaseResponseModel> callback;
    ProgressDialog dialog;

    public FursanUpgradeTask(Activity activity, String cardNumber, String requestRef,
                             CardSummary2 upgradeDetails, ResponseCallback<BaseResponseModel> callback) {
        this.activity = activity;
        this.cardNumber = cardNumber;
        this.requestRef = requestRef;
        this.upgradeDetails = upgradeDetails;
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
    protected ApiResponse<BaseResponseModel> doInBackground(Void... params) {
        // One timestamp is used for both the signature and the request info, keeping the two
        // consistent.
        String reqTime = DateUtils.getCurrentUtcTimestamp();
        String pkVersion = SecureRequestFactory.getJwtHeader(activity);
        String hashPin = DeviceUtils.getHashedDeviceId(activity);

        String signature = SecureRequestFactory.encryptIdentityRequest(activity, pkVersion, hashPin, reqTime, SessionPrefs.getUsername(activity));

        RequestInfoModel info = new RequestInfoModel(
                AppUtils.generateRandomNumber(), reqTime, hashPin, "APPS", null, signature, SessionPrefs.getUsername(activity)
        );

        // upgradeDetails is read at execution time, not at construction. Any change made to it
        // before doInBackground runs is what gets sent.
        FursanUpgradeRequestModel requestModel = new FursanUpgradeRequestModel(info, "A", cardNumber, upgradeDetails.getValue(),
                upgradeDetails.getType(), upgradeDetails.getStatus(), upgradeDetails.getName(), upgradeDetails.getCode(), requestRef, SessionPrefs.getClientCode(activity));

        return ApiService.upgradeFursan(activity, requestModel);
    }

    @Override
    protected void onPostExecute(ApiResponse<BaseResponseModel> response) {

        try {
            // Dismissed whenever it is showing; the callback below still runs either way.
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                // Clearing the field drops the task's reference to a dialog that has already been
                // dismissed.
                dialog = null;
            }

            // An exception thrown by the callback is caught and printed below instead of
            // propagating on the UI thread.
            callback.onResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
