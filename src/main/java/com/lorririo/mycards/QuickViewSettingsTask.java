/*
 * Fetches quick view settings for the stored client code, showing a progress dialog that cannot be
 * cancelled. doInBackground builds the same signed QuickViewRequestModel that QuickViewDetailsTask
 * builds, then sends it to ApiService.getQuickViewSettings. onPostExecute dismisses the dialog and
 * passes the response to the callback. Any failure in the callback is caught and printed.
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
import com.lorririo.models.requests.QuickViewRequestModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.responses.QuickViewSettingsResponseModel;

public class QuickViewSettingsTask extends AsyncTask<Void, Void, ApiResponse<QuickViewSettingsResponseModel>> {

    ProgressDialog dialog;
    Activity activity;
    ResponseCallback<QuickViewSettingsResponseModel> callback;

    public QuickViewSettingsTask(Activity activity, ResponseCallback<QuickViewSettingsResponseModel> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        try {

            // A failure while creating or showing the dialog is swallowed; the later isShowing
            // check then skips the dismissal.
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
    protected ApiResponse<QuickViewSettingsResponseModel> doInBackground(Void... args) {
        String reqTime = DateUtils.getCurrentUtcTimestamp();
        // The header value feeds only the signature; RequestInfoModel below receives null in its
        // place.
        String pkVersion = SecureRequestFactory.getJwtHeader(activity);
        String hashPin = DeviceUtils.getHashedDeviceId(activity);

        String signature = SecureRequestFactory.encryptIdentityRequest(activity, pkVersion, hashPin,
                reqTime, SessionPrefs.getUsername(activity));

        RequestInfoModel info = new RequestInfoModel(
                AppUtils.generateRandomNumber(), reqTime, hashPin, "APPS", null, signature, SessionPrefs.getUsername(activity)
        );

        // The fixed "U" and the client code are the same values QuickViewDetailsTask sends.
        QuickViewRequestModel model = new QuickViewRequestModel(info, "U", SessionPrefs.getClientCode(activity));
        return ApiService.getQuickViewSettings(activity, model);
    }

    @Override
    protected void onPostExecute(ApiResponse<QuickViewSettingsResponseModel> response) {
        try {
            // Dismissed whenever it is showing; the callback below still runs either way.
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                // Clearing the field drops the task's reference to the dismissed dialog.
                dialog = null;
            }

            callback.onResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
