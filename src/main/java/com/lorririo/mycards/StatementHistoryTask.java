/*
 * Requests the statement history of one account for the last 120 days through
 * ApiService.getStatementHistory. onPreExecute shows a blocking loading dialog, doInBackground
 * builds the signed request info and the date range, and onPostExecute closes the dialog and
 * passes the response to the callback unchanged.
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
import com.lorririo.models.entities.KeyValueModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.requests.StatSelRangeDtModel;
import com.lorririo.models.requests.StatementHistoryRequestModel;
import com.lorririo.models.responses.StatementHistoryResponseModel;

import java.util.Locale;

public class StatementHistoryTask extends AsyncTask<Void, Void, ApiResponse<StatementHistoryResponseModel>>
{
    private Activity activity;
    /**
     * Must be non-null, because onPostExecute calls it without a check.
     */
    private ResponseCallback<StatementHistoryResponseModel> callback;
    private String accountId;
    private ProgressDialog progressDialog;
    public StatementHistoryTask(Activity mContext, String accountId, ResponseCallback<StatementHistoryResponseModel> callback)
    {
        this.activity = mContext;
        this.accountId = accountId;
        this.callback = callback;
    }

    @Override
    protected ApiResponse<StatementHistoryResponseModel> doInBackground(Void... params)
    {
        String timeStamp = DateUtils.getCurrentUtcTimestamp();
        String hashdId = DeviceUtils.getHashedDeviceId(activity);
        // Request info uses a generated random number, the UTC timestamp, the hashed device id and
        // the fixed "APPS" string. It also carries an identity encrypted from that same id and
        // timestamp, so the plain and encrypted fields agree.
        RequestInfoModel requestInfo = new RequestInfoModel(AppUtils.generateRandomNumber(), timeStamp, hashdId, "APPS", null,
                SecureRequestFactory.encryptIdentityRequest(activity, null, hashdId, timeStamp, SessionPrefs.getUsername(activity)), SessionPrefs.getUsername(activity));

        // Both ends of the range use the same pattern and Locale.ENGLISH, so they are formatted
        // the same way whatever the device language is.
        String toNow = DateUtils.formatToday("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // range start: 120 days back
        String fromBefore = DateUtils.formatDateDaysAgo("yyyy-MM-dd HH:mm:ss", 120, Locale.ENGLISH);

        // The range object carries an empty KeyValueModel next to the from and to strings.
        StatementHistoryRequestModel requestModel = new StatementHistoryRequestModel(requestInfo, this.accountId, new StatSelRangeDtModel(new KeyValueModel(), fromBefore, toNow));
        return ApiService.getStatementHistory(activity, requestModel);
    }

    @Override
    protected void onPostExecute(ApiResponse<StatementHistoryResponseModel> response)
    {
        // The callback runs even when the dialog's window is gone and the dismiss fails.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
        callback.onResponse(response);
    }

    @Override
    protected void onPreExecute()
    {
        try
        {
            // If creating or showing the dialog throws, the error is swallowed and the fetch still
            // runs. progressDialog may then be null or hidden, which onPostExecute tolerates.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(RootActivity.isArabic ? "تحميل..." : "Loading...");
            progressDialog.show();
        }
        catch(Exception ex)
        {
        }
    }
}
