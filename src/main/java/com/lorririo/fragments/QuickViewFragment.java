package com.lorririo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.CardAccountDetails;
import com.lorririo.policy.PrivacyPolicyActivity;
import com.lorririo.policy.TermsAndConditionsActivity;

import java.util.ArrayList;
import java.util.Date;

public class QuickViewFragment extends MenuItemFragment {


    Activity activity;
    LayoutInflater inflater;

    View rootView;


    /**
     * Accounts last passed to setCards; addCardViews renders them in list order.
     */
    ArrayList<CardAccountDetails> cards;
    /**
     * Parent of the per-account views; it is set in onCreateView, so setCards depends on it.
     */
    public LinearLayout cardsContainer;
    ImageView termsIcon;
    ImageView privacyIcon;

    TextView rightsText;

    public static QuickViewFragment newInstance() {
        QuickViewFragment fragment = new QuickViewFragment();
        return fragment;
    }

    /**
     * Each call appends views for the given list without removing earlier ones. Calling it twice
     * with the same list shows every account twice.
     */
    public void setCards(ArrayList<CardAccountDetails> cards) {
        this.cards = cards;
        addCardViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // Kept so addCardViews can inflate items when setCards is called after this method
        // returns.
        this.inflater = inflater;
        rootView = inflater.inflate(RootActivity.isArabic ? R.layout.fragment_quick_view_ar : R.layout.fragment_quick_view, container, false);

        rightsText = (TextView) rootView.findViewById(R.id.rights);
        privacyIcon = ((ImageView) rootView.findViewById(R.id.privacy));
        termsIcon = ((ImageView) rootView.findViewById(R.id.terms));

        cardsContainer = (LinearLayout) rootView.findViewById(R.id.linQuickView);

        // Date.getYear counts years from 1900, so adding 1900 gives the calendar year. For
        // example, 125 becomes 2025.
        Date date = new Date();
        if (RootActivity.isArabic) {
            // In Arabic the year's digits are converted to Arabic numerals before the text is
            // built.
            rightsText.setText("© " + AppUtils.westernDigitsToArabic("" + (date.getYear() + 1900)) + " جميع الحقوق محفوظة لشركة سامبل كورب");
        } else {
            rightsText.setText("© " + (date.getYear() + 1900) + " Sample Corp." + " All rights reserved.");
        }
        termsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is dismissed before the new screen opens, and the same is done for
                // the privacy link.
                AppUtils.dismissKeyboard(activity);
                Intent i = new Intent(activity, TermsAndConditionsActivity.class);
                startActivity(i);

            }
        });
        privacyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dismissKeyboard(activity);
                Intent i = new Intent(activity, PrivacyPolicyActivity.class);
                startActivity(i);

            }
        });
        return rootView;
    }

    private void addCardViews() {
        for (int i = 0; i < cards.size(); i++) {


            CardAccountDetails card = cards.get(i);
            // With a null parent, the item root's layout attributes are not applied. addView then
            // gives the item the container's default layout params.
            View cardView = inflater.inflate(R.layout.item_quickview, null);

            TextView txtAvailableCredit = (TextView) cardView.findViewById(R.id.txtAvailableCredit);
            TextView txtCreditLimit = (TextView) cardView.findViewById(R.id.txtCreditLimit);
            TextView txtAccountBalance = (TextView) cardView.findViewById(R.id.txtAccountBalance);
            TextView txtAvailableLimit = (TextView) cardView.findViewById(R.id.txtAvailableLimit);
            TextView txtSadadBillNumber = (TextView) cardView.findViewById(R.id.txtSadadBillNumber);
            TextView txtBillerCode = (TextView) cardView.findViewById(R.id.txtBillerCode);
            TextView txtMinimumDue = (TextView) cardView.findViewById(R.id.txtMinimumDue);
            TextView txtDueDate = (TextView) cardView.findViewById(R.id.txtDueDate);
            TextView txtProductName = (TextView) cardView.findViewById(R.id.AccountProductCommName);
            ImageView imgCard = (ImageView) cardView.findViewById(R.id.imgCard);
            // Image setup failures are logged and the rest of the card is still filled and shown.
            try {
                // The tag is the product code, or a fixed default when the code is empty.
                imgCard.setTag("".equals(card.getProductCode()) ? "SABB" : card.getProductCode());
                Resources resources = getResources();
                // The drawable name is the lowercased product code, with a fixed default name for
                // an empty code. A null code throws here and is caught below.
                int drawableId = resources.getIdentifier(("".equals(card.getProductCode().toLowerCase()) ? "sabb" : card.getProductCode().toLowerCase())
                        , "drawable", activity.getPackageName());
                imgCard.setImageResource(drawableId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String accountCurrency = card.getAccountCurrency();

            txtProductName.setText(card.getProductName());

            // The English branch puts the currency before the amount; the Arabic branch puts the
            // amount first and the currency after.
            if (!RootActivity.isArabic) {

                // Available credit is the only value checked for null; when it is null the label
                // keeps its layout text.
                if (card.getAvailableCredit() != null) {
                    // Any value containing "No Preset" shows a fixed label instead of an amount.
                    // Product code "RH" gets its own wording.
                    if (card.getAvailableCredit().contains("No Preset")) {
                        if (card.getProductCode().equals("RH")) {
                            txtAvailableCredit.setText("Credit Limit: No preset spending limit");
                        } else
                            txtAvailableCredit.setText("Available Credit: No Pre-Set");
                    } else
                        txtAvailableCredit.setText("Available Credit: " + accountCurrency + " " + AppUtils.formatCurrency(card.getAvailableCredit(), true));
                }

                // Credit limit, balance and minimum due are assumed non-null, since they are read
                // without a check.
                if (card.getCreditLimit().contains("No Preset")) {
                    if (card.getProductCode().equals("RH")) {
                        txtCreditLimit.setText("Revolving Credit Limit: No Pre-Set Limit");
                    } else
                        txtCreditLimit.setText("Credit Limit: No Pre-Set");
                } else {
                    // Product "RH" labels the limit as a revolving credit limit; other products
                    // use the plain label.
                    if (card.getProductCode().equals("RH")) {
                        txtCreditLimit.setText("Revolving Credit Limit: " + accountCurrency + " " + AppUtils.formatCurrency(card.getCreditLimit(), true));
                    } else
                        txtCreditLimit.setText("Credit Limit: " + accountCurrency + " " + AppUtils.formatCurrency(card.getCreditLimit(), true));
                }

                // Sign decides the suffix. "250.00" shows its formatted amount followed by " CR";
                // "-250.00" has its minus removed and shows no suffix.
                if (!card.getAccountBalance().contains("-"))
                    txtAccountBalance.setText("Account Balance: " + accountCurrency + " " + AppUtils.formatCurrency(card.getAccountBalance(), false) + " CR");
                else
                    txtAccountBalance.setText("Account Balance: " + accountCurrency + " " + AppUtils.formatCurrency(card.getAccountBalance().replace("-", ""), false));

                txtSadadBillNumber.setText("SADAD Bill Number: " + (card.getSadadBillNumber()));
                txtBillerCode.setText("Biller Code: " + (card.getBillerCode()));

                // A negative minimum due has its minus removed, so both branches show the same
                // label and only the sign is dropped.
                if (!card.getMinimumDue().contains("-"))
                    txtMinimumDue.setText("Minimum Due: " + accountCurrency + " " + AppUtils.formatCurrency(card.getMinimumDue(), false));
                else
                    txtMinimumDue.setText("Minimum Due: " + accountCurrency + " " + AppUtils.formatCurrency(card.getMinimumDue().replace("-", ""), false));

                txtDueDate.setText("Due Date: " + (card.getDueDate()));

            } else {
                // Same rules as the English branch, with Arabic labels and the currency after the
                // amount.
                if (card.getAvailableCredit() != null) {
                if (card.getAvailableCredit().contains("No Preset")) {
                    if (card.getProductCode().equals("RH")) {
                        txtAvailableCredit.setText("   الحد الائتماني : لا حدود مسبقة للإنفاق");
                    } else
                        txtAvailableCredit.setText("   الرصيد المتوفر: لا حدود مسبقة");
                } else
                    txtAvailableCredit.setText("   الرصيد المتوفر: " + AppUtils.formatCurrency(card.getAvailableCredit(), true) + " " + accountCurrency);
                }


                if (card.getCreditLimit().contains("No Preset")) {
                    if (card.getProductCode().equals("RH")) {
                        txtCreditLimit.setText("الحد المتاح للتقسيط: لا حدود مسبقة");
                    } else
                        txtCreditLimit.setText("الحد الائتماني: لا حدود مسبقة");
                } else {
                    if (card.getProductCode().equals("RH")) {
                        txtCreditLimit.setText("الحد المتاح للتقسيط: " + AppUtils.formatCurrency(card.getCreditLimit(), true) + " " + accountCurrency);
                    } else
                        txtCreditLimit.setText("الحد الائتماني: " + AppUtils.formatCurrency(card.getCreditLimit(), true) + " " + accountCurrency);
                }
                // A balance without a minus gets the " CR" suffix here as well.
                if (!card.getAccountBalance().contains("-"))
                    txtAccountBalance.setText("رصيد الحساب: " + AppUtils.formatCurrency(card.getAccountBalance(), false)
                            + " " + accountCurrency + " CR");
                else
                    txtAccountBalance.setText("رصيد الحساب: " + AppUtils.formatCurrency(card.getAccountBalance().replace("-", ""), false)
                            + " " + accountCurrency);

                txtSadadBillNumber.setText("رقم سداد: " + (card.getSadadBillNumber()));
                txtBillerCode.setText("رمز المتجر: " + (card.getBillerCode()));

                if (!card.getMinimumDue().contains("-"))
                    txtMinimumDue.setText("المبلغ المستحق: " + AppUtils.formatCurrency(card.getMinimumDue(), false)
                            + " " + accountCurrency);
                else
                    txtMinimumDue.setText("المبلغ المستحق: " + AppUtils.formatCurrency(card.getMinimumDue().replace("-", ""), false)
                            + " " + accountCurrency);
                txtDueDate.setText("تاريخ الاستحقاق: " + (card.getDueDate()));

            }


            // The available-limit row is hidden for every card.
            txtAvailableLimit.setVisibility(View.GONE);

            // Views are appended in list order below any already in the container.
            cardsContainer.addView(cardView);
        }
    }
}
