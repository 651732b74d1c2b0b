/*
 * Collects a short authorization code for a card after the code has been sent to the user's
 * registered mobile, then either submits it from this screen or passes it to a PIN-choosing
 * screen. onCreate reads the card serial number, the opt-in value and the useExisting flag from
 * the launching intent. It picks the header text and image from the opt-in value and the language,
 * and makes the image the submit control. When useExisting is true, submitAuthCode runs
 * SendAuthCodeTask, whose background SOAP call returns XML that PinBlockHandler parses into an
 * error code and description, and a success code reloads the cards through continueAfterAuth.
 * Otherwise the code and flags are forwarded to ChoosePinChipAndPinActivity.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.lorririo.service.CardsLoadTask;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class EnableChipAndPinAutorizationActivity extends BaseActivity  {

	/**
	 * Held so that anonymous listeners and the inner task can use this activity as a Context
	 * without writing the qualified outer this.
	 */
	Activity activity = this;

	 ProgressDialog progressDialog;

	TextView header;
	/**
	 * Both start as empty strings and are replaced from the intent extras in onCreate. optIn
	 * chooses the header text, is sent with the SOAP request and is forwarded to the PIN screen.
	 */
	String cardSerno="",optIn="";	
	ImageView pinImage;
	EditText authCodeField;
	 ArrayList<String> entries;
	 /**
	  * When true, the code is submitted from this screen; when false, it is forwarded to
	  * ChoosePinChipAndPinActivity. It falls back to false if the extra is absent.
	  */
	 boolean useExisting;
	
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen from the shared language flag, so both layouts must define every
        // view id looked up below.
        if (RootActivity.isArabic)
            setContentView(R.layout.view_cash_pin_authcode_ar);
        else
            setContentView(R.layout.view_cash_pin_authcode);

        header = (TextView) findViewById(R.id.txtHeader);
        pinImage = (ImageView) findViewById(R.id.viewPin);

        try {
            // The extra key is spelled cardSserno, and the same spelling is used when saving state
            // and when forwarding to the next screen, so all of these must change together.
            cardSerno  = getIntent().getExtras().getString("cardSserno");
            optIn = getIntent().getExtras().getString("optin");
            useExisting = getIntent().getExtras().getBoolean("useExisting", false);
        }

        catch(Exception E){}

        // An opt-in value of "1" shows the activation title, and any other value shows the unblock
        // title. In the activation branch only the image differs between the two languages.
        if(optIn.equals("1"))
        {
            if(!RootActivity.isArabic) {
                header.setText("Activate Chip and PIN");
                pinImage.setImageDrawable(getResources().getDrawable(R.drawable.v_enablechipandpin)); 
            }
            else{
                header.setText("Activate Chip and PIN");
                pinImage.setImageDrawable(getResources().getDrawable(R.drawable.v_enablechipandpin_ar)); 
            }
        }

        else {
            if(!RootActivity.isArabic) {
                header.setText("Unblock Card PIN");
                pinImage.setImageDrawable(getResources().getDrawable(R.drawable.v_enablechipandpin)); ;
            }else{
                header.setText("إعادة تفعيل البطاقة");
                pinImage.setImageDrawable(getResources().getDrawable(R.drawable.v_enablechipandpin_ar)); ;
            }
        }
        final ImageView logoutButton = (ImageView) findViewById(R.id.logout);
        // The logout control is hidden but still gets a listener. The loggingOut flag stops a
        // second LogoutTask from starting while one is already running.
        AppUtils.hideView(logoutButton);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!LogoutTask.loggingOut) {
                    new LogoutTask(activity).execute();
                }
            }
        });


        authCodeField = (EditText) findViewById(R.id.authCode);


        // Shown as soon as the screen is built, telling the user that the code went to the
        // registered mobile number.
        if (RootActivity.isArabic)
            AppUtils.showAlertDialog("", "تم إرسال رمز التفعيل إلى جوالك المسجل لدى Northwind Cards.", activity, false, "موافق", false, false);
        else
            AppUtils.showAlertDialog("Success", "The authorization code was sent to your mobile number registered with Northwind Cards ", activity, false, "OK", false, false);

        // The pin image acts as the submit button for the entered code.
        pinImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                submitAuthCode();
            }

        });



    }
    /**
     * Both paths first require the trimmed code to be 1 to 6 characters long: "12345" passes,
     * while "" or "1234567" shows the invalid-code alert. The characters themselves are not
     * checked, so letters also pass.
     */
    private void submitAuthCode(){
        if(useExisting) {
            if (authCodeField.getText().toString().trim().length() <= 6 && authCodeField.getText().toString().trim().length()>0) {
                if (AppUtils.isNetworkAvailable(activity)) {

                    // The client code from RootActivity becomes the task's serNo, and "0000" is
                    // passed as a fixed PIN value because no PIN is entered on this screen.
                    new SendAuthCodeTask(activity, RootActivity.getClientCode(), cardSerno, authCodeField.getText().toString().trim(), "0000").execute();

                } else {
                    // With no network the request is not started, and the connection banner is
                    // shown instead.
                    showConnectionBanner();
                }
            } else {
                if (RootActivity.isArabic)
                    AppUtils.showAlertDialog("","إن رمز التفعيل الذي تم ادخاله غير صحيح. الرجاء إعادة المحاولة.", activity, false, "موافق", false, false);
                else
                    AppUtils.showAlertDialog("", "You have entered an invalid Activation Code. Please try again", activity, false, "OK", false, false);
            }
        }

        else{
            if (authCodeField.getText().toString().trim().length() <= 6 && authCodeField.getText().toString().trim().length()>0) {
                // The bundle reuses the cardSserno key and adds the auth code and both flags, so
                // the next screen gets everything it needs to submit them together.
                Intent i = new Intent(getApplicationContext(), ChoosePinChipAndPinActivity.class);
                Bundle b = new Bundle();
                b.putString("cardSserno", cardSerno);
                b.putString("optin",optIn);
                b.putString("authCode",authCodeField.getText().toString().trim());
                b.putBoolean("useExisting",useExisting);
                i.putExtras(b);
                // This activity finishes right after the launch, so going back from the next
                // screen does not return here.
                startActivityForResult(i, 10);
                finish();
            }
            else {
                if (RootActivity.isArabic)
                    AppUtils.showAlertDialog("","إن رمز التفعيل الذي تم ادخاله غير صحيح. الرجاء إعادة المحاولة.", activity, false, "موافق", false, false);
                else
                    AppUtils.showAlertDialog("", "You have entered an invalid Activation Code. Please try again", activity, false, "OK", false, false);
            }

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling has run.
        finish();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the card serial number goes through saved state. optIn and useExisting are read
        // again from the intent when onCreate runs on recreation.
        cardSerno = savedInstanceState.getString("cardSserno");
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cardSserno", cardSerno);
    }

    //Send Auth code to change card PIN
    public class SendAuthCodeTask extends AsyncTask<Void, Void, String> {

        /**
         * The constructor captures these inputs. optIn and useExisting are read from the outer
         * activity when the background call runs.
         */
        Activity activity;
        String serNo;
        String cardSerno;
        String authCode;
        String pinValue;

        public SendAuthCodeTask(Activity activity, String serNo, String cardSerno, String authCode, String pinValue) {
            this.activity = activity;
            this.serNo = serNo;
            this.cardSerno = cardSerno;
            this.authCode= authCode;
            this.pinValue=pinValue;
        }

        ProgressDialog progress;

        /**
         * Runs on the UI thread before the request and shows a progress dialog that the user
         * cannot dismiss. A failure to show it is only logged, so the request still goes ahead.
         */
        protected void onPreExecute() {
            try {
                progress = new ProgressDialog(activity);
                progress.setCancelable(false); //so this cannot be cancelled by pressing the back button
                progress.setCanceledOnTouchOutside(false); //so clicking outside the dialog box does not hide the progress bar
                if (RootActivity.isArabic)
                    progress.setMessage("تحميل...");
                else
                    progress.setMessage("Loading...");
                progress.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(final Void... args) {
            // Starts empty so that a failed SOAP call still hands a string to onPostExecute.
            String result="";
            try {
                // The device id is hashed before it is sent, and the device signature and stored
                // session key are fetched from DeviceUtils on each call.
                final String hashedDeviceId = DeviceUtils.getHashedDeviceId(activity);

                result = SoapServiceClient.changeCashPin(DeviceUtils.buildDeviceSignature(activity),
                        DeviceUtils.getStoredSessionKey(activity), hashedDeviceId,
                        RootActivity.getAppToken(), RootActivity.getAccessKey(), serNo, cardSerno,authCode, pinValue, optIn,useExisting);

            } catch (Exception e) {
            }

            return result;
        }

        /**
         * Runs on the UI thread: it dismisses the progress dialog, then parses the XML reply with
         * a SAX parser into PinBlockHandler, whose errorCode and errorDesc decide the outcome.
         */
        protected void onPostExecute(final String result) {
            try{
                progress.dismiss();
            }
            catch (Exception e){
                e.printStackTrace();
            }

            PinBlockHandler xHandler = null;
            try {
                final SAXParserFactory spf = SAXParserFactory.newInstance();
                // Factory settings apply only to parsers created afterwards, so namespace
                // awareness and the entity features are set before newSAXParser.
                spf.setNamespaceAware(true);
                // Keep external entities out of the parsed response
                try {
                    spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception e) {
                }
                SAXParser sp;
                XMLReader xr = null;
                try {
                    sp = spf.newSAXParser();
                    xr = sp.getXMLReader();
                } catch (ParserConfigurationException e) {
                } catch (SAXException e) {
                }
                xHandler = new PinBlockHandler();
                xr.setContentHandler(xHandler);
                try {
                    final InputSource inSource = new InputSource();
                    // The reply is passed in as a character stream, so the parser does not have to
                    // detect an encoding from bytes.
                    inSource.setCharacterStream(new StringReader(result));

                    xr.parse(inSource);
                } catch (IOException e) {

                } catch (SAXException e) {

                }
            } catch (final Exception ex) {

            }

            // Code "000" counts as success, and the server's description is passed on as the
            // status message for the card reload.
            if (xHandler.errorCode.equals("000")) {
                continueAfterAuth(xHandler.errorDesc);
            } else {
                // An empty error code is treated as no usable reply and shows the
                // service-unavailable alert.
                if (xHandler.errorCode.equals("")) {
                    if (RootActivity.isArabic) {
                        AppUtils.showAlertDialog("", "نواجه صعوبة في التواصل مع شركة Northwind Cards. الرجاء إعادة المحاولة لاحقاً.", activity, false, "موافق", false, true);
                    } else {
                        AppUtils.showAlertDialog("Northwind Cards Service is unavailable.", "We are having difficulty establishing communication with Northwind Cards.  We apologize for this inconvenience. Please try again later.", activity, false, "OK", false, true);
                    }
                } else {
                    // These two codes show message text looked up through AppUtils.getErrorMessage
                    // instead of the server's description.
                    if (xHandler.errorCode.equals("911") || xHandler.errorCode.equals("921")) {
                        //General Error Message
                        AppUtils.showAlertDialog("", AppUtils.getErrorMessage(xHandler.errorCode, 1),activity, false, "OK", false, true);
                    } else {
                        // Any other code starting with 9 or 1 shows the server's description. The
                        // 1 branch passes true as the fourth alert argument and false as the last,
                        // unlike the 9 branch. Any other code returns without showing anything.
                        if (xHandler.errorCode.startsWith("9")) {
                            AppUtils.showAlertDialog("", xHandler.errorDesc, activity, false, "OK", false, true);
                        } else if (xHandler.errorCode.startsWith("1")) {
                            AppUtils.showAlertDialog("", xHandler.errorDesc, activity, true, "OK", false, false);
                        } else {
                                return;
                        }
                    }
                }
            }

        }
    }

    private String mapOptIn(String option){
        return "";
    }

    /**
     * Reloads the cards with CardsLoadTask and passes the success description as its status
     * message. With no network it shows the connection banner instead.
     */
    private void continueAfterAuth(final String statusMessage) {
        if (AppUtils.isNetworkAvailable(activity)) {
            new CardsLoadTask(activity,mapOptIn(optIn), statusMessage, true).execute();
        } else {
            showConnectionBanner();
        }

    }
    }
