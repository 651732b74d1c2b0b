/*
 * Asks the SOAP service for a payment's verified status off the UI thread and acts on the XML
 * reply on the UI thread. onPreExecute shows a progress dialog. doInBackground calls
 * SoapServiceClient.getVerifiedStatus with the device, session and app credentials plus the three
 * payment strings, and keeps the raw reply in responseXml. onPostExecute dismisses the dialog,
 * parses that reply with a RedirectResponseHandler and branches on its errorCode. The callback
 * receives the code only for "000" or "580023"; the other recognised codes show an alert instead.
 */
package com.lorririo.paypal.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.coreclasses.StringCallback;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.response.RedirectResponseHandler;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class PayPalNotifyTask extends AsyncTask<Object, Object, Object> {
	ProgressDialog progressDialog;
	Activity activity;

	String paymentRef, paymentToken, paymentNote;
	/**
	 * written by doInBackground and read by onPostExecute, which AsyncTask runs after it; stays
	 * null if the service call throws
	 */
	String responseXml;
	StringCallback callback;

	public PayPalNotifyTask(Activity activity, String paymentRef, String paymentToken, String paymentNote,
			StringCallback callback) {
		this.activity = activity;
		this.paymentNote = paymentNote;
		this.paymentRef = paymentRef;
		this.paymentToken = paymentToken;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			String hashedDeviceId = DeviceUtils.getHashedDeviceId(activity);

			// without a stored session key the device id is not sent
			if (DeviceUtils.getStoredSessionKey(activity).equals("")) {
				hashedDeviceId = "";
			}

			// the reply comes back as a string; any exception is printed and leaves responseXml
			// unset, so onPostExecute then parses null
			responseXml = SoapServiceClient.getVerifiedStatus(DeviceUtils.buildDeviceSignature(activity),
					DeviceUtils.getStoredSessionKey(activity), hashedDeviceId, RootActivity.getAccessKey(),
					RootActivity.getAppToken(), paymentRef, paymentToken, paymentNote);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// the result is unused, because the reply travels through the responseXml field
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		try {
			// here the dialog goes before parsing, so alerts open without the spinner; the guard
			// covers onPreExecute having failed to create or show it
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}

		RedirectResponseHandler payload = null;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			XMLReader xr = null;
			try {
				// if no reader can be made, xr stays null and setContentHandler throws into the
				// outer catch, leaving payload as a fresh handler that has parsed nothing
				xr = spf.newSAXParser().getXMLReader();
			} catch (ParserConfigurationException | SAXException e) {

			}

			payload = new RedirectResponseHandler();
			xr.setContentHandler(payload);
			// external entities resolve to nothing
			xr.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));

			InputSource is;
			try {
				is = new InputSource();
				// a null responseXml makes the StringReader constructor throw
				// NullPointerException, caught by the outer catch
				is.setCharacterStream(new StringReader(responseXml));
				xr.parse(is);
			} catch (IOException | SAXException e) {

			}
		} catch (Exception ignored) {
			// parse failures fall through to the response handling below
		}

		try {
			// the first matching branch wins, e.g. "911" takes the 911/921 branch before the "9"
			// prefix test, "950" reaches that prefix branch, and "200" matches nothing, so neither
			// the callback nor any alert runs
			if (payload.errorCode.equals("000") || payload.errorCode.equals("580023")) {
				if (callback != null) {
					callback.onValue(payload.errorCode);
				}

			} else if (payload.errorCode.equals("")) {
				String alertTitle = "";
				String alertMessage = "";
				Activity alertContext = null;
				String alertBtnText = "";
				if (RootActivity.isArabic) {
					alertTitle = "";
					alertMessage = "نواجه صعوبة في التواصل مع شركة نورثويند للبطاقات. الرجاء إعادة المحاولة لاحقاً.";
					alertContext = activity;
					alertBtnText = "موافق";
				} else {
					alertTitle = "Northwind Cards Service is unavailable.";
					alertMessage = "We are having difficulty establishing communication with Northwind Cards.  We apologize for this inconvenience. Please try again later.";
					alertContext = activity;
					alertBtnText = "OK";
				}
				AppUtils.showAlertDialog(alertTitle, alertMessage, alertContext, false, alertBtnText, false, true);
			} else if (payload.errorCode.equals("911") || payload.errorCode.equals("921")) {
				// for these two codes the text comes from AppUtils.getErrorMessage, not from the
				// server's errorDescription
				AppUtils.showAlertDialog("", AppUtils.getErrorMessage(payload.errorCode, 1), activity, false, "OK",
						false, true);
			} else if (payload.errorCode.equals("991")) {
				// tested before the general "9" prefix, so 991 passes false as the last flag where
				// other 9xx codes pass true
				AppUtils.showAlertDialog("", payload.errorDescription, activity, false, "OK", false, false);
			} else if (payload.errorCode.startsWith("9")) {
				AppUtils.showAlertDialog("", payload.errorDescription, activity, false, "OK", false, true);
			} else if (payload.errorCode.startsWith("1")) {
				AppUtils.showAlertDialog("", payload.errorDescription, activity, false, "OK", false, false);
			}
		} catch (Exception ignored) {
			// any exception in the branches, including a null payload, is printed and nothing else
			// happens
			ignored.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		try {

			// runs on the UI thread before doInBackground; if this throws, progressDialog stays
			// null, which onPostExecute's guard allows
			progressDialog = AppUtils.createProgressDialog(activity);
			progressDialog.show();
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
	}
}
