/*
 * Sends an account-creation request built from a PersonDetails, a payer id and an amount, and
 * hands the result to a listener. The constructor derives every request string once, the
 * background step passes them to SoapServiceClient.createAccount, and onPostExecute parses the XML
 * reply with a RedirectResponseHandler. Only code "000" reaches the listener, along with the
 * handler's redirectUrl. Empty, 911/921, 9xx and 1xx codes show alerts. Unlike the verification
 * task, the dialog is dismissed only after the alert decision.
 */
package com.lorririo.paypal.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.DateUtils;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.PersonDetails;
import com.lorririo.response.RedirectResponseHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class PayPalPaymentTask extends AsyncTask<Object, Object, Object> {
	ProgressDialog progressDialog;
	Activity activity;
	/**
	 * starts as "" rather than null, so a failed call hands the SAX parser an empty document,
	 * whose SAXException the inner catch absorbs
	 */
	String responseXml = "";

	/**
	 * filled once in the constructor and passed positionally to createAccount, so their order in
	 * that call must match the service's parameter order
	 */
	String requestPrefix, merchantId, merchantName, merchantCode, sessionId, cardToken, cardNumber, cardExpiry,
			cardHolder, billingLine, transactionDate, customerId, currencyCode, invoiceNumber, payerId, amount;

	/**
	 * called on the UI thread with "000" and the parsed redirectUrl, and only on success
	 */
	public interface PaymentResultListener {
		void onResult(String code, String redirectUrl);
	}

	PaymentResultListener listener;

	public PayPalPaymentTask(Activity activity, PersonDetails personDetails, String payerId, String amount,
			PaymentResultListener listener) {
		this.activity = activity;

		// a non-empty prefix always ends with a dot
		requestPrefix = personDetails.title.equals("") || personDetails.title.endsWith(".")
				? personDetails.title : personDetails.title + ".";
		// these copy PersonDetails fields as they stand; the field names on both sides do not
		// match, so the mapping is set only by this code
		merchantId = personDetails.firstName;
		merchantName = personDetails.lastName;
		merchantCode = personDetails.midName;
		sessionId = personDetails.mailCountryCode;
		// each of these picks one of the mail, home or employer variants through byEmail with
		// payerId as its first argument
		cardToken = personDetails.byEmail(payerId, personDetails.mailAdd1, personDetails.homeAdd1, personDetails.empAdd1);
		cardNumber = personDetails.byEmail(payerId, personDetails.mailAdd2, personDetails.homeAdd2, personDetails.empAdd2);
		cardExpiry = personDetails.byEmail(payerId, personDetails.mailCity, personDetails.homeCity, personDetails.empCity);

		// always sent empty
		cardHolder = "";
		billingLine = "";
		// dob is read with pattern "dd/MM/yyyy hh:mm:ss a" and rewritten as "yyyy-MM-dd"; the
		// English locale is passed explicitly and does not follow RootActivity.isArabic
		transactionDate = DateUtils.reformatDate(personDetails.dob, "dd/MM/yyyy hh:mm:ss a",
				"yyyy-MM-dd", Locale.ENGLISH);
		customerId = personDetails.byEmail(payerId, personDetails.mailMobile, personDetails.homeMobile, personDetails.empMobile);

		this.payerId = payerId;
		// fixed to "USD"; the amount string is passed through as given
		currencyCode = "USD";
		invoiceNumber = personDetails.nationalityCode;
		this.amount = amount;
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			String hashedDeviceId = DeviceUtils.getHashedDeviceId(activity);

			// without a stored session key the device id is not sent
			if (DeviceUtils.getStoredSessionKey(activity).equals("")) {
				hashedDeviceId = "";
			}

			// twenty-one positional arguments: five credentials followed by the sixteen fields in
			// declaration order, except that payerId comes before currencyCode and invoiceNumber
			responseXml = SoapServiceClient.createAccount(DeviceUtils.buildDeviceSignature(activity),
					DeviceUtils.getStoredSessionKey(activity), hashedDeviceId, RootActivity.getAccessKey(),
					RootActivity.getAppToken(), requestPrefix, merchantId, merchantName, merchantCode, sessionId,
					cardToken, cardNumber, cardExpiry, cardHolder, billingLine, transactionDate, customerId, payerId,
					currencyCode, invoiceNumber, amount);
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
				// on failure xr stays null, so setContentHandler throws into the outer catch after
				// payload has been created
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
				// a null or empty reply skips parsing through the catches, leaving payload
				// unparsed
				is.setCharacterStream(new StringReader(responseXml));
				xr.parse(is);
			} catch (IOException | SAXException e) {

			}
		} catch (Exception ignored) {
			// parse failures fall through to the response handling below
		}

		try {
			// no 991 or 119 branch exists here, so a "991" takes the general "9" prefix path with
			// the last flag true
			if (payload.errorCode.equals("000")) {
				if (listener != null) {
					listener.onResult(payload.errorCode, payload.redirectUrl);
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
				AppUtils.showAlertDialog("", AppUtils.getErrorMessage(payload.errorCode, 1), activity, false, "OK",
						false, true);
			} else if (payload.errorCode.startsWith("9")) {
				AppUtils.showAlertDialog("", payload.errorDescription, activity, false, "OK", false, true);
			} else if (payload.errorCode.startsWith("1")) {
				// "1" codes show the server's errorDescription with the last flag false
				AppUtils.showAlertDialog("", payload.errorDescription, activity, false, "OK", false, false);
			}
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}

		try {
			// dismissed last, after any alert is already up; the guard covers a dialog that
			// onPreExecute never showed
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

			// a null progressDialog from a failure here is tolerated by onPostExecute
			progressDialog = AppUtils.createProgressDialog(activity);
			progressDialog.show();
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
	}
}
