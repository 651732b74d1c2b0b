/*
 * Saves an offer against a list of card IDs through the API and hands the response to a
 * caller-supplied callback. onPreExecute shows a loading dialog, doInBackground builds a request
 * carrying the offer ID, card IDs and channel, and onPostExecute dismisses the dialog and invokes
 * the callback.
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
import com.lorririo.models.requests.SaveOfferRequestModel;
import com.lorririo.models.responses.CardSaveResponseModel;

import java.util.ArrayList;

public class SaveOfferTask extends AsyncTask<Void, Void, ApiResponse<CardSaveResponseModel>> {

	ProgressDialog dialog;
	Activity activity;
	
	ArrayList<String> cardIds;
	int offerId;
	String channelId;
	/**
	 * Receives every response, success or failure, so the caller has to check the result itself.
	 */
	ResponseCallback<CardSaveResponseModel> callback;
	
	public SaveOfferTask(Activity activity, int refId, 
			ArrayList<String> cardIds, 
			ResponseCallback<CardSaveResponseModel> callback) {
		this.activity = activity;
		this.offerId = refId;
		this.cardIds = cardIds;
		// The channel is read from the session's client code when the task is constructed, not
		// when it runs.
		this.channelId = SessionPrefs.getClientCode(activity);
		this.callback = callback;
	}
	
	@Override
	protected ApiResponse<CardSaveResponseModel> doInBackground(Void... params) {
		 
		 
        String dateString = DateUtils.getCurrentUtcTimestamp(); 
        SecureRequestFactory.getClientKey(activity); 
        String deviceId = DeviceUtils.getHashedDeviceId(activity);
        // The identity payload is encrypted with a null token, the current UTC timestamp and the
        // username; the same timestamp and device ID are reused in the request info.
        String secureRequest = SecureRequestFactory.encryptIdentityRequest(activity, null,
        		deviceId,
        		dateString,
        		SessionPrefs.getUsername(activity));

        String idNumber = SessionPrefs.getUsername(activity);
        RequestInfoModel requestInfo = new RequestInfoModel(AppUtils.generateRandomNumber(), 
        		dateString, 
        		deviceId,
        		"APPS",
        		null,
        		secureRequest,
        		idNumber);
      
		 // The constructor's refId is sent as the offer ID.
		 SaveOfferRequestModel saveRequest = new SaveOfferRequestModel(requestInfo,
				 offerId,
				 cardIds,
				 channelId);
		 
		 ApiResponse<CardSaveResponseModel> response = ApiService.saveOffer(activity, saveRequest);
	       
	    return response;
     }

	@Override
	protected void onPostExecute(final ApiResponse<CardSaveResponseModel> response) {
		 
		// onPostExecute runs on the UI thread. The dialog is dismissed even while the activity is
		// finishing, and the callback runs in both cases.
		try {
			dialog.dismiss();
		} catch (IllegalArgumentException e) {
		}
		dialog = null;
		
		callback.onResponse(response);
   }
	 
	
	 @Override
	 protected void onPreExecute() {
		// Exceptions are swallowed so the save still runs if the dialog cannot be shown.
		try {
			dialog = new ProgressDialog(this.activity);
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
   

}
