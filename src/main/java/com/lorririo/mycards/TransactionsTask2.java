/*
 * Loads the transactions of one account for a given statement date and validity range through
 * ApiService.getTransactions. The caller supplies the account id, statement date and range, and
 * doInBackground wraps the first two as key/value extended attributes beside the signed request
 * info. A blocking loading dialog stays up from onPreExecute until onPostExecute hands the
 * response to the callback.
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
import com.lorririo.models.entities.ValidityRangeDateModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.requests.TransactionsRequestModel;
import com.lorririo.models.responses.TransactionsResponseModel;

import java.util.ArrayList;

public class TransactionsTask2 extends AsyncTask<Void, Void, ApiResponse<TransactionsResponseModel>>
{
    private Activity activity;
    private String accountId;
    /**
     * Passed to the request as given; this class neither checks it nor copies it.
     */
    private ValidityRangeDateModel validityRange;
    private ResponseCallback<TransactionsResponseModel> callback;
    private ProgressDialog progressDialog;
    /**
     * Sent as the STATEMENT_DATE attribute text exactly as the caller formatted it.
     */
    private String statementDate;

    public TransactionsTask2(Activity mContext, String accountId, ValidityRangeDateModel validityRange,
                             String statementDate, ResponseCallback<TransactionsResponseModel> callback)
    {
        this.activity = mContext;
        this.accountId = accountId;
        this.validityRange = validityRange;
        this.callback = callback;
        this.statementDate = statementDate;
    }

    @Override
    protected ApiResponse<TransactionsResponseModel> doInBackground(Void... params)
    {
        String timeStamp = DateUtils.getCurrentUtcTimestamp();
        SecureRequestFactory.getClientKey(activity);
        String hashdId = DeviceUtils.getHashedDeviceId(activity);
        // The timestamp and hashed id are reused inside the encrypted identity, so both copies in
        // the request agree.
        RequestInfoModel requestInfo = new RequestInfoModel(AppUtils.generateRandomNumber(), timeStamp, hashdId, "APPS", null,
                SecureRequestFactory.encryptIdentityRequest(activity, null, hashdId, timeStamp, SessionPrefs.getUsername(activity)), SessionPrefs.getUsername(activity));

        // Attributes are added in the order STATEMENT_DATE, then ACCOUNT_ID; a null statementDate
        // or accountId is still added, with null data.
        ArrayList<KeyValueModel> extendAttrs = new ArrayList<KeyValueModel>();
        KeyValueModel extAttribute1 = new KeyValueModel();
        extAttribute1.setKey("STATEMENT_DATE");
        extAttribute1.setData(statementDate);

        KeyValueModel extAttribute2 = new KeyValueModel();
        extAttribute2.setKey("ACCOUNT_ID");
        extAttribute2.setData(accountId);

        extendAttrs.add(extAttribute1);
        extendAttrs.add(extAttribute2);

        // The second argument is null, so in this request the account id travels only in the
        // ACCOUNT_ID attribute.
        TransactionsRequestModel requestModel = new TransactionsRequestModel(requestInfo, null, extendAttrs, validityRange);
        return ApiService.getTransactions(activity, requestModel);
    }

    @Override
    protected void onPostExecute(ApiResponse<TransactionsResponseModel> response)
    {
        // The callback runs even when the dialog's window is gone and the dismiss fails.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
        // Runs whether or not the dialog was shown or dismissed, so the callback must be non-null.
        callback.onResponse(response);
    }

    @Override
    protected void onPreExecute()
    {
        try
        {
            // Failures in creating or showing the dialog are swallowed, so the fetch still runs
            // without one.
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
