/*
 * Shows one card's transactions in a mode chosen by the intent extras: pending authorizations,
 * statement transactions picked from a statement spinner, or the single list used when
 * fromFursanBoardingPass is set. onCreate reads the card and flags, wires the views and listeners
 * for the active mode, starts CardDetailsLoadTask to fill the account summary, and then starts the
 * mode's loader. Each loader's callback stores its list in the transactions or
 * pendingAuthorizations field and renders rows into transactionsTable. Search watchers and row
 * taps find their item again through the number printed in each row, so those fields must hold the
 * list that was rendered last. A statement PDF is requested through SubmitRequestTask once storage
 * permissions are held, and the cached PDF directory is emptied on resume, stop and back.
 */
package com.lorririo.mycards;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorririo.R;
import com.lorririo.coreclasses.ApiResponse;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.DateUtils;
import com.lorririo.coreclasses.ResponseCallback;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.models.entities.ValidityRangeDateModel;
import com.lorririo.models.responses.AuthorizationModel;
import com.lorririo.models.responses.PendingTransactionsResponseModel;
import com.lorririo.models.responses.StatementHistoryResponseModel;
import com.lorririo.models.responses.TransactionsResponseModel;
import com.lorririo.models.transactions.StatementModel;
import com.lorririo.models.transactions.TransactionModel;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransactionsActivity extends BaseActivity {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so the
     * statement download can resume after the user answers the storage prompt.
     */
    public static final int STORAGE_PERMISSION_REQUEST = 203;
    /**
     * Mode flags read from the intent extras in onCreate. They choose the title, the loader, the
     * retry action and which controls get wired.
     */
    boolean isPending = false, isPayPal = false;
    /**
     * Labels built by onStatementHistoryLoaded: an optional "Recent Transactions" entry followed
     * by statement dates in "dd MMM yyyy" form.
     */
    ArrayList<String> statementLabels = null;
    ArrayList<Integer> positions = null;
    /**
     * Set from the intent in onCreate. When true, a compact card header and a single list replace
     * the statement spinner, and both this flag and its bean are forwarded to the details screen.
     */
    boolean fromFursanBoardingPass;
    CardSummary2 fursanBoardingPassBean;
    TextView titleView;
    /**
     * Date taken from the statement history response and loaded in place of the "Recent
     * Transactions" label. It must therefore be in the "dd MMM yyyy" form that
     * loadTransactionsForDate parses.
     */
    String nextStatementDate;
    /**
     * True only when the device SDK is above Q. In that case write permission counts as held from
     * the start and is never added to a permission request.
     */
    boolean isAndroidQOrLater = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    /**
     * Both flags are refreshed on every download click. Until then, read permission counts as
     * missing, and write permission counts as held only on SDKs above Q.
     */
    boolean hasReadPermission = false;
    boolean hasWritePermission = isAndroidQOrLater;
    Activity activity = this;
    /**
     * Statement transactions last loaded. Rows hold i + 1 and their handlers call get(number - 1),
     * so this list must match the rows currently in the table.
     */
    ArrayList<TransactionModel> transactions;
    /**
     * Pending authorizations last loaded. The pending search watcher and row taps index into this
     * list by each row's number minus one.
     */
    ArrayList<AuthorizationModel> pendingAuthorizations;
    private long lastUpdateTime;
    /**
     * Card shown on this screen. It comes from the "card" extra; in isPayPal mode it is replaced
     * by the first entry of cards, or by an empty Card when there is none.
     */
    Card card;
    private TextView balanceView;
    private TextView creditLimitView;
    private TextView currencyView;
    private TextView accountNoView;
    private EditText searchView;
    private TableLayout transactionsTable;
    private Spinner latestTransactionsSpinner;
    private ImageView cardImageView;
    private TextView productNameView;
    private ImageView missedImageView;
    private RelativeLayout dropdownLayout;
    private RelativeLayout retryLayout;
    private ImageView downloadButton;
    private TextView messageView;
    /**
     * Optional "cards" extra, forwarded to the details screen only when it is present.
     */
    ArrayList<Card> cards;
    PaypalTransactionTask historyLoader;
    /**
     * Last task started by loadPendingTransactions.
     */
    PendingTransactionsTask pendingLoader;

    /**
     * Fills the compact header used in the boarding-pass flow from card fields. The drawable is
     * looked up by the lower-cased product code, and an empty product name shows a fixed default
     * name. Any exception, such as a null product code, is printed and leaves the rest of the
     * header as it was.
     */
    private void showCardHeader() {
        try {
            ImageView imgCard = findViewById(R.id.imgCard);
            TextView txtAccName = findViewById(R.id.txtAccountName);
            TextView txtAccNumber = findViewById(R.id.txtAccNumber);
            imgCard.setTag(card.productCode);
            int resimg = getResources().getIdentifier(card.productCode.toLowerCase(), "drawable", getPackageName());
            imgCard.setImageResource(resimg);
            txtAccName.setText("".equals(card.productName) ? "Contoso Business Credit Card" : card.productName);
            txtAccNumber.setText(card.accountNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the card's transactions by cmsAccountId with no date range and renders them; only the
     * boarding-pass flow in onCreate calls it. On failure a dialog shows the error and the table
     * keeps whatever it held.
     */
    private void loadFursanCard() {
        new TransactionsTask(activity, card.cmsAccountId, new ResponseCallback<TransactionsResponseModel>() {
            @Override
            public void onResponse(ApiResponse<TransactionsResponseModel> response) {
                if (response.success) {
                    transactions = response.data.transaction;
                    renderTransactions(transactions);
                } else {
                    // Arabic shows the response's errorMessage, while other languages show its
                    // errorTitle. The last flag is true only when the code is "401".
                    AppUtils.showAlertDialog("", RootActivity.isArabic ? response.errorMessage : response.errorTitle, activity, false, RootActivity.isArabic ? "موافق" : "OK", false, response.code.equals("401"));
                }
            }
        }).execute();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 4521) {
            Intent intent = new Intent();
            intent.putExtra("Card", card);
            setResult(4521, intent);
            finish();
        }
    }

    private void loadPaypalTransactions() {

    }

    /**
     * Fetches pending authorizations by card serial number. The retry panel is hidden first and
     * shown again on failure or on an empty list, and tapping it calls this method again.
     */
    private void loadPendingTransactions() {
        retryLayout.setVisibility(View.GONE);

        pendingLoader = new PendingTransactionsTask(TransactionsActivity.this, card.cardSerialNo, new ResponseCallback<PendingTransactionsResponseModel>() {
            @Override
            public void onResponse(ApiResponse<PendingTransactionsResponseModel> response) {
                //This is for pending transaction response.
                try {
                    if (!response.success) {
                        transactionsTable.setVisibility(View.GONE);
                        retryLayout.setVisibility(View.VISIBLE);
                    } else {

                        pendingAuthorizations = response.data.getAuthorizations();
                        if (pendingAuthorizations.isEmpty()) {
                            transactionsTable.setVisibility(View.GONE);
                            retryLayout.setVisibility(View.VISIBLE);
                            AppUtils.showAlertDialog("", RootActivity.isArabic ? "لم يتم التوصل إلى أي عملية." : "No transactions found.", activity, false, RootActivity.isArabic ? "موافق" : "OK", true, false);
                        } else {
                            transactionsTable.setVisibility(View.VISIBLE);
                            // renderPendingTransactions only appends rows, so the table is cleared
                            // here first; otherwise a second load would duplicate every row.
                            transactionsTable.removeAllViews();
                            renderPendingTransactions(pendingAuthorizations);
                        }
                    }
                } catch (Exception e) {

                    // Exceptions from the response, for example a null data object, are passed to
                    // ignoreException and the views stay as they were.
                    AppUtils.ignoreException(e);
                }

            }
        });
        pendingLoader.execute();
    }

    /**
     * Requests the statement list by account number. On success onStatementHistoryLoaded fills the
     * spinner, and the spinner's selection is what actually loads transactions.
     */
    private void loadStatementHistory() {
        new StatementHistoryTask(activity, card.accountNumber, new ResponseCallback<StatementHistoryResponseModel>() {
            @Override
            public void onResponse(ApiResponse<StatementHistoryResponseModel> response) {

                // Success hands the whole model and its statement list to
                // onStatementHistoryLoaded. The two error branches below differ only in the final
                // dialog flag, which is true for a "401" code.
                if (response.success)
                    onStatementHistoryLoaded(response.data, response.data.getStatements());
                else if (response.code.equals("401")) {
                    AppUtils.showAlertDialog("", RootActivity.isArabic ? response.errorMessage : response.errorTitle, activity, false, RootActivity.isArabic ? "موافق" : "OK", false, true);
                } else {
                    AppUtils.showAlertDialog("", RootActivity.isArabic ? response.errorMessage : response.errorTitle, activity, false, RootActivity.isArabic ? "موافق" : "OK", false, false);
                }

            }
        }).execute();
    }

    /**
     * Loads the statement whose closing date is the given "dd MMM yyyy" label. That date becomes
     * toDate in "yyyy-MM-dd HH:mm:ss", fromDate is 500 days earlier, and the same date in
     * "yyyyMMdd" is sent as the statement date. Exceptions while building the request are
     * swallowed and no request is sent.
     */
    private void loadTransactionsForDate(String date) {
        try {
            // Supplementary cards get a disabled download button.
            if (SessionPrefs.isSupplementCard(activity)) {
                downloadButton.setEnabled(false);
                downloadButton.setAlpha(100);
            } else {
                downloadButton.setEnabled(true);
            }

            if (RootActivity.isArabic)
                downloadButton.setImageResource(R.drawable.transactions_download_icone_arabic);
            else
                downloadButton.setImageResource(R.drawable.transactions_download_icone);

            String toDate = DateUtils.reformatDate(date, "dd MMM yyyy", "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // fromDate uses the same pattern as toDate, so the request covers the 500 days up to
            // and including the statement date's timestamp.
            String fromDate = DateUtils.getDateDaysAgo(toDate, "yyyy-MM-dd HH:mm:ss", 500, Locale.ENGLISH);
            AppUtils.logMessage("daterequest>>>>>>>>fromDateRqst>>>>>>>>>" + fromDate);
            AppUtils.logMessage("daterequest>>>>>>>>toDateRqst>>>>>>>>>" + toDate);

            // The statement identifier is the same label reformatted to "yyyyMMdd", for example
            // "dd MMM yyyy" digits regrouped as year, month, day with no separators.
            String statementDate = DateUtils.reformatDate(date, "dd MMM yyyy", "yyyyMMdd", Locale.ENGLISH);
            ValidityRangeDateModel transactionDateRange = new ValidityRangeDateModel(fromDate, toDate);
            new TransactionsTask2(activity, card.cmsAccountId, transactionDateRange, statementDate, new ResponseCallback<TransactionsResponseModel>() {
                @Override
                public void onResponse(ApiResponse<TransactionsResponseModel> response) {
                    AppUtils.logMessage(response.success + "");
                    if (response.success) {
                        try {
                            transactions = response.data.transaction;
                            // An empty list still goes through renderTransactions, which clears
                            // the table, so the previous statement's rows disappear along with the
                            // alert.
                            if (transactions.size() == 0)
                                AppUtils.showAlertDialog("", RootActivity.isArabic ? "لم يتم التوصل إلى أي عملية." : "No transactions found.", activity, false, RootActivity.isArabic ? "موافق" : "OK", true, false);
                            AppUtils.logMessage("transactions>>>>>>>>>>>>>>>>.size>>>>>>>" + transactions.size());
                            renderTransactions(transactions);
                            // The watcher reads the transactions field on every edit, so it always
                            // filters against the statement that was rendered last.
                            searchView.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Each table row is matched with its transaction through the
                                    // row number it shows, since rows with an empty date are
                                    // skipped. The match is a case-insensitive substring test on a
                                    // line built from the embossed name, the date, the
                                    // description, the transaction amount and the billed amount.
                                    for (int i = 0; i < transactionsTable.getChildCount(); i++) {
                                        View child = transactionsTable.getChildAt(i);
                                        // A row showing "3" maps to transactions.get(2). Numbers
                                        // come from the full list, so they stay correct even
                                        // though rows with an empty date were never added.
                                        TransactionModel transaction = transactions.get(Integer.parseInt(((TextView) child.findViewById(R.id.transactionId)).getText().toString()) - 1);
                                        String desc = transaction.getTransactionIssuing().getDescription();
                                        if (desc == null || desc.isEmpty()) {
                                            desc = transaction.getTransactionCommon().getDescription();
                                        }

                                        String formatedDate = DateUtils.reformatDate(transaction.getTransactionCommon().getTransDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy", Locale.ENGLISH);
                                        // Both the original transaction amount and the billed
                                        // amount go through centsToAmount, so a user can search on
                                        // either figure.
                                        String item = transaction.getTransactionCommon().getEmbossedName() + " " + formatedDate + " " + desc + " " + AppUtils.centsToAmount(transaction.transactionCommon.transAmt.amt) + " " + AppUtils.centsToAmount(transaction.transactionIssuing.billCurAmt.amt);

                                        // An empty search string is contained in every line, so
                                        // clearing the field shows every row again.
                                        if (item.toLowerCase().contains(searchView.getText().toString().toLowerCase())) {
                                            child.setVisibility(View.VISIBLE);
                                        } else {
                                            child.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                            // The loader is dismissed here on success, and on the other paths below.
                            AppUtils.dismissLoader(activity);
                        } catch (Exception e) {
                            AppUtils.logMessage("transactions>>>>>>>>>>>>>>>>.exception>>>>>>>" + e.getMessage());
                            AppUtils.ignoreException(e);
                            AppUtils.dismissLoader(activity);
                        }
                    } else {
                        AppUtils.dismissLoader(activity);
                        // On failure the table is cleared so that no rows from a previous
                        // statement stay beside the error dialog.
                        transactionsTable.removeAllViews();
                        AppUtils.showAlertDialog("", RootActivity.isArabic ? response.errorMessage : response.errorTitle, activity, false, RootActivity.isArabic ? "موافق" : "OK", false, "401".equals(response.code));
                    }
                }
            }).execute();
        } catch (Exception e) {
            AppUtils.ignoreException(e);

        }
    }

    /**
     * Collects the storage permissions still marked missing and asks for them in a single request.
     * Below Android M, or when nothing is missing, no request is made. The answer arrives in
     * onRequestPermissionsResult under STORAGE_PERMISSION_REQUEST.
     */
    private void requestStoragePermissions() {
        List<String> requests = new ArrayList<>();
        if (!hasWritePermission)
            requests.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasReadPermission)
            requests.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requests.size() > 0)
            requestPermissions(requests.toArray(new String[requests.size()]), STORAGE_PERMISSION_REQUEST);
    }


    /**
     * Static helper that shows a message with a single "OK" button, which only dismisses the
     * dialog. Errors while building or showing it are printed and otherwise ignored.
     */
    static public void showMessageDialog(final Activity mActivity, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(RootActivity.isArabic ? R.layout.transactions_ar : R.layout.transactions);

        ImageView imgLogout = findViewById(R.id.logout);
        AppUtils.hideView(imgLogout);
        // logout action
        imgLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LogoutTask.loggingOut prevents a second logout task from starting while one is
                // already running.
                if (!LogoutTask.loggingOut)
                    new LogoutTask(activity).execute();
            }
        });

        Bundle extras = getIntent().getExtras();
        card = (Card) extras.getSerializable("card");
        isPayPal = extras.getBoolean("isPayPal", false);
        AppUtils.logMessage("fursan>>>>>>card>>>>>>>>>>>>>>>>>>>accountSerno>>>>transaction>>>>" + card.cmsAccountId);
        try {

            // The unchecked cast of the serializable list may fail. The failure is printed and
            // cards stays null.
            cards = (ArrayList<Card>) extras.getSerializable("cards");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isPayPal) {

            // In isPayPal mode the incoming card extra is overridden, so card is never null
            // afterwards.
            if (cards != null && !cards.isEmpty())
                card = cards.get(0);

            if (card == null)
                card = new Card();
        }
        isPending = extras.getBoolean("isPending", false);

        retryLayout = findViewById(R.id.rlRetry);
        // Retry reloads only the pending or isPayPal list; statement mode reloads through the
        // spinner instead. When offline it shows the banner and keeps the retry panel in place of
        // the table.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    if (isPending) loadPendingTransactions();
                    else if (isPayPal) loadPaypalTransactions();
                } else {
                    showConnectionBanner();
                    transactionsTable.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        messageView = findViewById(R.id.message);
        searchView = findViewById(R.id.search);
        transactionsTable = findViewById(R.id.list_transactions);
        balanceView = findViewById(R.id.AccountBalance);
        creditLimitView = findViewById(R.id.AccountCreditRiskLimit);
        currencyView = findViewById(R.id.AccountCurrency);
        accountNoView = findViewById(R.id.AccountNo);
        dropdownLayout = findViewById(R.id.rlTransactionsDropdown);
        latestTransactionsSpinner = findViewById(R.id.latestTransactions);
        // The spinner does not take focus; in statement mode it is opened through dropdownLayout's
        // click handler below.
        latestTransactionsSpinner.setFocusable(false);
        cardImageView = findViewById(R.id.cardImage);
        productNameView = findViewById(R.id.AccountProductCommName);
        missedImageView = findViewById(R.id.missed);
        downloadButton = findViewById(R.id.download);
        titleView = findViewById(R.id.textView3);

        if (isPayPal) {
            titleView.setText("Paypal Transactions");
        } else if (isPending) {
            titleView.setText("Pending Transactions");
        }
        // Pending mode has no download button, a single disabled spinner label, and a search that
        // filters pendingAuthorizations.
        if (isPending) {
            downloadButton.setVisibility(View.GONE);
            latestTransactionsSpinner.setEnabled(false);
            ArrayAdapter<String> statementMonthAdab = RootActivity.isArabic ? new ArrayAdapter<>(activity, R.layout.spinner_item, new String[]{"معاملات معلقة"}) : new ArrayAdapter<>(activity, R.layout.spinner_item, new String[]{"Pending Transactions"});
            latestTransactionsSpinner.setAdapter(statementMonthAdab);

            searchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each table row is matched with its authorization through the row number it
                    // shows, since rows with an empty date are skipped. A date that fails to parse
                    // leaves formatedDate empty, so the row can still match on merchant name or
                    // amount.
                    for (int i = 0; i < transactionsTable.getChildCount(); i++) {
                        View child = transactionsTable.getChildAt(i);
                        // A row showing "2" maps to pendingAuthorizations.get(1), which keeps the
                        // mapping right even though rows with an empty date are skipped.
                        AuthorizationModel authorization = pendingAuthorizations.get(Integer.parseInt(((TextView) child.findViewById(R.id.transactionId)).getText().toString()) - 1);
                        String merchantName = authorization.getMerchantName().trim();
                        String formatedDate = "";
                        try {

                            // Pending dates are parsed without milliseconds, unlike statement
                            // dates.
                            formatedDate = DateUtils.reformatDate(authorization.getLocaleDate(), "yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy", Locale.ENGLISH);
                        } catch (Exception e) {
                        }
                        // The searchable line holds the date, merchant name, amount and currency
                        // code, in that order.
                        String item = formatedDate + " " + merchantName + " " + AppUtils.centsToAmount(authorization.getTransactionAmount().amt) + " " + AppUtils.getCurrencyCode(authorization.getTransactionAmount().curCode) + " ";

                        if (item.toLowerCase().contains(searchView.getText().toString().toLowerCase())) {
                            child.setVisibility(View.VISIBLE);
                        } else {
                            child.setVisibility(View.GONE);
                        }
                    }

                }
            });

        } else if (!isPayPal) {


            // Statement mode: the whole dropdown area opens the spinner, and the download button
            // requests a statement PDF.
            dropdownLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    latestTransactionsSpinner.performClick();
                }
            });

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Permissions are read again on every click because the user can change them
                    // at any time outside the app.
                    int writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int readStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                    hasReadPermission = readStoragePermission == PackageManager.PERMISSION_GRANTED;
                    hasWritePermission = writePermission == PackageManager.PERMISSION_GRANTED || isAndroidQOrLater;

                    //For Pdf download
                    if (hasWritePermission && hasReadPermission) {

                        // Position 0 sends an empty month. Otherwise any "Last Statement " prefix
                        // is removed from the selected label and the rest is reformatted as
                        // "yyMMdd".
                        String month;
                        if (latestTransactionsSpinner.getSelectedItemPosition() == 0)
                            month = "";
                        else {
                            month = ((TextView) (latestTransactionsSpinner.getSelectedView())).getText().toString().replace("Last Statement ", "");
                            month = AppUtils.formatDate(new Date(month), "yyMMdd");
                        }
                        // With position 0 selected the request becomes "2 " + account id + " ",
                        // ending in a space with an empty month.
                        String request = "2 " + card.cmsAccountId + " " + month;
                        if (AppUtils.isNetworkAvailable(activity)) {
                            new SubmitRequestTask(activity, request, card.cmsAccountId).execute();
                        } else {
                            showConnectionBanner();
                        }

                    } else {
                        requestStoragePermissions();
                    }

                }
            });

        }

        // Read on its own because the loaders below depend on it.
        fromFursanBoardingPass = getIntent().getBooleanExtra("fromFursanBoardingPass", false);
        if (AppUtils.isNetworkAvailable(activity)) {
            // The summary task runs only when online; offline, the summary views keep their layout
            // defaults.
            new CardDetailsLoadTask().execute();
            // The boarding-pass flow loads its list through loadFursanCard further down, and that
            // call runs whether or not the network is available.
            if (!fromFursanBoardingPass) {
                if (isPending) {
                    loadPendingTransactions();
                } else if (isPayPal) {
                    loadPaypalTransactions();
                } else {
                    loadStatementHistory();
                }
            }
        } else {
            showConnectionBanner();
            // Offline, only pending and isPayPal modes show the retry panel in place of the table.
            if (isPending || isPayPal) {
                transactionsTable.setVisibility(View.GONE);
                retryLayout.setVisibility(View.VISIBLE);
            }
        }

        if (fromFursanBoardingPass) {
            // The bean is read only in the boarding-pass flow and is forwarded to the details
            // screen on a row tap.
            fursanBoardingPassBean = (CardSummary2) getIntent().getSerializableExtra("fursanBoardingPassBean");
        }
        if (fromFursanBoardingPass) {
            // The compact header replaces the full card item, and search, PDF and dropdown
            // controls are hidden.
            findViewById(R.id.cardItemSmall).setVisibility(View.VISIBLE);
            findViewById(R.id.cardItem).setVisibility(View.GONE);
            findViewById(R.id.relSearchPdf).setVisibility(View.GONE);
            findViewById(R.id.dropdown).setVisibility(View.GONE);
            latestTransactionsSpinner.setVisibility(View.GONE);
            showCardHeader();
            loadFursanCard();
        } else if (!isPayPal) {
            findViewById(R.id.cardItemSmall).setVisibility(View.GONE);
            findViewById(R.id.cardItem).setVisibility(View.VISIBLE);
        }

    }

    /**
     * After the default back handling, deletes the files in the cached PDF directory and closes
     * the screen. When the directory does not exist, listFiles returns null, and the resulting
     * exception is printed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            File pdfCacheDir = new File(activity.getCacheDir(), "amexpdf");
            for (int i = 0; i < pdfCacheDir.listFiles().length; i++) {
                pdfCacheDir.listFiles()[i].delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {

            case STORAGE_PERMISSION_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && allPermissionsGranted(grantResults)) {
                    String month;
                    if (latestTransactionsSpinner.getSelectedItemPosition() == 0)
                        month = "";
                    else {
                        month = ((TextView) (latestTransactionsSpinner.getSelectedView())).getText().toString().replace("Last Statement ", "");
                        month = AppUtils.formatDate(new Date(month), "yyMMdd");
                    }
                    String request = "2 " + card.cmsAccountId + " " + month;

                    if (AppUtils.isNetworkAvailable(activity)) {
                        new SubmitRequestTask(activity, request, card.cmsAccountId).execute();
                    } else {
                        showConnectionBanner();
                    }

                } else {
                    String msg = RootActivity.isArabic ? getString(R.string.please_allow_write_external_storage_permission_ar) : getString(R.string.please_allow_write_external_storage_permission);
                    showMessageDialog(activity, msg);
                }
                return;
            }
        }
    }

    /**
     * Returns false as soon as any entry is not PERMISSION_GRANTED. An empty array returns true,
     * so callers must check the length first.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        boolean isGranted = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) isGranted = false;
        }
        return isGranted;
    }

    /**
     * Deletes the files in the "amexpdf" cache directory. A missing directory makes listFiles
     * return null, and the exception is printed.
     */
    private void clearPdfCache() {
        try {
            File pdfCacheDir = new File(activity.getCacheDir(), "amexpdf");
            for (int i = 0; i < pdfCacheDir.listFiles().length; i++) {
                pdfCacheDir.listFiles()[i].delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (RootActivity.getAccessKey() == null || RootActivity.getAccessKey().equals("")) {
            finish();
        } else {
            try {
                File pdfCacheDir = new File(activity.getCacheDir(), "amexpdf");
                for (int i = 0; i < pdfCacheDir.listFiles().length; i++) {
                    pdfCacheDir.listFiles()[i].delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        clearPdfCache();
    }

    /**
     * Builds the spinner labels and installs the listener that loads a statement on selection.
     * Statements are added from the last list entry to the first: for statements [A, B, C] and a
     * non-empty next date, the labels are ["Recent Transactions", C-date, B-date, A-date]. Any
     * exception, such as a bad date, leaves the spinner unchanged.
     */
    private void onStatementHistoryLoaded(StatementHistoryResponseModel sStatementsModel, ArrayList<StatementModel> statements) {
        try {


            nextStatementDate = sStatementsModel.getNextStatementDate();
            statementLabels = new ArrayList<>();
            if (!nextStatementDate.isEmpty())
                statementLabels.add("Recent Transactions");
            for (int j = statements.size() - 1; j >= 0; j--) {
                String date = statements.get(j).getStatementDt();
                date = DateUtils.reformatDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy", Locale.ENGLISH);
                statementLabels.add(date);
            }

            // Both branches build the same adapter.
            ArrayAdapter<String> statementMonthAdab = RootActivity.isArabic ? new ArrayAdapter<>(activity, R.layout.spinner_item, statementLabels) : new ArrayAdapter<>(activity, R.layout.spinner_item, statementLabels);
            latestTransactionsSpinner.setAdapter(statementMonthAdab);

            // Any selection loads that statement's transactions, including the spinner's own first
            // selection after the adapter is set. When offline only the banner is shown.
            latestTransactionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (AppUtils.isNetworkAvailable(activity)) {
                        String selectedText = ((TextView) latestTransactionsSpinner.getSelectedView()).getText().toString();
                        // The label is compared as text, so "Recent Transactions" loads
                        // nextStatementDate and any other label is used as the date itself.
                        if (selectedText.equals("Recent Transactions")) {
                            loadTransactionsForDate(nextStatementDate);
                        } else
                            loadTransactionsForDate(selectedText);
                    } else {
                        showConnectionBanner();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Views of one statement row, stored as the row's tag.
     */
    private class StatementTransactionViewHolder {
        public TextView dateView;
        public TextView amountView;
        public TextView descriptionView;
        public TextView description2View;
        public TextView vatDescriptionView;
        public TextView idView;
        public TextView foreignTransactionView;
    }

    /**
     * Views of one pending row, stored as the row's tag.
     */
    private class PendingTransactionViewHolder {
        public TextView dateView;
        public TextView amountView;
        public TextView merchantNameView;
        public TextView merchantLocationView;
        public TextView idView;
    }

    /**
     * Appends one row per authorization to transactionsTable without clearing it first. Each row
     * shows i + 1 as its number; rows with an empty locale date are not added, but the numbering
     * still counts them. A tap opens TransactionDetailsActivity with the authorization found by
     * that number.
     */
    private void renderPendingTransactions(ArrayList<AuthorizationModel> transactions) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        //loading data
        for (int i = 0; i < transactions.size(); ++i) {
            TableRow row = new TableRow(activity);
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            View tableRow = new View(activity);

            tableRow = inflater.inflate(RootActivity.isArabic ? R.layout.pending_transaction_item_ar : R.layout.pending_transaction_item, null);


            PendingTransactionViewHolder holder = new PendingTransactionViewHolder();
            holder.dateView = tableRow.findViewById(R.id.Date);
            holder.amountView = tableRow.findViewById(R.id.Amount);
            holder.idView = tableRow.findViewById(R.id.transactionId);
            holder.merchantNameView = tableRow.findViewById(R.id.tvMerchantName);
            holder.merchantLocationView = tableRow.findViewById(R.id.tvMerchantLocation);
            tableRow.setTag(holder);

            holder.idView.setText(i + 1 + "");

            String date = transactions.get(i).getLocaleDate();

            // An authorization with an empty date gets no row at all.
            if (!date.equals("")) {
                try {
                    date = DateUtils.reformatDate(date, "yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy", Locale.ENGLISH);
                    holder.dateView.setText(date);
                } catch (Exception e) {
                }

                String merchantName = transactions.get(i).getMerchantName().trim();
                String city = transactions.get(i).getMerchantCity().trim();
                // City and country are joined by a space and trimmed, so a missing city leaves
                // just the country. When both are missing the location line is hidden.
                city += " " + transactions.get(i).getMerchantCountry();
                city = city.trim();
                if (merchantName.equals("")) {
                    holder.merchantNameView.setVisibility(View.GONE);
                } else {
                    holder.merchantNameView.setText(merchantName);
                }

                if (city.equals("")) {
                    holder.merchantLocationView.setVisibility(View.GONE);
                } else {
                    holder.merchantLocationView.setText(city);
                }

                // If the amount or currency lookup fails, the amount view keeps its layout text.
                try {
                    String amount = AppUtils.centsToAmount(transactions.get(i).getTransactionAmount().amt);
                    String d = AppUtils.formatCurrency(amount, false);
                    String device = transactions.get(i).getTransactionAmount().curCode;
                    String cur = AppUtils.getCurrencyCode(device);
                    holder.amountView.setText(cur + " " + d);

                } catch (Exception e) {


                }

                tableRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(activity, TransactionDetailsActivity.class);
                        Bundle b = new Bundle();

                        b.putSerializable("card", card);
                        // The authorization is found through the tapped row's number, so this
                        // stays correct while search hides rows.
                        b.putSerializable("pendingTransaction", pendingAuthorizations.get(Integer.parseInt(((TextView) v.findViewById(R.id.transactionId)).getText().toString()) - 1));
                        b.putBoolean("isPending", isPending);
                        i.putExtras(b);
                        activity.startActivityForResult(i, 10);
                    }
                });

                transactionsTable.addView(tableRow);

            }

        }


    }

    /**
     * Clears the table and adds one row per transaction that has a non-empty date, numbered by
     * list position plus one. The amount shown is the billed amount, with " CR" when the sign is
     * "C". A second line shows the original amount only when its currency differs from the billing
     * currency. A row responds to taps only when its serial number is not blank.
     */
    private void renderTransactions(ArrayList<TransactionModel> transactions) {
        transactionsTable.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        //loading data
        for (int i = 0; i < transactions.size(); ++i) {
            TableRow row = new TableRow(activity);
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            View tableRow = new View(activity);

            tableRow = inflater.inflate(RootActivity.isArabic ? R.layout.statements_trxns_item_ar : R.layout.statements_trxns_item, null);


            StatementTransactionViewHolder holder = new StatementTransactionViewHolder();
            holder.dateView = tableRow.findViewById(R.id.Date);
            holder.amountView = tableRow.findViewById(R.id.Amount);
            holder.idView = tableRow.findViewById(R.id.transactionId);
            holder.descriptionView = tableRow.findViewById(R.id.Descriptions);
            holder.description2View = tableRow.findViewById(R.id.Description2);
            holder.vatDescriptionView = tableRow.findViewById(R.id.VatDescription);
            holder.foreignTransactionView = tableRow.findViewById(R.id.ForeignTransaction);
            tableRow.setTag(holder);

            holder.idView.setText(i + 1 + "");

            String date = transactions.get(i).getTransactionCommon().getTransDate();
            String vatDesc = transactions.get(i).getTransactionCommon().getVatDescription();
            String description = transactions.get(i).getTransactionIssuing().getDescription();
            String descriptionTwo = transactions.get(i).getTransactionCommon().getCardEmbossedName();

            // An empty or null issuing description falls back to the common description.
            if (description == null || description.isEmpty()) {
                description = transactions.get(i).getTransactionCommon().getDescription();
            }

            // A null VAT description throws here and is hidden by the catch.
            try {
                if (vatDesc.equals("")) {
                    holder.vatDescriptionView.setVisibility(View.GONE);
                } else {
                    holder.vatDescriptionView.setVisibility(View.VISIBLE);
                    holder.vatDescriptionView.setText(vatDesc);
                }
            } catch (Exception e) {
                holder.vatDescriptionView.setVisibility(View.GONE);
            }

            if (!date.equals("")) {

                try {
                    date = DateUtils.reformatDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy", Locale.ENGLISH);
                    holder.dateView.setText(date);
                } catch (Exception e) {
                }

                //Description
                if (description.equals("")) {
                    holder.descriptionView.setVisibility(View.GONE);
                } else {
                    holder.descriptionView.setText(description);
                }

                try {
                    // The secondary line reads "on " + date + " " + embossed name.
                    String date2 = AppUtils.convertDate(transactions.get(i).transactionCommon.transDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy");
                    date2 = "on " + date2 + " " + descriptionTwo;
                    holder.description2View.setText(date2);
                } catch (Exception e) {
                }

                try {
                    // Sign "C" marks a credit: the formatted billed amount gets a trailing " CR",
                    // and other signs show the amount alone.
                    if (transactions.get(i).getTransactionCommon().getTransSign().equalsIgnoreCase("C"))
                        holder.amountView.setText(AppUtils.formatCurrency(AppUtils.centsToAmount(transactions.get(i).transactionIssuing.billCurAmt.amt), false) + " CR");
                    else
                        holder.amountView.setText(AppUtils.formatCurrency(AppUtils.centsToAmount(transactions.get(i).transactionIssuing.billCurAmt.amt), false));
                } catch (Exception e) {
                }

                // Equal currency codes mean there is no conversion, so the foreign-amount line is
                // hidden.
                if (transactions.get(i).transactionCommon.transAmt.curCode.equals(transactions.get(i).transactionIssuing.billCurAmt.curCode)) {
                    holder.foreignTransactionView.setVisibility(View.GONE);
                } else {
                    if (transactions.get(i).getTransactionCommon().getTransSign().equalsIgnoreCase("C"))
                        holder.foreignTransactionView.setText(AppUtils.getCurrencyCode(transactions.get(i).transactionCommon.transAmt.curCode) + " " + AppUtils.formatCurrency(AppUtils.centsToAmount(transactions.get(i).transactionCommon.transAmt.amt), false) + " CR");
                    else
                        holder.foreignTransactionView.setText(AppUtils.getCurrencyCode(transactions.get(i).transactionCommon.transAmt.curCode) + " " + AppUtils.formatCurrency(AppUtils.centsToAmount(transactions.get(i).transactionCommon.transAmt.amt), false));
                }

                // Rows without a transaction serial number stay non-clickable.
                if (!transactions.get(i).getTransactionCommon().getTransSerNo().trim().equals("")) {
                    tableRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(activity, TransactionDetailsActivity.class);
                            Bundle b = new Bundle();

                            b.putSerializable("card", card);
                            // The transaction is looked up by the tapped row's number, so the
                            // right item opens even while search hides rows.
                            b.putSerializable("transaction", (Serializable) transactions.get(Integer.parseInt(((TextView) v.findViewById(R.id.transactionId)).getText().toString()) - 1));
                            b.putBoolean("isPayPal", isPayPal);
                            b.putBoolean("fromFursanBoardingPass", fromFursanBoardingPass);
                            if (cards != null)
                                b.putSerializable("cards", cards);

                            if (fromFursanBoardingPass)
                                b.putSerializable("fursanBoardingPassBean", fursanBoardingPassBean);

                            i.putExtras(b);


                            activity.startActivityForResult(i, 10);
                        }
                    });
                }
                transactionsTable.addView(tableRow);

            }

        }


    }

    /**
     * The background step does no work and returns an empty string. The visible effect is
     * onPostExecute filling the account summary on the UI thread from card fields already held in
     * memory.
     */
    class CardDetailsLoadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {

            return "";

        }

        @Override
        protected void onPostExecute(String card_info) {


            // A null currency code falls back to "682" before the lookup.
            currencyView.setText(AppUtils.getCurrencyCode(card.currencyCode == null ? "682" : card.currencyCode));
            productNameView.setText("".equals(card.productName) ? "Contoso Business Credit Card" : card.productName);
            accountNoView.setText(card.accountNumber);
            // The credit limit appears only for "Revolve" or "Corporate" accounts, and never for
            // supplementary cards.
            if (card.accountType.equals("Revolve") || card.accountType.equals("Corporate")) {
                if(SessionPrefs.isSupplementCard(activity))
                    creditLimitView.setText("");
                else
                    creditLimitView.setText(RootActivity.isArabic ? "الحد الائتماني: " + AppUtils.formatCurrency(card.creditLimit, true) : "Limit: " + AppUtils.formatCurrency(card.creditLimit, true));

            } else {
                creditLimitView.setText("");
            }
            try {
                if (SessionPrefs.isSupplementCard(activity))
                    AppUtils.hideView(balanceView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //balance
            if (!card.getBalance().contains("-"))
                balanceView.setText(RootActivity.isArabic ? " CRالرصيد: " + AppUtils.formatCurrency(card.getBalance(), false) : "Balance: " + AppUtils.formatCurrency(card.getBalance(), false) + " CR");
            else
                balanceView.setText(RootActivity.isArabic ? "الرصيد: " + AppUtils.formatCurrency(card.getBalance().replace("-", ""), false) : "Balance: " + AppUtils.formatCurrency(card.getBalance().replace("-", ""), false));

            cardImageView.setTag(card.productCode);
            int resimg = getResources().getIdentifier(card.productCode.toLowerCase(), "drawable", getPackageName());
            cardImageView.setImageResource(resimg);

            //delinquency view start
            if (AppUtils.parseAmount(card.unpaidBucket) > 0) {
                missedImageView.setImageResource(R.drawable.missed);
            }

            //delinquency warning messages
            if (AppUtils.parseAmount(card.missedAmount) > 0)
                messageView.setText(DelinquencyMessagesKt.delinquencyMessage(card.unpaidBucket, "En"));
            else
                messageView.setVisibility(View.GONE);

            try {
                // In the boarding-pass flow the message view is reused for a black, left-aligned
                // instruction with 10 dp padding on the left, top and right, which replaces any
                // delinquency text.
                if (fromFursanBoardingPass) {
                    messageView.setTextColor(Color.BLACK);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setGravity(Gravity.LEFT);
                    int acceptanceMessagePadding = AppUtils.dpToPx(10, activity);
                    messageView.setPadding(acceptanceMessagePadding, acceptanceMessagePadding, acceptanceMessagePadding, 0);
                    messageView.setText(RootActivity.isArabic ? "يرجى اختيار العملية الشرائية لتذكرة السفر من القائمة التالية:" : "Please choose the transaction related to the ticket purchase from the list below:");
                }
            } catch (Exception e) {


            }


        }

    }


}
