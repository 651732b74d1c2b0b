/*
 * Shows the details of one selected card from a card list: account number, currency, limit,
 * balance, card image, missed-payment message and membership rows, and each row tap opens a
 * related activity with the card (and usually the whole list) as serializable extras. onCreate
 * reads the card and list that newInstance stored in the arguments; onCreateView binds the views,
 * wires the listeners and starts LoadCardTask, whose onPostExecute fills the account fields on the
 * main thread. A receiver for "com.lorririo.changeglobalcard" swaps in a new list, reselects the
 * card by card number and reruns the count and the load; onDestroyView unregisters it.
 */
package com.lorririo.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.ResponseCodes;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.AccountSummaryActivity;
import com.lorririo.mycards.AlertsNotificationsActivity;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.CardListTask;
import com.lorririo.mycards.CardsActivity;
import com.lorririo.mycards.DelinquencyMessagesKt;
import com.lorririo.mycards.FursanCardIntroActivity;
import com.lorririo.mycards.MrEnquireActivity;
import com.lorririo.mycards.SpendStimulationActivity;
import com.lorririo.mycards.SubmitRequestTask2;
import com.lorririo.mycards.TransactionsActivity;

import java.util.ArrayList;

/**
 * Class to show Card detail fragment
 */
public class CardDetailFragment extends MenuItemFragment {

    /**
     * Card currently on screen; set in onCreate and replaced by the card-change receiver, and
     * every display method reads it.
     */
    Card card;
    /**
     * Full card list, used for the inactive count and passed on to most launched activities.
     */
    ArrayList<Card> cards;
    TextView inactiveCardsText;
    View rootView;
    /**
     * Captured in onCreateView and used for intents, dialogs and the receiver; unregistering in
     * onDestroyView must use this same object that registered.
     */
    Activity hostActivity;

    private TextView accountBalance, accountCreditRiskLimit, accountCurrency, accountNo,
            accountProductCommName;
    /**
     * Created in LoadCardTask.onPreExecute and dismissed then nulled in onPostExecute, so each
     * load owns one dialog.
     */
    private ProgressDialog progressDialog;
    private ImageView missedImage;
    private ImageView cardImage;
    private TextView messageText;
    private RelativeLayout summaryLayout, transactionsLayout, alertsLayout, enrolMembershipLayout
            , viewMembershipLayout, cardsLayout, spendSimulationLayout, fursanCardsLayout;
    /**
     * Non-null only while registered, which lets onDestroyView unregister at most once.
     */
    private BroadcastReceiver cardChangeReceiver;


