/*
 * Fetches a token. It shows a loading dialog, builds a request holding only the request info
 * envelope, sends it through ApiService.requestToken in the background, then dismisses the dialog
 * and passes the response to the callback.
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
import com.lorririo.models.requests.BaseRequestModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.responses.TokenResponseModel;

/**
 * Holds only an activity and a callback, because the token request takes no user input.
 */
public class TokenTask extends AsyncTask<Void, Void, ApiResponse<TokenResponseModel>> {
    private Activity activity;
    private ProgressDialog progressDialog;
    private ResponseCallback<TokenResponseModel> callback;

    public TokenTask(Activity activity, ResponseCallback<TokenResponseModel> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        try {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            if (RootActivity.isArabic)
                progressDialog.setMessage("تحميل...");
            else
                progressDialog.setMessage("Loading...");

            progressDialog.show();

        } catch (Exception ignored) {
        }
    }

    @Override
    protected ApiResponse<TokenResponseModel> doInBackground(Void... voids) {
        String currentUtc = DateUtils.getCurrentUtcTimestamp();

        // The JWT header is passed through encryptChannelRequest here, whereas OtpTask and
        // UserEnrolmentTask send it unwrapped and LoginTask wraps the client key instead.
        String header = SecureRequestFactory.encryptChannelRequest(activity, SecureRequestFactory.getJwtHeader(activity));
        String hashedDeviceId = DeviceUtils.getHashedDeviceId(activity);
        String identityRequest = SecureRequestFactory.encryptIdentityRequest(activity, header, hashedDeviceId, currentUtc, null);

        RequestInfoModel requestInfoModel = new RequestInfoModel(
                AppUtils.generateRandomNumber(),
                currentUtc,
                hashedDeviceId,
                "APPS",
                header,
                identityRequest
        );

        // BaseRequestModel carries nothing beyond the request info. The random number, timestamp,
        // device id, the channel value "APPS", the header and the identity request make up the
        // whole request.
        BaseRequestModel request = new BaseRequestModel(requestInfoModel);
        return ApiService.requestToken(activity, request);
    }

    @Override
    protected void onPostExecute(ApiResponse<TokenResponseModel> response) {

        try {
            progressDialog.dismiss();
        } catch (Exception ignored) {}
        // onPostExecute runs on the main thread, so the callback can update views directly.
        callback.onResponse(response);
    }
}
