/*
 * Shows one card's summary and lets the user set a card alert's email and mobile delivery and its
 * alert day, then submits the change. onCreate reads the Card and AlertSettings from the launching
 * intent's extras, inflates the English or Arabic layout, seeds the two switches and the day
 * spinner from the stored settings, and starts LoadCardDetailsTask to fill the summary views. The
 * done button compares the current choices with the stored settings; if any differ and a network
 * is available, SubmitAlertsTask sends them through SoapServiceClient.setAlerts and parses the XML
 * reply with RedirectResponseHandler. On reply code "000" the screen closes with result code 2.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DeviceUtils;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.coreclasses.SoapServiceClient;
import com.lorririo.response.RedirectResponseHandler;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.eurisko.components.SegmentedRadioGroup;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class PTRMActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private TextView messageView;
    private TextView accountBalanceView;
    private TextView creditRiskLimitView;
    private ImageView cardImage;
    private TextView accountCurrencyView;
    private TextView accountNoView;
    private TextView accountProductNameView;
    private ImageView missedImage;
    private ImageView doneButton;
    private TextView titleView;
    /**
     * Card deserialized from the "card" extra; it supplies the card serial number sent on submit
     * and every value shown in the summary.
     */
    Card card;
    /**
     * Outer instance kept so the anonymous listeners and inner tasks can use it as a Context.
     */
    Activity activity = this;
    private SegmentedRadioGroup emailSwitch;
    private SegmentedRadioGroup mobileSwitch;
    Spinner smsSpinner;
    Spinner alertDaySpinner;
    /**
     * Stored alert state from the "alertsAndNotification" extra; the done button compares the
     * user's choices against its emailActv, mobileActv and criteria fields.
     */
    AlertSettings alertSettings;

    /**
     * Single delivery option for the SMS spinner; smsLabelAr is the same entry for the Arabic
     * layout.
     */
    private String[] smsOptions = {"SMS"};
    private String[] smsLabelAr = {"رسالة قصيرة"};
    /**
     * Backing list for the day spinner, filled once in onCreate from one of the two arrays below,
     * so a day's position is its number minus one.
     */
    private ArrayList<String> alertDays = new ArrayList<String>();
    /**
     * Days 1 to 10 in Western and Arabic-Indic digits; the Arabic labels are converted back to
     * Western digits before comparing or submitting.
     */
    private String[] dayNumbersEn = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    private String[] dayNumbersAr = {"١", "٢", "٣", "٤", "٥", "٦", "٧", "٨", "٩", "١٠"};

    /**
     * Closes without setting a result, so the caller gets the default result rather than the 2 set
     * after a successful submit.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Only the mobile switch has an effect here: turning it on shows the row holding the SMS
     * spinner and turning it off hides it. The email switch also reports here but is ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == mobileSwitch) {
            if (checkedId == R.id.on) {
                // The spinner's parent is a LinearLayout in the Arabic layout and a RelativeLayout
                // in the English one, so the cast must follow the language flag.
                if (RootActivity.isArabic) {
                    ((LinearLayout) smsSpinner.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((RelativeLayout) smsSpinner.getParent()).setVisibility(View.VISIBLE);
                }
            } else {
                if (RootActivity.isArabic) {
                    ((LinearLayout) smsSpinner.getParent()).setVisibility(View.GONE);
                } else {
                    ((RelativeLayout) smsSpinner.getParent()).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Setup order matters: the Card and AlertSettings must be read from the extras before the
     * spinner and switches are seeded. The switch listeners are registered before check() is
     * called, so checking a different button already runs onCheckedChanged and sets the SMS row's
     * visibility from the stored mobile setting.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutRes = R.layout.ptrm;
        if (RootActivity.isArabic) {
            layoutRes = R.layout.ptrm_ar;
        }
        setContentView(layoutRes);

        ImageView logout = (ImageView) findViewById(R.id.logout);
        // The logout button is hidden but still gets a handler; LogoutTask.loggingOut stops a
        // second logout from starting while one is running.
        AppUtils.hideView(logout);

        logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!LogoutTask.loggingOut) {
                    LogoutTask myTask = new LogoutTask(activity);
                    myTask.execute();
                }

            }
        });
        Intent intent = getIntent();

        // The extras must hold "card", "alertsAndNotification", "title" and "desc"; onCreate uses
        // them without null checks.
        Bundle extras = intent.getExtras();
        card = (Card) extras.getSerializable("card");
        alertSettings = (AlertSettings) extras.getSerializable("alertsAndNotification");
        this.messageView = ((TextView) findViewById(R.id.message));
        this.accountBalanceView = ((TextView) findViewById(R.id.AccountBalance));
        this.creditRiskLimitView = ((TextView) findViewById(R.id.AccountCreditRiskLimit));
        this.cardImage = ((ImageView) findViewById(R.id.cardImage));
        this.accountCurrencyView = ((TextView) findViewById(R.id.AccountCurrency));
        this.accountNoView = ((TextView) findViewById(R.id.AccountNo));


        this.accountProductNameView = ((TextView) findViewById(R.id.AccountProductCommName));

        this.missedImage = ((ImageView) findViewById(R.id.missed));


        smsSpinner = (Spinner) findViewById(R.id.sms);
        // The spinner itself is not focusable; the click handler on its parent row opens it with
        // performClick, so a tap anywhere on the row opens the list.
        smsSpinner.setFocusable(false);
        if (RootActivity.isArabic) {
            ((LinearLayout) smsSpinner.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    smsSpinner.performClick();
                }
            });
        } else {
            ((RelativeLayout) smsSpinner.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    smsSpinner.performClick();
                }
            });
        }

        ArrayAdapter<String> smsAdapter;
        if (RootActivity.isArabic) {

            smsAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, smsLabelAr);

        } else {

            smsAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, smsOptions);
        }
        smsSpinner.setAdapter(smsAdapter);
        if (RootActivity.isArabic) {
            alertDays.addAll(Arrays.asList(dayNumbersAr));
        } else {
            alertDays.addAll(Arrays.asList(dayNumbersEn));
        }

        alertDaySpinner = (Spinner) findViewById(R.id.alertDay);
        alertDaySpinner.setFocusable(false);
        if (RootActivity.isArabic) {
            ((LinearLayout) alertDaySpinner.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDaySpinner.performClick();
                }
            });
        } else {
            ((RelativeLayout) alertDaySpinner.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDaySpinner.performClick();
                }
            });
        }

        // The adapter wraps alertDays directly, so the list has to be filled before this point.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, alertDays);
        alertDaySpinner.setAdapter(adapter);
        // Preselects the stored day; criteria is kept in Western digits, so the Arabic layout
        // converts it first. Example: criteria "3" becomes "٣", found at index 2. A null or empty
        // criteria leaves the spinner on its first entry, "1".
        if (alertSettings.criteria != null && !alertSettings.criteria.equals("")) {
            if (RootActivity.isArabic) {
                alertDaySpinner.setSelection(alertDays.indexOf(AppUtils.westernDigitsToArabic(alertSettings.criteria)));
            } else {
                alertDaySpinner.setSelection(alertDays.indexOf(alertSettings.criteria));
            }
        }
        titleView = ((TextView) findViewById(R.id.title));
        titleView.setText(extras.getString("title"));
        ((TextView) findViewById(R.id.description)).setText(extras.getString("desc"));
        doneButton = ((ImageView) findViewById(R.id.done));
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each channel is sent as "Y" or "N", and the overall flag is "Y" when either
                // channel is on. Example: email off and mobile on gives email "N", mobile "Y",
                // overall "Y".
                String emailSelected = "N";
                String mobieSelected = "N";
                String globalSelected = "N";
                if (emailSwitch.getCheckedRadioButtonId() == R.id.on) {
                    emailSelected = "Y";
                }
                if (mobileSwitch.getCheckedRadioButtonId() == R.id.on) {
                    mobieSelected = "Y";

                }
                if (mobieSelected.equals("Y") || emailSelected.equals("Y")) {
                    globalSelected = "Y";
                }
                // The comparison ignores case for the activation flags and compares the shown day
                // label, converted to Western digits, with criteria. Example: stored "y", "N", "5"
                // and an unchanged screen show the no-change dialog and send no request.
                if (alertSettings.emailActv.toLowerCase().equals(emailSelected.toLowerCase()) && alertSettings.mobileActv.toLowerCase().equals(mobieSelected.toLowerCase())
                        && AppUtils.arabicDigitsToWestern(((TextView) alertDaySpinner.getSelectedView()).getText().toString()).equals(alertSettings.criteria)) {
                    if (RootActivity.isArabic) {
                        AppUtils.showAlertDialog("", "لم تقم بتغيير أي معلومة، إذا كنت لا تريد التغيير يرجى النقر على \"رجوع\".", activity, false, "موافق", false, false);
                    } else {
                        AppUtils.showAlertDialog("", "You did not change any information, if you do not want to change please tap back.", activity, false, "OK", false, false);
                    }
                } else {
                    if (AppUtils.isNetworkAvailable(activity)) {
                        SubmitAlertsTask submitAlertsTask = new SubmitAlertsTask();
                        // The selected view is read as a TextView, which assumes the spinner_item
                        // layout's root is a TextView.
                        String day = ((TextView) alertDaySpinner.getSelectedView()).getText().toString();
                        if (RootActivity.isArabic) {
                            day = AppUtils.arabicDigitsToWestern(day);
                        }
                        // The order of these nine values must match params[0] to params[8] in
                        // SubmitAlertsTask.doInBackground; changing either side alone sends values
                        // in the wrong fields.
                        submitAlertsTask.execute(alertSettings.accSerNo,
                                card.cardSerialNo,
                                alertSettings.notificationId,
                                globalSelected,
                                emailSelected,
                                mobieSelected,
                                alertSettings.editable,
                                day,
                                alertSettings.userId);
                    } else {
                        showConnectionBanner();
                    }
                }
            }
        });
        emailSwitch = ((SegmentedRadioGroup) findViewById(R.id.switch_email));
        emailSwitch.setOnCheckedChangeListener(this);
        if (alertSettings.emailActv.toLowerCase().equals("y")) {
            emailSwitch.check(R.id.on);
        } else {
            emailSwitch.check(R.id.off);
        }
        mobileSwitch = ((SegmentedRadioGroup) findViewById(R.id.switch_mobile));
        mobileSwitch.setOnCheckedChangeListener(this);
        if (alertSettings.mobileActv.toLowerCase().equals("y")) {
            mobileSwitch.check(R.id.on);
        } else {
            mobileSwitch.check(R.id.off);
        }
        // Card details are loaded only when a network is available; otherwise the summary views
        // keep their layout defaults.
        LoadCardDetailsTask myTask = null;
        if (AppUtils.isNetworkAvailable(activity)) {
            myTask = new LoadCardDetailsTask();
            myTask.execute();
        } else {
            showConnectionBanner();
        }

    }

    /**
     * Static, so it is shared by every instance of this screen. It is created on the first submit
     * using the current activity and is reset to null after each reply, so the next submit builds
     * a new dialog.
     */
    static ProgressDialog progressDialog;

    /**
     * Does no background work; doInBackground returns an empty string at once, and onPostExecute
     * then fills the summary views on the UI thread from the Card already in memory.
     */
    class LoadCardDetailsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... arg0) {
            return "";
        }

        protected void onPreExecute() {


        }

        protected void onPostExecute(String page) {

            // A null currency code falls back to "682" before the code is looked up. An empty
            // product name is replaced by a fixed product title.
            accountCurrencyView.setText(AppUtils.getCurrencyCode(card.currencyCode == null ? "682" : card.currencyCode));
            accountProductNameView.setText("".equals(card.productName) ? "Example Bank Business Credit Card" : card.productName);

            accountNoView.setText(card.accountNumber);
            // The credit limit is shown only for "Revolve" or "Corporate" accounts on a card that
            // is not supplementary; in every other case the limit text is cleared.
            if (card.accountType.equals("Revolve") || card.accountType.equals("Corporate")) {
                if (!SessionPrefs.isSupplementCard(activity)) {
                    if (RootActivity.isArabic) {
                        creditRiskLimitView.setText("الحد الائتماني: " + AppUtils.formatCurrency(card.creditLimit, true));
                    } else {
                        creditRiskLimitView.setText("Limit: " + AppUtils.formatCurrency(card.creditLimit, true));
                    }
                } else {
                    creditRiskLimitView.setText("");
                }
            } else {
                creditRiskLimitView.setText("");
            }
            // On a supplementary card the balance view is disabled and hidden, though its text is
            // still set below.
            try {
                if (SessionPrefs.isSupplementCard(activity))
                    AppUtils.disableAndHideView(accountBalanceView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A balance with no minus sign is marked CR; a negative balance has the sign removed
            // and no CR. Example: "250.00" gives "Balance: " plus the formatted amount plus " CR",
            // while "-250.00" gives the same text for 250.00 without " CR".
            if (!card.getBalance().contains("-")) {
                if (RootActivity.isArabic)
                    accountBalanceView.setText(" CRالرصيد: " + AppUtils.formatCurrency(card.getBalance(), false));
                else
                    accountBalanceView.setText("Balance: " + AppUtils.formatCurrency(card.getBalance(), false) + " CR");
            } else {

                if (RootActivity.isArabic)
                    accountBalanceView.setText("الرصيد: " + AppUtils.formatCurrency(card.getBalance().replace("-", ""), false));
                else
                    accountBalanceView.setText("Balance: " + AppUtils.formatCurrency(card.getBalance().replace("-", ""), false));

            }

            // A positive missed amount shows the missed icon and a delinquency message built from
            // that amount; otherwise the message view is removed from the layout.
            if (AppUtils.parseAmount(card.missedAmount) > 0) {
                missedImage.setImageResource(R.drawable.missed);
            }

            if (AppUtils.parseAmount(card.missedAmount) > 0) {
                messageView.setText(DelinquencyMessagesKt.delinquencyMessage(card.missedAmount, "En"));
            } else {
                messageView.setVisibility(View.GONE);
            }

            cardImage.setTag(card.productCode);
            // The card picture is the drawable named by the lowercased product code; getIdentifier
            // returns 0 when no such drawable exists, which leaves the image empty.
            int resId = getResources().getIdentifier(card.productCode.toLowerCase(), "drawable", getPackageName());
            cardImage.setImageResource(resId);
        }

    }

    /**
     * Runs the alert update off the UI thread. The nine string params come from the done button in
     * a fixed order. A progress dialog shows during the call, and the XML reply is handled on the
     * UI thread.
     */
    class SubmitAlertsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                // The hashed device id, the device signature, the stored session key, the app
                // token and the access key go with each request ahead of the nine alert values.
                String deviceCode = DeviceUtils.getHashedDeviceId(activity);
                String deviceSignature = DeviceUtils.buildDeviceSignature(activity);
                result = SoapServiceClient.setAlerts(
                        deviceSignature,
                        DeviceUtils
                                .getStoredSessionKey(activity),
                        deviceCode,
                        RootActivity.getAppToken(),
                        RootActivity.getAccessKey(),
                        params[0],
                        params[1],
                        params[2],
                        params[3],
                        params[4],
                        params[5],
                        params[6],
                        params[7],
                        params[8]
                );
            } catch (Exception e) {

            }
            // Any exception during the call leaves the result as an empty string, which
            // onPostExecute passes to the parser like any other reply.
            return result;
        }

        protected void onPreExecute() {
            try {
                // An existing shared dialog is reused; a new one gets a language-specific loading
                // message.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity);
                    if (RootActivity.isArabic) {
                        progressDialog.setMessage("تحميل...");

                    } else {
                        progressDialog.setMessage("Loading...");
                    }
                }
                progressDialog.show();
            } catch (Exception e) {

            }
        }

        /**
         * Parses the reply as namespace-aware SAX XML into RedirectResponseHandler and acts on its
         * errorCode. Parse failures are caught, so a reply that cannot be parsed reaches the
         * branches below with whatever code the handler holds.
         */
        protected void onPostExecute(String page) {
            RedirectResponseHandler handler = null;
            try {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                spf.setNamespaceAware(true);
                SAXParser sp;
                XMLReader x = null;

                try {
                    sp = spf.newSAXParser();
                    x = sp.getXMLReader();
                } catch (ParserConfigurationException e) {
                } catch (SAXException e) {
                }
                // Get our actual handler
                handler = new RedirectResponseHandler();
                // Set the handler on the parser
                x.setContentHandler(handler);
                // Never load external entities
                x.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        // Each external entity resolves to an empty input, so parsing never reads
                        // anything outside the reply string.
                        return new InputSource(new StringReader(""));
                    }
                });

                try {
                    InputSource inStream = new InputSource();
                    inStream.setCharacterStream(new StringReader(page));

                    // Parse the XML
                    x.parse(inStream);
                } catch (IOException e) {
                } catch (SAXException e2) {
                }
            } catch (Exception e) {
            }

            // "000" means success: result code 2 is returned to the caller and the screen closes.
            if (handler.errorCode.equals("000")) {
                // Successful
                try {
                    setResult(2);
                    finish();
                } catch (Exception e) {
                }
            } else if (handler.errorCode.equals("")) {
                if (RootActivity.isArabic) {
                    AppUtils.showAlertDialog("", "نواجه صعوبة في التواصل مع شركة البطاقات النموذجية. الرجاء إعادة المحاولة لاحقاً.", activity, false, "موافق", false, true);

                } else {
                    AppUtils.showAlertDialog("Example Card Services Service is unavailable.", "We are having difficulty establishing communication with Example Card Services.  We apologize for this inconvenience. Please try again later.", activity, false, "OK", false, true);

                }
            } else if (handler.errorCode.equals("911")
                    || handler.errorCode.equals("921")) {
                AppUtils.showAlertDialog("", AppUtils.getErrorMessage("" + handler.errorCode, 1), activity, false, "OK", false, true);
            } else if (handler.errorCode.startsWith("9")) {
                AppUtils.showAlertDialog("", handler.errorDescription, activity, false, "OK", false, true);
            } else if (handler.errorCode.startsWith("1")) {
                AppUtils.showAlertDialog("", handler.errorDescription, activity, false, "OK", false, false);
            }

            // The dialog is dismissed on every path, including success, and then nulled so the
            // next submit creates a new one.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {

            }
            progressDialog = null;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null or empty access key, as after logout, closes this screen whenever it comes back
        // to the foreground.
        if (RootActivity.getAccessKey() == null || RootActivity.getAccessKey().equals("")) {
            finish();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