    /**
     * Creates the fragment for the given card list and selected card.
     */
    public static CardDetailFragment newInstance(ArrayList<Card> cards, Card card) {
        // The arguments bundle is the only source of card and cards, so the "card" and "cards"
        // keys must match the ones onCreate reads.
        CardDetailFragment fragment = new CardDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("card", card);
        args.putSerializable("cards", cards);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * update inactive card numbers
     */
    private void updateInactiveCardsText() {
        // Counts list cards on the same account as the displayed card that are not active and
        // whose trimmed cardStatusGeneral is neither one of the listed codes nor in any of the
        // four ResponseCodes groups. Example: three cards share the account and one of them is
        // inactive with a status outside those exclusions, so inc ends at 1.
        int inc = 0;
        for (int i = 0; i < cards.size(); i++) {
            Card q = cards.get(i);
            String pro = q.cardStatusGeneral.trim();
            if (!(pro.equals("C10") || pro.equals("C12") || ResponseCodes.isThirdGroupCode(pro) || pro.equals("1G2") ||
                    ResponseCodes.isFourthGroupCode(pro) || pro.equals("C16") || pro.equals("C15") || ResponseCodes.isFirstGroupCode(pro)
                    || pro.equals("1G2") || pro.equals("C14") || pro.equals("S33") || ResponseCodes.isSecondGroupCode(pro)
                    || pro.equals("S5"))) {
                // Matching on accountNumber keeps cards from other accounts out of the count; card
                // must already be set.
                if (!q.isActive && card.accountNumber.equals(q.accountNumber)) {
                    inc++;
                }
            }
        }
        // Count 1 takes the singular wording, and the Arabic singular text carries no digit; any
        // other count is prefixed with the number, e.g. 2 gives "2 Inactive Cards".
        String txt = "";
        if (RootActivity.isArabic) {
            if (inc == 1) {
                txt = txt + "بطاقة واحدة غير مفعلة";
            } else {
                txt = txt + inc + " بطاقات غير مفعلة";
            }
        } else {
            if (inc == 1) {
                txt = txt + inc + " Inactive Card";
            } else {
                txt = txt + inc + " Inactive Cards";
            }
        }
        inactiveCardsText.setText(txt);
        // A zero count hides the label, so a "0 Inactive Cards" text is set but never seen.
        if (inc == 0) {
            inactiveCardsText.setVisibility(View.GONE);
        } else {
            inactiveCardsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses request code 10 like every other launch here; whatever comes back is handled by
     * onActivityResult, which looks only at the result code.
     */
    private void openFursanCardIntro() {

        Intent intent = new Intent(hostActivity, FursanCardIntroActivity.class);
        intent.putExtra("card", card);
        intent.putExtra("cards", cards);
        startActivityForResult(intent, 10);


    }

    /**
     * Whatever tierVisibility holds, the method ends by hiding fursanCardsLayout, so the row stays
     * hidden after setup and after every card-change broadcast. tierVisibility must be non-null
     * because isEmpty is called on it.
     */
    private void hideFursanCards() {

        if (!card.tierVisibility.isEmpty()) {
            if (card.tierVisibility.equalsIgnoreCase("hide")) {

            } else {

            }
        }
        fursanCardsLayout.setVisibility(View.GONE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode, so any activity launched from here that returns
        // 4521 triggers a card list reload.
        switch (resultCode) {
            case 4521:
                try {
                    if (AppUtils.isNetworkAvailable(hostActivity)) {
                        new CardListTask(hostActivity).execute();
                    } else {
                        // When offline, the connection banner is shown only if the host extends
                        // BaseActivity; any other host gets no feedback.
                        if (hostActivity instanceof BaseActivity)
                            ((BaseActivity) hostActivity).showConnectionBanner();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; without arguments, getSerializable
        // would be called on null and throw.
        Bundle bundle = getArguments();
        card = (Card) bundle.getSerializable("card");
        cards = (ArrayList<Card>) bundle.getSerializable("cards");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hostActivity = getActivity();
        // The Arabic flag picks a separate layout, so both layouts must provide every id looked up
        // below.
        rootView = inflater.inflate(RootActivity.isArabic ? R.layout.managemycards_ar : R.layout.managemycards, container, false);
        try {
            // Any exception from hiding the rel view is only logged, so the rest of the setup
            // still runs.
            rootView.findViewById(R.id.rel).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        inactiveCardsText = rootView.findViewById(R.id.txtInactiveCards);
        ((ImageView) rootView.findViewById(R.id.logout)).setOnClickListener(v -> {
            // The static loggingOut flag stops repeated taps from starting a second LogoutTask
            // while one is running.
            if (!LogoutTask.loggingOut) {
                new LogoutTask(hostActivity).execute();
            }
        });
        // Must run after inactiveCardsText is bound just above, because it writes to that view.
        updateInactiveCardsText();

        messageText = rootView.findViewById(R.id.message);
        accountBalance = rootView.findViewById(R.id.AccountBalance);
        accountCreditRiskLimit = rootView.findViewById(R.id.AccountCreditRiskLimit);
        accountCurrency = rootView.findViewById(R.id.AccountCurrency);
        accountNo = rootView.findViewById(R.id.AccountNo);
        cardImage = rootView.findViewById(R.id.cardImage);
        accountProductCommName = rootView.findViewById(R.id.AccountProductCommName);
        missedImage = rootView.findViewById(R.id.missed);
        summaryLayout = rootView.findViewById(R.id.summary);
        transactionsLayout = rootView.findViewById(R.id.transactions);
        alertsLayout = rootView.findViewById(R.id.alerts);
        enrolMembershipLayout = rootView.findViewById(R.id.enrolMembership);
        enrolMembershipLayout.setOnClickListener(v -> {
            String message, title, btn;
            Activity ac;
            boolean isTwoBtn;
            // The static requestSubmitted flag turns later taps into a one-button notice instead
            // of a second request.
            if (SubmitRequestTask2.requestSubmitted) {
                if (!RootActivity.isArabic) {
                    ac = hostActivity;
                    title = "";
                    message = "You already submitted a request, it normally takes 24hrs for one of our customer service representatives to come back with your Membership Rewards point balance.";
                    btn = "OK";
                    isTwoBtn = false;
                } else {
                    ac = hostActivity;
                    title = "";
                    message = "سبق وقدمت طلبك. تستغرق العملية عادةً 24 ساعة ليرسل إليك أحد ممثلي خدمة العملاء رصيدك من نقاط برنامج الـ Membership Rewards.";
                    btn = "موافق";
                    isTwoBtn = false;
                }
            } else {
                // Online with no earlier request, SubmitRequestTask2 gets the access key, card
                // serial and number, the language letter "A" or "E", and the list; the return
                // skips the dialog below.
                if (AppUtils.isNetworkAvailable(hostActivity)) {
                    String lang = RootActivity.isArabic ? "A" : "E";
                    new SubmitRequestTask2(hostActivity, RootActivity.getAccessKey(), card.cardSerialNo, card.cardNumber, lang, "E", "", cards).execute();
                    return;
                } else {
                    // Offline, both language branches show the connection message with isTwoBtn
                    // set to true.
                    if (!RootActivity.isArabic) {
                        ac = hostActivity;
                        message = "We are having difficulty connecting to Northwind Payments.  Please ensure your internet connection is enabled and try again.";
                        title = "Internet Connection unstable or lost.";
                        btn = "OK";
                        isTwoBtn = true;
                    } else {
                        ac = hostActivity;
                        title = "";
                        message = "نواجه صعوبة في توصيل جهازك بشركة نورثويند للمدفوعات. الرجاء التأكد من أن الجهاز متصل بشبكة الإنترنت وإعادة المحاولة.";
                        btn = "موافق";
                        isTwoBtn = true;
                    }
                }
            }
            // One call shows whichever title, message and button text the branches above picked.
            AppUtils.showAlertDialog(title,
                    message, ac, false, btn,
                    false, isTwoBtn);
        });
        viewMembershipLayout = rootView.findViewById(R.id.viewMembership);
        viewMembershipLayout.setOnClickListener(v -> {

            // Membership enquiry gets both card and list, like cards, summary and spend
            // simulation; transactions and alerts get only the card.
            Intent i = new Intent(hostActivity, MrEnquireActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("card", card);
            b.putSerializable("cards", cards);
            i.putExtras(b);
            startActivityForResult(i, 10);

        });
        cardsLayout = rootView.findViewById(R.id.cards);
        cardsLayout.setOnClickListener(v -> {
            Intent i = new Intent(hostActivity, CardsActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("cards", cards);
            b.putSerializable("card", card);
            i.putExtras(b);
            startActivityForResult(i, 10);
        });
        summaryLayout.setOnClickListener(v -> {
            Intent i = new Intent(hostActivity, AccountSummaryActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("cards", cards);
            b.putSerializable("card", card);
            i.putExtras(b);
            startActivityForResult(i, 10);
        });
        transactionsLayout.setOnClickListener(v -> {
            Intent i = new Intent(hostActivity, TransactionsActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("card", card);
            i.putExtras(b);
            startActivityForResult(i, 10);
        });
        alertsLayout.setOnClickListener(v -> {
            Intent i = new Intent(hostActivity, AlertsNotificationsActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("card", card);
            i.putExtras(b);
            startActivityForResult(i, 10);
        });


        // The listener is wired here, but the row is set GONE a few lines below and nothing in
        // this class shows it again.
        spendSimulationLayout = rootView.findViewById(R.id.relSpendSimulation);
        spendSimulationLayout.setOnClickListener(v -> {
            Intent intent = new Intent(hostActivity, SpendStimulationActivity.class);
            intent.putExtra("card", card);
            intent.putExtra("cards", cards);
            startActivityForResult(intent, 10);
        });
        fursanCardsLayout = rootView.findViewById(R.id.relFursanCards);
        // Only product code "SV" keeps the row visible at this point, but hideFursanCards then
        // hides it for every card.
        if(!card.productCode.equals("SV")){
            fursanCardsLayout.setVisibility(View.GONE);
        }
        fursanCardsLayout.setOnClickListener((v) -> {
            openFursanCardIntro();
        });
        hideFursanCards();
        spendSimulationLayout.setVisibility(View.GONE);

        // The card fields are filled only when online; offline, a connection dialog is shown and
        // the fields keep their layout defaults.
        if (AppUtils.isNetworkAvailable(hostActivity)) {
            new LoadCardTask().execute();

        } else {
            if (RootActivity.isArabic)
                AppUtils.showAlertDialog("", "نواجه صعوبة في توصيل جهازك بشركة نورثويند للمدفوعات. الرجاء التأكد من أن الجهاز متصل بشبكة الإنترنت وإعادة المحاولة.", hostActivity, false,
                        "موافق", false, true);
            else
                AppUtils.showAlertDialog("Internet Connection unstable or lost.", "We are having difficulty connecting to Northwind Payments.  Please ensure your internet connection is enabled and try again.", hostActivity, false,
                        "OK", false, true);
        }
        // Supplement cards lose summary, both membership rows and alerts; LoadCardTask also checks
        // isSupplementCard before making a membership row visible, so they stay hidden.
        if (SessionPrefs.isSupplementCard(hostActivity)) {
            AppUtils.disableAndHideView(summaryLayout);
            AppUtils.disableAndHideView(viewMembershipLayout);
            AppUtils.disableAndHideView(enrolMembershipLayout);
            AppUtils.disableAndHideView(alertsLayout);

        }


        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.lorririo.changeglobalcard");
            cardChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        // The broadcast list replaces the old one before the search, so any later
                        // failure leaves the new list with the old card.
                        cards = (ArrayList<Card>) intent.getExtras().getSerializable("cards");
                        // If no card in the new list has the current card number, index stays 0
                        // and the first card becomes the displayed card; an empty list throws at
                        // get(0) and the catch below drops the rest of the refresh.
                        int index = 0;
                        for (int i = 0; i < cards.size(); i++) {
                            if (cards.get(i).cardNumber.equals(card.cardNumber)) {
                                index = i;
                                break;
                            }
                        }
                        card = cards.get(index);
                        updateInactiveCardsText();
                        // A new LoadCardTask redraws all account fields for the reselected card,
                        // with its own progress dialog.
                        new LoadCardTask().execute();
                        hideFursanCards();

                    } catch (Exception ignored) {
                    }
                }
            };
            // Only broadcasts from senders holding the "com.lorririo.permissions.cards" permission
            // reach this receiver.
            hostActivity.registerReceiver(cardChangeReceiver, intentFilter, "com.lorririo.permissions.cards", null);
        } catch (Exception ex) {
        }

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Same hostActivity as registration; nulling the field afterwards makes a second call skip
        // unregistering.
        if (cardChangeReceiver != null) {
            try {
                hostActivity.unregisterReceiver(cardChangeReceiver);
            } catch (Exception ignored) {
            }
            cardChangeReceiver = null;
        }
    }


    /**
     * Does no background work: doInBackground returns "" at once, onPreExecute shows a
     * non-cancelable dialog, and onPostExecute fills the fields from the card field on the main
     * thread.
     */
    class LoadCardTask extends AsyncTask<Void, Void, String> {


        @Override
        protected String doInBackground(Void... params) {
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A null currencyCode falls back to "682" before being passed to getCurrencyCode.
                accountCurrency.setText(AppUtils.getCurrencyCode((card.currencyCode == null) ? "682" : card.currencyCode));
                // An empty productName falls back to a fixed product name; a null productName is
                // shown as it is.
                accountProductCommName.setText("".equals(card.productName) ? "Partner Business Credit Card" : card.productName);
                accountNo.setText(card.accountNumber);

                // Revolve, RH and Corporate accounts show the formatted creditLimit, with RH using
                // the revolving wording, but only for non-supplement cards. Example: a supplement
                // Revolve card fails this test, is not Charge either, and gets an empty label.
                if ((card.accountType.equals("Revolve") || card.productCode.equals("RH") || card.accountType.equals("Corporate")) && !SessionPrefs.isSupplementCard(hostActivity)) {
                    if (card.productCode.equals("RH")) {
                        if (RootActivity.isArabic) {
                            accountCreditRiskLimit.setText("الحد المتاح للتقسيط: " + AppUtils.formatCurrency(card.creditLimit, true));
                        } else {
                            accountCreditRiskLimit.setText("Revolving Limit: " + AppUtils.formatCurrency(card.creditLimit, true));
                        }
                    } else {
                        if (RootActivity.isArabic) {
                            accountCreditRiskLimit.setText("الحد الائتماني: " + AppUtils.formatCurrency(card.creditLimit, true));
                        } else {
                            accountCreditRiskLimit.setText("Limit: " + AppUtils.formatCurrency(card.creditLimit, true));
                        }
                    }
                } else if (card.accountType.equals("Charge")) {
                    if (!RootActivity.isArabic) {
                        accountCreditRiskLimit.setText("No Pre-Set Limit");
                    } else {
                        accountCreditRiskLimit.setText("لا حدود مسبقة");
                    }
                } else {
                    accountCreditRiskLimit.setText("");
                }
                try {
                    // Hides the balance view for supplement cards; its text is still set below.
                    if (SessionPrefs.isSupplementCard(hostActivity)) {
                        AppUtils.disableAndHideView(accountBalance);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // a balance without a minus sign is shown as a credit
                if (!card.getBalance().contains("-"))
                {
                    if (RootActivity.isArabic) {
                        accountBalance.setText("الرصيد: " + AppUtils.formatCurrency(card.getBalance(), false) + " CR");
                    } else {
                        accountBalance.setText("Balance: " + AppUtils.formatCurrency(card.getBalance(), false) + " CR");

                    }
                } else {
                    // A minus sign is stripped and no CR suffix is added. Example: "-150" is shown
                    // as the formatted 150, while "150" is shown as the formatted 150 followed by
                    // " CR".
                    if (RootActivity.isArabic) {
                        accountBalance.setText("الرصيد: " + AppUtils.formatCurrency(card.getBalance().replace("-", ""), false));

                    } else {
                        accountBalance.setText("Balance: " + AppUtils.formatCurrency(card.getBalance().replace("-", ""), false));
                    }
                }
                try {
                    // The tag keeps the product code, or "SABB" when it is empty; the drawable is
                    // looked up by the lowercased code, or "sabb" when empty, and any exception
                    // here only skips the image.
                    cardImage.setTag("".equals(card.productCode) ? "SABB" : card.productCode);
                    int drawable = getResources().getIdentifier(card.productCode.toLowerCase().isEmpty() ? "sabb" : card.productCode.toLowerCase(), "drawable", hostActivity.getPackageName());
                    cardImage.setImageResource(drawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only a missedAmount that parses above zero sets the missed image.
                if (AppUtils.parseAmount(card.missedAmount) > 0) {
                    missedImage.setImageResource(R.drawable.missed);
                }
                // Corporate accounts and the listed product codes never show a membership row. For
                // others, an enrol type starting with Y or equal to A shows the view row when the
                // trimmed status starts with A or N, and the enrol row when it is I, C or empty,
                // in both cases only for non-supplement cards.
                if (card.accountType.equals("Corporate") || card.productCode.equals("RB") || card.productCode.equals("CB") || card.productCode.equals("EP") || card.productCode.equals("NMC")||card.productCode.equals("SABB")||card.productCode.equals("EG")) {
                    viewMembershipLayout.setVisibility(View.GONE);
                    enrolMembershipLayout.setVisibility(View.GONE);
                } else {
                    if (card.mrEnrolType.trim().startsWith("Y") || card.mrEnrolType.trim().equals("A")) {
                        if ((card.mrAccountStatus.trim().startsWith("A") || card.mrAccountStatus.trim().startsWith("N")) && !SessionPrefs.isSupplementCard(hostActivity)) {
                            viewMembershipLayout.setVisibility(View.VISIBLE);
                        } else if ((card.mrAccountStatus.trim().equals("I") || card.mrAccountStatus.trim().equals("C") || card.mrAccountStatus.trim().equals("")) && !SessionPrefs.isSupplementCard(hostActivity)) {
                            enrolMembershipLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The message text is built from missedAmount with a fixed "En" language argument,
                // and it is hidden when nothing is missed.
                if (AppUtils.parseAmount(card.missedAmount) > 0) {
                    messageText.setVisibility(View.VISIBLE);
                    messageText.setText(DelinquencyMessagesKt.delinquencyMessage(card.missedAmount, "En"));
                } else {
                    messageText.setVisibility(View.GONE);
                }

                try {
                    // If onPreExecute failed and the dialog is null, the exception is only logged.
                    progressDialog.dismiss();
                    progressDialog = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }


        @Override
        protected void onPreExecute() {
            try {
                // Runs on the main thread before doInBackground; the dialog cannot be cancelled or
                // dismissed by touch, so it stays until onPostExecute dismisses it.
                progressDialog = new ProgressDialog(hostActivity);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                if (RootActivity.isArabic) {
                    progressDialog.setMessage("تحميل...");
                } else {
                    progressDialog.setMessage("Loading...");
                }
                progressDialog.show();
            } catch (Exception ignored) {
            }

        }
    }
}
