/*
 * Requests an auth code for a card in the background and, on success, opens
 * EnableChipAndPinAutorizationActivity or ViewCashPinAuthCodeActivity depending on the request
 * type. onPreExecute shows a non-cancellable progress dialog, doInBackground sends the SOAP
 * request with device identity, session key, app credentials, card number, serno and request type,
 * and onPostExecute parses the XML reply with RedirectResponseHandler and either navigates or
 * shows an alert. The progress dialog field links the first and last steps, which AsyncTask runs
 * in order on the UI thread.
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
import com.lorririo.mycards.EnableChipAndPinAutorizationActivity;
import com.lorririo.response.RedirectResponseHandler;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Requests an auth code for the card and opens the matching authorization screen.
 */
public class CardEnableTask extends AsyncTask<Void, Void, String> {

	Activity activity;
	String cardNumber, cardSerno, requestType, optin;
	ProgressDialog progressDialog;
	/**
	 * Stays false with the four-argument constructor, so false is still sent in the useExisting
	 * extra.
	 */
	boolean useExisting=false;
	
	/**
	 * Short form: optin stays null, so no optin extra is sent, and useExisting stays false.
	 */
	public CardEnableTask(Activity activity, String cardnumber, String cardSerno, String requestType) {
		this.activity = activity;
		this.cardNumber = cardnumber;
		this.cardSerno = cardSerno;
		this.requestType = requestType;
	}
	
	/**
	 * Full form for when the next screen needs the opt-in value and the useExisting flag.
	 */
	public CardEnableTask(Activity activity, String cardnumber, String cardSerno, String requestType, String optin, boolean useExisting) {
		this.activity = activity;
		this.cardNumber = cardnumber;
		this.cardSerno = cardSerno;
		this.requestType = requestType;
		this.optin = optin;
		this.useExisting = useExisting;
	}

	@Override
	protected void onPreExecute() {

		try {
			// Created only when absent; cancel and outside touch are disabled so the dialog stays
			// until onPostExecute dismisses it.
			if (progressDialog == null) {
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

	@Override
	protected String doInBackground(Void... params) {

		String signatureString;

		// Exceptions from signature building or the SOAP call turn into an empty string, which the
		// UI step parses like any reply.
		try {

			String hashedDeviceId = DeviceUtils.getHashedDeviceId(activity);
			// requestType goes in the last argument of requestAuthCode, the slot
			// CardActivationTask fills with its extraParam.
			signatureString = DeviceUtils.buildDeviceSignature(activity);

			// perform soap request to enable the card
			return SoapServiceClient.requestAuthCode(signatureString,
					DeviceUtils.getStoredSessionKey(activity),
					hashedDeviceId, RootActivity.getAppToken(),
					RootActivity.getAccessKey(), cardNumber, cardSerno, requestType);

		} catch (Exception e) {
			return "";
		}

	}

	@Override
	protected void onPostExecute(String result) {
		InputSource is;
		XMLReader xr = null;
		RedirectResponseHandler rh = null;
		try
	        {
	            /* Get a SAXParser from the SAXParserFactory. */
	            SAXParserFactory spf = SAXParserFactory.newInstance();
	            spf.setNamespaceAware(true);
	            SAXParser sp = null;
	            try {
	                sp = spf.newSAXParser();
	                /* Get the XMLReader of the SAXParser we created. */
	                xr = sp.getXMLReader();
	                // do not resolve external entities in the response
	                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
	                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	            } catch (ParserConfigurationException e) {
	            } catch (SAXException e) {
	            }
	            /* Create a new ContentHandler and apply it to the XML-Reader*/
	            rh = new RedirectResponseHandler();
	            xr.setContentHandler(rh);
	           try{

	               is = new InputSource();
	               is.setCharacterStream(new StringReader(result));

		            /* Parse the xml-data from the response. */
		           xr.parse(is);
		           /* Parsing has finished. */

		       }catch (IOException e) {
		       } catch (SAXException e) {
		       }
		    }catch (Exception e) {
		    }
		
		
		// Only "000" navigates.
		if (rh.errorCode.equals("000")) {
			
				Intent i;
				// Request type "002" selects EnableChipAndPinAutorizationActivity; any other value
				// goes to ViewCashPinAuthCodeActivity.
				if(requestType.equals("002"))
					i = new Intent(activity, EnableChipAndPinAutorizationActivity.class);
				else
					i = new Intent(activity, ViewCashPinAuthCodeActivity.class);
				
				
				Bundle b = new Bundle();
				// Receivers read the key spelled "cardSserno"; optin is added only when set, while
				// useExisting is always added.
				b.putString("cardSserno", cardSerno);
				if(optin!=null)
					b.putString("optin", optin);
				b.putBoolean("useExisting", useExisting);
				i.putExtras(b);
				// Request code 10 returns to this activity's onActivityResult; unlike
				// CardActivationTask, this task never finishes the current screen.
				activity.startActivityForResult(i, 10);
				
			

		} else if (rh.errorCode.equals("")) {
			// Empty error code: a fixed service-unavailable alert in the current language.
			if(RootActivity.isArabic)
				AppUtils.showAlertDialog(
						"",
						"نواجه صعوبة في التواصل مع شركة بطاقات المثال. الرجاء إعادة المحاولة لاحقاً.",
						activity, false,"موافق",false,true);
			else
				AppUtils.showAlertDialog(
						"Example Card Company Service is unavailable.",
						"We are having difficulty establishing communication with Example Card Company.  We apologize for this inconvenience. Please try again later.",
						activity, false,"OK",false,true);
		} else {
		
			// Same code table as CardActivationTask: "911" and "921" use AppUtils.getErrorMessage,
			// other codes starting with "9" or "1" show errorDescription (the "1" case passes
			// false as the last flag), and any other code, such as "300", shows nothing.
			if(rh.errorCode.equals("911") || rh.errorCode.equals("921"))
				AppUtils.showAlertDialog("", AppUtils.getErrorMessage(rh.errorCode,1), activity, false,"OK",false,true);
			else if(rh.errorCode.startsWith("9"))
				AppUtils.showAlertDialog("", rh.errorDescription,activity, false,"OK",false,true);
			else if(rh.errorCode.startsWith("1"))
				AppUtils.showAlertDialog("", rh.errorDescription,activity, false,"OK",false,false);

		}

		// dismiss progressDialog and release resources
		try {
			// Dismissed after routing; a failure here is ignored.
			progressDialog.dismiss();
			progressDialog = null;
		} catch (Exception e) {
		}

	}
}
