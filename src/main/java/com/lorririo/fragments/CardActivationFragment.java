/*
 * Lets the user pick one of their inactive cards, confirm its expiry month and year, and then
 * start an activation request. newInstance packs the card list and an action string into the
 * arguments, and onCreate reads them back. onCreateView builds three spinners (card, month, year)
 * and the button handler. The handler checks the selections in a fixed order, compares the chosen
 * expiry with the card's stored expiryDate, and runs CardActivationTask only when they match. A
 * broadcast receiver is registered in onCreateView and removed in onDestroyView; while registered,
 * it can replace the cards field.
 */
package com.lorririo.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.service.CardActivationTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class CardActivationFragment extends MenuItemFragment {

    /**
     * inactiveCards keeps the cards whose isActive is false, in the sorted order of cards. Card
     * spinner position p maps to inactiveCards index p-1, because position 0 is the prompt.
     */
    ArrayList<Card> cards, inactiveCards;
    Card selectedCard;
    Spinner cardSpinner;
    ImageView activateButton;
    /**
     * This field hides MenuItemFragment.activity, since both are package-private in the same
     * package. The parent's title logic reads its own field, which onAttach sets.
     */
    Activity activity;
    ArrayList<String> cardNames;
    /**
     * Zero-based, as Calendar.MONTH returns it (January is 0). The expiry check adds 1 to compare
     * it with the 1-based month spinner positions.
     */
    int currentMonth;
    View rootView;
    /**
     * expectedExpiry is rebuilt from selectedCard.expiryDate on every button press; lastExpiry is
     * only reset in onCreateView.
     */
    String expectedExpiry = "", lastExpiry = "";
    Spinner expiryYearSpinner, expiryMonthSpinner;
    /**
     * Position 0 is the placeholder; positions 1 to 7 are the current year up to the current year
     * plus 6.
     */
    ArrayList<String> expiryItems = new ArrayList<>();
    /**
     * Index equals month number, so spinner position 3 is "03". Entry 0 is the placeholder, which
     * onCreateView overwrites with the Arabic label when Arabic is active.
     */
    String[] months = {"mm", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    /**
     * Counts expiry mismatches for this fragment instance and is never reset. On exactly the third
     * mismatch, the dialog gets true as its fourth argument instead of false.
     */
    int retryCount = 0;
    ProgressDialog progressDialog;
    /**
     * Passed unchanged to CardActivationTask.
     */
    String activateDeactivate;
    private BroadcastReceiver cardChangeReceiver;

    /**
     * The card list must be Serializable to go into the Bundle; the keys here must match the ones
     * onCreate reads.
     */
    public static CardActivationFragment newInstance(ArrayList<Card> cards, String activateDeactivate) {
        CardActivationFragment fragmentMaster = new CardActivationFragment();
        Bundle args = new Bundle();
        args.putSerializable("cards", cards);
        args.putString("activateDeactivate", activateDeactivate);
        fragmentMaster.setArguments(args);
        return fragmentMaster;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception here, such as getArguments() returning null, is only printed, and the
        // fields keep their defaults.
        try {
            cards = (ArrayList<Card>) getArguments().getSerializable("cards");
            activateDeactivate = getArguments().getString("activateDeactivate", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // months is an instance field, so the Arabic placeholder stays for this instance even if
        // the view is rebuilt.
        if (RootActivity.isArabic) {
            months[0] = "الشهر";
            rootView = inflater.inflate(R.layout.card_activation_ar, container, false);
        } else {
            rootView = inflater.inflate(R.layout.card_activation, container, false);
        }
        View v = rootView;

        expiryYearSpinner = v.findViewById(R.id.expiry_year);
        expiryYearSpinner.setFocusable(false);

        //Event for select Expiry Year
        LinearLayout ml = (LinearLayout) expiryYearSpinner.getParent();
        // Tapping anywhere in the parent row opens the year dropdown.
        ml.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                expiryYearSpinner.performClick();
            }
        });

        try {
            // A missing view makes findViewById return null; the resulting exception is caught and
            // printed.
            rootView.findViewById(R.id.rel).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        // For example, in March this is 2.
        currentMonth = cal.get(Calendar.MONTH);

        // expiryItems is created once per instance, so clearing it stops a recreated view from
        // appending a second set of years.
        expiryItems.clear();
        if (RootActivity.isArabic) {
            expiryItems.add("السنة");
            expiryItems.add(currentYear + "");
            expiryItems.add((currentYear + 1) + "");
            expiryItems.add((currentYear + 2) + "");
            expiryItems.add((currentYear + 3) + "");
            expiryItems.add((currentYear + 4) + "");
            expiryItems.add((currentYear + 5) + "");
            expiryItems.add((currentYear + 6) + "");
        } else {
            expiryItems.add("yyyy");
            expiryItems.add(currentYear + "");
            expiryItems.add((currentYear + 1) + "");
            expiryItems.add((currentYear + 2) + "");
            expiryItems.add((currentYear + 3) + "");
            expiryItems.add((currentYear + 4) + "");
            expiryItems.add((currentYear + 5) + "");
            expiryItems.add((currentYear + 6) + "");
        }
        ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.spinner_item, expiryItems);
        expiryYearSpinner.setAdapter(adapter);

        expiryMonthSpinner = v.findViewById(R.id.expiry_month);
        expiryMonthSpinner.setFocusable(false);

        //Event for select Expiry Month
        ml = (LinearLayout) expiryMonthSpinner.getParent();
        ml.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                expiryMonthSpinner.performClick();
            }
        });

        adapter = new ArrayAdapter<>(activity, R.layout.spinner_item, months);
        expiryMonthSpinner.setAdapter(adapter);

        ImageView logout = v.findViewById(R.id.logout);
        // The logout icon is hidden but keeps its listener. The static loggingOut flag skips
        // starting another LogoutTask while it is set.
        AppUtils.hideView(logout);
        logout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!LogoutTask.loggingOut) {
                    new LogoutTask(activity).execute();
                }
            }
        });

        inactiveCards = new ArrayList<>();
        try {
            lastExpiry = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            IntentFilter intentFilter1 = new IntentFilter();
            // On this broadcast the card list is replaced; the host menu stays, so its result 32
            // shows My Cards again. Only senders holding the cards permission are delivered.
            // Registration errors are swallowed.
            intentFilter1.addAction("com.lorririo.changeglobalcard");
            cardChangeReceiver = new BroadcastReceiver() {
                @SuppressWarnings("unchecked")
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only the cards field is replaced; the intent's extras must carry a
                    // serializable list under "cards".
                    cards = (ArrayList<Card>) intent.getExtras().getSerializable("cards");
                }
            };
            // This registration pairs with the unregister in onDestroyView; a failure here is
            // silently ignored.
            activity.registerReceiver(cardChangeReceiver, intentFilter1, "com.lorririo.permissions.cards", null);

        } catch (Exception e) {
        }

        activateButton = v.findViewById(R.id.activate);
        cardSpinner = v.findViewById(R.id.card_spinner);
        cardSpinner.setFocusable(false);

        //EventListener for Card Selection Spinner
        RelativeLayout rl = (RelativeLayout) cardSpinner.getParent();
        rl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cardSpinner.performClick();
            }
        });

        try {
            // Sorting needs Card to be Comparable; on failure the error is printed and the
            // received order is kept.
            Collections.sort(cards);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Filtering keeps the sorted order, so spinner labels follow the order of cards.
        for (int i = 0; i < cards.size(); i++) {
            Card c = cards.get(i);
            if (c.isActive) {
                //Already active cards, ignore
            } else
                inactiveCards.add(c);
        }
        cardNames = new ArrayList<>();
        cardNames.add(RootActivity.isArabic ? "إختر بطاقة" : "Select a card");//0
        // The dialog does not stop the setup; the spinner then holds only the prompt.
        if (inactiveCards.size() == 0) {
            if (RootActivity.isArabic)
                AppUtils.showAlertDialog("", "ليس لديك أي بطاقة غير فعالة.", activity, true, "موافق", false, false);
            else
                AppUtils.showAlertDialog("", "You don't have inactive cards.", activity, true, "OK", false, false);
        }
        // Ends as the index of the last inactive card with an empty cardSerialNo, or 0 if there is
        // none.
        int cardToBeSelected = 0;
        for (int i = 0; i < inactiveCards.size(); i++) {
            // The label is the trimmed product name, " *", and cardNumber from index 11 on; a
            // 15-digit number gives its last four digits. substring throws if cardNumber has fewer
            // than 11 characters.
            cardNames.add(inactiveCards.get(i).productName.trim() + " *" + inactiveCards.get(i).cardNumber.substring(11));
            if (inactiveCards.get(i).cardSerialNo.equals(""))
            {
                cardToBeSelected = i;
            }
        }
        adapter = new ArrayAdapter<>(activity, R.layout.spinner_item, cardNames);
        cardSpinner.setAdapter(adapter);
        cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Position 0 is the prompt and clears selectedCard; position p selects
                // inactiveCards entry p-1.
                if (position > 0) {
                    if (inactiveCards.size() > 0)
                        selectedCard = inactiveCards.get(position - 1);
                    else
                        return;
                } else {
                    selectedCard = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        if (!"".equals(""))
        {
            cardSpinner.setSelection(cardToBeSelected + 1);
        }

        //EventListener for Activate Button
        activateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Checks run in order: card, month, year, then a past-month check. The first
                // failure shows a dialog and stops the handler.
                if (cardSpinner.getSelectedItemPosition() == 0) {
                    if (!RootActivity.isArabic)
                        AppUtils.showAlertDialog("", "Please select a card", activity, false, "OK", false, false);
                    else
                        AppUtils.showAlertDialog("", "الرجاء اختيار بطاقة.", activity, false, "موافق", false, false);
                } else if (expiryMonthSpinner.getSelectedItemPosition() == 0) {
                    if (!RootActivity.isArabic)
                        AppUtils.showAlertDialog("Month is required", "Please select your Card expiry month from the drop down menu.", activity, false, "OK", false, false);
                    else
                        AppUtils.showAlertDialog("", "الرجاء اختيار شهر انتهاء البطاقة من القائمة أدناه.", activity, false, "موافق", false, false);
                } else if (expiryYearSpinner.getSelectedItemPosition() == 0) {
                    if (!RootActivity.isArabic)
                        AppUtils.showAlertDialog("Year is required", "Please select your Card expiry year from the drop down menu.", activity, false, "OK", false, false);
                    else
                        AppUtils.showAlertDialog("", "الرجاء اختيار سنة انتهاء البطاقة من القائمة أدناه.", activity, false, "موافق", false, false);
                } else if (expiryYearSpinner.getSelectedItemPosition() == 1
                        && (expiryMonthSpinner.getSelectedItemPosition()) < (currentMonth + 1)) {
                    if (RootActivity.isArabic)
                        AppUtils.showAlertDialog("", "الرجاء اختيار شهر انتهاء البطاقة من القائمة أدناه.", activity, false, "موافق", false, false);
                    else
                        AppUtils.showAlertDialog("Month is required", "Please select a valid Card expiry month from the drop down menu.", activity, false, "OK", false, false);
                } else {
                    if (!AppUtils.isNetworkAvailable(activity)) {
                        // With no network, only a BaseActivity host shows the connection banner;
                        // any other host gets no feedback.
                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).showConnectionBanner();
                    } else {
                        // expiryDate must split on "/" into at least three parts. For example,
                        // "01/03/2027" gives part 1 "03", which parses to 3, and part 2 "2027", so
                        // expectedExpiry is "32027".
                        String expectedDateArray[] = selectedCard.expiryDate.split("\\/");
                        int current = Integer.parseInt(expectedDateArray[1]);
                        // Month without leading zero, followed by the year
                        expectedExpiry = current + expectedDateArray[2];
                        // Reads the displayed text, so the spinner_item layout's root must be a
                        // TextView. Choosing "03" and "2027" also builds "32027".
                        String year = ((TextView) expiryYearSpinner.getSelectedView()).getText().toString();
                        String month = ((TextView) expiryMonthSpinner.getSelectedView()).getText().toString();
                        String actualExpiry = "";
                        // A parse failure leaves actualExpiry empty, which can never equal
                        // expectedExpiry, since that always starts with digits; it counts as a
                        // mismatch.
                        try {
                            actualExpiry = Integer.parseInt(month) + year;
                        } catch (Exception e) {
                        }
                        if (!actualExpiry.equals(expectedExpiry)) {
                            retryCount++;
                            if (RootActivity.isArabic)
                                if (retryCount == 3)
                                    AppUtils.showAlertDialog("", "الرجاء اختيار التاريخ الصحيح كما هو موضح في البطاقة و المحاولة مرة أخرى", activity, true, "موافق", false, false);
                                else
                                    AppUtils.showAlertDialog("", "الرجاء اختيار التاريخ الصحيح كما هو موضح في البطاقة و المحاولة مرة أخرى", activity, false, "موافق", false, false);
                            else if (retryCount == 3)
                                AppUtils.showAlertDialog("", "Please select Expiry Date as appear in your card and try again.", activity, true, "OK", false, false);
                            else
                                AppUtils.showAlertDialog("", "Please select Expiry Date as appear in your card and try again.", activity, false, "OK", false, false);
                        } else {
                            // The request runs only on a match. It sends the card's serial number
                            // and its raw, unsplit expiryDate, along with the fixed "002" literal.
                            new CardActivationTask(activity, RootActivity.getClientCode(), selectedCard.cardSerialNo, selectedCard.expiryDate, "002", selectedCard.productCode, activateDeactivate, selectedCard.optinType, selectedCard.cardStatusGeneral).execute();
                        }
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Nulling the field after unregistering keeps a second onDestroyView from unregistering
        // again; errors from unregistering are printed.
        if (cardChangeReceiver != null) {
            try {
                activity.unregisterReceiver(cardChangeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cardChangeReceiver = null;
        }
        super.onDestroyView();
    }
}
