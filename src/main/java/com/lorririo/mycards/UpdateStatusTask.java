/*
 * Sends one status change for a reference id, with the caller's status, comment and reason, and
 * returns a base response. Its fields are private, unlike the sibling tasks. onPreExecute shows a
 * progress dialog. doInBackground signs and sends the request through ApiService.updateStatus.
 * onPostExecute dismisses the dialog and then calls the callback.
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
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.requests.UpdateStatusRequestModel;
import com.lorririo.models.responses.BaseResponseModel;

public class UpdateStatusTask extends
        AsyncTask<Void, Void, ApiResponse<BaseResponseModel>> {

    private ProgressDialog dialog;
    private Activity activity;
    private String referenceId;
    private String status;
    private String comment;
    private String reason;
    private ResponseCallback<BaseResponseModel> callback;


    public UpdateStatusTask(Activity activity, String referenceId, String status, String comment, String reason, ResponseCallback<BaseResponseModel> callback) {
        this.activity = activity;
        this.referenceId = referenceId;
        this.status = status;
        this.comment = comment;
        this.reason = reason;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        try {
            // A failure while creating or showing the dialog is swallowed and the request still
            // runs.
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
        String timestamp = DateUtils.getCurrentUtcTimestamp();
        SecureRequestFactory.getClientKey(activity);
        String hashPin = DeviceUtils.getHashedDeviceId(activity);

        // The signature is computed with null where sibling tasks pass a key or header value, and
        // RequestInfoModel also gets null in that slot.
        String signature = SecureRequestFactory.encryptIdentityRequest(activity, null, hashPin, timestamp, SessionPrefs.getUsername(activity));

        RequestInfoModel info = new RequestInfoModel(
                AppUtils.generateRandomNumber(), timestamp, hashPin, "APPS", null, signature, SessionPrefs.getUsername(activity)
        );

        // Argument order must match UpdateStatusRequestModel: reference id, status, comment, then
        // reason.
        UpdateStatusRequestModel model = new UpdateStatusRequestModel(info, referenceId, status, comment, reason);
        return ApiService.updateStatus(activity, model);
    }

    @Override
    protected void onPostExecute(ApiResponse<BaseResponseModel> response) {
        // Dismissed whenever it is showing; the callback below still runs either way.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }

        // Called outside any try, so an exception from the callback propagates on the UI thread;
        // callback must be non-null.
        callback.onResponse(response);
    }
}
