/*
 * Shows an annual card fee waiver screen for one card: the card's image, name and number, then a
 * spend tracker. onCreate reads the card from the intent extras and draws it with showCard. It
 * then starts a GenericRequestTask keyed by the card's cmsAccountId. The task's callback passes a
 * SpendTierInfo to showSpendData, which works out a capped percentage and hands it to
 * updateProgress for the ring and the slider. Each step catches its own exceptions and only prints
 * the stack trace.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.ObjectCallback;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.github.florent37.androidslidr.Sushi;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class SpendStimulationActivity extends BaseActivity {

    CircularProgressBar progressBar;
    double spentAmount, totalAmount;
    int progressPercent;
    TextView spentMoneyText, totalMoneyText, tierNameText, tierDescText;
    ArrayList<Card> cards;
    Card card;
    Activity activity;
    Sushi spendSlider;
    GenericRequestTask fetchTask;

    private void showCard() {
        try {
            ImageView cardImg = findViewById(R.id.imgCard);
            TextView accountNameText = findViewById(R.id.txtAccountName);
            TextView cardNumberText = findViewById(R.id.txtAccNumber);
            cardImg.setTag(card.productCode);
            // The drawable is found by name from the lowercased product code, so each product code
            // needs a matching drawable resource. getIdentifier returns 0 when no resource has
            // that name.
            cardImg.setImageResource(getResources().getIdentifier(card.productCode.toLowerCase(), "drawable", getPackageName()));
            accountNameText.setText(card.productName);
            cardNumberText.setText(card.accountNumber);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showSpendData(SpendTierInfo info) {
        try {
            // An empty tier name or description leaves the text the layout already shows.
            if(!info.getTierDescription().equals("")) tierDescText.setText(info.getTierDescription());
            if(!info.getTierName().equals("")) tierNameText.setText(info.getTierName());

            // The current spend is taken as an absolute value, so a negative figure still counts
            // as spending.
            spentAmount = Math.abs(Double.parseDouble(info.getCurrentSpend()));
            totalAmount = Double.parseDouble(info.getThreshold());

            // The percentage is truncated: 750 spent against a 1000 threshold gives 75, and 1250
            // gives 125, which the next line clamps to 100. A zero threshold makes the double
            // division Infinity, which casts to Integer.MAX_VALUE and is also clamped to 100.
            progressPercent = (int)((spentAmount/totalAmount)*100);
            if(progressPercent > 100) progressPercent = 100;

            // These views are looked up here, not in onCreate. updateProgress reads these fields,
            // so it must run after this point.
            progressBar = findViewById(R.id.progressBar);
            spentMoneyText = findViewById(R.id.tv_spentMoney);
            totalMoneyText = findViewById(R.id.tv_totalMoney);
            spendSlider = findViewById(R.id.sushi);

            spentMoneyText.setText(info.getThresholdCurrency() + " " + AppUtils.formatCurrency(spentAmount + "", true));
            totalMoneyText.setText(info.getThresholdCurrency() + " " + AppUtils.formatCurrency(totalAmount + "", true));

            updateProgress(info.getThresholdCurrency());
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The ring and the slider both animate to the same clamped percent. The slider also shows the
     * spent amount with the currency prefix.
     */
    public void updateProgress(final String currency){
        try {
            progressBar.setProgressWithAnimation(progressPercent); // percent
            spendSlider.setCurrentValueWithAnimation(progressPercent);
            spendSlider.setSpentMoney(currency + " " + AppUtils.formatCurrency(spentAmount + "", true));
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = SpendStimulationActivity.this;
        // The layout follows the app-wide Arabic flag, which also picks the header text below.
        setContentView(RootActivity.isArabic ? R.layout.activity_spend_stimulation_ar : R.layout.activity_spend_stimulation);

        try {
            card = (Card)getIntent().getSerializableExtra("card");
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        try {
            cards = ((ArrayList<Card>)getIntent().getSerializableExtra("cards"));
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        tierNameText = findViewById(R.id.txtTierName);
        tierDescText = findViewById(R.id.txtTierDesc);

        ImageView logoutButton = findViewById(R.id.imgLogout);
        // The button is hidden but still gets a listener. The loggingOut flag stops a second
        // LogoutTask from starting while one is already running.
        AppUtils.hideView(logoutButton);
        logoutButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.power));
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!LogoutTask.loggingOut) {
                    new LogoutTask(activity).execute();
                }
            }
        });

        TextView headerText = findViewById(R.id.txtHeader);
        headerText.setText(RootActivity.isArabic ? "استرداد الرسوم السنوية" : "Annual Card Fee Waiver");

        showCard();

        // The callback casts its result to SpendTierInfo. Any other type throws
        // ClassCastException, which is caught and printed, so the screen keeps showing only the
        // card.
        fetchTask = new GenericRequestTask(activity, card.cmsAccountId, new ObjectCallback() {
            @Override
            public void onResult(Object obj) {
                try {
                    SpendTierInfo info = (SpendTierInfo) obj;
                    showSpendData(info);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        fetchTask.execute();
    }
}
