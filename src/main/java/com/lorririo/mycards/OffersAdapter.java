/*
 * Binds each offer to a row with its image, short description, a date and a save button, and opens
 * other screens from that row. Offers marked saved get a disabled button and their expiry date;
 * the others get an active button and their end date, in Arabic or English depending on
 * RootActivity.isArabic. Tapping a row opens the offer's details, and tapping save sends the offer
 * id with the numbers of the eligible selected cards, opening the saved-to-card screen on success.
 * The offers and cards lists are held by reference, so the caller's changes show at the next
 * redraw.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorririo.R;
import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.DateUtils;
import com.lorririo.coreclasses.ImageLoaderHelper;
import com.lorririo.coreclasses.ResponseCallback;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.offers.AmexOffer;
import com.lorririo.models.responses.CardSaveResponseModel;
import com.eurisko.components.BlueButton;

import java.util.ArrayList;
import java.util.Locale;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class OffersAdapter extends BaseAdapter {
    /**
     * The list showOffers flagged; getCount and getView read it directly.
     */
    ArrayList<AmexOffer> offers;
    /**
     * Passed into every launched screen and filtered in saveOfferToCard.
     */
    ArrayList<Card> cards;
    LayoutInflater inflater;
    Activity activity;
    Drawable savedIcon;
    Drawable unsavedIcon;
    Drawable defaultIcon;
    Drawable errorIcon;
    int selectedPosition;
    /**
     * Built once per adapter; every row's image goes through this loader with these options.
     */
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public OffersAdapter(Activity activity,
                         ArrayList<AmexOffer> offers,
                         ArrayList<Card> cards) {
        this.activity = activity;
        this.offers = offers;
        this.cards = cards;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        savedIcon = ContextCompat.getDrawable(activity, R.drawable.filledheart1x);
        unsavedIcon = ContextCompat.getDrawable(activity, R.drawable.hollowheart1x);

        defaultIcon = ContextCompat.getDrawable(activity, R.drawable.con_icon_cards_amex_blue);
        errorIcon = ContextCompat.getDrawable(activity, R.drawable.ic_error);
        selectedPosition = -1;

        imageLoader = ImageLoaderHelper.initImageLoader(activity);
        options = ImageLoaderHelper.createDisplayOptions(R.drawable.icon);
    }

    @Override
    public int getCount() {
        // The count excludes the fragment's header rows, which the ListView adds around this
        // adapter.
        return offers.size();
    }

    @Override
    public Object getItem(int position) {
        return offers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across a new list.
        return position;
    }

    /**
     * Reuses recycled rows through the holder stored as the view's tag, then rebinds every field
     * and listener, because a recycled row still carries the previous offer's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AmexOffer amexOffer = offers.get(position);
        OfferViewHolder holder;
        // New rows are inflated with a null parent and get a holder, so later bindings skip
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_amex_offers, null);
            holder = new OfferViewHolder();
            holder.descriptionView = (TextView) convertView.findViewById(R.id.txtViewOfferDetails);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.linParent);
            holder.dateView = (TextView) convertView.findViewById(R.id.txtDate);
            holder.titleView = (TextView) convertView.findViewById(R.id.txtTitleOffer);
            holder.offerImageView = (ImageView) convertView.findViewById(R.id.imgOffer);
            holder.saveButton = (BlueButton) convertView.findViewById(R.id.btnSaveToCard);
            holder.offerLayout = (RelativeLayout) convertView.findViewById(R.id.relAmexOffer);
            convertView.setTag(holder);
        } else {
            holder = (OfferViewHolder) convertView.getTag();
        }
        // Clipping makes the image and the offer layout draw within their outlines.
        holder.offerImageView.setClipToOutline(true);
        holder.offerLayout.setClipToOutline(true);

        // images that are not http(s) URLs are loaded as base64 data
        if (URLUtil.isHttpsUrl(amexOffer.getOfferImage()) ||
                URLUtil.isHttpUrl(amexOffer.getOfferImage())) {
            imageLoader.displayImage(amexOffer.getOfferImage(), holder.offerImageView, options);
        } else {
            AppUtils.logMessage(">>>>>>>>>>IMAGES>>>>>>>>>" + amexOffer.getOfferImage());
            imageLoader.displayImage(
                    "base64://" + amexOffer.getOfferImage(), holder.offerImageView, options);
        }
        // The offer serial number travels in the button's tag and is read back on click, so a
        // recycled row saves the offer it currently shows.
        holder.saveButton.setTag(amexOffer.getOfferSerno());
        holder.saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AppUtils.logMessage(">>>>>>>>>>Adapter Save>>>>>>>>>");
                String offerId = (String) view.getTag();
                saveOfferToCard(offerId);
            }
        });

        // The row carries its position for the same reason, and the click handler looks the offer
        // up again at tap time.
        holder.rowLayout.setTag(position);
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int position = (Integer) view.getTag();
                String offerId = offers.get(position).getOfferSerno();
                boolean isSaved = offers.get(position).isSaved();
                AmexOffer offer = offers.get(position);
                String date = "";
                // The date sent matches the one shown in the row: the expiry date for saved
                // offers, the end date otherwise.
                if (isSaved) {
                    date = offer.getOfferExpiryDate();
                } else {
                    date = offer.getOfferEndDate();
                }

                openOfferDetails(offerId, isSaved, date);
            }
        });
        holder.titleView.setText(amexOffer.getShortDescription());

        // set the Expiry / End Date accordingly
        if (amexOffer.isSaved()) {
            // Saved offers cannot be saved again, so the button is disabled; the else branch
            // re-enables it, which recycled rows need.
            AppUtils.disableView(holder.saveButton);
            if (RootActivity.isArabic)
                holder.saveButton.setText("تم إضافة العرض");
            else
                holder.saveButton.setText("Already Saved");

            /*
                Use "offerExpiryDate" field.
             */
            try {
                AppUtils.logMessage("offerdate>>>>>>>>>>>>amexOffer.getOfferExpiryDate()>>>>>>" +
                        amexOffer.getOfferExpiryDate());

                if (RootActivity.isArabic) {

                    // The stored expiry includes a time part; parsing with "dd/MM/yyyy HH:mm:ss"
                    // and printing "dd/MM/yyyy" drops it, keeping only day, month and year.
                    String offerExpiryDateAsAr = DateUtils
                            .reformatDate(amexOffer.getOfferExpiryDate(),
                                    "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy",
                                    new Locale("ar"));

                    holder.dateView.setText(
                            "تاريخ الانتهاء : " + offerExpiryDateAsAr);

                } else {

                    holder.dateView.setText("Expiry Date: " +
                            DateUtils.reformatDate(amexOffer.getOfferExpiryDate(),
                                    "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy",
                                    Locale.ENGLISH));
                }
            } catch (Exception e) {
                // the date is cleared if it cannot be formatted
                holder.dateView.setText("");
            }
        } else {
            AppUtils.enableView(holder.saveButton);
            if (RootActivity.isArabic)
                holder.saveButton.setText("إضافة العرض");
            else
                holder.saveButton.setText("Save To Card");

            /*
                Use "offerEndDate" field.
             */
            try {
                AppUtils.logMessage("offerdate>>>>>>>>>>>>amexOffer.getOfferEndDate()>>>>>>>" +
                        amexOffer.getOfferEndDate());

                if (RootActivity.isArabic) {

                    // End dates are parsed and printed with the same pattern, so only the locale
                    // changes the output, and a value that does not parse lands in the catch.
                    String offerEndDateAsAr = DateUtils
                            .reformatDate(amexOffer.getOfferEndDate(),
                                    "dd/MM/yyyy", "dd/MM/yyyy",
                                    new Locale("ar"));

                    holder.dateView.setText(
                            "صالح لغاية : " + offerEndDateAsAr);

                } else {

                    holder.dateView.setText("End Date: " +
                            DateUtils.reformatDate(amexOffer.getOfferEndDate(),
                                    "dd/MM/yyyy", "dd/MM/yyyy",
                                    Locale.ENGLISH));
                }
            } catch (Exception e) {
                // the date is cleared if it cannot be formatted
                holder.dateView.setText("");
            }
        }

        try {
            SpannableString spannableString ;
            if (RootActivity.isArabic)
                spannableString = new SpannableString(activity.getString(R.string.label_view_offer_details_ar));
            else
                spannableString = new SpannableString(activity.getString(R.string.label_view_offer_details));
            // Underlines the whole label, from index 0 to its length, with no span flags.
            spannableString.setSpan(new UnderlineSpan(), 0,
                    spannableString.length(),
                    0
            );
            holder.descriptionView.setText(spannableString);

        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * The extras carry the cards, the offer serial number, its saved state and the date shown;
     * results come back to the host activity under REQUEST_CODE_OFFERS.
     */
    private void openOfferDetails(String offerId, boolean saved, String date) {
        Intent intent = new Intent(activity,
                AmexOffersDetailsActivity.class);
        intent.putExtra("cards", cards);
        intent.putExtra("offerSerno", offerId);
        intent.putExtra("isSaved", saved);
        intent.putExtra("date", date);
        activity.startActivityForResult(intent, AmexOffersFragment.REQUEST_CODE_OFFERS);
    }

    /**
     * Collects the trimmed numbers of selected cards whose primaryCardFlag is "1", or all selected
     * cards when SessionPrefs reports a supplementary card, skipping product codes "7F1", "1G2"
     * and "8F8". For example, a selected primary card with code "7F1" is left out, while one with
     * any other code is sent. The list may be empty, and the request is still made. offerId must
     * be a decimal integer string, since Integer.parseInt throws otherwise.
     */
    private void saveOfferToCard(String offerId) {
        ArrayList<String> selectedCardsNumbers = new ArrayList<>();

        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);

            if (card.primaryCardFlag.equals("1") ||
                    SessionPrefs.isSupplementCard(activity)) {

                if (!card.productCode.equals("7F1") && !card.productCode.equals("1G2")
                        && !card.productCode.equals("8F8")) {

                    if (card.selected) {
                        selectedCardsNumbers.add(card.cardNumber.trim());
                    }
                }
            }
        }

        new SaveOfferTask(activity,
                Integer.parseInt(offerId), selectedCardsNumbers,
                new ResponseCallback<CardSaveResponseModel>() {

                    @Override
                    public void onResponse(ApiResponse<CardSaveResponseModel> response) {

                        // Any failure, including a 401, shows a dialog; only a 401 sets the
                        // dialog's last flag.
                        if (!response.success) {
                            boolean isUnAuthorized = response.code.equals("401");
                            String errorMessage = RootActivity.isArabic ?
                                    response.errorMessage : response.errorTitle;
                            String actionButtonText = RootActivity.isArabic ? "موافق" : "OK";
                            AppUtils.showAlertDialog("", errorMessage, activity,
                                    false, actionButtonText, false, isUnAuthorized);
                            return;
                        }

                        // A success with a null or empty saved-accounts value is still reported as
                        // an error.
                        if (response.data.getSavedAccounts() == null ||
                                response.data.getSavedAccounts().equals("")) {
                            String errorMessage = RootActivity.isArabic ?
                                    "حدثت مشكلة ما. يرجى إعادة المحاولة لاحقاً." :
                                    "Something went wrong. Please try again.";
                            String actionButtonText = RootActivity.isArabic ? "موافق" : "OK";
                            AppUtils.showAlertDialog("", errorMessage, activity, false,
                                    actionButtonText, false, false);
                            return;
                        }

                        try {
                            // Without a validity date the call ends silently; with one, the
                            // saved-to-card screen opens with that date as expiryDate. This method
                            // does not change the offer's saved flag.
                            if (response.data.getOfferValidUntil() != null) {
                                String expiryDate = response.data.getOfferValidUntil();

                                Intent intent = new Intent(activity,
                                        SavedOffersToCardActivity.class);
                                intent.putExtra("cards", cards);
                                intent.putExtra("offerSerno", offerId);
                                intent.putExtra("expiryDate", expiryDate);
                                activity.startActivityForResult(intent,
                                        AmexOffersFragment.REQUEST_CODE_OFFERS);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).execute();
    }

    /**
     * Cached child views of one row, stored as that row's tag.
     */
    private class OfferViewHolder {
        public TextView titleView;
        public TextView descriptionView;
        public TextView dateView;
        public ImageView offerImageView;
        public BlueButton saveButton;
        public RelativeLayout offerLayout;
        LinearLayout rowLayout;
    }
}
