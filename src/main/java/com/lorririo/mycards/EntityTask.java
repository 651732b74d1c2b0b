/*
 * Runs one entity lookup off the UI thread and returns the response to the caller. onPreExecute
 * shows a progress dialog that the user cannot dismiss. doInBackground builds a signed request
 * from the stored username, hashed device id and client code, then calls ApiService.getEntity2.
 * onPostExecute dismisses the dialog and passes the response to the callback. The activity is both
 * the dialog's context and the source of the session and device values, so it must stay usable
 * until the task finishes.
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
import com.lorririo.models.requests.EntityRequestModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.responses.EntityResponseModel;

public class EntityTask extends AsyncTask<Void, Void, ApiResponse<EntityResponseModel>> {

    Activity activity;
    ResponseCallback<EntityResponseModel> callback;
    ProgressDialog dialog;

    public EntityTask(Activity activity, ResponseCallback<EntityResponseModel> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        try {

            // Any failure while building or showing the dialog is swallowed and the request still
            // runs; dialog may then be null or not showing.
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if(RootActivity.isArabic)
                dialog.setMessage("تحميل...");
            else
                dialog.setMessage("Loading...");
            dialog.show();

        } catch (Exception e) {
        }
    }

    @Override
    protected ApiResponse<EntityResponseModel> doInBackground(Void... params) {
        // One timestamp feeds both the signature and the request info, so the signed time and the
        // sent time match.
        String reqTime = DateUtils.getCurrentUtcTimestamp();
        String pkVersion = SecureRequestFactory.getJwtHeader(activity);
        String hashPin = DeviceUtils.getHashedDeviceId(activity);

        // The signature covers the JWT header value, hashed device id, timestamp and username, but
        // RequestInfoModel below gets null in place of that header value.
        String signature = SecureRequestFactory.encryptIdentityRequest(activity, pkVersion, hashPin, reqTime, SessionPrefs.getUsername(activity));

        RequestInfoModel info = new RequestInfoModel(
                AppUtils.generateRandomNumber(), reqTime, hashPin, "APPS", null, signature, SessionPrefs.getUsername(activity)
        );

        EntityRequestModel requestModel = new EntityRequestModel(info, SessionPrefs.getClientCode(activity), "U");
        return ApiService.getEntity2(activity, requestModel);
    }

    @Override
    protected void onPostExecute(ApiResponse<EntityResponseModel> response) {
        // Dismissed before the callback runs; a failure because the window is gone is ignored.
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }

        // Runs on the UI thread with whatever ApiService returned; callback must be non-null, and
        // an exception from it is not caught here.
        callback.onResponse(response);
    }
}
