/*
 * Shows the details of one offer, picked by a serial string passed in the launching intent, and
 * lets the user save that offer to their cards. onCreate picks the Arabic or English layout,
 * bindViews reads the intent extras (cards list, offer serial, date, saved flag) and finds the
 * views, and then setupClickListeners starts the details request and wires the clicks. When the
 * request succeeds, bindOfferDetails fills in the texts, the image, the date label, the blackout
 * rows and, for saved offers, the eligible card rows. Saving sends the serials of the chosen cards
 * and then opens SavedOffersToCardActivity with request code 22; a RESULT_OK from that screen
 * closes this one with RESULT_OK as well.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorririo.R;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.offers.BlackOutModel;
import com.lorririo.models.offers.OfferDetailsModel;
import com.lorririo.models.responses.CardSaveResponseModel;
import com.lorririo.models.responses.OfferDetailsResponseModel;
import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.DateUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.ImageLoaderHelper;
import com.lorririo.coreclasses.ResponseCallback;
import com.lorririo.coreclasses.ResponseCodes;
import com.lorririo.coreclasses.SessionPrefs;
import com.eurisko.components.BlueButton;

import java.util.ArrayList;
import java.util.Locale;

public class AmexOffersDetailsActivity extends BaseActivity {

    TextView descriptionText;
    TextView titleText;
    ImageView offerImage;
    BlueButton saveButton;
    ImageView arrowRedeem, arrowOfferDetails, arrowTermsAndConditions;
    RelativeLayout relTermsAndConditions, relHowToRedeem, relOfferDetails;
    TextView howToRedeemText, termsText;
    LayoutInflater inflater;
    /**
     * Read from the "cards" extra in bindViews; addEligibleCards and saveOfferToCards both walk
     * it, and it is passed on unchanged to the saved-offers screen.
     */
    public ArrayList<Card> cards;
    Activity activity;
    /**
     * Kept as the string from the intent and parsed with Integer.parseInt by each task; a null or
     * non-numeric value makes parseInt throw NumberFormatException before any request starts.
     */
    String offerSerno;
    TextView endDateLabel, endDateValue;
    /**
     * The expected format depends on isSaved: with a time part for saved offers, date only
     * otherwise (see updateDateLabels).
     */
    String date;
    RelativeLayout relAmexOffer;

    com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    /**
     * From the "isSaved" extra, false when absent; it hides the save button, picks the date
     * pattern and label, and decides whether the eligible-card section is shown.
     */
    boolean isSaved;


    RelativeLayout relBlackOutPeriod;
    ImageView arrowBlackoutPeriod, arrowEligibleCards;
    LinearLayout linParentBlackOutPeriod, linBlackOutPeriod, linParentEligibleCards, linEligibleCards;
    RelativeLayout relEligibleCards;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both layouts must define every id that bindViews looks up, because findViewById returns
        // null for a missing id and later calls on that view would throw.
        setContentView(RootActivity.isArabic? R.layout.activity_amex_offers_details_ar: R.layout.activity_amex_offers_details);
        activity = this;

        ImageView lgoutButton=(ImageView)findViewById(R.id.logout);
        AppUtils.hideView(lgoutButton);
        lgoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static loggingOut flag stops a second LogoutTask from starting while one is
                // already running.
                if(!(LogoutTask.loggingOut))
                    new LogoutTask(activity).execute();
            }
        });

        // bindViews must run first: setupClickListeners starts the details request, and its
        // callback uses the views and the intent fields that bindViews sets.
        bindViews();
        setupClickListeners();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(RESULT_OK == resultCode)
        {
            // 22 is the request code that saveOfferToCards passes to startActivityForResult, so
            // only a successful return from the saved-offers screen ends this screen and hands
            // RESULT_OK to its caller.
            if(requestCode==22) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    private void loadOfferDetails() {
        OfferDetailsTask task = new OfferDetailsTask(activity, Integer.parseInt(offerSerno), new ResponseCallback<OfferDetailsResponseModel>() {
            @Override
            public void onResponse(ApiResponse<OfferDetailsResponseModel> response) {
                // A successful response with null data changes nothing, so the layout's
                // placeholder content stays.
                if (response.success) {
                    if (response.data != null) {
                        OfferDetailsModel models = response.data.getOfferDetails();
                        bindOfferDetails(models);
                    }
                } else {
                    // The Arabic UI shows errorMessage and the English UI shows errorTitle; the
                    // last argument is true only when the response code is "401".
                    AppUtils.showAlertDialog("",RootActivity.isArabic? response.errorMessage: response.errorTitle, activity, false, RootActivity.isArabic? "موافق": "OK", false, response.code.equals("401"));

                }
            }
        });
        task.execute();
    }




    //bind offers
    private void bindOfferDetails(OfferDetailsModel model) {
        // Any exception in the localized branch, thrown by a getter or by Html.fromHtml, drops to
        // the unsuffixed getters, so all three texts are set again from the same fallback source.
        try {
            if (RootActivity.isArabic) {
                titleText.setText(model.getShortDescriptionAR());
                descriptionText.setText(Html.fromHtml(model.getLongDescriptionAR()));
                termsText.setText(Html.fromHtml(model.getTermsAndConditionAR()));
            }
            else {
                titleText.setText(model.getShortDescriptionEN());
                descriptionText.setText(Html.fromHtml(model.getLongDescriptionEN()));
                termsText.setText(Html.fromHtml(model.getTermsAndConditionEN()));
            }

        } catch (Exception e) {
            titleText.setText(model.getShortDescription());
            descriptionText.setText(Html.fromHtml(model.getLongDescription()));
            termsText.setText(Html.fromHtml(model.getTermsAndCondition()));
        }

        // Clipping to the outline makes the image and its container follow their background
        // shapes, such as rounded corners, instead of drawing past them.
        offerImage.setClipToOutline(true);
        relAmexOffer.setClipToOutline(true);


        imageLoader.displayImage("base64://"+model.getOfferImage(), offerImage, imageOptions);
        // The date comes from the intent and not from this response, but it is formatted here so
        // that the label appears together with the rest of the details.
        updateDateLabels();

        // Handle blackout periods
        if (model.getBlackOuts() == null || model.getBlackOuts().size() == 0) {
            // A null or empty blackout list hides the whole section, header included, so the
            // toggle header cannot be reached.
            linParentBlackOutPeriod.setVisibility(View.GONE);
        } else {
            linParentBlackOutPeriod.setVisibility(View.VISIBLE); // Ensure it's visible if there are blackouts
            // Rows are appended to whatever linBlackOutPeriod already holds; nothing in this class
            // removes earlier rows.
            addBlackOutPeriods(model.getBlackOuts()); // Add blackout period views
        }

        // Handle eligible cards (similar pattern)
        if (isSaved) {
            linParentEligibleCards.setVisibility(View.VISIBLE);
            addEligibleCards(); // This will add items if available
        } else {
            linParentEligibleCards.setVisibility(View.GONE);
        }

    }

    /**
     * Helper method to add blackout period items to the UI.
     */
    private void addBlackOutPeriods(ArrayList<BlackOutModel> models) {
        for (int i = 0; i < models.size(); i++) {
            // Passing the container as parent with attachToRoot false applies its layout params to
            // the row, and the row is attached later by addView.
            View itemView = inflater.inflate(R.layout.item_blackout_period, linBlackOutPeriod, false);

            BlackOutModel blackOutModel = models.get(i);
            TextView description = itemView.findViewById(R.id.txtBlackout);
            TextView startDateValue = itemView.findViewById(R.id.txtStartDateValue);
            TextView endDateValue = itemView.findViewById(R.id.txtEndDateValue);

            description.setText(blackOutModel.getDescription());
            startDateValue.setText(blackOutModel.getStartDate());
            endDateValue.setText(blackOutModel.getEndDate());

            linBlackOutPeriod.addView(itemView); // Add the populated item view to the container
        }
    }

    /**
     * Helper method to add eligible card items to the UI.
     */
    private void addEligibleCards() {
        // Each card whose trimmed product code is outside the excluded codes and code groups gets
        // one row; a card with code " S5 " is trimmed to "S5" and skipped.
        for (int i = 0; i < cards.size(); i++) {

                Card card = cards.get(i);

                String productCode = cards.get(i).productCode.trim();
                if (!productCode.equals("C10") && !productCode.equals("C12")
                        && !ResponseCodes.isThirdGroupCode(productCode) && !productCode.equals("1G2")
                        && !ResponseCodes.isFourthGroupCode(productCode) && !productCode.equals("C16")
                        && !productCode.equals("C15") && !ResponseCodes.isFirstGroupCode(productCode)
                        && !productCode.equals("1G2") && !productCode.equals("C14")
                        && !ResponseCodes.isSecondGroupCode(productCode)
                        && !productCode.equals("S5"))
                {

                    // Inflating with a null parent drops the root's layout_ attributes from the
                    // item XML, so the row takes the default params of linEligibleCards when it is
                    // added.
                    final View itemView = inflater.inflate(R.layout.item_card_paypal, null);

                    ImageView logo = itemView.findViewById(R.id.cardImage);

                    ImageView select = itemView.findViewById(R.id.selected);
                    ImageView check = itemView.findViewById(R.id.imgCheck);
                    // The selection indicator is hidden and a check is shown, and no click
                    // listener is attached, so these rows only list cards.
                    select.setVisibility(View.GONE);
                    check.setVisibility(View.VISIBLE);
                    final TextView cardName = itemView.findViewById(R.id.txtCardInfo);


                    try {
                        String encriptedNumber  = cards.get(i).cardNumber;
                        // The label is the product name, a dash, an asterisk and the last four
                        // characters; a card number ending in 9012 gives "Name-*9012". A number
                        // shorter than four characters throws, and the row keeps the layout's
                        // text.
                        String last4 = encriptedNumber.substring(encriptedNumber.length() - 4);
                        String cardNameStr = cards.get(i).productName.trim() + "-" + "*" + last4;
                        cardName.setText(cardNameStr);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }



                    try {
                        logo.setTag(card.productCode);
                        // The drawable is looked up by the lowercased product code, because
                        // resource names are lowercase. A null productCode throws and leaves the
                        // layout's image.
                        logo.setImageResource(getResources().getIdentifier(card.productCode.toLowerCase(), "drawable", activity.getPackageName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The row is added even when naming or the logo lookup failed, so every card
                    // that passes the filter still shows up.
                    linEligibleCards.addView(itemView);
                }
        }
    }





    /**
     * For saved offers the date is read as "dd/MM/yyyy HH:mm:ss" and written as "dd/MM/yyyy", so
     * the time part is dropped. Otherwise both patterns are "dd/MM/yyyy" and only the locale
     * changes. Any failure, such as a null or mismatched date, leaves the label and value as the
     * layout set them.
     */
    private void updateDateLabels() {
        try {
            String end;
            if (isSaved) {
                end = RootActivity.isArabic
                        ? DateUtils.reformatDate(date, "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy", new Locale("ar"))
                        : DateUtils.reformatDate(date, "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy", Locale.ENGLISH);
                endDateLabel.setText(RootActivity.isArabic ? "تاريخ الانتهاء" : "Expiry Date:");
            } else {
                end = RootActivity.isArabic
                        ? DateUtils.reformatDate(date, "dd/MM/yyyy", "dd/MM/yyyy", new Locale("ar"))
                        : DateUtils.reformatDate(date, "dd/MM/yyyy", "dd/MM/yyyy", Locale.ENGLISH);
                endDateLabel.setText(RootActivity.isArabic ? "صالح لغاية" : "End Date:");


            }
            endDateValue.setText(end);

        } catch (Exception e) {
        }
    }

    private void setupClickListeners() {
        // The details request starts before the listeners are set; it runs as a task, and its
        // callback fills the views once it returns.
        loadOfferDetails();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logMessage(">>>>>>>>>>details Save>>>>>>>>>");
                saveOfferToCards();
            }
        });
        relTermsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTermsAndConditions();
            }
        });

        relHowToRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleHowToRedeem();
            }
        });

        relOfferDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOfferDetails();
            }
        });

        relBlackOutPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBlackOutPeriod();
            }
        });

        relEligibleCards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEligibleCards();
            }
        });
    }

    /**
     * A card is sent only if it is selected, its code is not 7F1, 1G2 or 8F8, and it is either
     * primary (flag "1") or the session is a supplementary-card session. With flag "0", the card
     * is included only when SessionPrefs.isSupplementCard returns true. If no card qualifies, the
     * request is still sent with an empty list.
     */
    private void saveOfferToCards() {
        // Get selected card IDs
        ArrayList<String> cardIds = new ArrayList<>();
        for(int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            if ((card.primaryCardFlag.equals("1") || SessionPrefs.isSupplementCard(activity))
                    && !card.productCode.equals("7F1")
                    && !card.productCode.equals("1G2")
                    && !card.productCode.equals("8F8")
                    && card.selected) {
                // Serial numbers are trimmed because the values sent to the server are compared as
                // plain strings.
                cardIds.add(card.cardSerialNo.trim());
            }
        }

        SaveOfferTask task = new SaveOfferTask(activity, Integer.parseInt(offerSerno), cardIds, new ResponseCallback<CardSaveResponseModel>() {
            @Override
            public void onResponse(ApiResponse<CardSaveResponseModel> response) {
                if (response.success) {
                    try {
                        // A success without a valid-until date does nothing: no screen opens and
                        // no message is shown.
                        if (response.data.getOfferValidUntil() != null) {

                            String expiryDate = response.data.getOfferValidUntil();

                            Intent intent = new Intent(activity, SavedOffersToCardActivity.class);

                            // Add data to the intent
                            intent.putExtra("cards", cards);
                            intent.putExtra("offerSerno", offerSerno);
                            intent.putExtra("expiryDate", expiryDate);

                            // Request code 22 is the value onActivityResult checks before closing
                            // this screen.
                            activity.startActivityForResult(intent, 22);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showAlertDialog("",RootActivity.isArabic? response.errorMessage: response.errorTitle, activity, false, RootActivity.isArabic? "موافق": "OK", false, response.code.equals("401"));

                }
            }
        });
        task.execute();
    }

    private void bindViews() {
        try {
            // getSerializableExtra returns null when the extra is absent, which leaves cards null;
            // the unchecked cast is only tested when elements are read as Card.
            cards = (ArrayList<Card>) getIntent().getSerializableExtra("cards");
        } catch (Exception e) {
        }

        try {
            offerSerno = getIntent().getStringExtra("offerSerno");
        } catch (Exception e) {
        }

        try {
            date = getIntent().getStringExtra("date");
        } catch (Exception e) {
        }

        // Read before the views are bound, because the save button visibility below depends on it.
        isSaved=getIntent().getBooleanExtra("isSaved", false);

        ((TextView)findViewById(R.id.txtHeader)).setText(RootActivity.isArabic?"عروض أمريكان إكسبريس":"Amex Offers");

        // The loader and options are built before the request is started, so bindOfferDetails can
        // use them as soon as the response arrives.
        imageLoader = ImageLoaderHelper.initImageLoader(activity);
        imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon);

        relTermsAndConditions = findViewById(R.id.relTermsAndConditions);
        relHowToRedeem = findViewById(R.id.relHowToRedeem);
        relOfferDetails = findViewById(R.id.relOfferDetails);
        descriptionText = findViewById(R.id.txtDescription);
        titleText = findViewById(R.id.txtTitleOffer);
        offerImage = findViewById(R.id.imgOffer);
        relAmexOffer = findViewById(R.id.relAmexOffer);
        saveButton = findViewById(R.id.btnSaveToCard);
        arrowRedeem = findViewById(R.id.arrowRedeem);
        arrowOfferDetails = findViewById(R.id.arrowOfferDetails);
        arrowTermsAndConditions = findViewById(R.id.arrowTermsAndConditions);
        howToRedeemText = findViewById(R.id.txtHowToRedeem);
        termsText = findViewById(R.id.txtTermsAndCondition);
        endDateLabel = findViewById(R.id.txtEndDate);
        endDateValue = findViewById(R.id.txtEndDateValue);

        arrowBlackoutPeriod = findViewById(R.id.arrowBlackoutPeriod); // Initialize blackout arrow
        relBlackOutPeriod = findViewById(R.id.relBlackOutPeriod);

        linParentBlackOutPeriod = findViewById(R.id.linParentBlackOutPeriod);
        linBlackOutPeriod = findViewById(R.id.linBlackOutPeriod);

        arrowEligibleCards = findViewById(R.id.arrowEligibleCards); // Initialize eligible cards arrow
        relEligibleCards = findViewById(R.id.relEligibleCards);

        linParentEligibleCards = findViewById(R.id.linParentEligibleCards);
        linEligibleCards = findViewById(R.id.linEligibleCards);


        // Saved offers hide the save button, so saveOfferToCards can only run for an offer that is
        // not yet saved.
        if(isSaved) saveButton.setVisibility(View.GONE);
        else saveButton.setVisibility(View.VISIBLE);

        // The inflater must be set before the details response arrives, because both row-adding
        // methods use it.
        inflater = getLayoutInflater();

    }

    /**
     * Each toggle flips a content view between VISIBLE and GONE and shows arrow_down when expanded
     * and arrow when collapsed; the starting state comes from the layout.
     */
    private void toggleBlackOutPeriod() {
        if (linBlackOutPeriod.getVisibility() == View.VISIBLE) {
            linBlackOutPeriod.setVisibility(View.GONE);
            arrowBlackoutPeriod.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.arrow));
        } else {
            linBlackOutPeriod.setVisibility(View.VISIBLE);
            arrowBlackoutPeriod.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.arrow_down));
        }
    }

    // Method to toggle eligible cards section
    private void toggleEligibleCards() {
        // Only the inner list is toggled; bindOfferDetails alone decides whether the parent
        // section is shown.
        if (linEligibleCards.getVisibility() == View.VISIBLE) {
            linEligibleCards.setVisibility(View.GONE);
            arrowEligibleCards.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.arrow));
        } else {
            linEligibleCards.setVisibility(View.VISIBLE);
            arrowEligibleCards.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.arrow_down));
        }
    }

    /**
     * The redeem text is never filled by bindOfferDetails, so this expands whatever text the
     * layout holds.
     */
    private void toggleHowToRedeem() {
        if (howToRedeemText.getVisibility() == View.VISIBLE) {
            howToRedeemText.setVisibility(View.GONE);
            arrowRedeem.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.arrow));
        } else {
            howToRedeemText.setVisibility(View.VISIBLE);
            arrowRedeem.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.arrow_down));
        }
    }

    private void toggleOfferDetails() {
        // The description view is both the HTML long text and the toggled content, so collapsing
        // it hides the offer body set in bindOfferDetails.
        if (descriptionText.getVisibility() == View.VISIBLE) {
            descriptionText.setVisibility(View.GONE);
            arrowOfferDetails.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.arrow));
        } else {
            descriptionText.setVisibility(View.VISIBLE);
            arrowOfferDetails.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.arrow_down));
        }
    }

    private void toggleTermsAndConditions() {
        // The terms text is filled from the HTML terms in bindOfferDetails; this only changes its
        // visibility and the arrow icon.
        if (termsText.getVisibility() == View.VISIBLE) {
            termsText.setVisibility(View.GONE);
            arrowTermsAndConditions.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.arrow));
        } else {
            termsText.setVisibility(View.VISIBLE);
            arrowTermsAndConditions.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.arrow_down));
        }
    }
}
