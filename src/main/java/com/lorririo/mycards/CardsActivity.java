/*
 * Shows one card account's summary and a table of the cards issued on that account. The launching
 * intent supplies the selected card and the full card list. When the network is available, two
 * AsyncTasks run: CardDetailsTask fills the summary views and CardListTask rebuilds the table.
 * Both have empty doInBackground methods, so all their work happens on the main thread in
 * onPostExecute. A permission-guarded broadcast swaps in a new card list and reruns CardListTask,
 * and tapping a row opens an activation or suspension screen whose result can close this screen.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.ResponseCodes;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;

import java.util.ArrayList;
import java.util.Collections;

public class CardsActivity extends BaseActivity {

    /**
     * Set to this in the constructor so the anonymous listeners, the receiver and the inner tasks
     * can use the activity as their Context.
     */
    Activity activity;
    /**
     * The account shown in the summary; CardListTask lists only cards whose accountNumber matches
     * it.
     */
    Card selectedCard;
    /**
     * Sorted in place by CardListTask, and row ids are indexes into this list, so it must not
     * change between building the rows and a click.
     */
    ArrayList<Card> cards;
    /**
     * Shared by CardListTask's onPreExecute and onPostExecute; reset to null after dismissal so
     * the next run builds a new dialog.
     */
    private ProgressDialog progressDialog;
    private TextView productNameTv;
    private TextView cardNoTv;
    private TextView cardCurrencyTv;
    private TextView cardBalanceTv;
    private TextView cardLimitTv;
    private TextView cardMessageTv;
    private ImageView arrearsNotification;
    private ImageView cardImageIv;
    private TableLayout cards_list_table;
    /**
     * Kept so onDestroy can unregister the same instance.
     */
    private BroadcastReceiver receiver;

    public CardsActivity() {
        activity = this;
    }

    /**
     * The result is handled the same way for every request code. Result code 32 is passed upward:
     * this activity reports the same code and closes, so a chain of activities that each do this
     * unwinds together.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 32) {
            setResult(32);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen from the static language flag once, at creation; switching language
        // needs a new instance.
        setContentView((RootActivity.isArabic) ? R.layout.cards_ar : R.layout.cards);
        ImageView logout = (ImageView) findViewById(R.id.logout);
        // The logout button is hidden but still given a listener. The static LogoutTask.loggingOut
        // flag stops a second logout task from starting while one is running.
        AppUtils.hideView(logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LogoutTask.loggingOut) {
                    new LogoutTask(activity).execute();
                }
            }
        });
        // The launching intent must carry a Card under "card" and an ArrayList<Card> under
        // "cards".
        Bundle extras = getIntent().getExtras();
        this.selectedCard = (Card) extras.getSerializable("card");
        this.cards = (ArrayList<Card>) extras.getSerializable("cards");
        this.cardMessageTv = (TextView) findViewById(R.id.message);
        this.cardBalanceTv = (TextView) findViewById(R.id.AccountBalance);
        this.cardLimitTv = (TextView) findViewById(R.id.AccountCreditRiskLimit);
        this.cardImageIv = (ImageView) findViewById(R.id.cardImage);
        this.cardCurrencyTv = (TextView) findViewById(R.id.AccountCurrency);
        this.cardNoTv = (TextView) findViewById(R.id.AccountNo);
        this.productNameTv = (TextView) findViewById(R.id.AccountProductCommName);
        this.arrearsNotification = (ImageView) findViewById(R.id.missed);
        this.cards_list_table = (TableLayout) findViewById(R.id.cards);
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.lorririo.changeglobalcard");
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context localContext, final Intent intent) {
                    // The broadcast replaces the card list but keeps selectedCard, so only the
                    // list is rebuilt. Offline the rows stay, so the list they index stays too.
                    if (AppUtils.isNetworkAvailable(activity)) {
                        cards = (ArrayList<Card>) intent.getExtras().getSerializable("cards");
                        new CardListTask().execute();
                    } else {
                        showConnectionBanner();
                    }
                }
            };
            // Only senders holding the given permission can deliver this action to the receiver.
            registerReceiver(this.receiver, filter, "com.lorririo.permissions.cards", null);
        } catch (Exception e) {
            // If registration fails, the screen still works but gets no list updates.
            e.printStackTrace();
        }
        // Offline, neither task runs, so the views keep their layout defaults and only the banner
        // appears.
        if (AppUtils.isNetworkAvailable(this.activity)) {
            new CardDetailsTask().execute();
            new CardListTask().execute();
        } else {
            showConnectionBanner();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering a receiver that never registered throws, for example after the catch
            // in onCreate. That exception is ignored here.
            unregisterReceiver(this.receiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Whenever the activity returns to the foreground with a null or empty access key, it
        // closes.
        if (RootActivity.getAccessKey() == null || RootActivity.getAccessKey().equals("")) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Fills the summary views from selectedCard. doInBackground returns at once, so the real work
     * runs in onPostExecute on the main thread.
     */
    class CardDetailsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return "";
        }

        @Override
        protected void onPostExecute(final String result) {

            // A null currency code is replaced by "682" before the lookup.
            cardCurrencyTv.setText(AppUtils.getCurrencyCode((selectedCard.currencyCode == null ? "682" : selectedCard.currencyCode)));
            // An empty product name is replaced by a fixed label. A null name is left as is,
            // because "".equals(null) is false.
            productNameTv.setText("".equals(selectedCard.productName) ? "Examplebank Business Credit Card" : selectedCard.productName);
            cardNoTv.setText(selectedCard.accountNumber);
            // The credit limit is shown only for "Revolve" or "Corporate" accounts and only when
            // the session is not a supplement card. Every other case clears the text.
            if (selectedCard.accountType.equals("Revolve") || selectedCard.accountType.equals("Corporate")) {
                if (!SessionPrefs.isSupplementCard(activity)){
                    if (RootActivity.isArabic) {
                        cardLimitTv.setText("الحد الائتماني: " + AppUtils.formatCurrency(selectedCard.creditLimit, true));
                    }else{
                        cardLimitTv.setText("Limit: " + AppUtils.formatCurrency(selectedCard.creditLimit, true));
                    }
                }else {
                    cardLimitTv.setText("");
                }
            } else {
                cardLimitTv.setText("");
            }
            try {
                // Supplement cards have the balance view hidden, but the balance text below is
                // still set on it.
                if (SessionPrefs.isSupplementCard(activity))
                    AppUtils.disableAndHideView(cardBalanceTv);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The sign decides the suffix. "150.00" becomes "Balance: " plus the formatted 150.00
            // plus " CR". "-150.00" has its minus removed and shows the formatted 150.00 with no
            // suffix.
            if (!selectedCard.getBalance().contains("-")) {
                if (RootActivity.isArabic) {
                    cardBalanceTv.setText("الرصيد: " + AppUtils.formatCurrency(selectedCard.getBalance(), false) + " CR");
                } else {
                    cardBalanceTv.setText("Balance: " + AppUtils.formatCurrency(selectedCard.getBalance(), false) + " CR");
                }
            } else {
                if (RootActivity.isArabic) {
                    cardBalanceTv.setText("الرصيد: " + AppUtils.formatCurrency(selectedCard.getBalance().replace("-", ""), false));
                }else{
                    cardBalanceTv.setText("Balance: " + AppUtils.formatCurrency(selectedCard.getBalance().replace("-", ""), false));
                }
            }

            // A positive missed amount swaps in the missed icon, and the same test below picks
            // between the delinquency message and hiding the message view.
            if (AppUtils.parseAmount(selectedCard.missedAmount) > 0) {
                arrearsNotification.setImageResource(R.drawable.missed);
            }

            if (AppUtils.parseAmount(selectedCard.missedAmount) > 0) {
                cardMessageTv.setText(DelinquencyMessagesKt.delinquencyMessage(selectedCard.missedAmount,"En"));
            } else {
                cardMessageTv.setVisibility(View.GONE);
            }

            cardImageIv.setTag(selectedCard.productCode);
            // The drawable is found by the lowercased product code, so "C10" looks up drawable
            // "c10". getIdentifier returns 0 when no such drawable exists.
            int resourceId = getResources().getIdentifier(selectedCard.productCode.toLowerCase(), "drawable", getPackageName());
            cardImageIv.setImageResource(resourceId);
        }

        @Override
        protected void onPreExecute() {

        }
    }

    /**
     * Rebuilds the card table from the cards field inside a progress dialog. Both onCreate and the
     * broadcast receiver run it, so each run must clear the table first.
     */
    class CardListTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return "";
        }

        @Override
        protected void onPostExecute(final String result) {

            try {
                LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Rows are built in sorted order, and their ids record sorted positions, which the
                // click handlers rely on. Collections.sort needs Card to be Comparable.
                Collections.sort(cards);
                try{
                    // Without clearing, every broadcast would add another copy of each row.
                    cards_list_table.removeAllViewsInLayout();
                } catch (Exception ex) {
                }
                for (int i = 0; i < cards.size(); i++) {
                    Card card = cards.get(i);
                    // Only cards on the selected account get a row. The rest are skipped, but
                    // their indexes still count, so row ids can have gaps.
                    if (card.accountNumber.equals(selectedCard.accountNumber)) {
                        String embossing = card.productCode.trim();
                        // Cards with any listed product code, or a code in one of the ResponseCodes
                        // groups, are left out of the list.
                        if (!embossing.equals("C10") && !embossing.equals("C12") && !ResponseCodes.isThirdGroupCode(embossing) &&
                                !embossing.equals("1G2") && !ResponseCodes.isFourthGroupCode(embossing) && !embossing.equals("C16") &&
                                !embossing.equals("C15") && !ResponseCodes.isFirstGroupCode(embossing) && !embossing.equals("1G2") &&
                                !embossing.equals("C14") && !ResponseCodes.isSecondGroupCode(embossing) && !embossing.equals("S5")) {
                            TableRow row = new TableRow(activity);
                            // Row ids are the card's list index offset by 100
                            row.setId(i + 100);
                            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));

                            View row_card = new View(activity.getApplicationContext());
                            if (RootActivity.isArabic) {
                            row_card = vi.inflate(R.layout.item_card_activity_ar, null);

                            }else {
                            row_card = vi.inflate(R.layout.item_card_activity, null);
                            }
                            CardRowHolder holder = new CardRowHolder();

                            holder.embossingTv = (TextView) row_card.findViewById(R.id.CardEmbossing);
                            holder.cardNoTv = (TextView) row_card.findViewById(R.id.CardNo);
                            holder.serialNoTv = (TextView) row_card.findViewById(R.id.CardSerNo);
                            holder.expiryTv = (TextView) row_card.findViewById(R.id.CardExpiryDate);
                            holder.statusTv = (TextView) row_card.findViewById(R.id.activateText);

                            holder.serialNoTv.setText(card.cardSerialNo);
                            holder.expiryTv.setText(card.expiryDate);
                            // Plastic code "004" marks a wearable, and both its number and name
                            // get a "Wearable" label.
                            if (card.plasticCode.equals("004")) {
                                holder.cardNoTv.setText("Wearable " + "*"
                                        + card.cardNumber.substring(11));
                                holder.embossingTv.setText(" Wearable - " + card.embossedName);
                            } else {
                                holder.cardNoTv.setText("*" + card.cardNumber.substring(11));
                                holder.embossingTv.setText(" "+card.embossedName);
                            }

                            // Inactive cards get a red status and open the activation screen, and
                            // only when online. Active cards get a blue status and open the
                            // suspension screen with no network check. Both use request code 10.
                            if (!card.isActive) {

                                if (RootActivity.isArabic) {

                                    holder.statusTv.setText("غير فعال");
                                }else{

                                    holder.statusTv.setText("Inactive");
                                }
                                holder.statusTv.setTextColor(Color.RED);
                                row.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (AppUtils.isNetworkAvailable(activity)) {
                                            Intent intent = new Intent(activity, CardActivateViewPinActivity.class);
                                            Bundle extras = new Bundle();
                                            extras.putSerializable("card", selectedCard);
                                            extras.putSerializable("cards", cards);
                                            // Subtracting the offset of 100 turns the clicked
                                            // row's id back into its index in the sorted list, so
                                            // row id 103 selects cards.get(3).
                                            extras.putSerializable("cardSelected", cards.get(v.getId() - 100));
                                            intent.putExtras(extras);
                                            activity.startActivityForResult(intent, 10);
                                        } else {
                                            showConnectionBanner();
                                        }
                                    }
                                });
                            } else {
                                holder.statusTv.setTextColor(Color.BLUE);
                                row.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(activity, CardSuspendViewPinActivity.class);
                                        Bundle extras = new Bundle();
                                        extras.putSerializable("card", selectedCard);
                                        extras.putSerializable("cards", cards);
                                        extras.putSerializable("cardSelected", cards.get(v.getId() - 100));
                                        intent.putExtras(extras);
                                        activity.startActivityForResult(intent, 10);
                                    }
                                });
                            }

                            row_card.setTag(holder);

                            row.addView(row_card);
                            cards_list_table.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                            // A 2-pixel light grey view is added after each card row as a divider.
                            TextView tv = new TextView(activity);
                            tv.setText("");
                            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
                            tv.setBackgroundColor(Color.rgb(224, 224, 224));
                            cards_list_table.addView(tv);
                        }
                    }
                }
            } catch (Exception e) {

            }
            try {
                // Any failure here, such as progressDialog already being null, is ignored, and the
                // field ends up null either way.
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {

            }
        }

        @Override
        protected void onPreExecute() {
            try {
                // An existing dialog is reused. A new one is made only after the previous run has
                // set the field to null.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity);
                    if (RootActivity.isArabic) {
                        progressDialog.setMessage("تحميل...");
                    }else{
                        progressDialog.setMessage("Loading...");
                    }
                }
                progressDialog.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Holds the text views of one inflated row and is attached to that row's view as its tag.
     */
    private class CardRowHolder {

        public TextView embossingTv;
        public TextView cardNoTv;
        public TextView serialNoTv;
        public TextView expiryTv;
        public TextView statusTv;
    }
}
