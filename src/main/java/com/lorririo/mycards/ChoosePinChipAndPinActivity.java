/*
 * Lets the user pick a four-digit card PIN by typing it twice, and sends it to the server. Each
 * hidden EditText is mirrored by four TextView cells that show ● for typed digits and a blinking
 * "|" in the next empty cell. The change button checks both entries. It then starts either
 * SetPinTask or ActivationTask, depending on the fromActivate extra read in onCreate. SetPinTask
 * shows a progress dialog and calls the SOAP service off the UI thread. It then parses the XML
 * reply with PinBlockHandler and branches on its error code, starting CardsLoadTask on success.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.response2.PinBlockHandler;
import com.lorririo.service.CardsLoadTask;
import com.eurisko.components.BlueButton;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ChoosePinChipAndPinActivity extends BaseActivity {
	/**
	 * Kept as a field so the anonymous listeners and the inner task can pass this activity as
	 * their Context.
	 */
	Activity activity = this;
	EditText pinEditText,confirmPinEditText;
	BlueButton changeButton;
	TextView pinDigit1,pinDigit2,pinDigit3,pinDigit4, confirmPinDigit1,confirmPinDigit2,confirmPinDigit3,confirmPinDigit4, strengthText;
	View strengthIndicator;
	/**
	 * These three keep their empty defaults only if reading the extras throws; a key missing from
	 * a non-null Bundle makes getString return null instead.
	 */
	String authCode = "";
	String cardSerNo = "";
	String optIn = "";
	Button pinButton,newPinButton,confirmPinButton;
	/**
	 * Chooses the request sent by the change button: ActivationTask when true, SetPinTask
	 * otherwise.
	 */
	boolean fromActivate = false;
	TableLayout newPinTable, pinTable;
	boolean useExisting;
	/**
	 * Replaces only the "|" cursor mark, so cells already showing ● keep it when the field loses
	 * focus.
	 */
	private void blankCursor(TextView textview) {
		if (textview.getText().toString().equals("|")) {
			textview.setText(" ");
		}
	}

	private String loadStoredValue(String key){
		String retVal = "";
		return retVal;
	}

	/**
	 * Called when SetPinTask gets code "000", with the reply's errorDesc passed as the serial
	 * number. The card reload runs only when the network is up; otherwise the connection banner is
	 * shown.
	 */
	private void proceedWithPin(String serNo){
		if(AppUtils.isNetworkAvailable(activity))
			new CardsLoadTask(activity, loadStoredValue(optIn), serNo, true).execute();
		else
			showConnectionBanner();
	}

	/**
	 * Redraws the confirm cells from the field length. For example, length 2 gives ● ● in cells 1
	 * and 2, a blinking "|" in cell 3 and a blank cell 4. At length 4 or more, all cells show ●
	 * and no cursor is drawn.
	 */
	private void updateConfirmPinDisplay() {
		int length = confirmPinEditText.length();
		confirmPinDigit1.setText(length>0?"●":" ");
		confirmPinDigit2.setText(1<length?"●":" ");
		confirmPinDigit3.setText(2<length?"●":" ");
		confirmPinDigit4.setText(3<length?"●":" ");
		// Animations on all four cells are cleared first, so only the cell chosen below blinks.
		confirmPinDigit1.clearAnimation();
		confirmPinDigit2.clearAnimation();
		confirmPinDigit3.clearAnimation();
		confirmPinDigit4.clearAnimation();
		if (length < 1) {
			confirmPinDigit1.setText("|");
			AppUtils.startBlinking(activity, confirmPinDigit1);
		} else if (length < 2) {
			confirmPinDigit2.setText("|");
			AppUtils.startBlinking(activity, confirmPinDigit2);
		} else if (length < 3) {
			confirmPinDigit3.setText("|");
			AppUtils.startBlinking(activity, confirmPinDigit3);
		} else if (length < 4) {
			confirmPinDigit4.setText("|");
			AppUtils.startBlinking(activity, confirmPinDigit4);
		} else
			return;
	}
	/**
	 * Same drawing rule as updateConfirmPinDisplay, applied to the first PIN field and its four
	 * cells.
	 */
	private void updatePinDisplay() {
		int length = pinEditText.length();
		pinDigit1.setText(length>0?"●":" ");
		pinDigit2.setText(1<length?"●":" ");
		pinDigit3.setText(2<length?"●":" ");
		pinDigit4.setText(3<length?"●":" ");
		pinDigit1.clearAnimation();
		pinDigit2.clearAnimation();
		pinDigit3.clearAnimation();
		pinDigit4.clearAnimation();
		if (length < 1) {
			pinDigit1.setText("|");
			AppUtils.startBlinking(activity, pinDigit1);
		} else if (length < 2) {
			pinDigit2.setText("|");
			AppUtils.startBlinking(activity, pinDigit2);
		} else if (length < 3) {
			pinDigit3.setText("|");
			AppUtils.startBlinking(activity, pinDigit3);
		} else if (length < 4) {
			pinDigit4.setText("|");
			AppUtils.startBlinking(activity, pinDigit4);
		} else
			return;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Arabic flag picks the layout, and it also picks the language of every message below.
		setContentView(RootActivity.isArabic?R.layout.activity_choose_pin_chip_pin_ar:R.layout.activity_choose_pin_chip_pin);
		ImageView logout = (ImageView)findViewById(R.id.logout);
		AppUtils.hideView(logout);
		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The LogoutTask.loggingOut check keeps repeated taps from starting a second
				// logout while one is running.
				if(!LogoutTask.loggingOut)
					new LogoutTask(activity).execute();
			}
		});
		try {
			// If the intent has no extras, getExtras returns null and the exception is caught, so
			// every field keeps its initial value.
			Bundle extras = getIntent().getExtras();
			authCode = extras.getString("authCode");
			cardSerNo = extras.getString("cardSserno");
			optIn = extras.getString("optin");
			useExisting = extras.getBoolean("useExisting", false);
			// Falls back to the field's own initial value, false.
			fromActivate = extras.getBoolean("fromActivate", fromActivate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pinButton = (Button) findViewById(R.id.buttonPin);
		newPinButton = (Button) findViewById(R.id.buttonNewPin);
		confirmPinButton = (Button) findViewById(R.id.buttonConfirmPin);
		strengthText = (TextView) findViewById(R.id.strenghtText);
		strengthIndicator = findViewById(R.id.strenght);
		// Both strength views are made invisible here, and nothing in this class makes them
		// visible again.
		strengthText.setVisibility(View.INVISIBLE);
		strengthIndicator.setVisibility(View.INVISIBLE);
		pinEditText = (EditText) findViewById(R.id.editTextPin);
		confirmPinEditText = (EditText) findViewById(R.id.editTextConfirmPin);
		newPinTable = (TableLayout) findViewById(R.id.table_newpin);
		pinTable = (TableLayout) findViewById(R.id.table_pin);
		RelativeLayout.LayoutParams newPinLayoutParam = (RelativeLayout.LayoutParams)newPinTable.getLayoutParams();
		RelativeLayout.LayoutParams pinLayoutParam = (RelativeLayout.LayoutParams)pinTable.getLayoutParams();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Each table is set to three quarters of the screen width, for example 1080 px gives 810
		// px. Both tables get the same width so the two digit rows line up.
		newPinLayoutParam.width = (metrics.widthPixels * 3)/4;
		pinLayoutParam.width = newPinLayoutParam.width;
		newPinTable.setLayoutParams(newPinLayoutParam);
		pinTable.setLayoutParams(pinLayoutParam);
		pinDigit1 = (TextView)findViewById(R.id.pin1);
		pinDigit2 = (TextView)findViewById(R.id.pin2);
		pinDigit3 = (TextView)findViewById(R.id.pin3);
		pinDigit4 = (TextView)findViewById(R.id.pin4);
		confirmPinDigit1 = (TextView)findViewById(R.id.Confirmpin1);
		confirmPinDigit2 = (TextView)findViewById(R.id.Confirmpin2);
		confirmPinDigit3 = (TextView)findViewById(R.id.Confirmpin3);
		confirmPinDigit4 = (TextView)findViewById(R.id.Confirmpin4);
		changeButton = (BlueButton)findViewById(R.id.change);
		changeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: PIN length, then confirm length, then equality. The first
				// failure sets the alert text, and a match returns before the alert is reached.
				AppUtils.dismissKeyboard(activity);
				String s = "OK";
				String title = ""; 
				String buttonText = "OK";
				// Lengths are counted after trim(), so surrounding whitespace does not count as a
				// digit.
				if (pinEditText.getText().toString().trim().length() != 4){
					if (!RootActivity.isArabic) {
						s = "Please enter your four (4) digits.";
					}else {
						s = "الرجاء إدخال الرقم السري الخاص بك.";
						buttonText = "موافق";
					}

				}
				else if (confirmPinEditText.getText().toString().trim().length() != 4){
					if (!RootActivity.isArabic) {
						s = "Please confirm your four (4) digits.";
					}else {
						s = "الرجاء تأكيد الرقم السري";
						buttonText = "موافق";
					}

				}
				else{
					if (confirmPinEditText.getText().toString().trim().equals(pinEditText.getText().toString().trim())) {
						if (AppUtils.isNetworkAvailable(activity)) {

							// The confirmed PIN is sent. ActivationTask receives action "A" and
							// the PIN prefixed with "CPC:", while SetPinTask receives the bare
							// PIN.
							if(!fromActivate)
								new SetPinTask(activity, RootActivity.getClientCode(), cardSerNo, authCode, confirmPinEditText.getText().toString().trim()).execute();
							else
								new ActivationTask(activity, RootActivity.getClientCode(), cardSerNo, authCode, "A", "CPC:"+confirmPinEditText.getText().toString().trim()).execute();
						}else
							showConnectionBanner();
						return;
					} else {
						if (!RootActivity.isArabic) {
							s = "The four (4) digits you have entered did not match. Please try again";
						}else {
							s = "الرقم السري لا يطابق رقم التأكيد. الرجاء المحاولة مرة أخرى";
							buttonText = "موافق";
						}
					}
				}
				AppUtils.showAlertDialog(title, s, activity, false, buttonText, false, false);
			}
		});
		// On gaining focus, the cells are redrawn with a cursor. On losing focus, blinking stops
		// and any "|" is blanked, so only the focused field shows a cursor.
		pinEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					updatePinDisplay();
				else {
					pinDigit1.clearAnimation();
					pinDigit2.clearAnimation();
					pinDigit3.clearAnimation();
					pinDigit4.clearAnimation();
					blankCursor(pinDigit1);
					blankCursor(pinDigit2);
					blankCursor(pinDigit3);
					blankCursor(pinDigit4);
				}
			}

		});
		confirmPinEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					updateConfirmPinDisplay();
				else {
					confirmPinDigit1.clearAnimation();		
					confirmPinDigit2.clearAnimation();
					confirmPinDigit3.clearAnimation();
					confirmPinDigit4.clearAnimation();
					blankCursor(confirmPinDigit1);
					blankCursor(confirmPinDigit2);
					blankCursor(confirmPinDigit3);
					blankCursor(confirmPinDigit4);
				}
			}
		});
		// Every edit redraws the cells through afterTextChanged. The other two callbacks are left
		// empty.
		pinEditText.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable eNewPin) {
				updatePinDisplay();

			}
		});
		confirmPinEditText.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable eConfirmPin) {
				updateConfirmPinDisplay();
			}
		});
		// Only the first field is drawn at start. The confirm cells are first drawn when that
		// field gains focus or changes.
		updatePinDisplay();
	}

	@Override
	protected void onResume() {
		super.onResume();
	};
	/**
	 * As a non-static inner class, the task reads the activity's optIn and useExisting fields at
	 * the time doInBackground runs. It runs in order: onPreExecute shows the dialog,
	 * doInBackground makes the SOAP call, and onPostExecute parses the reply and reacts on the UI
	 * thread.
	 */
	public class SetPinTask extends AsyncTask<Void, Void, String> {
		ProgressDialog pd;
		Activity activity;
		String sessionToken,
		cardSerNo,
		authCode,
		newPin;

		public SetPinTask(Activity activity, String sessionToken, String cardSerNo, String authCode, String newPin) {
			this.activity = activity;
			this.sessionToken = sessionToken;
			this.cardSerNo = cardSerNo;
			this.authCode = authCode;
			this.newPin = newPin;
		}
		@Override
		protected String doInBackground(Void... null_objects) {
			// Stays empty if the SOAP call throws, because the exception is swallowed.
			String result = "";
			try {
				String hashedDeviceId = DeviceUtils.getHashedDeviceId(activity);
				// The device signature, stored session key and hashed device id are gathered here
				// on the background thread, together with the app token and access key. They go to
				// changeCashPin along with the PIN request values.
				result = SoapServiceClient.changeCashPin(DeviceUtils.buildDeviceSignature(activity), DeviceUtils.getStoredSessionKey(activity), hashedDeviceId, RootActivity.getAppToken(), RootActivity.getAccessKey(), sessionToken, cardSerNo, authCode, newPin, optIn, useExisting);
			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Guarded because pd stays null if building the dialog failed in onPreExecute.
				pd.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			PinBlockHandler handler = null;
			try {
				Exception e = null;
				XMLReader xmlParser = null;
				InputSource inputSource = null;
				try {
					SAXParserFactory spf = SAXParserFactory.newInstance();
					// Namespace awareness is switched on, and resolving external entities is
					// turned off where the parser supports those features.
					spf.setNamespaceAware(true);
					try {
						spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
						spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception ignored) {
						// the parser does not support switching these features
					}
					SAXParser sp = spf.newSAXParser();
					xmlParser = sp.getXMLReader();
				} catch (ParserConfigurationException e1) {
					e = e1;
				} catch (SAXException e1) {
					e = e1;
				}
				// PinBlockHandler fills errorCode and errorDesc as the SAX parser walks the reply.
				handler = new PinBlockHandler();
				xmlParser.setContentHandler(handler);
				try {
					inputSource = new InputSource();
					// The reply string is parsed directly through a StringReader, so no temporary
					// file or stream is needed.
					inputSource.setCharacterStream(new StringReader(result));
					xmlParser.parse(inputSource);
				} catch (IOException e1) {
					e = e1;
				} catch (SAXException e1) {
					e = e1;
				}
			} catch (Exception e) {
			}
			// Branch order matters: "911" and "921" are tested before the general "9" prefix, so
			// they get AppUtils.getErrorMessage text instead of the server's errorDesc. A code
			// matching no branch shows nothing.
			if (handler.errorCode.equals("000")) {

				proceedWithPin(handler.errorDesc);

			} else if (handler.errorCode.equals("")) {
				if (RootActivity.isArabic)
					AppUtils.showAlertDialog("", "نواجه صعوبة في التواصل مع شركة كونتوسو للبطاقات. الرجاء إعادة المحاولة لاحقاً.", activity, false, "موافق", false, true);
				else
					AppUtils.showAlertDialog("Contoso Cards Service is unavailable.", "We are having difficulty establishing communication with Contoso Cards.  We apologize for this inconvenience. Please try again later.", activity, false, "OK", false, true);
			}  else if (handler.errorCode.equals("911") || handler.errorCode.equals("921")) {
				AppUtils.showAlertDialog("", AppUtils.getErrorMessage(handler.errorCode, 1), activity, false, "OK", false, true);
			} else if (handler.errorCode.startsWith("9")) {
				AppUtils.showAlertDialog("", handler.errorDesc, activity, false, "OK", false, true);
			} else if (handler.errorCode.startsWith("1")) {
				// Codes starting with "1" show the server's errorDesc, with the fourth argument
				// set to true, unlike the "9" cases.
				AppUtils.showAlertDialog("", handler.errorDesc, activity, true, "OK", false, false);
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				pd = new ProgressDialog(activity);
				// Cancel and outside-touch are both disabled, so the dialog stays up until
				// onPostExecute dismisses it.
				pd.setCancelable(false);
				pd.setCanceledOnTouchOutside(false);
				pd.setMessage(RootActivity.isArabic?"تحميل...":"Loading...");
				pd.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
