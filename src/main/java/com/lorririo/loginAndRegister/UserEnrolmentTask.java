/*
 * Enrols a user by sending a reference, card number, date of birth and mobile number through
 * ApiService.enrolUser on a background thread. A loading dialog is shown before the call, and the
 * callback fires on completion. The header and identity request are built the way OtpTask builds
 * them: the JWT header unwrapped and no username.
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
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.requests.UserEnrolmentRequestModel;
import com.lorririo.models.responses.UserEnrolmentResponseModel;

public class UserEnrolmentTask extends AsyncTask<Void, Void, ApiResponse<UserEnrolmentResponseModel>> {
    private Activity activity;
    private ProgressDialog progressDialog;
    private ResponseCallback<UserEnrolmentResponseModel> callback;

    private String reference;
    private String cardNumber;
    private String dateOfBirth;
    private String mobileNumber;

    /**
     * The caller's strings are stored as given; no check on the date of birth or mobile number
     * format happens here.
     */
    public UserEnrolmentTask(Activity activity, String reference, String cardNumber, String dateOfBirth, String mobileNumber, ResponseCallback<UserEnrolmentResponseModel> callback) {
        this.activity = activity;
        this.reference = reference;
        this.cardNumber = cardNumber;
        this.dateOfBirth = dateOfBirth;
        this.mobileNumber = mobileNumber;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        try {
            // ProgressDialog needs an Activity context to attach its window, which is why the task
            // holds the activity rather than an application context.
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
    protected ApiResponse<UserEnrolmentResponseModel> doInBackground(Void... voids) {
        String currentUtc = DateUtils.getCurrentUtcTimestamp();
        // The timestamp is read once, before anything else, and reused, so the identity request
        // and RequestInfoModel carry the same instant.
        String header = SecureRequestFactory.getJwtHeader(activity);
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

        UserEnrolmentRequestModel request = new UserEnrolmentRequestModel(requestInfoModel, reference, cardNumber, dateOfBirth, mobileNumber);
        return ApiService.enrolUser(activity, request);
    }

    @Override
    protected void onPostExecute(ApiResponse<UserEnrolmentResponseModel> response) {

        try {
            progressDialog.dismiss();
        } catch (Exception ignored) {}
        // The callback fires after the dismissal attempt whether or not it succeeded, and receives
        // the ApiResponse unchanged.
        callback.onResponse(response);
    }
}
