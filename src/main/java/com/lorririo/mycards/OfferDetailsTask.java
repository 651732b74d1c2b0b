/*
 * Fetches the details of one offer by id through ApiService on a background thread, while a
 * non-cancelable loading dialog is shown. The constructor takes the client code and locale code
 * from the calling Activity. doInBackground builds a signed request envelope with a fresh UTC
 * timestamp and a hashed device id. onPostExecute dismisses the dialog and hands the ApiResponse
 * to the callback as it is.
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
import com.lorririo.models.requests.OfferDetailsRequestModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.responses.OfferDetailsResponseModel;

public class OfferDetailsTask extends AsyncTask<Void, Void, ApiResponse<OfferDetailsResponseModel>> {
    Activity activity;
    ProgressDialog progressDialog;
    ResponseCallback<OfferDetailsResponseModel> callback;
    int offerId;
    String clientId, sessionToken;

    public OfferDetailsTask(Activity activity, int offerId, ResponseCallback<OfferDetailsResponseModel> callback) {
        this.activity = activity;
        this.offerId = offerId;
        this.callback = callback;
        // Both values are read on the calling thread at construction, so later changes to the
        // stored client code do not affect this request.
        clientId = SessionPrefs.getClientCode(activity);
        sessionToken = AppUtils.getLocaleCode();
    }

    @Override
    protected ApiResponse<OfferDetailsResponseModel> doInBackground(Void... voids) {
        // The same timestamp and hashed device id go into both the encrypted identity request and
        // the RequestInfoModel, keeping the two parts of the envelope consistent.
        String timestamp = DateUtils.getCurrentUtcTimestamp();
        String jwtHeader = SecureRequestFactory.getJwtHeader(this.activity);
        String hashedDeviceId = DeviceUtils.getHashedDeviceId(this.activity);
        String identityRequest = SecureRequestFactory.encryptIdentityRequest(this.activity, jwtHeader, hashedDeviceId, timestamp, SessionPrefs.getUsername(activity)/*username*/);
        // Each request gets a newly generated random number from AppUtils and the "APPS" channel
        // string; the username is read from SessionPrefs once for the identity request and once
        // for this model.
        RequestInfoModel info = new RequestInfoModel(AppUtils.generateRandomNumber(), timestamp, hashedDeviceId,
                "APPS", null, identityRequest, SessionPrefs.getUsername(activity)/*username*/);

        OfferDetailsRequestModel model = new OfferDetailsRequestModel(info, offerId, clientId, sessionToken);
        return ApiService.getOfferDetails(activity, model);
    }

    @Override
    protected void onPostExecute(ApiResponse<OfferDetailsResponseModel> response) {
        try {
            // Dismiss failures are swallowed, including the case where onPreExecute failed and the
            // dialog is null, so the callback still runs.
            progressDialog.dismiss();
        } catch (Exception ex) {

        }
        // The callback must be non-null; the response is forwarded without inspection.
        callback.onResponse(response);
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
}
