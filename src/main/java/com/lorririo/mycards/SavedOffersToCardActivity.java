/*
 * Lists the user's cards as rows under an offer's expiry date. Cards whose trimmed general status
 * code is in a fixed set of codes or ResponseCodes groups get no row. onCreate picks the layout by
 * language and wires the hidden logout button, then loadIntentAndViews reads the extras and finds
 * the views, and setupViews shows the date and builds the rows. That order is required, because
 * setupViews and populateCards read the fields that loadIntentAndViews sets. Both back and the
 * view-more-offers button close the screen with RESULT_OK.
 */
package com.lorririo.mycards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.ResponseCodes;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.eurisko.components.BlueButton;

import java.util.ArrayList;

public class SavedOffersToCardActivity extends BaseActivity {
    LinearLayout cardsLayout;
    Activity activity;
    ArrayList<Card> cards;
    BlueButton viewMoreOffersButton;
    TextView expiryDateView;
    LayoutInflater inflater;
    String offerSerno;
    String expiryDate;

    /**
     * Returns RESULT_OK even on back, so the caller gets the same result from back and from the
     * view-more-offers button.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Rebuilds the list from scratch: it clears cardsLayout, then adds one inflated row for each
     * card whose status is not excluded, keeping the order of the cards list.
     */
    @SuppressLint("InflateParams")
    private void populateCards() {
        try {
            cardsLayout.removeAllViewsInLayout();
        } catch (Exception e) {

        }
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            View rowView = null;
            // The status is trimmed before comparison, so padded codes such as "C10 " are still
            // excluded.
            String rCode = cards.get(i).cardStatusGeneral.trim();
            if (rCode.equals("C10")
                    || rCode.equals("C12")
                    || ResponseCodes.isThirdGroupCode(rCode)
                    || rCode.equals("1G2")
                    || ResponseCodes.isFourthGroupCode(rCode)
                    || rCode.equals("C16")
                    || rCode.equals("C15")
                    || ResponseCodes.isFirstGroupCode(rCode)
                    || rCode.equals("1G2")
                    || rCode.equals("C14")
                    || ResponseCodes.isSecondGroupCode(rCode)
                    || rCode.equals("S5")
                    ) {

            } else {

                // Inflated with no parent and added to cardsLayout below.
                rowView = inflater.inflate(R.layout.item_card_paypal, null);

                ImageView cardImage = (ImageView) rowView.findViewById(R.id.cardImage);
                ImageView createdImage = (ImageView) rowView.findViewById(R.id.selected);
                ImageView imageCheck = (ImageView) rowView.findViewById(R.id.imgCheck);
                // In each row the check image is shown and the selected marker is hidden.
                createdImage.setVisibility(View.GONE);
                imageCheck.setVisibility(View.VISIBLE);
                TextView txtView = (TextView) rowView.findViewById(R.id.txtCardInfo);
                try {
                    // The label is the trimmed product name, "-*", and the card number's last four
                    // digits. Example: "Gold " with "1234567890123456" gives "Gold-*3456". A
                    // number shorter than four characters throws, the error is caught, and the row
                    // keeps its layout text.
                    txtView.setText(card.productName.trim() + "-*" + card.cardNumber.substring(card.cardNumber.length() - 4));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {


                    cardImage.setTag(card.productCode);

                    // The card picture is the drawable named by the lowercased product code; a
                    // missing code throws and is caught, leaving the layout's default image.
                    int resId = getResources().getIdentifier(card.productCode.toLowerCase(), "drawable", activity.getPackageName());
                    cardImage.setImageResource(resId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                cardsLayout.addView(rowView);
            }


        }
    }

    private void setupViews() {
        try {
            // The literal text "null" is treated as missing, like null or empty. Only the date,
            // the part before the first space, is shown.
            if (expiryDate != null && !expiryDate.equals("") && !expiryDate.equals("null")) {

                String[] dateTime = expiryDate.split(" ");
                expiryDateView.setText(dateTime[0]);
            } else {
                expiryDateView.setText("N/A");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The view-more-offers button does exactly what back does: it returns RESULT_OK and
        // closes.
        viewMoreOffersButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        populateCards();
    }

    /**
     * Each extra is read in its own try block, so a failed read leaves only that field null. The
     * view lookups must come after setContentView in onCreate.
     */
    private void loadIntentAndViews() {
        try {
            cards = (ArrayList<Card>) getIntent().getSerializableExtra("cards");
        } catch (Exception e) {

        }

        try {
            offerSerno = getIntent().getStringExtra("offerSerno");
        } catch (Exception e) {
        }
        try {
            expiryDate = getIntent().getStringExtra("expiryDate");
        } catch (Exception e) {
        }
        viewMoreOffersButton = (BlueButton) findViewById(R.id.btnViewMoreOffers);
        cardsLayout = (LinearLayout) findViewById(R.id.linCards);
        expiryDateView = (TextView) findViewById(R.id.txtExpiryDateValue);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutRes = RootActivity.isArabic ? R.layout.activity_saved_offers_to_card_ar
                : R.layout.activity_saved_offers_to_card;
        setContentView(layoutRes);
        activity = this;
        ImageView logout = (ImageView) findViewById(R.id.logout);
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

        loadIntentAndViews();
        setupViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
