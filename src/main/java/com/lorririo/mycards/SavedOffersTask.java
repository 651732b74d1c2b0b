/*
 * Fetches the saved offers for one card through ApiService.getSavedOffers on a background thread
 * and hands the ApiResponse to a ResponseCallback on the main thread. The client code and locale
 * code are captured in the constructor, while the timestamp, hashed device id and encrypted
 * identity are built when the task runs.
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
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.requests.SavedOffersRequestModel;
import com.lorririo.models.responses.SavedOffersResponseModel;

public class SavedOffersTask  extends AsyncTask<Void, Void, ApiResponse<SavedOffersResponseModel>>
{
    private Activity activity;
    private String cardId;
    private String deviceId;
    private String appVersion;
    private ResponseCallback<SavedOffersResponseModel> callback;
    private ProgressDialog progressDialog;

    public SavedOffersTask(Activity mContext, String cardId, ResponseCallback<SavedOffersResponseModel> callback)
    {
        this.activity = mContext;
        this.callback = callback;
        // Read on the constructing thread, so a change made after construction but before execute
        // is not picked up.
        deviceId = SessionPrefs.getClientCode(mContext);
        this.cardId = cardId;
        appVersion = AppUtils.getLocaleCode();
    }

    @Override
    protected ApiResponse<SavedOffersResponseModel> doInBackground(Void... params)
    {
        String timeStamp = DateUtils.getCurrentUtcTimestamp();
        SecureRequestFactory.getClientKey(activity);
        String hashdId = DeviceUtils.getHashedDeviceId(activity);
        // The request info combines a number from AppUtils.generateRandomNumber with the current
        // UTC timestamp. The same hashed id and timestamp are fed into the encrypted identity, so
        // they match the plain fields.
        RequestInfoModel requestInfo = new RequestInfoModel(AppUtils.generateRandomNumber(), timeStamp, hashdId, "APPS", null,
                SecureRequestFactory.encryptIdentityRequest(activity, null, hashdId, timeStamp, SessionPrefs.getUsername(activity)), SessionPrefs.getUsername(activity));
        SavedOffersRequestModel requestModel = new SavedOffersRequestModel(requestInfo, cardId, deviceId, appVersion);

        return ApiService.getSavedOffers(activity, requestModel);
    }

    @Override
    protected void onPostExecute(ApiResponse<SavedOffersResponseModel> savedOffersResponse)
    {
        // Passes on whatever getSavedOffers returned, with no check here. No dialog is shown or
        // closed, and a null callback would throw.
        callback.onResponse(savedOffersResponse);
    }
}
