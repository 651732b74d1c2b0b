/*
 * Requests an auth code for card activation off the main thread and routes the user by the reply.
 * onPreExecute shows a blocking progress dialog, doInBackground sends the SOAP request built from
 * device identity, session key, app credentials and card fields, and onPostExecute parses the
 * returned XML with RedirectResponseHandler. Error code "000" opens CardActivation2Activity with
 * the card details, and other codes show an alert chosen by the code. The progress dialog field
 * links the first and last steps, which AsyncTask runs in that order on the UI thread.
 */
package com.lorririo.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.ResideMenuActivity;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.RootActivity;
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
 * Requests an auth code for card activation and opens the next activation
 * step on success.
 */
public class CardActivationTask extends AsyncTask<Void, Void, String> {

	Activity activity;
	/**
	 * cardNumber, cardSerno and extraParam feed the request; cardSerno, cardExpiryDate,
	 * accountProductCode, activateDeactivate and optin go to the next screen; activateDeactivate
	 * and actionCode decide whether the current screen closes.
	 */
	String cardNumber, cardSerno, cardExpiryDate, accountProductCode, activateDeactivate, extraParam, optin, actionCode;
	ProgressDialog progressDialog;
	/**
	 * The argument order differs from the field order: extraParam comes fifth, before
	 * accountProductCode.
	 */
	public CardActivationTask(Activity activity, String cardNumber,
			String cardSerno, String cardExpiryDate, String extraParam, String accountProductCode, String activateDeactivate, String optin, String actionCode) {

		this.activity = activity;
		this.cardNumber = cardNumber;
		this.cardSerno = cardSerno;
		this.cardExpiryDate = cardExpiryDate;
		this.accountProductCode = accountProductCode;
		this.activateDeactivate = activateDeactivate;
		this.extraParam = extraParam;
		this.optin = optin;
		this.actionCode = actionCode;

	}

	@Override
	protected String doInBackground(Void... params) {

		String signatureString;

		// Any exception while building the signature or calling the service becomes an empty
		// string, which onPostExecute still parses.
		try {

			String hashedDeviceId = DeviceUtils.getHashedDeviceId(activity);
			signatureString = DeviceUtils.buildDeviceSignature(activity);
			// perform soap action for card activation
			return SoapServiceClient.requestAuthCode(signatureString,
					DeviceUtils.getStoredSessionKey(activity), hashedDeviceId,
					RootActivity.getAppToken(), RootActivity.getAccessKey(), cardNumber, cardSerno,
					extraParam);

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
	            // Namespace awareness makes SAX report element local names apart from their
	            // prefixes.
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
		
		// Only "000" navigates; every other code falls through to the alert branches.
		if (rh.errorCode.equals("000")) {
			Intent i = new Intent(activity,CardActivation2Activity.class);
			Bundle bundle = new Bundle();
			// The next screen must read these exact keys, including the spelling "cardSserno";
			// request code 10 comes back to this activity's onActivityResult.
			bundle.putString("cardSserno", cardSerno);
			bundle.putString("cardExpiryDate", cardExpiryDate);
			bundle.putString("accountProductCode", accountProductCode);
			bundle.putString("activateDeactivate", this.activateDeactivate);
			bundle.putString("optin", this.optin);
			i.putExtras(bundle);
			activity.startActivityForResult(i, 10);
			
			// After the next screen is launched, a deactivation ("D") or action code "004" also
			// closes the current screen, unless it is a ResideMenuActivity.
			if (activateDeactivate.equals("D") || actionCode.equals("004")) {
				if(!(activity instanceof ResideMenuActivity))
					activity.finish();
			}
			
		} else if (rh.errorCode.equals("")) {
			// Empty error code: a fixed service-unavailable alert, in Arabic or English per
			// RootActivity.isArabic.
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
			
			// "911" and "921" take their text from AppUtils.getErrorMessage; other codes starting
			// with "9" or "1" show errorDescription, the "1" case passing false as the last flag.
			// For example "950" gives the description with true, "105" with false, and "200" shows
			// no alert.
			if(rh.errorCode.equals("911") || rh.errorCode.equals("921"))
				AppUtils.showAlertDialog("", AppUtils.getErrorMessage(rh.errorCode,1), activity, false,"OK",false,true);
			else if(rh.errorCode.startsWith("9"))
				AppUtils.showAlertDialog("", rh.errorDescription,activity, false,"OK",false,true);
			else if(rh.errorCode.startsWith("1"))
				AppUtils.showAlertDialog("", rh.errorDescription,activity, false,"OK",false,false);

		}

		// dismiss progressDialog and release resources
		try {
			// Dismissal runs after routing, so the dialog stays up until the next screen or alert
			// has been requested; failures here are ignored.
			progressDialog.dismiss();
			progressDialog = null;
		} catch (Exception e) {
		}

	}

	@Override
	protected void onPreExecute() {

		try {
			// Created only when absent; back press and outside touch cannot cancel it, so the user
			// waits for the request.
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
}
