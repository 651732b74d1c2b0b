/*
 * Shows a screen where the user picks between keeping the existing PIN and choosing a new one for
 * a card, with the title and message set by the "optin" extra and the language setting. onCreate
 * reads the card serial number, optIn and the fromActivate flag from the intent, then wires both
 * buttons. When the network is available, each button either runs CardEnableTask or, on the
 * activation path, runs ActivationTask or opens ChoosePinChipAndPinActivity. Result codes 32 and
 * 33 from any screen started here are passed back up, and this screen closes.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.service.CardEnableTask;
import com.eurisko.components.BlueButton;

public class ActivateUnblockChipandPinActivity extends BaseActivity {
    TextView titleView, messageView;
    BlueButton useExistingButton, newPinButton;
    Activity activity = this;
    /**
     * These default to empty strings, so they stay non-null if reading the extras throws before
     * they are assigned.
     */
    String cardSerialNumber = "", optIn = "", authCode = "";
    /**
     * Chooses the path both buttons take: false uses CardEnableTask, true uses the activation
     * flow.
     */
    Boolean fromActivate = false;
    String cardExpiryDate = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so 32 or 33 from any child is forwarded unchanged as
        // this activity's result before it finishes; other codes leave the screen open.
        if (resultCode == 32) {
            setResult(32);
            finish();
        }
if(resultCode==33){
    setResult(33);
    finish();
}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must define textView3, message, useExisting, newPin and logout, because the
        // lookups below use the same ids for either language.
        if (RootActivity.isArabic)
            setContentView(R.layout.activity_activate_unblock_chip_and_pin_ar);
        else
            setContentView(R.layout.activity_activate_unblock_chip_and_pin);

        titleView = (TextView) findViewById(R.id.textView3);
        messageView = (TextView) findViewById(R.id.message);

        useExistingButton = (BlueButton) findViewById(R.id.useExisting);
        newPinButton = (BlueButton) findViewById(R.id.newPin);

        // Any exception here, such as a missing extras bundle, is printed and swallowed, and the
        // fields keep their defaults.
        try {
            cardSerialNumber = getIntent().getExtras().getString("cardSserno");
            optIn = getIntent().getExtras().getString("optin");
            fromActivate = getIntent().getExtras().getBoolean("fromActivate", false);
            // The expiry date and auth code are read only on the activation path, the only path
            // that uses authCode.
            if (fromActivate) {
                cardExpiryDate = getIntent().getExtras().getString("cardExpiryDate");
                 authCode = getIntent().getExtras().getString("authCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // "1" selects activation text and "2" selects unblock text; any other value, including the
        // empty default, leaves the layout's own text. Only the English activation message changes
        // with fromActivate.
        if (optIn.equals("1"))

        {
            if (RootActivity.isArabic) {
                titleView.setText("تفعيل خدمة الشريحة و الرقم السري");
                messageView.setText("أنت على بعد خطوة واحدة من تفعيل خدمة الشريحة و الرقم السري  وذلك بإختيار رقم سري جديد او مستخدما الرقم السري الحالي.");
            } else {
                titleView.setText("Activate Chip and PIN");
                if (!fromActivate)
                    messageView.setText("You are one step away from enabling Chip and PIN. To activate this service, you can select a new PIN or use your existing one.");
                else
                    messageView.setText("Your card is Chip & Pin enabled. To activate this service, you can select a new PIN or use your existing one.");

            }
        } else if (optIn.equals("2")) {
            if (RootActivity.isArabic) {
                titleView.setText("إعادة تفعيل البطاقة");
                messageView.setText("لإعادة تفعيل بطاقتك, يرجى اتباع أحد الخيارات التالية:");
            } else {
                titleView.setText("Unblock Card PIN");
                messageView.setText("To unblock your Card, please select an option from below:");
            }
        }


        ImageView logoutBtn = (ImageView) findViewById(R.id.logout);
        // The logout button is hidden but still gets a listener; the LogoutTask.loggingOut check
        // stops a second logout from starting while one is running.
        AppUtils.hideView(logoutBtn);
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LogoutTask.loggingOut)
                    new LogoutTask(activity).execute();
            }
        });


        useExistingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection no task starts and only the connection banner is
                // shown.
                if (AppUtils.isNetworkAvailable(activity)) {
                    // The two buttons build the same CardEnableTask except for the last argument,
                    // true here and false for the new-PIN button. On the activation path the fixed
                    // values "A" and "CP:0000" are sent with authCode.
                    if (!fromActivate)
                        new CardEnableTask(activity, RootActivity.getClientCode(), cardSerialNumber, "002", optIn, true).execute();
                    else
                        new ActivationTask(activity, RootActivity.getClientCode(), cardSerialNumber, authCode, "A", "CP:0000").execute();
                } else
                    showConnectionBanner();
            }
        });
        newPinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    if (!fromActivate)
                        new CardEnableTask(activity, RootActivity.getClientCode(), cardSerialNumber, "002", optIn, false).execute();
                    else {
                        // On the activation path a new PIN is chosen on the next screen, which
                        // gets the same card data with useExisting false. Its result comes back
                        // through onActivityResult.
                        Intent intent1 = new Intent(getApplicationContext(), ChoosePinChipAndPinActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("cardSserno", cardSerialNumber);
                        bundle.putString("optin", optIn);
                        bundle.putString("authCode", authCode);
                        bundle.putBoolean("useExisting", false);
                        bundle.putBoolean("fromActivate", true);
                        intent1.putExtras(bundle);
                        startActivityForResult(intent1, 10);
                    }


                } else
                    showConnectionBanner();
            }
        });

    }


}
