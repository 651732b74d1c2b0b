/*
 * Sends a payment reference and token to SoapServiceClient.removePaymentCard off the UI thread and
 * reports the outcome. A progress dialog is shown first, the XML reply is stored in responseXml,
 * and onPostExecute parses it with a RedirectResponseHandler, branches on errorCode, then
 * dismisses the dialog. The callback gets the code only for "000". Other recognised codes,
 * including 119, show alerts, and unmatched codes do nothing.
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

public class PayPalSimpleTask extends AsyncTask<Object, Object, Object> {
	ProgressDialog progressDialog;
	Activity activity;

	/**
	 * written by doInBackground before onPostExecute reads it; null if the call threw
	 */
	String responseXml;

	String paymentRef, paymentToken;

	StringCallback callback;

	public PayPalSimpleTask(Activity activity, String paymentRef, String paymentToken, StringCallback callback) {
		this.activity = activity;
		this.paymentToken = paymentToken;
		this.paymentRef = paymentRef;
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

			// the session key is read again for the request; any exception is printed, leaving
			// responseXml null
			responseXml = SoapServiceClient.removePaymentCard(DeviceUtils.buildDeviceSignature(activity),
					DeviceUtils.getStoredSessionKey(activity), hashedDeviceId, RootActivity.getAccessKey(),
					RootActivity.getAppToken(), paymentRef, paymentToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		RedirectResponseHandler payload = null;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			XMLReader xr = null;
			try {
				// if this fails, xr stays null and the next use of it throws into the outer catch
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
				// a null reply throws NullPointerException here, caught by the outer catch
				is.setCharacterStream(new StringReader(responseXml));
				xr.parse(is);
			} catch (IOException | SAXException e) {

			}
		} catch (Exception ignored) {
			// parse failures fall through to the response handling below
		}

		try {
			// first match wins: "911" takes the 911/921 branch, "119" its own branch before the
			// "1" prefix, "150" the prefix branch, and "300" nothing at all
			if (payload.errorCode.equals("000")) {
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
				// text looked up from the code with getErrorMessage, ignoring the server
				// description
				AppUtils.showAlertDialog("", AppUtils.getErrorMessage(payload.errorCode, 1), activity, false, "OK",
						false, true);
			} else if (payload.errorCode.equals("119")) {
				if (RootActivity.isArabic) {

				} else {

				}
				// 119 shows fixed English text with the fourth argument true, the only branch that
				// passes true there
				AppUtils.showAlertDialog(
						"", "Your request has been refused by PayPal. Please contact PayPal to fix this issue",
						activity, true, "OK", false, false);
			} else if (payload.errorCode.startsWith("9")) {
				AppUtils.showAlertDialog("", payload.errorDescription, activity, false, "OK", false, true);
			} else if (payload.errorCode.startsWith("1")) {
				// server's errorDescription with the last flag false, as for other "1" codes
				AppUtils.showAlertDialog("", payload.errorDescription, activity, false, "OK", false, false);
			}
		} catch (Exception ignored) {
			// printed only; the dismiss below still runs
			ignored.printStackTrace();
		}

		try {
			// dismissed after the alert decision so the result is visible when the spinner goes
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {

			// shown on the UI thread before the request starts; on failure progressDialog stays
			// null, which onPostExecute's guard allows
			progressDialog = AppUtils.createProgressDialog(activity);
			progressDialog.show();
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
	}
}
