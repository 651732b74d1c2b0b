/*
 * Lets the user pick an eligible card and then one of its statement periods. It loads that
 * period's transactions, shows those with type code 01 or 04 as selectable rows, and hands the
 * chosen one to BillingDisputeActivityStep2. Control runs from onCreate, which filters the cards
 * and fills the account spinner, to loadStatements and setupStatementSpinner, then through the
 * statement spinner's selection to loadTransactions and renderTransactions. The fields
 * selectedCard, transactions, statementDateRequest and selectedTransaction carry state between
 * these steps and the row click handlers. The next button does nothing until a row's radio button
 * has set selectedTransaction.
 */
package com.lorririo.service;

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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DateUtils;
import com.lorririo.coreclasses.ResponseCallback;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.responses.StatementHistoryResponseModel;
import com.lorririo.models.responses.TransactionsResponseModel;
import com.lorririo.models.transactions.StatementModel;
import com.lorririo.models.transactions.TransactionModel;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.StatementHistoryTask;
import com.lorririo.mycards.TransactionsTask2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class BillingDisputeActivityStep1 extends BaseActivity {

    /**
     * Held so the anonymous listeners, callbacks and tasks can reach this activity.
     */
    Activity activity = BillingDisputeActivityStep1.this;
    LinearLayout transactionList;

    /**
     * Replaced by each successful loadTransactions response. renderTransactions builds rows from
     * it, and the radio button handler looks up the clicked row in it by index.
     */
    ArrayList<TransactionModel> transactions;
    ArrayList<Card> cards;
    /**
     * Built in onCreate in the same order as the account spinner's labels, so a spinner position
     * indexes directly into this list.
     */
    ArrayList<Card> eligibleCards;

    Spinner accountSpinner;
    private Spinner transactionSpinner;

    ProgressDialog progressDialog;

    Card selectedCard;

    ArrayList<Integer> positions = new ArrayList<Integer>();
    ArrayList<Integer> indexList = new ArrayList<Integer>();

    /**
     * The period of the most recent transaction request, in yyyyMMdd form. It is set before that
     * request is sent and is forwarded to step two as statementDate.
     */
    String statementDateRequest = "";

    ArrayList<String> dateLabels;

    ImageView nextButton;

    /**
     * Null until a row's radio button is clicked. Every card change and every re-render clears it,
     * so the next button only forwards a transaction from the rows currently shown.
     */
    TransactionModel selectedTransaction;

    /**
     * Taken from the statement history response. It is the date loaded when the user picks the
     * Recent Transactions entry.
     */
    String nextStatementDate;

    ArrayList<String> spinnerItems = new ArrayList<>();

    private RelativeLayout transactionsDropdown;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver cardChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (RootActivity.isArabic) {
            setContentView(R.layout.activity_billing_dispute_activity_step1_ar);
        } else {
            setContentView(R.layout.activity_billing_dispute_activity_step1);
        }

        transactionList = (LinearLayout) findViewById(R.id.lstTransBD);


        nextButton = (ImageView) findViewById(R.id.next);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a chosen transaction the tap is ignored and no screen is started.
                if (selectedTransaction != null) {
                    Intent intent = new Intent(activity, BillingDisputeActivityStep2.class);
                    Bundle b = new Bundle();
                    // Step two gets the chosen card, the full card list, the transaction and the
                    // yyyyMMdd period of the last loadTransactions call.
                    b.putSerializable("card", selectedCard);
                    b.putSerializable("cards", cards);
                    b.putSerializable("transaction", selectedTransaction);
                    b.putString("statementDate", statementDateRequest);
                    intent.putExtras(b);
                    activity.startActivityForResult(intent, 10);
                }

            }
        });

        final ImageView logout = (ImageView) findViewById(R.id.logout);
        // The logout button is hidden but keeps its listener. LogoutTask.loggingOut prevents a second
        // logout task from starting.
        AppUtils.hideView(logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LogoutTask.loggingOut) {
                    new LogoutTask(activity).execute();
                }
            }
        });

        eligibleCards = new ArrayList<>();

        try {
            // If the extra is missing or of another type, the exception is swallowed and cards
            // keeps its previous value, null on first creation.
            cards = (ArrayList<Card>) this.getIntent().getExtras().getSerializable("cards");
        } catch (Exception ex) {

        }

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.lorririo.changeglobalcard");
            cardChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Replaces only the cards field. eligibleCards and the account spinner keep
                    // what onCreate built from the earlier list.
                    cards = (ArrayList<Card>) intent.getExtras().getSerializable("cards");
                }

            };
            // Because a permission is required, only broadcasters holding
            // com.lorririo.permissions.cards reach this receiver.
            registerReceiver(cardChangeReceiver, intentFilter, "com.lorririo.permissions.cards", null);
        } catch (Exception ex) {

        }

        ArrayList<String> values = new ArrayList<String>();

        accountSpinner = (Spinner) findViewById(R.id.account_spinner);
        transactionSpinner = (Spinner) findViewById(R.id.latestTransactions);


        transactionsDropdown = (RelativeLayout) findViewById(R.id.rlTransactionsDropdown);

        // The spinner cannot take focus, and its surrounding layout passes taps to it, so tapping
        // anywhere on that row opens the dropdown.
        accountSpinner.setFocusable(false);
        ((RelativeLayout) accountSpinner.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountSpinner.performClick();
            }
        });

        // Only cards that pass the type, product code and eligibility checks are listed.
        Collections.sort(cards);
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            // A card is listed when its primaryCardFlag is "1" or the session reports a
            // supplementary card, its product code is none of the three excluded codes, and it is
            // active.
            boolean isDebitCard = card.primaryCardFlag.equals("1");
            if (isDebitCard || SessionPrefs.isSupplementCard(activity)) {
                if (!card.productCode.equals("7F1") && !card.productCode.equals("1G2") && !card.productCode.equals("8F8")) {
                    if (card.isActive) {
                        eligibleCards.add(card);
                    }
                }
            }
        }

        for (int i = 0; i < eligibleCards.size(); i++) {
            // The label is the product name, then " -", then the card number.
            values.add(eligibleCards.get(i).productName + " -" + eligibleCards.get(i).cardNumber);
            positions.add(i);
        }
        // Lets a tap anywhere on the transactions row open the statement spinner.
        transactionsDropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transactionSpinner.performClick();
            }
        });


        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, values);
        accountSpinner.setAdapter(arrayAdapter);
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                try {
                    // The position matches eligibleCards because values was built from that list
                    // in the same order. Android also reports the initial selection, so the first
                    // eligible card's statements load once the spinner is laid out.
                    selectedCard = eligibleCards.get(position);
                    // Clears the selection and the rows of the previous card, so step two cannot
                    // receive a transaction from another card.
                    selectedTransaction = null;
                    loadStatements();
                    transactionList.removeAllViews();
                } catch (Exception ex) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    private void loadStatements() {
        StatementHistoryTask statementHistoryTask = new StatementHistoryTask(activity, selectedCard.cardNumber, new ResponseCallback<StatementHistoryResponseModel>() {
            @Override
            public void onResponse(ApiResponse<StatementHistoryResponseModel> apiResponse) {
                // On success the statement spinner is rebuilt from the response.
                if (apiResponse.success) {
                    StatementHistoryResponseModel responseModel = apiResponse.data;
                    setupStatementSpinner(apiResponse.data, responseModel.getStatements());
                } else {
                    String msg = "";
                    // A 401 code sets the final flag passed to AppUtils.showAlertDialog.
                    boolean isSignoutAlert = apiResponse.code.equals("401");
                    if (RootActivity.isArabic) {
                        // The Arabic alert shows the response's errorMessage, while the English
                        // alert shows its errorTitle.
                        msg = apiResponse.errorMessage;
                        AppUtils.showAlertDialog("", msg, activity, false, "موافق", false, isSignoutAlert);
                    } else {
                        msg = apiResponse.errorTitle;
                        AppUtils.showAlertDialog("", msg, activity, false, "OK", false, isSignoutAlert);
                    }
                }
            }
        });
        statementHistoryTask.execute();

    }

    private void setupStatementSpinner(StatementHistoryResponseModel statementHistoryResponse, ArrayList<StatementModel> statements) {
        try {

            nextStatementDate = statementHistoryResponse.getNextStatementDate();

            spinnerItems = new ArrayList<>();

            // If the next statement date is empty, the Recent Transactions entry is left out. If
            // it is null, this line throws and the catch leaves the statement spinner as it was.
            if (!nextStatementDate.isEmpty()) {
                spinnerItems.add("Recent Transactions");
            }

            // Newest statements first, at most three entries in total.
            for (int i = statements.size() - 1; i >= 0; i--) {
                // The stored timestamp is rewritten as dd MMM yyyy in English, the same form
                // loadTransactions parses back.
                spinnerItems.add(DateUtils.reformatDate(statements.get(i).getStatementDt(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy", Locale.ENGLISH));
                // With a next date and five statements, the list is Recent Transactions and then
                // statements 4 and 3. Without a next date it is statements 4, 3 and 2.
                if (spinnerItems.size() == 3)
                    break;
            }

            ArrayAdapter<String> arrayAdapter;
            if (RootActivity.isArabic)
            {
                arrayAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, spinnerItems);
            } else {
                arrayAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, spinnerItems);
            }

            // Android reports the initial selection to the listener set next, so the first entry's
            // transactions load as soon as this adapter is shown.
            transactionSpinner.setAdapter(arrayAdapter);
            transactionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    AppUtils.logMessage("onItemSelected>>>>>>>>>>>>111>>>>>>>>>>>");
                    // When offline, no request is made and the connection banner is shown instead.
                    if (AppUtils.isNetworkAvailable(activity)) {
                        AppUtils.logMessage("onItemSelected>>>>>>>>>>>>2222>>>>>>>>>>>");
                        // The chosen entry's label is read rather than the position, so "Recent
                        // Transactions" is matched as literal text.
                        String selectedItem = parentView.getItemAtPosition(position).toString();
                        if (selectedItem.equals("Recent Transactions")) {
                            // loadTransactions parses its argument as dd MMM yyyy, so
                            // nextStatementDate has to arrive from the server in that form.
                            loadTransactions(nextStatementDate);
                        } else {
                            loadTransactions(selectedItem);
                        }
                    } else {
                        showConnectionBanner();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
        } catch (Exception ex) {
            AppUtils.ignoreException(ex);
            AppUtils.logMessage("exception>>>>>gettransactions>>>>>>>" + ex.getMessage());
        }
    }

    private void loadTransactions(String statementDate) {
        try {
            // fromDate is the chosen statement date rewritten as yyyy-MM-dd HH:mm:ss. toDate is
            // derived from it through DateUtils.getDateDaysAgo with 500, in the same format.
            String fromDate = DateUtils.reformatDate(statementDate, "dd MMM yyyy", "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            String toDate = DateUtils.getDateDaysAgo(fromDate, "yyyy-MM-dd HH:mm:ss", 500, Locale.ENGLISH);

            AppUtils.logMessage("daterequest>>>>>>>>fromDateRqst>>>>>>>>>" + toDate);
            AppUtils.logMessage("daterequest>>>>>>>>toDateRqst>>>>>>>>>" + fromDate);

            // Set before the request is sent, so step two receives this period even if the request
            // fails.
            statementDateRequest = DateUtils.reformatDate(statementDate, "dd MMM yyyy", "yyyyMMdd", Locale.ENGLISH);

            // The range model receives toDate as its first argument and fromDate as its second.
            com.lorririo.models.entities.ValidityRangeDateModel validityRangeDateModel = new com.lorririo.models.entities.ValidityRangeDateModel(toDate, fromDate);
              // Transactions are requested by the card's account number, whereas loadStatements
              // uses the card number.
              TransactionsTask2 task = new TransactionsTask2(activity, selectedCard.accountNumber, validityRangeDateModel, statementDateRequest, new ResponseCallback<TransactionsResponseModel>() {

                @Override
                public void onResponse(ApiResponse<TransactionsResponseModel> apiResponse) {
                    AppUtils.logMessage("" + apiResponse.success);
                    // Only a successful response changes the screen. On failure the current rows
                    // and selection stay as they were.
                    if (apiResponse.success) {
                        try {
                            transactions = apiResponse.data.transaction;

                            // Uses the same 01 or 04 type check as renderTransactions, so a count
                            // of zero means no rows will be added.
                            int allowedTransactions = 0;
                            for (int i = 0; i < transactions.size(); i++) {
                                if (transactions.get(i).getTransactionCommon().getTrnType().getCode().equals("01") || transactions.get(i).getTransactionCommon().getTrnType().getCode().equals("04")) {
                                    allowedTransactions+=1;
                                }
                            }

                            if(allowedTransactions==0){

                                String errorMessage = "";
                                if (RootActivity.isArabic) {
                                    errorMessage = "لم يتم التوصل إلى أي عملية.";
                                    AppUtils.showAlertDialog("", errorMessage, activity, false, "موافق", true, false);
                                } else {
                                    errorMessage = "No transactions found.";
                                    AppUtils.showAlertDialog("", errorMessage, activity, false, "OK", true, false);
                                }
                            }

                            AppUtils.logMessage("transactions>>>>>>>>>>>>>>>>.size>>>>>>>" + transactions.size());
                            // Runs even after the no-transactions alert, so the rows of the
                            // previous period are removed.
                            renderTransactions();
                        } catch (Exception ex) {
                            AppUtils.logMessage("transactions>>>>>>>>>>>>>>>>.exception>>>>>>>" + ex.getMessage());
                            AppUtils.ignoreException(ex);
                        }
                    }
                }
            });
            task.execute();
        } catch (Exception ex) {
            AppUtils.ignoreException(ex);
            AppUtils.logMessage("exception>>>>>>>>2222>>>>>>>>");
        }
    }

    private void renderTransactions() {
        try {
            // Rows and selection are reset together so a stored selection never refers to a row
            // that is no longer shown.
            transactionList.removeAllViews();

            selectedTransaction = null;

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < transactions.size(); i++) {
                AppUtils.logMessage("trntype>>>>>>>>>>>>>>>" + transactions.get(i).getTransactionCommon().getTrnType().getCode());

                // Only types 01 and 04 get a row. Other transactions are skipped but keep their
                // place in the list, so row numbers follow positions in transactions.
                if (transactions.get(i).getTransactionCommon().getTrnType().getCode().equals("01") || transactions.get(i).getTransactionCommon().getTrnType().getCode().equals("04")) {
                    View tblRow = new TableRow(activity);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tblRow.setLayoutParams(lp);


                    View trnsView;
                    if (RootActivity.isArabic) {
                        trnsView = inflater.inflate(R.layout.statements_trxns_item_ar, null);
                    } else {
                        trnsView = inflater.inflate(R.layout.statements_trxns_item, null);
                    }
                    final RowHolder holder = new RowHolder();

                    holder.dateView = (TextView) trnsView.findViewById(R.id.Date);
                    holder.radioButton = (RadioButton) trnsView.findViewById(R.id.radioLst);
                    holder.radioButton.setVisibility(View.VISIBLE);
                    holder.amountView = (TextView) trnsView.findViewById(R.id.Amount);
                    holder.transactionIdView = (TextView) trnsView.findViewById(R.id.transactionId);
                    holder.descriptionView = (TextView) trnsView.findViewById(R.id.Descriptions);
                    holder.description2View = (TextView) trnsView.findViewById(R.id.Description2);
                    holder.vatView = (TextView) trnsView.findViewById(R.id.VatDescription);
                    holder.foreignView = (TextView) trnsView.findViewById(R.id.ForeignTransaction);
                    holder.checkImage = (ImageView) trnsView.findViewById(R.id.imgCheck);

                    trnsView.setTag(holder);
                    // One-based row number, used later to find the selected transaction.
                    holder.transactionIdView.setText(((i + 1)) + "");
                    String trnsDt;
                    String memoVale = "";
                    String desc = "";

                    desc = transactions.get(i).getTransactionCommon().getVatDescription();
                    memoVale = transactions.get(i).getTransactionIssuing().getDescription();
                    trnsDt = transactions.get(i).getTransactionCommon().getTransDate();
                    String cardNumber = transactions.get(i).getTransactionCommon().getCardEmbossedName();
                    // Falls back to the common description when the issuing description is null or
                    // empty.
                    if (memoVale == null || memoVale.isEmpty()) {
                        memoVale = transactions.get(i).getTransactionCommon().getDescription();

                    }


                    try {
                        // A null VAT description throws here, and the catch hides the VAT line
                        // just as an empty one does.
                        if (desc.equals("")) {
                            holder.vatView.setVisibility(View.GONE);
                        } else {
                            holder.vatView.setVisibility(View.VISIBLE);
                            holder.vatView.setText(desc);
                        }
                    } catch (Exception e) {
                        AppUtils.ignoreException(e);
                        holder.vatView.setVisibility(View.GONE);
                    }


                    // A row whose transaction date is empty is never added, because addView sits
                    // inside the else branch. A null date throws, and the outer catch stops
                    // rendering all remaining rows.
                    if (trnsDt.equals("")) {
                    } else {


                        try {
                            holder.dateView.setText(AppUtils.convertDate(trnsDt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy"));

                        } catch (Exception e) {
                        }

                        // Disputed rows show no radio button, so they cannot be chosen for a new
                        // dispute.
                        if (transactions.get(i).getTransactionCommon().isDisputed()) {
                            holder.radioButton.setVisibility(View.GONE);
                            holder.checkImage.setVisibility(View.INVISIBLE);
                        } else {
                            holder.checkImage.setVisibility(View.GONE);
                            holder.radioButton.setVisibility(View.VISIBLE);
                        }

                        if (memoVale.equals("")) {
                            holder.descriptionView.setVisibility(View.GONE);
                        } else {
                            holder.descriptionView.setText(memoVale);
                        }

                        try {
                            // Reads as "on", the formatted transaction date, then the embossed
                            // name on the card.
                            holder.description2View.setText("on " + AppUtils.convertDate(transactions.get(i).transactionCommon.transDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy") + " " + cardNumber);
                        } catch (Exception ex) {

                        }

                        try {
                            // A sign of "C", in either case, marks a credit, and " CR" is appended
                            // to the billing amount.
                            if (transactions.get(i).getTransactionCommon().getTransSign().equalsIgnoreCase("C")) {
                                holder.amountView.setText(AppUtils.formatCurrency(AppUtils.centsToAmount((transactions.get(i).transactionIssuing.billCurAmt.amt)), false) + " CR");
                            } else {
                                holder.amountView.setText(AppUtils.formatCurrency(AppUtils.centsToAmount((transactions.get(i).transactionIssuing.billCurAmt.amt)), false));
                            }
                        } catch (Exception ex) {

                        }
                        // The foreign amount is only shown when the transaction currency differs from the billing currency.
                        if (transactions.get(i).transactionCommon.transAmt.curCode.equals(transactions.get(i).transactionIssuing.billCurAmt.curCode)) {
                            holder.foreignView.setVisibility(View.GONE);
                        } else if (transactions.get(i).getTransactionCommon().getTransSign().equalsIgnoreCase("C")) {
                            // Shows the code returned by AppUtils.getCurrencyCode for the
                            // transaction currency, then the transaction amount, with " CR" for
                            // credits.
                            holder.foreignView.setText(AppUtils.getCurrencyCode(transactions.get(i).transactionCommon.transAmt.curCode) + " " + AppUtils.formatCurrency(AppUtils.centsToAmount(transactions.get(i).transactionCommon.transAmt.amt), false) + " CR");
                        } else {
                            holder.foreignView.setText(AppUtils.getCurrencyCode(transactions.get(i).transactionCommon.transAmt.curCode) + " " + AppUtils.formatCurrency(AppUtils.centsToAmount(transactions.get(i).transactionCommon.transAmt.amt), false));
                        }

                        // The tag is the zero-based index i, while the transactionId text holds i
                        // + 1.
                        holder.radioButton.setTag(i);

                        holder.radioButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int activeCheckbox = (Integer)v.getTag();
                                // Checks only the button whose tag equals the clicked one and
                                // unchecks the button in every other row, so one row is selected
                                // at a time.
                                for(int j = 0; j < transactionList.getChildCount(); j++){
                                    RadioButton radioButton = (RadioButton) findRadioButton((ViewGroup) transactionList.getChildAt(j));

                                    // The Integer tag is unboxed, so this compares index values
                                    // rather than object identity.
                                    if((Integer)radioButton.getTag() != activeCheckbox){
                                        radioButton.setChecked(false);
                                    }
                                    else{
                                        radioButton.setChecked(true);
                                    }
                                }


                                boolean isArabic = RootActivity.isArabic;

                                // In the Arabic layout the row id sits one level further up.
                                ViewGroup vg = (ViewGroup) v.getParent();
                                if(isArabic){
                                    vg = (ViewGroup) vg.getParent();
                                }

                                // For the third transaction, i is 2 and the row text is "3", so 3
                                // - 1 selects transactions.get(2) from the list that is current at
                                // click time.
                                int transactionId = Integer.parseInt(((TextView)vg.findViewById(R.id.transactionId)).getText().toString());
                                TransactionModel transactionModel = transactions.get(transactionId-1);
                                selectedTransaction = transactionModel;
                            }
                        });

                        transactionList.addView(trnsView);
                    }
                }

            }
            AppUtils.dismissKeyboard(activity);
        } catch (Exception e) {
            AppUtils.ignoreException(e);
        }
    }

    // Searches a row for its radio button, descending into the first nested group found.
    private View findRadioButton(ViewGroup vg) {
        // The search is depth-first, but it returns whatever the first nested group yields, even
        // null. The button is therefore found only if it sits directly in vg before any nested
        // group, or along that first nested path.
        int childCount = vg.getChildCount();
        for (int j = 0; j < childCount; j++) {
            View v = vg.getChildAt(j);
            if (v instanceof ViewGroup) {
                return findRadioButton((ViewGroup) v);
            } else {
                if (v.getId() == R.id.radioLst)
                    return v;
            }
        }
        return null;
    }

    /**
     * Holds the views of one inflated row, and is attached to the row view as its tag.
     */
    private class RowHolder {
        TextView dateView;
        TextView amountView;
        RadioButton radioButton;
        TextView transactionIdView;
        TextView descriptionView;
        TextView description2View;
        TextView vatView;
        TextView foreignView;
        ImageView checkImage;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // If registration failed in onCreate, unregistering throws, and that exception is
            // swallowed.
            unregisterReceiver(cardChangeReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With no access key in the session, the screen closes instead of showing card data.
        if (RootActivity.getAccessKey() == null || RootActivity.getAccessKey().equals("")) {
            finish();
        }
    }
}
