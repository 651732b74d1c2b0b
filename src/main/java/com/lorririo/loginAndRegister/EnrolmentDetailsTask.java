/*
 * Looks up enrolment details for an activation code plus the iqama, digits and expiry values on a
 * background thread while a loading dialog that cannot be cancelled is shown. onPreExecute creates
 * and shows the dialog. doInBackground builds a RequestInfoModel (JWT header value, hashed device
 * id, UTC timestamp, identity encrypted with a null login id) and calls
 * ApiService.getEnrolmentDetails. onPostExecute dismisses the dialog and passes the result to the
 * callback.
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
import com.lorririo.models.requests.EnrolmentDetailsRequestModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.responses.EnrolmentDetailsResponseModel;

public class EnrolmentDetailsTask extends AsyncTask<Void, Void, ApiResponse<EnrolmentDetailsResponseModel>> {

    private Activity activity;
    private String activationCode;
    private String iqama;
    private String expire;
    private String digits;
    private ProgressDialog progressDialog;
    private ResponseCallback<EnrolmentDetailsResponseModel> callback;

    /**
     * The constructor takes digits before expire, the reverse of the field declaration order. The
     * request model receives them in that same digits-then-expire order.
     */
    public EnrolmentDetailsTask(Activity activity, ProgressDialog progressDialog,
                                String activationCode, String iqama,
                                String digits, String expire,
                                ResponseCallback<EnrolmentDetailsResponseModel> callback) {
        this.activity       = activity;
        // This dialog is replaced in onPreExecute by a newly created one. The task therefore shows
        // and dismisses its own dialog, not the one passed in.
        this.progressDialog = progressDialog;
        this.activationCode = activationCode;
        this.iqama          = iqama;
        this.digits         = digits;
        this.expire         = expire;
        this.callback       = callback;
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
    protected ApiResponse<EnrolmentDetailsResponseModel> doInBackground(Void... voids) {
        String timestamp     = DateUtils.getCurrentUtcTimestamp();
        String encryptionKey = SecureRequestFactory.getJwtHeader(activity);
        String deviceId      = DeviceUtils.getHashedDeviceId(activity);
        String encryptedLoginId = SecureRequestFactory.encryptIdentityRequest(
                activity, encryptionKey, deviceId, timestamp, null);

        String corId = AppUtils.generateRandomNumber();
        RequestInfoModel requestInfo = new RequestInfoModel(
                corId, timestamp, deviceId, "APPS", encryptionKey, encryptedLoginId);

        // The argument order is activation code, iqama, digits, expire, matching the constructor
        // parameters rather than the field order.
        EnrolmentDetailsRequestModel model = new EnrolmentDetailsRequestModel(
                requestInfo, activationCode, iqama, digits, expire);

        return ApiService.getEnrolmentDetails(activity, model);
    }

    @Override
    protected void onPostExecute(ApiResponse<EnrolmentDetailsResponseModel> result) {
        // A null dialog or a failed dismiss is absorbed by the catch, so the callback is still
        // invoked with the result.
        try {
            progressDialog.dismiss();
        } catch (Exception ignored) {}
        callback.onResponse(result);
    }
}
