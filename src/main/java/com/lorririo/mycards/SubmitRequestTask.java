/*
 * Requests a mail file for one account and request type over SOAP, then parses the XML reply with
 * a SAX handler. doInBackground collects device and session credentials and returns the raw reply,
 * which is empty if the call throws. onPostExecute either opens the decoded file or shows an alert
 * chosen by the reply's error code, and then dismisses the loading dialog created in onPreExecute.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.Base64Codec;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.parsing.MailFileResponseHandler;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

// Requests a mail file from the service and opens it as a PDF.
public class SubmitRequestTask extends AsyncTask<Void, Void, String> {

	ProgressDialog dialog;
	Activity activity;
	
	String requestType;
	String accountId;
	
	public SubmitRequestTask(Activity activity, String accountId, String requestType) {
		this.activity = activity;
		this.accountId = accountId;
		this.requestType = requestType;
	}
	
	@Override
	protected String doInBackground(Void... params) { 
		String request = "";
	 
	 
		try { 
			String deviceId = DeviceUtils.getHashedDeviceId(activity);
			String deviceSignature = DeviceUtils.buildDeviceSignature(activity); 
			String clientKey = DeviceUtils.getStoredSessionKey(activity); 
			String appToken = RootActivity.getAppToken();
			String accessKey = RootActivity.getAccessKey();
			
			// The client code comes from RootActivity, while the account ID and request type come
			// from the constructor.
			request = SoapServiceClient.getMailFile(deviceSignature, 
					clientKey,
					deviceId,
					appToken,
					accessKey,
					requestType,
					RootActivity.getClientCode(),
					accountId); 
	        
	         
	    } catch (Exception e) {    
	    	
	    } 
	       
	    return request;
    }

	@Override
	protected void onPostExecute(final String result) {
		MailFileResponseHandler handler = null;
		
		 try {
	    	 SAXParserFactory spf = SAXParserFactory.newInstance();
	    	 spf.setNamespaceAware(true);
	        XMLReader xr = null;
			try {
				// Parser setup errors are swallowed; xr then stays null, setContentHandler throws,
				// and the outer catch skips parsing.
				xr = spf.newSAXParser().getXMLReader();
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				
			} catch (ParserConfigurationException | SAXException e) {
				 
			}
	        
	        handler = new MailFileResponseHandler();
	        
	        xr.setContentHandler(handler); 

	        try { 
	            InputSource is = new InputSource();
	            is.setCharacterStream(new StringReader(result));              
	        	 
	            xr.parse(is);  
			} catch (IOException | SAXException e) {
				
			} 
		 } catch (Exception e) {
			
		 } 
		
		// The raw result is tested before any handler field is read, so a failed call gets the
		// unavailable alert whatever the handler holds.
		if (result == null || result.equals("")) {
			if (RootActivity.isArabic)
				AppUtils.showAlertDialog("", "نواجه صعوبة في التواصل مع شركة نورثويند للبطاقات. الرجاء إعادة المحاولة لاحقاً.", activity, false, "موافق", false, false);
			else
				AppUtils.showAlertDialog("Northwind Cards Service is unavailable.", "We are having difficulty establishing communication with Northwind Cards.  We apologize for this inconvenience. Please try again later.", activity, false, "OK", false, false);
		} else if (handler.getMailFileResult.equals("true")) {
			  
			// The handler's Base64 binFile is decoded and opened under the reply's file name; any
			// decode or open exception shows the single failure alert.
			try { 
				byte[] binaryData = Base64Codec.decode(handler.binFile);
			
				String fileName = handler.fileName;
				
				AppUtils.openPdfFile(fileName, binaryData, activity);
				
			} catch (Exception e) {
				AppUtils.showAlertDialog("", RootActivity.isArabic ? "تعذر فتح الملف." : "Unable to open the file.", activity, false, "OK", false, false);
			}
		
		} else { 
			
			// "107" is tested before the "1" prefix rule, so it shows getErrorMessage text rather
			// than errorDescription; likewise "911" and "921" precede the "9" rule and pass true
			// as the last flag.
			if (handler.errorCode.equals("107")) {
				String msg = AppUtils.getErrorMessage(handler.errorCode, 1);
				AppUtils.showAlertDialog("", msg, activity, false, "OK", false, false); 
			} else if (handler.errorCode.equals("911") || handler.errorCode.equals("921")) {
				
				String msg = AppUtils.getErrorMessage(handler.errorCode, 1);
				AppUtils.showAlertDialog("", msg, activity, false, "OK", false, true); 
				
			} else if (handler.errorCode.startsWith("9")) {
				AppUtils.showAlertDialog("", handler.errorDescription, activity, false, "OK", false, true);  
			} else if (handler.errorCode.startsWith("1")) {
				AppUtils.showAlertDialog("", handler.errorDescription, activity, false, "OK", false, false);  
			} else {
				// Codes matching no branch, such as "500", show the handler's envelope text as the
				// alert body.
				try {
					AppUtils.showAlertDialog("", handler.envelope, activity, false, "OK", false, false);						
				} catch (Exception e) { 
					e.printStackTrace();
				}
			} 
		}
		 
		 // Guarded because dialog is null if onPreExecute threw.
		 try {
			 dialog.dismiss();
			 dialog = null;
		 } catch (Exception e) {
			
		 }
		 
    }
	 
	
	 @Override
	 protected void onPreExecute() {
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
