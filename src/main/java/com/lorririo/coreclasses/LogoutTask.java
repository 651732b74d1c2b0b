/*
 * Refreshes the session tokens off the UI thread using AsyncTask's fixed order. onPreExecute sets
 * the static sessionActive flag and shows a non-cancellable progress dialog. doInBackground builds
 * a signed RequestInfoModel from a UTC timestamp, client key and hashed device id, then sends the
 * stored refresh token through ApiService.refreshToken. onPostExecute clears the flag. On success
 * it stores the returned access and refresh tokens; otherwise it shows a session-timeout alert. In
 * both cases it then dismisses the dialog.
 */
package com.lorririo.coreclasses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.requests.LogoutRequestModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.responses.LoginResponseModel;

public final class LogoutTask extends AsyncTask<Void, Void, ApiResponse<LoginResponseModel>> {

    /**
     * Static and public, so other code can see whether a refresh is in flight; it is true from
     * onPreExecute until onPostExecute.
     */
    public static boolean sessionActive = false;
    Activity activity;
    ProgressDialog progressDialog;

    public LogoutTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected ApiResponse<LoginResponseModel> doInBackground(Void... voids) {
        String timeStamp = DateUtils.getCurrentUtcTimestamp();
        String clientCodeForDeviceModel = SecureRequestFactory.getClientKey(activity);
        String deviceId = DeviceUtils.getHashedDeviceId(activity);
        String signedDeviceRequest = SecureRequestFactory.encryptIdentityRequest(activity, clientCodeForDeviceModel, deviceId, timeStamp, null);
        RequestInfoModel requestInfo = new RequestInfoModel(AppUtils.generateRandomNumber(), timeStamp, deviceId, "APPS", clientCodeForDeviceModel, signedDeviceRequest);

        return ApiService.refreshToken(activity,  new LogoutRequestModel(requestInfo,  SessionPrefs.getRefreshToken(activity)));
    }

    @Override
    protected void onPreExecute() {
        sessionActive = true;
        // Any failure while building or showing the dialog is swallowed, so the request still
        // runs.
        try {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(RootActivity.isArabic ? "تحميل..." : "Loading...");
            progressDialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPostExecute(ApiResponse<LoginResponseModel> response) {
        sessionActive = false;
        if (response.success) {
            SessionPrefs.setAccessToken(activity, response.data.getAccessToken());
            SessionPrefs.setRefreshToken(activity, response.data.getRefreshToken());
        } else {
            AppUtils.showAlertDialog("", RootActivity.isArabic ? "انتهت مهلة العملية\u064b." : "Your session has timed out."
                    , activity, false, RootActivity.isArabic ? "موافق" : "OK", false, true);
        }

        // If the dialog was never created, progressDialog is null; the resulting exception is
        // swallowed here.
        try {
            progressDialog.dismiss();
            progressDialog = null;
        } catch (Exception e) {

        }


    }
}
