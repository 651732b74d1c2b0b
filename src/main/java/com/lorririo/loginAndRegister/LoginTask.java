/*
 * Runs the login call off the main thread. onPreExecute shows a blocking loading dialog,
 * doInBackground builds an encrypted request envelope and sends it through ApiService.login, and
 * onPostExecute closes the dialog and hands the response to the callback. The same UTC timestamp
 * and hashed device id go into both the identity request and the request info, so the two agree.
 */
package com.lorririo.loginAndRegister;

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
import com.lorririo.models.requests.LoginRequestModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.responses.LoginResponseModel;

public class LoginTask extends AsyncTask<Void, Void, ApiResponse<LoginResponseModel>> {
    private Activity activity;
    private String username;
    private ProgressDialog progressDialog;
    private ResponseCallback<LoginResponseModel> callback;

    public LoginTask(Activity activity, String username, ResponseCallback<LoginResponseModel> callback) {
        this.activity = activity;
        this.username = username;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        try {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // RootActivity.isArabic is read once, when the dialog is built, so a language change
            // during the call does not update the message.
            if (RootActivity.isArabic)
                progressDialog.setMessage("تحميل...");
            else
                progressDialog.setMessage("Loading...");

            progressDialog.show();

        } catch (Exception ignored) {
        }
    }

    @Override
    protected ApiResponse<LoginResponseModel> doInBackground(Void... voids) {
        String currentUtc = DateUtils.getCurrentUtcTimestamp();

        // Here the channel header wraps the client key. The identity request also takes the
        // username saved in SessionPrefs, whereas the login payload uses the username passed to
        // the constructor, so the two can differ.
        String header = SecureRequestFactory.encryptChannelRequest(activity, SecureRequestFactory.getClientKey(activity));
        String hashedDeviceId = DeviceUtils.getHashedDeviceId(activity);
        String identityRequest = SecureRequestFactory.encryptIdentityRequest(activity, header, hashedDeviceId, currentUtc, SessionPrefs.getUsername(activity));

        RequestInfoModel requestInfoModel = new RequestInfoModel(
                AppUtils.generateRandomNumber(),
                currentUtc,
                hashedDeviceId,
                "APPS",
                header,
                identityRequest,
                SessionPrefs.getUsername(activity)
        );

        LoginRequestModel request = new LoginRequestModel(requestInfoModel, AppUtils.passThrough(activity, username));
        return ApiService.login(activity, request);
    }

    @Override
    protected void onPostExecute(ApiResponse<LoginResponseModel> response) {

        try {
            // If building the dialog failed, progressDialog may be null; the catch absorbs that so
            // the callback below still runs.
            progressDialog.dismiss();
        } catch (Exception ignored) {}
        callback.onResponse(response);
    }
}
