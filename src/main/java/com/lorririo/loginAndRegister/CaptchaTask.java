/*
 * Sends a captcha answer to the server off the main thread while a loading dialog that cannot be
 * cancelled covers the screen. onPreExecute shows the dialog on the UI thread. doInBackground
 * builds a RequestInfoModel from a fresh UTC timestamp, the JWT header value, the hashed device id
 * and an identity string encrypted with no login id, wraps it with the captcha id and input, and
 * calls ApiService.requestCaptcha. onPostExecute hides the dialog and hands the result, unchanged,
 * to the caller's callback.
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
import com.lorririo.models.requests.CaptchaRequestModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.responses.CaptchaResponseModel;

public class CaptchaTask extends AsyncTask<Void, Void, ApiResponse<CaptchaResponseModel>> {

    private Activity activity;
    private String captchaId;
    private String captchaInput;
    private ProgressDialog progressDialog;
    private ResponseCallback<CaptchaResponseModel> callback;

    /**
     * The constructor only stores the arguments. Nothing is sent until execute() is called, and an
     * AsyncTask instance can be executed once.
     */
    public CaptchaTask(Activity activity, String captchaId, String captchaInput,
                       ResponseCallback<CaptchaResponseModel> callback) {
        this.activity     = activity;
        this.captchaId    = captchaId;
        this.captchaInput = captchaInput;
        this.callback     = callback;
    }

    @Override
    protected void onPreExecute() {
        // Failures while building or showing the dialog are swallowed, so the request still runs
        // without a dialog. progressDialog may then be set but not showing.
        try {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(RootActivity.isArabic ? "تحميل..." : "Loading...");
            progressDialog.show();
        } catch (Exception ignored) {}
    }

    @Override
    protected ApiResponse<CaptchaResponseModel> doInBackground(Void... voids) {
        String timestamp     = DateUtils.getCurrentUtcTimestamp();
        String encryptionKey = SecureRequestFactory.getJwtHeader(activity);
        String deviceId      = DeviceUtils.getHashedDeviceId(activity);
        // The login id argument is null here, whereas ChangePasswordTask passes the stored
        // username.
        String encryptedLoginId = SecureRequestFactory.encryptIdentityRequest(
                activity, encryptionKey, deviceId, timestamp, null);

        String corId = AppUtils.generateRandomNumber();
        RequestInfoModel requestInfo = new RequestInfoModel(
                corId, timestamp, deviceId, "APPS", encryptionKey, encryptedLoginId);

        CaptchaRequestModel model = new CaptchaRequestModel(
                requestInfo, captchaId, captchaInput);

        return ApiService.requestCaptcha(activity, model);
    }

    @Override
    protected void onPostExecute(ApiResponse<CaptchaResponseModel> result) {
        // The null and isShowing checks cover the case where onPreExecute failed. The callback
        // runs either way.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {}
        }
        callback.onResponse(result);
    }
}
