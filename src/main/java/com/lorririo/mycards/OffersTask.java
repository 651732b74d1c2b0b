/*
 * Requests one page of offers, filtered by offer type, card type and location, on a background
 * thread and passes the ApiResponse to the callback on the main thread. Unlike the other request
 * tasks here, it shows no progress dialog: onPreExecute does nothing and progressDialog is never
 * assigned. The request envelope is built as in the offer-details task, except that the identity
 * request is encrypted with a null header argument.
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
import com.lorririo.models.requests.OffersRequestModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.responses.OffersResponseModel;

public class OffersTask extends AsyncTask<Void, Void, ApiResponse<OffersResponseModel>> {
    private Activity activity;
    private ResponseCallback<OffersResponseModel> callback;
    private ProgressDialog progressDialog;
    private String clientId;
    private String offerType, cardType, location, sessionToken;
    /**
     * The page number is sent as given, with no range check.
     */
    private long pageNumber;

    public OffersTask(Activity activity, String offerType, String cardType, String location, long pageNumber, ResponseCallback<OffersResponseModel> callback) {
        this.activity = activity;
        this.callback = callback;
        clientId = SessionPrefs.getClientCode(activity);
        this.offerType = offerType;
        this.cardType = cardType;
        this.location = location;
        this.pageNumber = pageNumber;
        // sessionToken holds the locale code from AppUtils and is sent as the last field of the
        // request model.
        sessionToken = AppUtils.getLocaleCode();
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected ApiResponse<OffersResponseModel> doInBackground(Void... voids) {
        String timestamp = DateUtils.getCurrentUtcTimestamp();
        String jwtHeader = SecureRequestFactory.getJwtHeader(this.activity);
        String hashedDeviceId = DeviceUtils.getHashedDeviceId(this.activity);
        String identityRequest = SecureRequestFactory.encryptIdentityRequest(this.activity, null, hashedDeviceId, timestamp, SessionPrefs.getUsername(activity)/*username*/);
        RequestInfoModel info = new RequestInfoModel(AppUtils.generateRandomNumber(), timestamp, hashedDeviceId,
                "APPS", null, identityRequest, SessionPrefs.getUsername(activity)/*username*/);

        // The argument order must match the OffersRequestModel constructor: info, client id, offer
        // type, card type, location, page number, then sessionToken.
        OffersRequestModel model = new OffersRequestModel(info, clientId, offerType, cardType, location, pageNumber, sessionToken);
        return ApiService.getOffers(activity, model);
    }

    @Override
    protected void onPostExecute(ApiResponse<OffersResponseModel> response) {
        // Runs on the main thread; callback must be non-null, and the response is forwarded
        // unchanged.
        callback.onResponse(response);
    }
}
