/*
 * Reveals a PIN one digit at a time, fetching each digit with its own request. onCreate reads the
 * card serial and authorization code from the intent and starts PinFetchTask with request type 1.
 * Each successful reply raises viewCount, shows the returned value in the next box, masks the
 * previous box after a delay and requests viewCount+1, so requests 1 to 4 fill the four boxes.
 * Once the last digit is masked, view again can rerun the chain once with requests 5 to 8. Failed
 * replies re-enable that button and show a message chosen by error code.
 */
package com.lorririo.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.response2.PinBlockHandler;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ViewCashPinViewPinActivity extends BaseActivity {

	Activity activity = this;
	
	/**
	 * Four boxes, one per digit; each shows its digit briefly and is then masked with an asterisk.
	 */
	TextView pinDigit1;
	TextView pinDigit2;
	TextView pinDigit3;
	TextView pinDigit4;
	
	ImageView doneButton;
	ImageView viewAgainButton;
	/**
	 * Filled from RootActivity.getAppToken in onCreate and sent with every request of both chains.
	 */
	String correlationId = ""; 
	/**
	 * Counts successful replies and is shared by every task. Its value after each increment picks
	 * the switch case, and that value plus one is the next request type. For example, the reply to
	 * request 2 raises it to 2, which shows the second digit and asks for request 3.
	 */
	int viewCount = 0;
	private String currentPin = "";
	private String cardSerial = "";
	private String authCode = "";
	private int viewAttempts = 0;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView((RootActivity.isArabic)?R.layout.view_cash_pin_viewpin_ar: R.layout.view_cash_pin_viewpin);

		final ImageView logoutButton = (ImageView) findViewById(R.id.logout);
		AppUtils.hideView(logoutButton);
		logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LogoutTask.loggingOut) {
					LogoutTask logoutTask = new LogoutTask(activity);
					logoutTask.execute();
				}
			}
		});
		
		viewAgainButton = (ImageView) findViewById(R.id.viewAgain);
		doneButton = (ImageView) findViewById(R.id.done);
		pinDigit1 = (TextView) findViewById(R.id.pin1);
		pinDigit2 = (TextView) findViewById(R.id.pin2);
		pinDigit3 = (TextView) findViewById(R.id.pin3);
		pinDigit4 = (TextView) findViewById(R.id.pin4);
		
		try {
			Bundle getData = this.getIntent().getExtras();
			cardSerial = getData.getString("cardSserno");
			authCode = getData.getString("authCode");
		} catch (Exception e) {}
		
		correlationId = RootActivity.getAppToken();
		
		// Without a network no request is sent; since view again starts disabled below, the user
		// can only leave with done or back.
		if (AppUtils.isNetworkAvailable(activity)) {
			PinFetchTask fetchPin = new PinFetchTask(activity, RootActivity.getClientCode(), cardSerial, authCode, "1");
			fetchPin.execute();
		} else {
			showConnectionBanner();
		}
		
		doneButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// ImageView.setAlpha takes 0 to 255, so 100 dims the button while it is disabled and 255
		// later restores it.
		viewAgainButton.setEnabled(false);
		viewAgainButton.setAlpha(100);
		viewAgainButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewAgainButton.setEnabled(false);
				viewAgainButton.setAlpha(100);
				viewAttempts++;
				// The first press raises the count to 1 and refetches. The second press reaches 2
				// and only shows the limit alert, leaving the button disabled.
				if (viewAttempts == 2) {
					if (RootActivity.isArabic) {
						AppUtils.showAlertDialog(
				                "",
				                "لقد قمت بالاطلاع على الرقم السري أكثر مما هو مسموح به. لإعادة عرضه يرجى البدء من جديد.",
				                activity,
				                true, "موافق", false, false);
					} else {
						AppUtils.showAlertDialog(
				                "",
				                "You have view the pin more than you can, if you want to view it again, please start over.",
				                activity,
				                true, "OK", false, false);
					}
					return;
				}
				
				if (AppUtils.isNetworkAvailable(activity)) {
					// "5" starts the second chain. viewCount is set to 4, as after a finished first
					// chain, so the replies fill the boxes in order even after a failed first chain.
					viewCount = 4;
					PinFetchTask fetchPin = new PinFetchTask(activity, RootActivity.getClientCode(), cardSerial, authCode, "5");
					fetchPin.execute();
				} else {
					showConnectionBanner();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	 
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Closes the screen whenever it resumes without an access key, since every request sends
		// RootActivity.getAccessKey.
		if (RootActivity.getAccessKey()==null || RootActivity.getAccessKey().equals("")) {
			finish();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Sends one view-PIN request on a background thread and handles the reply on the main thread,
	 * where a successful reply may start the next task of the chain. The constructor stores the
	 * client code in serNo, then the card serial, authorization code and request type.
	 */
	public class PinFetchTask extends AsyncTask<Void, Void, String> {
		
		Activity activity;
		ProgressDialog progressDialog;
		String serNo;
		String requestType; 
		String cardSerial;
		String authCode;
		
		public PinFetchTask(Activity act, String clientCode, String sserno2, String sserno3, String req) {
			this.activity = act;
			serNo = clientCode;
			cardSerial = sserno2;
			authCode = sserno3;
			requestType = req;
		}
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				String soapResult = "";
				String deviceId = DeviceUtils.getHashedDeviceId(activity);
				// Signs the request with device data and the stored session key, and sends the
				// outer correlationId and the current access key along with the task's own fields.
				soapResult = SoapServiceClient.viewCashPin(DeviceUtils.buildDeviceSignature(activity),DeviceUtils.getStoredSessionKey(activity),deviceId,correlationId,RootActivity.getAccessKey(),serNo,cardSerial,authCode, requestType);
				return soapResult;
			} catch (Exception e) {
				// Any failure becomes an empty reply, which onPostExecute then parses like any
				// other text.
				return "";
			}
		}

		@Override
		protected void onPostExecute(final String soapResult) {
			
			PinBlockHandler handler = null;
			
			try 
			{
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				SAXParser sp;
				
				XMLReader xr = null;
				
				// Setup and parse errors are swallowed, so the outcome depends only on what
				// PinBlockHandler collected before any failure.
				try {
					sp = spf.newSAXParser();
					xr = sp.getXMLReader();
					// Do not resolve external entities in the server response
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException e) {
				} catch (SAXException e) {}
				
				handler = new PinBlockHandler();
				xr.setContentHandler(handler);
	
				try {
					InputSource is = new InputSource();
					StringReader sr = new StringReader(soapResult);
					is.setCharacterStream(sr);
					xr.parse(is);
				} catch (IOException e) {
				} catch (SAXException e) {}
				
			} catch (Exception e) {}
			
	        // Only code 000 counts as success; a blank pin block under it ends the chain without
	        // filling a box or enabling view again.
	        if (handler.errorCode.equals("000")) {
	        	if (!handler.pinBlock.trim().equals("")) {
	        		viewCount++;
	        		currentPin = handler.pinBlock.trim();
	        		
	        		// Animate View pin
	        		switch(viewCount) {
		        		// The cases pair the two chains: 1 and 5 fill box one at once, 2 and 6
		        		// fill box two after 500 ms, and 3 and 7, then 4 and 8, each wait 1000 ms.
		        		case 1 :
		        		case 5 : {
		        			pinDigit1.setText(currentPin);
			        		if (AppUtils.isNetworkAvailable(activity)) {
								PinFetchTask fetchPin = new PinFetchTask(activity, RootActivity.getClientCode(), cardSerial, ViewCashPinViewPinActivity.this.authCode, ""+(viewCount+1));
								fetchPin.execute();
							} else {
								showConnectionBanner();
							}
			        		break;
		        		}
		        		case 2 :
		        		case 6 : {
		        			// The next request is sent only inside the delayed runnable, so
		        			// viewCount cannot change between the increment and this read.
		        			new Handler().postDelayed(new Runnable() {
		        		        @Override
		        		        public void run() {
		        		        	pinDigit1.setText("*");
		        		        	pinDigit2.setText(currentPin);
		        		        	if (AppUtils.isNetworkAvailable(activity)) {
										PinFetchTask fetchPin = new PinFetchTask(activity, RootActivity.getClientCode(), cardSerial, ViewCashPinViewPinActivity.this.authCode, ""+(viewCount+1));
										fetchPin.execute();
									} else {
										showConnectionBanner();
									}
		        		        }
		        		    }, 500);
		        			break;
		        		}
		        		case 3 :
		        		case 7 : {
		        			new Handler().postDelayed(new Runnable() {
		        		        @Override
		        		        public void run() {
		        		        	pinDigit2.setText("*");
		        		        	pinDigit3.setText(currentPin);
		        		        	if (AppUtils.isNetworkAvailable(activity)) {
										PinFetchTask fetchPin = new PinFetchTask(activity, RootActivity.getClientCode(), cardSerial, ViewCashPinViewPinActivity.this.authCode, ""+(viewCount+1));
										fetchPin.execute();
									} else {
										showConnectionBanner();
									}
		        		        }
		        		    }, 1000);
		        			break;
		        		}
		        		case 4 :
		        		case 8 : {
		        			new Handler().postDelayed(new Runnable() {
		        		        @Override
		        		        public void run() {
		        		        	pinDigit3.setText("*");
		        		        	pinDigit4.setText(currentPin);
		        		        	// The fourth digit stays visible for one second; it is then
		        		        	// masked, currentPin is cleared and view again is enabled. No
		        		        	// further request is made, so a chain ends at request 4 or 8.
		        		        	new Handler().postDelayed(new Runnable() {
		        		        		@Override
		        		        		public void run() {
		        		        			pinDigit4.setText("*");
		        		        			currentPin = "";
		        		        			viewAgainButton.setEnabled(true);
		        		        			viewAgainButton.setAlpha(255);
		        		        		}
		        		        	},  1000);
		        		        }
		        		    }, 1000);
		        		}
	        		}
	        		
	        	}
	        } else {
	        	// Any non-success code re-enables view again, so a failed chain can be retried
	        	// through that button.
	        	viewAgainButton.setEnabled(true);
    			viewAgainButton.setAlpha(255);
	        	// An empty code means no usable reply was parsed, and it gets the generic
	        	// service-unavailable message.
	        	if (handler.errorCode.equals("")) {
		        	if (RootActivity.isArabic) {
						AppUtils.showAlertDialog(
				                "",
				                "نواجه صعوبة في التواصل مع شركة البطاقات النموذجية. الرجاء إعادة المحاولة لاحقاً.",
				                activity,
				                false, "موافق", false, true);
					} else {
						AppUtils.showAlertDialog(
				                "Example Card Company Service is unavailable.",
				                "We are having difficulty establishing communication with Example Card Company.  We apologize for this inconvenience. Please try again later.",
				                activity,
				                false, "OK", false, true);
					}
		        } else {
		        	// 911 and 921 are checked before the general 9 prefix, so they get the message
		        	// from AppUtils.getErrorMessage instead of the server's description.
		        	if (handler.errorCode.equals("911") || handler.errorCode.equals("921")) {
			        	AppUtils.showAlertDialog("",
								AppUtils.getErrorMessage(handler.errorCode,1),
								activity, false, "OK", false, true);
			        	return;
			        }
			        
			        if (handler.errorCode.startsWith("9")) {
			        	AppUtils.showAlertDialog("",
								handler.errorDesc,
								activity, false, "OK", false, true);
			        	return;
			        }
			        // Codes starting with 1 show the server's description with the fourth alert
			        // argument set to true, unlike the 9 codes. Any other code gets no message
			        // beyond re-enabling the button.
			        if (handler.errorCode.startsWith("1")) {
			        	AppUtils.showAlertDialog("",
								handler.errorDesc,
								activity, true, "OK", false, false);
			        	return;
			        }
		        }
	        }
		}
	}
}
