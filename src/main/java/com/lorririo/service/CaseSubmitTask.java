/*
 * Submits a personal-information update case in the background and reports the outcome to the
 * user. The constructor only copies the request values. doInBackground adds device identifiers and
 * the stored session key, then calls one of two SoapServiceClient update methods, chosen by
 * whether authCode is empty. onPostExecute parses the XML reply with a ServiceRequestIdHandler and
 * branches on its error code. On "000", a success dialog sets
 * AuthCodeRequestTask.RESULT_CASE_SUBMITTED and finishes the calling activity.
 */
package com.lorririo.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.response2.ServiceRequestIdHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CaseSubmitTask extends AsyncTask<Void, Void, String> {
	/**
	 * The calling screen. It is the context for the device lookups, the owner of every dialog, and
	 * the activity that receives the result code and is finished after success.
	 */
	Activity activity;	
	String channelCode;
	String customerNumber; 
	String cardNumber; 
	String firstName; 
	String lastName; 
	String mobileNumber; 
	String emailAddress; 
	String addressLine;
	String cityName; 
	String postalCode;
	String countryCode; 
	String phoneNumber; 
	String occupation; 
	String employerName;
	String income;
	String nationality;
	String idType;
	String idNumber; 
	String issueDate; 
	String expiryDate; 
	String birthDate; 
	String gender; 
	String titleCode;
	String languageCode; 
	String cardType;
	String reasonCode; 
	String remarks; 
	String branchCode; 
	String deliveryMethod; 
	String contactPreference; 
	String accountNumber; 
	String statusFlag;
	String caseType;
	String priority;
	String detailText; 
	String referenceNumber;
	String submitTime; 
	String sessionToken; 
	String regionCode; 
	String channelId;
	String verificationCode;
	String authChannel;
	String serviceVersion;
	/**
	 * An empty value selects the plain update call; any other value selects the call that also
	 * carries the code.
	 */
	String authCode;
	ProgressDialog progressDialog;
	ArrayList<Card> cardList;
	
	/**
	 * The arguments are positional and nearly all Strings, so swapping two neighbours still
	 * compiles. Callers must match this exact order; note that cardList comes before authCode at
	 * the end, unlike the field order.
	 */
	public CaseSubmitTask(Activity activity, String channelCode,
			String customerNumber, String cardNumber, String firstName,
			String lastName, String mobileNumber, String emailAddress,
			String addressLine, String cityName, String postalCode,
			String countryCode, String phoneNumber, String occupation,
			String employerName, String income, String nationality,
			String idType, String idNumber, String issueDate,
			String expiryDate, String birthDate, String gender,
			String titleCode, String languageCode, String cardType,
			String reasonCode, String remarks, String branchCode,
			String deliveryMethod, String contactPreference, String accountNumber,
			String statusFlag, String caseType,String priority, String detailText,String referenceNumber,String submitTime,
			String sessionToken, String regionCode, String channelId,String verificationCode,String authChannel,String serviceVersion,ArrayList<Card> cardList,String authCode) {
		super();
		this.activity = activity;
		this.channelCode = channelCode;
		this.customerNumber = customerNumber;
		this.cardNumber = cardNumber;
		this.firstName = firstName; 
		this.lastName = lastName;
		this.mobileNumber = mobileNumber;
		this.emailAddress = emailAddress; 
		this.addressLine = addressLine; 
		this.cityName = cityName;
		this.postalCode = postalCode;
		this.countryCode = countryCode;
		this.phoneNumber = phoneNumber; 
		this.occupation = occupation; 
		this.employerName = employerName;
		this.income = income; 
		this.nationality = nationality; 
		this.idType = idType; 
		this.idNumber = idNumber; 
		this.issueDate = issueDate; 
		this.expiryDate = expiryDate;
		this.birthDate = birthDate;
		this.gender = gender; 
		this.titleCode = titleCode;
		this.languageCode = languageCode; 
		this.cardType = cardType; 
		this.reasonCode = reasonCode;
		this.remarks = remarks;
		this.branchCode = branchCode;
		this.deliveryMethod = deliveryMethod; 
		this.contactPreference = contactPreference; 
		this.accountNumber = accountNumber;
		this.statusFlag = statusFlag; 
		this.caseType = caseType; 
		this.priority = priority; 
		this.detailText = detailText;
		this.referenceNumber=referenceNumber;
		this.submitTime = submitTime; 
		this.sessionToken = sessionToken; 
		this.regionCode = regionCode;
		this.channelId = channelId;
		this.verificationCode=verificationCode;
		this.authChannel=authChannel;
		this.serviceVersion=serviceVersion;
		this.authCode=authCode;
		this.cardList=cardList;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Stays the empty string if anything in the try throws, and that empty string is what
		// onPostExecute parses.
		String Xresponse="";
		try {
			// Both update calls take these three device values first, followed by the app token
			// and access key from RootActivity.
			String deviceId = DeviceUtils.getHashedDeviceId(activity);
			String deviceHash = DeviceUtils.buildDeviceSignature(activity);
			String sessionKey = DeviceUtils.getStoredSessionKey(activity);
			
			// authCode must be non-null, because equals is called on it.
			// updatePersonalInformationWithAuthCode takes the same arguments in the same order,
			// plus authCode last.
			if(authCode.equals(""))
			Xresponse = SoapServiceClient.updatePersonalInformation(
											deviceHash, 
											sessionKey,
											deviceId, 
											RootActivity.getAppToken(), 
											RootActivity.getAccessKey(),
											channelCode, 
											customerNumber, 
											cardNumber, 
											firstName, 
											lastName, 
											mobileNumber, 
											emailAddress,
											addressLine, 
											cityName, 
											postalCode, 
											countryCode, 
											phoneNumber, 
											occupation, 
											employerName, 
											income, 
											nationality, 
											idType, 
											idNumber,
											issueDate, 
											expiryDate, 
											birthDate, 
											gender, 
											titleCode, 
											languageCode, 
											cardType,
											reasonCode, 
											remarks, 
											branchCode, 
											deliveryMethod, 
											contactPreference, 
											accountNumber, 
											statusFlag, 
											caseType, 
											priority,
											detailText, 
											referenceNumber, 
											submitTime, 
											sessionToken, 
											regionCode, 
											channelId, 
											verificationCode, 
											authChannel, 
											serviceVersion);
			else
				Xresponse = SoapServiceClient.updatePersonalInformationWithAuthCode(
						deviceHash, 
						sessionKey,
						deviceId, 
						RootActivity.getAppToken(), 
						RootActivity.getAccessKey(),
						channelCode, 
						customerNumber, 
						cardNumber, 
						firstName, 
						lastName, 
						mobileNumber, 
						emailAddress,
						addressLine, 
						cityName, 
						postalCode, 
						countryCode, 
						phoneNumber, 
						occupation, 
						employerName, 
						income, 
						nationality, 
						idType, 
						idNumber,
						issueDate, 
						expiryDate, 
						birthDate, 
						gender, 
						titleCode, 
						languageCode, 
						cardType,
						reasonCode, 
						remarks, 
						branchCode, 
						deliveryMethod, 
						contactPreference, 
						accountNumber, 
						statusFlag, 
						caseType, 
						priority,
						detailText, 
						referenceNumber, 
						submitTime, 
						sessionToken, 
						regionCode, 
						channelId, 
						verificationCode, 
						authChannel, 
						serviceVersion,
						authCode);
		} catch (Exception e) {
		}
		return Xresponse;
	}

	@Override
	protected void onPostExecute(String result) {
		SAXParserFactory factory;
		XMLReader xr=null;
		// Holds a ServiceRequestIdHandler; its errorCode and errorDesc fields drive the branches
		// below.
		ServiceRequestIdHandler redirectHandler=null;
		try{
			// Uses the same namespace-aware SAX setup as AuthCodeRequestTask; errors while
			// creating the reader are swallowed.
			factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			
				try {
					xr = factory.newSAXParser().getXMLReader();
				} catch (ParserConfigurationException e) {
			
				} catch (SAXException e) {
			
				}
			redirectHandler=new ServiceRequestIdHandler();

			xr.setContentHandler(redirectHandler);

			// Refuse external entities in the server response
			try{
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}catch(SAXException featureException){
				
			}
		 
			 // The whole reply is read from memory. Parse failures are swallowed, so the branches
			 // run on whatever errorCode the handler holds afterwards.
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
		
		// "000" succeeds and an empty code means the service could not be reached. "911" and "921"
		// use AppUtils.getErrorMessage(code, 1) and must stay ahead of the "9" prefix test. Other
		// codes starting with "9" or "1" show the server's errorDesc. For example, "915" shows
		// errorDesc while "921" shows the locally looked-up message. Codes outside these cases
		// show no dialog.
		if(redirectHandler.errorCode.equals("000")){
			AlertDialog.Builder builder=new AlertDialog.Builder(activity);
			builder.setTitle(RootActivity.isArabic?"نجاح":"Successful");
			builder.setMessage(RootActivity.isArabic?"عزيزي العميل، سوف تستلم قريبا رسالة نصية قصيرة تحتوي على رقم المتابعة. شكرا":"Dear customer you will shortly receive an SMS with a case number. Thank you");
			builder.setNegativeButton(RootActivity.isArabic?"موافق":"OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Passes RESULT_CASE_SUBMITTED back to whichever activity started this one for
					// a result, then closes this activity.
					activity.setResult(AuthCodeRequestTask.RESULT_CASE_SUBMITTED);
					activity.finish();
				}
			});
			// With cancel disabled, OK is the only way to leave the dialog, so on this path the
			// result code is set before the activity closes.
			builder.setCancelable(false);
			builder.show();
		}else if(redirectHandler.errorCode.equals("")){
			// Every message in this task picks its language from RootActivity.isArabic.
			if(RootActivity.isArabic){
				
				
				 	
					AppUtils.showAlertDialog("", "نواجه "+"صعوبة في التواصل مع شركة "+"أمريكان إكسبريس "+"السعودية. "+"الرجاء إعادة المحاولة لاحقاً.", activity,false,"موافق",false, true);
				
				
			}else{
		
				AppUtils.showAlertDialog("American Express Saudi Arabia Service is unavailable.", "We are having difficulty establishing communication with American Express Saudi Arabia.  We apologize for this inconvenience. Please try again later.", activity,false,"OK",false, true);
				
			}
			
		}else if(redirectHandler.errorCode.equals("911") || redirectHandler.errorCode.equals("921")){
		 	String errorMsg=AppUtils.getErrorMessage(redirectHandler.errorCode, 1);	
		 
				AppUtils.showAlertDialog("",errorMsg,activity,false,"OK",false, true);
	
	}else if(redirectHandler.errorCode.startsWith("9")){
			AppUtils.showAlertDialog("",redirectHandler.errorDesc,activity,false,"OK",false, true);
			
		}else if(redirectHandler.errorCode.startsWith("1")){
			
				// Differs from the "9" branch only in passing false instead of true as the final
				// showAlertDialog flag.
				AppUtils.showAlertDialog("",redirectHandler.errorDesc,activity,false,"OK",false, false);
		}
		
		// Reached after whichever branch ran, including codes with no dialog. An exception from
		// dismiss, such as when no dialog was created, is ignored.
		try{
		progressDialog.dismiss();
		progressDialog=null;
	}catch(Exception e){

		}
		
	}

	@Override
	protected void onPreExecute() {
		try {
			// A dialog already held is reused rather than replaced. Both cancel settings are off,
			// so the user cannot dismiss it while the request runs.
			if(progressDialog==null){
				progressDialog = new ProgressDialog(activity);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				if(RootActivity.isArabic)
				 progressDialog.setMessage("تحميل...");
				else
					progressDialog.setMessage("Loading...");
			}
			// onPostExecute dismisses this dialog and sets the field back to null.
			progressDialog.show();
			
		} catch (Exception e) {
		}
		
	}
	

}
