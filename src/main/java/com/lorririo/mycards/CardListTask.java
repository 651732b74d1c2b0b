/*
 * Fetches the user's card entity from the API on a background thread, turns a successful result
 * into a card list and broadcasts it, or shows a localized alert on failure. onPreExecute shows a
 * modal loading dialog, doInBackground builds a signed request from session and device data, and
 * onPostExecute handles the result on the UI thread and then dismisses the dialog. The dialog and
 * card list are held in fields shared across these three steps.
 */
package com.lorririo.mycards;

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
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.requests.EntityRequestModel;
import com.lorririo.models.requests.RequestInfoModel;
import com.lorririo.models.responses.EntityResponseModel;
import com.lorririo.parsing.CardListBuilder;

import java.util.ArrayList;

public class CardListTask extends AsyncTask<Void, Void, ApiResponse<EntityResponseModel>> {

	ProgressDialog dialog;
	/**
	 * Filled in onPostExecute from the builder; it stays null when the call fails.
	 */
	ArrayList<Card> cards;
	Activity activity;
	
	public CardListTask(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	protected ApiResponse<EntityResponseModel> doInBackground(Void... params) {
		
        // The same timestamp and hashed device ID go into both the encrypted identity payload and
        // the plain request info, so the two parts of the request carry matching values.
        String dateString = DateUtils.getCurrentUtcTimestamp(); 
        String authToken = SecureRequestFactory.getJwtHeader(activity); 
        String deviceId = DeviceUtils.getHashedDeviceId(activity);
        String secureRequest = SecureRequestFactory.encryptIdentityRequest(activity, authToken,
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
     
        // The client code comes from session preferences, alongside the fixed flag "U".
        EntityRequestModel entityRequest = new EntityRequestModel(requestInfo, 
        		SessionPrefs.getClientCode(activity),
        		"U");
      
        ApiResponse<EntityResponseModel> response = ApiService.getEntity2(activity, entityRequest); 
        
        return response;
        
		 
	}

	@Override
	protected void onPostExecute(final ApiResponse<EntityResponseModel> response) {
		// On success the response data is converted to Card objects; any exception from building
		// or broadcasting falls into the generic retry alert instead of escaping to the UI thread.
		if (response.success) {
			try {
				EntityResponseModel result = response.data; 
				CardListBuilder builder = new CardListBuilder(result);
				cards = builder.buildCards();

        		Intent intent = new Intent();
        		Bundle bundle = new Bundle();
        		// The cards go out as the Serializable extra "cards" on action
        		// "com.lorririo.changeglobalcard". Only receivers holding the
        		// "com.lorririo.permissions.cards" permission receive the broadcast.
        		bundle.putSerializable("cards", cards);
        		intent.putExtras(bundle);
        		intent.setAction("com.lorririo.changeglobalcard");
        		activity.sendBroadcast(intent, "com.lorririo.permissions.cards");
			} catch (Exception e) {
				String okText = RootActivity.isArabic ? "موافق" : "OK";
				String body = RootActivity.isArabic ? "حدث خطأ، يرجى المحاولة مرة أخرى" : "Something went wrong, please try again.";
				AppUtils.showAlertDialog("", body, activity, false, okText, false, false);
			
			}
		} else {
			// Arabic users see the response's errorMessage and others its errorTitle, each with a
			// matching button label.
			String body;
			String okText;
			if (RootActivity.isArabic) {
				body = response.errorMessage; 
				okText = "موافق";
			} else {
				body = response.errorTitle; 
				okText = "OK"; 
			} 
			
			// Only the code string "401" sets the last alert flag to true; any other code, such as
			// "500", passes false.
			boolean unauthorized = response.code.equals("401");
			AppUtils.showAlertDialog("", body, activity, false, okText, false, unauthorized);
		}
		
		 // Wrapped in try because dialog is null if creating or showing it in onPreExecute threw.
		 try {
			 dialog.dismiss();
			 dialog = null;
		 } catch (Exception e) {  
		 }
		 
   }
	 
	
	 @Override
	 protected void onPreExecute() { 
		// Failures while building or showing the dialog are swallowed, so the request still runs
		// without a visible spinner.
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
