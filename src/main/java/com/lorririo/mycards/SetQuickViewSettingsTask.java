/*
 * Sends, as one batch, which card accounts should appear in quick view, while a loading dialog
 * blocks the screen. doInBackground turns each CardSummary into a QuickViewSettingsItemModel of
 * its account serial number and enable flag, wraps the list in a signed request envelope and calls
 * ApiService.setQuickViewSettings. onPostExecute dismisses the dialog and forwards the ApiResponse
 * to the callback. The items list is iterated on the background thread, so changing it from
 * another thread during that time can make the ArrayList iterator throw
 * ConcurrentModificationException.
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
import com.lorririo.models.requests.QuickViewSettingsItemModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.requests.SetQuickViewSettingsRequestModel;
import com.lorririo.models.responses.QuickViewSettingsResponseModel;

import java.util.ArrayList;

public class SetQuickViewSettingsTask extends AsyncTask<Void, Void, ApiResponse<QuickViewSettingsResponseModel>> {
    Activity activity;
    /**
     * The caller's list is held by reference, so changes the caller makes before doInBackground
     * runs are included in what is sent.
     */
    ArrayList<CardSummary> items;
    ProgressDialog progressDialog;
    ResponseCallback<QuickViewSettingsResponseModel> callback;

    public SetQuickViewSettingsTask(Activity activity, ArrayList<CardSummary> items,
                                    ResponseCallback<QuickViewSettingsResponseModel> callback) {
        this.activity = activity;
        this.items = items;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        try {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            if (RootActivity.isArabic) {
                progressDialog.setMessage("تحميل...");
            } else {
                progressDialog.setMessage("Loading...");
            }
            progressDialog.show();
        } catch (Exception ex) {

        }
    }

    @Override
    protected ApiResponse<QuickViewSettingsResponseModel> doInBackground(Void... voids) {
        String timestamp = DateUtils.getCurrentUtcTimestamp();
        // Uses the session header rather than the JWT header used by the offer tasks; it is fed
        // into the identity encryption below.
        String jwtHeader = SecureRequestFactory.getSessionHeader(this.activity);
        String hashedDeviceId = DeviceUtils.getHashedDeviceId(this.activity);
        String identityRequest = SecureRequestFactory.encryptIdentityRequest(this.activity, jwtHeader, hashedDeviceId, timestamp, SessionPrefs.getUsername(activity)/*username*/);
        RequestInfoModel info = new RequestInfoModel(AppUtils.generateRandomNumber(), timestamp, hashedDeviceId,
                "APPS", null, identityRequest, SessionPrefs.getUsername(activity)/*username*/);

        // One model per CardSummary, in list order; an empty list sends an empty settings array,
        // and a null list makes the for-each throw on the background thread.
        ArrayList<QuickViewSettingsItemModel> items_ = new ArrayList<>();
        for (CardSummary item : items) {
            items_.add(new QuickViewSettingsItemModel(item.accountSerno, item.enableView));
        }
        SetQuickViewSettingsRequestModel model = new SetQuickViewSettingsRequestModel(info, items_);
        return ApiService.setQuickViewSettings(activity, model);
    }

    @Override
    protected void onPostExecute(ApiResponse<QuickViewSettingsResponseModel> response) {
        try {
            // The dialog is dismissed whenever it is showing. The callback runs either way.
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
                // Clearing the reference means any later showing check sees no dialog.
                progressDialog = null;
            }

            // The call sits inside the try, so an exception thrown by the callback is printed
            // instead of propagating.
            callback.onResponse(response);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
