/*
 * Submits an old and a new password for the stored user in the background behind a loading dialog
 * that cannot be cancelled, then reports the server's BaseResponseModel result through a callback.
 * It follows the same three AsyncTask steps as the captcha request. Here, though, the identity
 * part is built with SecureRequestFactory.getClientKey and the username from SessionPrefs. That
 * username is both encrypted into the login id and passed as a seventh, plain RequestInfoModel
 * argument.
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
import com.lorririo.models.requests.ChangePasswordRequestModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.responses.BaseResponseModel;

public class ChangePasswordTask extends AsyncTask<Void, Void, ApiResponse<BaseResponseModel>> {

    private Activity activity;
    private String oldPassword;
    private String newPassword;
    private ProgressDialog progressDialog;
    private ResponseCallback<BaseResponseModel> callback;

    /**
     * The passwords are kept exactly as given. No trimming or validation happens in this class
     * before they go into ChangePasswordRequestModel.
     */
    public ChangePasswordTask(Activity activity, String oldPassword, String newPassword, ResponseCallback<BaseResponseModel> callback) {
        this.activity      = activity;
        this.oldPassword   = oldPassword;
        this.newPassword   = newPassword;
        this.callback      = callback;
    }

    @Override
    protected void onPreExecute() {
        try {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(RootActivity.isArabic ? "تحميل..." : "Loading...");
            progressDialog.show();
        } catch (Exception ignored) {}
    }

    @Override
    protected ApiResponse<BaseResponseModel> doInBackground(Void... voids) {
        String timestamp     = DateUtils.getCurrentUtcTimestamp();
        String encryptionKey = SecureRequestFactory.getClientKey(activity);
        String deviceId      = DeviceUtils.getHashedDeviceId(activity);

        // SessionPrefs.getUsername is called here and again for the last RequestInfoModel
        // argument, so the encrypted and plain forms come from two separate reads of the same
        // call.
        String loginId             = SessionPrefs.getUsername(activity);
        String encryptedLoginId    = SecureRequestFactory.encryptIdentityRequest(
                activity, encryptionKey, deviceId, timestamp, loginId);

        // A new random correlation number is generated for every execution, next to the same
        // timestamp used for the encrypted identity.
        RequestInfoModel requestInfo = new RequestInfoModel(
                AppUtils.generateRandomNumber(),
                timestamp,
                deviceId,
                "APPS",
                encryptionKey,
                encryptedLoginId,
                SessionPrefs.getUsername(activity));

        ChangePasswordRequestModel model = new ChangePasswordRequestModel(
                requestInfo, oldPassword, newPassword);

        return ApiService.changePassword(activity, model);
    }

    @Override
    protected void onPostExecute(ApiResponse<BaseResponseModel> result) {
        // There is no null or isShowing check here. The catch absorbs a null dialog or a failed
        // dismiss, so the callback is still reached.
        try {
            progressDialog.dismiss();
        } catch (Exception ignored) {}
        callback.onResponse(result);
    }
}
