/*
 * Submits a Membership Rewards balance request to the SOAP service on a background thread and
 * reports the outcome in a dialog. onPreExecute shows a loading dialog, doInBackground gathers
 * device and session credentials and returns the raw XML reply, and onPostExecute parses it with a
 * SAX handler and chooses an alert by its error code. The progress dialog field is shared by the
 * first and last steps.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.response2.ServiceRequestIdHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class RewardsRequestTask extends AsyncTask<Void, Void, String> {

	ProgressDialog dialog;
	Activity activity;
	
	String userId;
	/**
	 * Passed in by the caller and sent as a separate argument from the hashed device ID computed
	 * in doInBackground.
	 */
	String deviceId;
	String appVersion;
	/**
	 * Holds the constructor's clientLang value and is sent to the service as the channel.
	 */
	String channel;
	String clientIp;
	ArrayList<Card> cards;
	
	public RewardsRequestTask(Activity activity, 
			String userId,
			String deviceId,
			String appVersion,
			String clientLang,
			String clientIp,
			ArrayList<Card> cards) {
	
		this.activity = activity;
		
		this.userId = userId;
		this.deviceId = deviceId;
		this.appVersion = appVersion;
		this.cards = cards;
		this.channel = clientLang;
		this.clientIp = clientIp;
	}
	
	@Override
	protected String doInBackground(Void... params) { 
		String request = "";
	 
	 
		try { 
			
			// This local deviceId shadows the field; the service receives both this hashed ID and
			// this.deviceId.
			String deviceId = DeviceUtils.getHashedDeviceId(activity);
			String deviceSignature = DeviceUtils.buildDeviceSignature(activity); 
			String clientKey = DeviceUtils.getStoredSessionKey(activity); 
			String appToken = RootActivity.getAppToken();
			String accessKey = RootActivity.getAccessKey(); 

			
			request = SoapServiceClient.obtainMrBalance(deviceSignature, 
					clientKey,
					deviceId,
					appToken,
					accessKey,
					userId, 
					this.deviceId, 
					appVersion, 
					channel, 
					clientIp); 
	        
	         
	    } catch (Exception e) {    
	    	
	    } 
	       
	    return request;
    }

	@Override
	protected void onPostExecute(final String result) {
		 
		ServiceRequestIdHandler handler = null ;
		
       try {
    	   
    	   // External general and parameter entities are switched off before any reply is parsed.
    	   SAXParserFactory spf = SAXParserFactory.newInstance();
    	   spf.setNamespaceAware(true);
           XMLReader xr = null;
           try {
       		xr = spf.newSAXParser().getXMLReader();
       		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
       		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				
			} catch (ParserConfigurationException | SAXException e) {
				 
			}
     
         // The handler is created after the reader setup, so it exists even when parsing fails and
         // its fields can be read below.
         handler = new ServiceRequestIdHandler();

         xr.setContentHandler(handler);
		
		
         try {
			 
             InputSource is = new InputSource();
             is.setCharacterStream(new StringReader(result));              
         	
             xr.parse(is);

                   
            } catch (IOException | SAXException e) {
				
			}
		 } catch (Exception e) {
			
		 } 

		 // "000" shows the request ID from the reply in a non-cancelable dialog with a single
		 // button that just closes it.
		 if (handler.errorCode.equals("000")) { 
		 	
			 AlertDialog.Builder alert = new AlertDialog.Builder(activity); 

			 alert.setTitle("");
		 		  
			 String buttonText;
			 if (RootActivity.isArabic) {
				 alert.setMessage("بعد تقديم الطلب: سيرسل إليك أحد ممثلي خدمة العملاء رصيدك من نقاط برنامج الـ Membership Rewards قريباً. رقم طلبك هو: {"
						 + handler.serviceRequestId + "}"); 
				 
				 buttonText = "موافق";
			 } else {
				 alert.setMessage("One of our customer service representatives will provide you with your Membership Rewards points balance shortly.Your Request ID is: {"
						 + handler.serviceRequestId + "}"); 
				 
				 buttonText = "OK";
			 }
			
			 alert.setNegativeButton(buttonText, new DialogInterface.OnClickListener() {
				 @Override
				 public void onClick(DialogInterface dialog, int whichButton) {
					 dialog.dismiss();
			    }});
			
			 alert.setCancelable(false);
		 
			 alert.show();	
			 
		} else if ( handler.errorCode.equals("")) {
			 
			 if (RootActivity.isArabic)
				 AppUtils.showAlertDialog("", "نواجه صعوبة في التواصل مع شركة نورثويند للبطاقات. الرجاء إعادة المحاولة لاحقاً.", activity, false, "موافق", false, true); 
			 else
				 AppUtils.showAlertDialog("Northwind Cards Service is unavailable.", "We are having difficulty establishing communication with Northwind Cards.  We apologize for this inconvenience. Please try again later.", activity, false, "OK", false, true);
		 } else {
			 // These two codes take their text from getErrorMessage; they are checked before the
			 // broader "9" prefix rule, so "911" does not show the reply's own errorDesc. A code
			 // matching none of the branches, such as "500", shows no alert at all.
			 if (handler.errorCode.equals("911") || handler.errorCode.equals("921")) {
					
					String msg = AppUtils.getErrorMessage(handler.errorCode, 1);
					AppUtils.showAlertDialog("", msg, activity, false, "OK", false, true); 
				 
			 } else if (handler.errorCode.startsWith("9")) {
				 AppUtils.showAlertDialog("", handler.errorDesc, activity, false, "OK", false, true);  
			 } else if (handler.errorCode.startsWith("1")) {
				 // Codes starting with "1" pass false as the last alert flag, while the "9" cases
				 // pass true.
				 AppUtils.showAlertDialog("", handler.errorDesc, activity, false, "OK", false, false);  
			 }
		 }
		 
		 // Dismissal is guarded because dialog may be null if onPreExecute failed.
		 try {
			 dialog.dismiss();
			 dialog = null;
		 } catch (Exception e) {
			
		 }
		 
   }
	 
	
	 @Override
	 protected void onPreExecute() {
		try {
			// A new dialog is built only when the field is null; show runs in either case.
			if (dialog == null) {
				dialog = new ProgressDialog(this.activity);
			 
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				if (RootActivity.isArabic)
					dialog.setMessage("تحميل...");
				else
					dialog.setMessage("Loading...");
            
			}
            dialog.show();
            
		} catch (Exception e) {
		}
		
    }
    
    
    
}
