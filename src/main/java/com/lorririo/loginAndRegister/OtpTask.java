/*
 * Sends an OTP request carrying a reference, card number, date of birth, mobile number and code.
 * It follows the same sequence as the other tasks here: a dialog, then a background call, then the
 * callback. Unlike LoginTask and TokenTask, it uses the JWT header directly, without
 * encryptChannelRequest, and attaches no username to the identity request or the request info.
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
import com.lorririo.models.requests.OTPRequestModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.responses.OTPResponseModel;

/**
 * All inputs are fixed at construction, so each attempt needs a new task; an AsyncTask instance
 * can only be executed once in any case.
 */
public class OtpTask extends AsyncTask<Void, Void, ApiResponse<OTPResponseModel>> {
    private Activity activity;
    private ProgressDialog progressDialog;
    private ResponseCallback<OTPResponseModel> callback;
    private String reference;
    private String cardNumber;
    private String dateOfBirth;
    private String mobileNumber;
    private String otpCode;

    public OtpTask(Activity activity, String reference, String cardNumber, String dateOfBirth, String mobileNumber, String otpCode, ResponseCallback<OTPResponseModel> callback) {
        this.activity = activity;
        this.reference = reference;
        this.cardNumber = cardNumber;
        this.dateOfBirth = dateOfBirth;
        this.mobileNumber = mobileNumber;
        this.otpCode = otpCode;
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
    protected ApiResponse<OTPResponseModel> doInBackground(Void... voids) {
        String currentUtc = DateUtils.getCurrentUtcTimestamp();
        String header = SecureRequestFactory.getJwtHeader(activity);
        String hashedDeviceId = DeviceUtils.getHashedDeviceId(activity);
        // The identity request gets null where LoginTask passes the stored username, and the
        // six-argument RequestInfoModel constructor likewise carries no username.
        String identityRequest = SecureRequestFactory.encryptIdentityRequest(activity, header, hashedDeviceId, currentUtc, null);

        RequestInfoModel requestInfoModel = new RequestInfoModel(
                AppUtils.generateRandomNumber(),
                currentUtc,
                hashedDeviceId,
                "APPS",
                header,
                identityRequest
        );

        // The five values go to OTPRequestModel in constructor order. Swapping, for example,
        // cardNumber and mobileNumber would still compile, since all of them are Strings.
        OTPRequestModel request = new OTPRequestModel(requestInfoModel, reference, cardNumber, dateOfBirth, mobileNumber, otpCode);
        return ApiService.requestOtp(activity, request);
    }

    @Override
    protected void onPostExecute(ApiResponse<OTPResponseModel> response) {

        try {
            progressDialog.dismiss();
        } catch (Exception ignored) {}
        callback.onResponse(response);
    }
}
