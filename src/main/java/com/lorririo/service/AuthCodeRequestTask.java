/*
 * Requests an authorization code for one card in the background, then routes the user by the code
 * the server returns. onPreExecute shows a blocking progress dialog. doInBackground gathers device
 * identifiers and the session key and calls SoapServiceClient.requestAuthCode. onPostExecute
 * parses the XML reply with a RedirectResponseHandler, then either opens
 * ContactInformationAuthCodeActivity or shows a localized alert, and finally dismisses the dialog.
 */
package com.lorririo.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.PersonDetails;
import com.lorririo.response.RedirectResponseHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AuthCodeRequestTask extends AsyncTask<Void, Void, String> {
	/**
	 * The calling screen. It is the context for the device lookups, the owner of every dialog, and
	 * the activity that starts the next screen; its concrete class also sets the two boolean flags
	 * passed on success.
	 */
	Activity activity;
	String authData;
	Card cardDetails;
	/**
	 * cards and personDetails are not sent in the request; they are only forwarded to the next
	 * screen on success.
	 */
	ArrayList<Card> cards;
	PersonDetails personDetails;
	ProgressDialog progressDialog;
	/**
	 * Result code for a submitted case, set by CaseSubmitTask and handed on by the screens that
	 * started it.
	 */
	public static final int RESULT_CASE_SUBMITTED = 3432;
	public AuthCodeRequestTask(Activity activity,String authData,Card cardDetails,ArrayList<Card> cards, PersonDetails personDetails) {
		super();
		this.activity=activity;
		this.authData=authData;
		this.cardDetails=cardDetails;
		this.cards=cards;
		this.personDetails=personDetails;
	}
	@Override
	protected String doInBackground(Void... params) {
		String Xresponse="";
		try {
			String deviceId = DeviceUtils.getHashedDeviceId(activity);
			String deviceHash = DeviceUtils.buildDeviceSignature(activity);
			String sessionKey = DeviceUtils.getStoredSessionKey(activity);
			
			String reqType_code = "001";
			
			// Only cardDetails.cardNumber is sent from the card. Any exception leaves Xresponse as
			// the empty string, and that empty string is what onPostExecute parses.
			Xresponse=SoapServiceClient.requestAuthCode(
					deviceHash, 
					sessionKey,
					deviceId, 
					RootActivity.getAppToken(), 
					RootActivity.getAccessKey(), 
					authData, 
					cardDetails.cardNumber,
					reqType_code);
		} catch (Exception e) {
		}
		return Xresponse;
	}

	@Override
	protected void onPostExecute(String result) {
		SAXParserFactory factory;
		XMLReader xr=null;
		RedirectResponseHandler redirectHandler=null;
		try{
			factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			
				try {
					xr = factory.newSAXParser().getXMLReader();
				} catch (ParserConfigurationException e) {
			
				} catch (SAXException e) {
			
				}
			redirectHandler=new RedirectResponseHandler();

			xr.setContentHandler(redirectHandler);

			// Refuse external entities in the server response
			try{
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}catch(SAXException featureException){
				
			}
		 
			 // Parse failures are swallowed, so the branches below run on whatever errorCode the
			 // handler holds after the attempt.
			 try{
				InputSource is=new InputSource();
			 	String xmldata=result;
			 	is.setCharacterStream(new StringReader(xmldata));
				xr.parse(is);
				
			}catch(IOException ioException){
			
			}catch(SAXException saxException){
				
			}
		
		}catch(Exception e){

		} 
		
		// The order of checks matters. "911" and "921" are tested before the general "9" prefix,
		// so they get text from AppUtils.getErrorMessage rather than the server's description. For
		// example, "921" takes the third branch while "950" falls to the fourth. A code matching
		// no branch, such as "200", shows nothing.
		if(redirectHandler.errorCode.equals("000")){
			
			Intent continueIntent=new Intent(activity,ContactInformationAuthCodeActivity.class);
			Bundle continueData=new Bundle();
			continueData.putSerializable("card", cardDetails);
			continueData.putSerializable("cards", cards);
			continueData.putSerializable("personDetails",personDetails);
			// Records which kind of screen launched the task, so the next activity can tell the
			// mailing-address and supplementary-card flows apart.
			continueData.putBoolean("isMailingAddress", activity instanceof MailingAddressesActivity );
			continueData.putBoolean("isSuppCard", activity instanceof SupplementaryCardsActivity );
			continueIntent.putExtras(continueData);
			// Request code 10 identifies this launch when the result returns to the calling
			// activity.
			activity.startActivityForResult(continueIntent,10);
		}else if(redirectHandler.errorCode.equals("")){
			if(RootActivity.isArabic){
				
				
				 	
					AppUtils.showAlertDialog("", "نواجه "+"صعوبة في التواصل مع شركة "+"أمريكان إكسبريس "+" السعودية. "+"الرجاء إعادة المحاولة لاحقاً.", activity,false,"موافق",false, true);
				
				
			}else{
		
				AppUtils.showAlertDialog("American Express Saudi Arabia Service is unavailable.", "We are having difficulty establishing communication with American Express Saudi Arabia.  We apologize for this inconvenience. Please try again later.", activity,false,"OK",false, true);
				
			}
			
		}else if(redirectHandler.errorCode.equals("911") || redirectHandler.errorCode.equals("921")){
		 	String errorMsg=AppUtils.getErrorMessage(redirectHandler.errorCode, 1);	
		 
				AppUtils.showAlertDialog("",errorMsg,activity,false,"OK",false, true);
	
	}else if(redirectHandler.errorCode.startsWith("9")){
			AppUtils.showAlertDialog("",redirectHandler.errorDescription,activity,false,"OK",false, true);
			
		}else if(redirectHandler.errorCode.startsWith("1")){
			
				// Differs from the "9" branch only in passing false instead of true as the final
				// showAlertDialog flag.
				AppUtils.showAlertDialog("",redirectHandler.errorDescription,activity,false,"OK",false, false);
		}
		
		// Reached after whichever branch ran, including codes that show no dialog, so the progress
		// dialog from onPreExecute is closed; the field is then cleared.
		try{
		progressDialog.dismiss();
		progressDialog=null;
	}catch(Exception e){

		}
		
	}

	@Override
	protected void onPreExecute() {
		try {
			if(progressDialog==null){
				progressDialog = new ProgressDialog(activity);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				if(RootActivity.isArabic)
				 progressDialog.setMessage("تحميل...");
				else
					progressDialog.setMessage("Loading...");
			}
			progressDialog.show();
		} catch (Exception e) {
		}
	}
	

}
