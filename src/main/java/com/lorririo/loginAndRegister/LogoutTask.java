/*
 * Logs the user out across the three AsyncTask steps. onPreExecute raises the static loggingOut
 * flag and shows a non-cancelable progress dialog. doInBackground sends a signed logout request
 * carrying the stored refresh token. onPostExecute clears local files and leaves the screen,
 * whatever the server returned, because the result is never inspected. loggingOut is static and so
 * shared by every instance; it is set before the request and cleared after the dialog is
 * dismissed.
 */
package com.lorririo.loginAndRegister;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.ApiService;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.DateUtils;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SecureRequestFactory;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.models.requests.LogoutRequestModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.responses.BaseResponseModel;

public class LogoutTask extends AsyncTask<Void, Void, ApiResponse<BaseResponseModel>> {

    ProgressDialog progressDialog ;

    public static boolean loggingOut;
    Activity activity ;

    public LogoutTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected ApiResponse<BaseResponseModel> doInBackground(Void... params) {
        // The same timestamp feeds both the encrypted identity and the request info, so the two
        // carry the same time.
        String timestamp =DateUtils.getCurrentUtcTimestamp();
        String clientKey = SecureRequestFactory.getClientKey(activity);
        String hash = DeviceUtils.getHashedDeviceId(this.activity);
        String identity = SecureRequestFactory.encryptIdentityRequest(activity, clientKey, hash, timestamp, null);
        RequestInfoModel requestInfoModel =
                new RequestInfoModel(AppUtils.generateRandomNumber(), timestamp, hash,
                        "APPS", clientKey, identity);
        LogoutRequestModel logoutRequestModel =
                new LogoutRequestModel(requestInfoModel, SessionPrefs.getRefreshToken(activity));
        ApiResponse<BaseResponseModel> baseResponseModelApiResponse = ApiService.logout(activity,
                logoutRequestModel);
        return baseResponseModelApiResponse;
    }


    @Override
    protected void onPostExecute(ApiResponse<BaseResponseModel> result) {


        try {
            // Deletes every file in the app's private files directory before navigating, and
            // ignores any failure while doing so.
            String[] fl = activity.fileList();
            for (int i = 0; i < fl.length; i++) {
                activity.deleteFile(fl[i]);
            }
        } catch (Exception ex) {
        }


        // && binds tighter than ||, so this reads as: (the parent exists and its class name
        // contains ResideMenuActivity) or this activity's own class name contains it.
        if (activity.getParent() != null
                && activity.getParent().getClass().getName()
                .contains("ResideMenuActivity")
                || activity.getClass().getName()
                .contains("ResideMenuActivity")) {

            // Restarts RootActivity with the language flag and fromLogout set, and clears the
            // stored session first. finishAffinity then closes this activity and those below it in
            // the task that share its affinity.
            Intent myIntent = new Intent(activity.getApplication().getBaseContext(), RootActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("lang", RootActivity.isArabic);
            bundle.putBoolean("fromLogout",true);
            myIntent.putExtras(bundle);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SessionPrefs.clearSession(activity);
            activity.startActivity(myIntent);
            activity.finishAffinity();
        }
        else {
            // Otherwise only this activity closes, and it reports result code 10 to whichever
            // activity started it for a result.
            activity.setResult(10);
            activity.finish();
        }
        try {
            progressDialog.dismiss();
            progressDialog = null;
            LogoutTask.loggingOut = false;
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    protected void onPreExecute() {

        try{
            LogoutTask.loggingOut = true;
            AppUtils.dismissKeyboard(this.activity);
            if(progressDialog == null) {
                progressDialog = new ProgressDialog(this.activity);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                if (RootActivity.isArabic) {
                    progressDialog.setMessage("تحميل...");
                } else {
                    progressDialog.setMessage("Loading...");
                }
            }
            progressDialog.show();
        }catch (Exception ex){

        }

    }
}
