/*
 * Shows one card's details and its menu of actions. onCreate reads card, cards and isTab from the
 * launching intent, binds the views, gives each menu row a listener that starts a child screen
 * with request code 10, and runs CardDetailsTask when the network is up. The task's onPostExecute
 * then fills the currency, name, limit, balance, image, membership rows and message from the card
 * already in memory. The card and cards fields are shared by the task, the listeners and a
 * broadcast receiver that replaces the list and recounts inactive cards. onActivityResult decides
 * what to do by result code, not request code.
 */
package com.lorririo.mycards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririo.R;
import com.lorririo.coreclasses.AppUtils;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.LogoutTask;
import com.lorririo.loginAndRegister.RootActivity;

import java.util.ArrayList;

public class ManageMyCardsActivity extends BaseActivity {
    /**
     * Registered in onCreate and unregistered in onDestroy; both calls sit in try blocks that
     * swallow any failure, so the field can be null at teardown.
     */
    private BroadcastReceiver cardsReceiver;

    /**
     * doInBackground does no work, so the task shows a blocking progress dialog and then fills
     * every view on the UI thread from the card field.
     */
    class CardDetailsTask extends AsyncTask<Void, Void, String> {
        CardDetailsTask() {
        }

        /**
         * The returned value is not read by onPostExecute.
         */
        protected String doInBackground(Void... voids) {
            return "";
        }

        /**
         * Requires onCreate to have bound every view and set card; accountType, productCode,
         * mrEnrolType and mrAccountStatus are dereferenced directly, so a null in any of them
         * throws here.
         */
        protected void onPostExecute(String result) {
            String strText;
            TextView textView = ManageMyCardsActivity.this.currencyView;
            String str = ManageMyCardsActivity.this.card.currencyCode;
            // Only a null currency code gets the fixed default; AppUtils.getCurrencyCode then
            // turns the code into the displayed text.
            if (str == null) {
                str = "682";
            }
            textView.setText(AppUtils.getCurrencyCode(str));
            TextView textView2 = ManageMyCardsActivity.this.productNameView;
            String str2 = ManageMyCardsActivity.this.card.productName;
            // Only the empty string is replaced; a null product name is passed to setText
            // unchanged.
            if ("".equals(str2)) {
                str2 = "SABB Business Credit Card";
            }
            textView2.setText(str2);
            ManageMyCardsActivity.this.accountNoView.setText(ManageMyCardsActivity.this.card.accountNumber);
            StringBuilder stringBuilder;
            StringBuilder stringBuilder2;
            // Limit caption rule: Revolve or Corporate accounts, or product RH, get a limit figure
            // unless the session is a supplementary card. Otherwise a Charge account gets a
            // no-limit text and any other type an empty label. Example: accountType "Charge" gives
            // "No Pre-Set Limit"; a Revolve account in a supplementary session falls through to
            // the empty label.
            if ((ManageMyCardsActivity.this.card.accountType.equals("Revolve") || ManageMyCardsActivity.this.card.productCode.equals("RH") || ManageMyCardsActivity.this.card.accountType.equals("Corporate")) && !SessionPrefs.isSupplementCard(ManageMyCardsActivity.this.activity)) {
                String strText2;
                // RH gets the revolving-limit caption; every other qualifying card gets the plain
                // limit caption.
                if (ManageMyCardsActivity.this.card.productCode.equals("RH")) {
                    if (!RootActivity.isArabic) {
                        ManageMyCardsActivity.this.creditLimitView.setText("Revolving Limit \n" + AppUtils.formatCurrency(ManageMyCardsActivity.this.card.creditLimit, false));
                    } else {
                        stringBuilder2 = new StringBuilder();
                        stringBuilder2.append("الحد المتاح للتقسيط \n");
                        // The Arabic captions pass true to formatCurrency and the English ones
                        // pass false.
                        stringBuilder2.append(AppUtils.formatCurrency(ManageMyCardsActivity.this.card.creditLimit, true));
                        strText2 = stringBuilder2.toString();
                        ManageMyCardsActivity.this.creditLimitView.setText(strText2);
                    }
                } else if (RootActivity.isArabic) {
                    stringBuilder2 = new StringBuilder();
                    stringBuilder2.append("الحد الائتماني \n");
                    stringBuilder2.append(AppUtils.formatCurrency(ManageMyCardsActivity.this.card.creditLimit, true));
                    strText2 = stringBuilder2.toString();
                    ManageMyCardsActivity.this.creditLimitView.setText(strText2);
                } else {
                    ManageMyCardsActivity.this.creditLimitView.setText("Limit \n" + AppUtils.formatCurrency(ManageMyCardsActivity.this.card.creditLimit, false));
                }
            } else if (!ManageMyCardsActivity.this.card.accountType.equals("Charge")) {
                ManageMyCardsActivity.this.creditLimitView.setText("");
            } else if (!RootActivity.isArabic) {
                ManageMyCardsActivity.this.creditLimitView.setText("No Pre-Set Limit");
            } else {
                ManageMyCardsActivity.this.creditLimitView.setText("لا حدود مسبقة");
            }
            // A failure while checking the session is only printed; the balance text below is
            // still set, even on a hidden view.
            try {
                if (SessionPrefs.isSupplementCard(ManageMyCardsActivity.this.activity)) {
                    AppUtils.disableAndHideView(ManageMyCardsActivity.this.balanceView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any "-" in the balance string selects the plain caption with every minus sign
            // stripped; otherwise " CR" is appended. Example: "-150.00" shows "Balance" over
            // formatCurrency("150.00"), while "150.00" shows the same figure followed by " CR".
            if (ManageMyCardsActivity.this.card.getBalance().contains("-")) {
                if (RootActivity.isArabic) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("الرصيد \n");
                    stringBuilder.append(AppUtils.formatCurrency(ManageMyCardsActivity.this.card.getBalance().replace("-", ""), false));
                    strText = stringBuilder.toString();
                } else {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("Balance \n");
                    stringBuilder.append(AppUtils.formatCurrency(ManageMyCardsActivity.this.card.getBalance().replace("-", ""), false));
                    strText = stringBuilder.toString();
                }
                ManageMyCardsActivity.this.balanceView.setText(strText);
            } else {
                StringBuilder stringBuilder3;
                if (RootActivity.isArabic) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("الرصيد \n");
                    stringBuilder.append(AppUtils.formatCurrency(ManageMyCardsActivity.this.card.getBalance(), true));
                    stringBuilder.append(" CR");
                    strText = stringBuilder.toString();
                    ManageMyCardsActivity.this.balanceView.setText(strText);
                } else {
                    stringBuilder3 = new StringBuilder();
                    stringBuilder3.append("Balance \n");
                    stringBuilder3.append(AppUtils.formatCurrency(ManageMyCardsActivity.this.card.getBalance(), false));
                    stringBuilder3.append(" CR");
                    strText = stringBuilder3.toString();
                    ManageMyCardsActivity.this.balanceView.setText(strText);
                }
            }
            // An empty product code falls back to one fixed default, used both as the view tag
            // and, lower-cased, as the drawable name.
            ImageView imageView = ManageMyCardsActivity.this.cardImageView;
            String str3 = ManageMyCardsActivity.this.card.productCode;
            if ("".equals(str3)) {
                str3 = "SABB";
            }
            imageView.setTag(str3);
            // The drawable is found at runtime by the lower-cased product code, for example "RH"
            // becomes "rh"; getIdentifier returns 0 when no drawable has that name.
            int resID = ManageMyCardsActivity.this.getResources().getIdentifier("".equals(ManageMyCardsActivity.this.card.productCode.toLowerCase()) ? "sabb" : ManageMyCardsActivity.this.card.productCode.toLowerCase(), "drawable", ManageMyCardsActivity.this.getPackageName());
            ManageMyCardsActivity.this.cardImageView.setImageResource(resID);
            // The missed marker is only ever set here, and only when the parsed missed amount is
            // above zero.
            if (AppUtils.parseAmount(ManageMyCardsActivity.this.card.missedAmount) > 0.0d) {
                ManageMyCardsActivity.this.missedImageView.setImageResource(R.drawable.missed);
            }
            // Corporate accounts and the listed product codes always get both membership rows
            // GONE. Any other card needs an enrolment type starting with "Y" or equal to "A", and
            // a non-supplementary session. Then a status starting with "A" or "N" shows the view
            // row, while "I", "C" or empty shows the enrol row. Any other status leaves both rows
            // as the layout set them. Example: enrolment " Y" with status "N" shows the view row.
            if (!ManageMyCardsActivity.this.card.accountType.equals("Corporate") && !ManageMyCardsActivity.this.card.productCode.equals("RB") && !ManageMyCardsActivity.this.card.productCode.equals("CB") && !ManageMyCardsActivity.this.card.productCode.equals("EP") && !ManageMyCardsActivity.this.card.productCode.equals("NMC") && !ManageMyCardsActivity.this.card.productCode.equals("SABB") && !ManageMyCardsActivity.this.card.productCode.equals("EG")) {
                if (ManageMyCardsActivity.this.card.mrEnrolType.trim().startsWith("Y") || ManageMyCardsActivity.this.card.mrEnrolType.trim().equals("A")) {
                    if (!SessionPrefs.isSupplementCard(ManageMyCardsActivity.this.activity)) {
                        if (ManageMyCardsActivity.this.card.mrAccountStatus.trim().startsWith("A") || ManageMyCardsActivity.this.card.mrAccountStatus.trim().startsWith("N")) {
                            ManageMyCardsActivity.this.viewMembershipLayout.setVisibility(View.VISIBLE);
                        } else if ((ManageMyCardsActivity.this.card.mrAccountStatus.trim().equals("I") || ManageMyCardsActivity.this.card.mrAccountStatus.trim().equals("C") || ManageMyCardsActivity.this.card.mrAccountStatus.trim().equals("")) && !SessionPrefs.isSupplementCard(ManageMyCardsActivity.this.activity)) {
                            ManageMyCardsActivity.this.enrolMembershipLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                ManageMyCardsActivity.this.viewMembershipLayout.setVisibility(View.GONE);
                ManageMyCardsActivity.this.enrolMembershipLayout.setVisibility(View.GONE);
            }
            // The delinquency text is built from the raw missed amount with the fixed "En"
            // argument; with nothing missed, the message view is removed instead.
            if (AppUtils.parseAmount(ManageMyCardsActivity.this.card.missedAmount) > 0.0d) {
                ManageMyCardsActivity.this.messageView.setText(DelinquencyMessagesKt.delinquencyMessage(ManageMyCardsActivity.this.card.missedAmount, "En"));
            } else {
                ManageMyCardsActivity.this.messageView.setVisibility(View.GONE);
            }
            // The try covers a dialog that was never created because onPreExecute failed (the
            // field is still null) or one that can no longer be dismissed; the field is cleared so
            // a later task starts fresh.
            try {
                ManageMyCardsActivity.this.progressDialog.dismiss();
                ManageMyCardsActivity.this.progressDialog = null;
            } catch (Exception e2) {
            }
        }

        /**
         * Runs on the UI thread before doInBackground; the dialog can't be cancelled by back or an
         * outside touch, so the screen stays blocked until onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            try {
                ManageMyCardsActivity.this.progressDialog = new ProgressDialog(ManageMyCardsActivity.this.activity);
                ManageMyCardsActivity.this.progressDialog.setCancelable(false);
                ManageMyCardsActivity.this.progressDialog.setCanceledOnTouchOutside(false);
                if (RootActivity.isArabic) {
                    ManageMyCardsActivity.this.progressDialog.setMessage("تحميل...");
                } else {
                    ManageMyCardsActivity.this.progressDialog.setMessage("Loading...");
                }
                ManageMyCardsActivity.this.progressDialog.show();
            } catch (Exception e) {
            }
        }
    }

    private TextView accountNoView;
    private TextView balanceView;
    private RelativeLayout cardsLayout;
    private ImageView cardImageView;
    /**
     * The card on display, read from the "card" extra; it is passed to every child screen and
     * returned to the caller on result 4521.
     */
    Card card;
    /**
     * Every card of the user, read from the "cards" extra and replaced whenever the receiver gets
     * a broadcast.
     */
    ArrayList<Card> cards;
    private TextView creditLimitView;
    private TextView currencyView;
    private RelativeLayout enrolMembershipLayout;
    private RelativeLayout viewMembershipLayout;
    private RelativeLayout spendSimulationLayout;
    private RelativeLayout fursanCardsLayout;
    TextView inactiveCardsText;
    private TextView messageView;
    private ImageView missedImageView;
    private ProgressDialog progressDialog;
    private TextView productNameView;
    private RelativeLayout summaryLayout;
    private RelativeLayout transactionsLayout;
    private RelativeLayout alertsLayout;
    /**
     * Used as the Context for intents, dialogs, session checks and tasks.
     */
    Activity activity = this;
    /**
     * Read from the "isTab" extra; when true, back is ignored and result 10 restarts RootActivity.
     */
    boolean isTab = false;

    /**
     * Counts the list entries that are inactive and share the shown card's account number. The
     * shown card counts too if it is in the list and inactive. Requires cards to be non-null.
     * Example: three entries on the same account, two of them inactive, give "2 Inactive Cards".
     */
    private void updateInactiveCardsLabel() {

        int count = 0;

        for( int i = 0 ; i < cards.size(); i ++ ) {

            Card item = cards.get(i);

            if( !item.isActive && card.accountNumber.equals(item.accountNumber) )
                count ++;

        }

        String strText;

        if( RootActivity.isArabic )
        {
            // The Arabic singular is a fixed phrase with no digit; the plural puts the count
            // before the suffix.
            if( count == 1 )
                strText = "" + "بطاقة واحدة غير مفعلة";
            else
                strText = "" + "" + count
                        +  " بطاقات غير مفعلة";
        }
        else
        {
            if( count == 1 )
                strText = "" + "" + count
                        +  " Inactive Card";
            else
                strText = "" + "" + count
                        +  " Inactive Cards";
        }

        inactiveCardsText.setText(strText);

        // A count of zero still sets the text ("0 Inactive Cards") but removes the view from the
        // layout.
        if( count == 0 )
            inactiveCardsText.setVisibility(View.GONE);
        else
            inactiveCardsText.setVisibility(View.VISIBLE);

    }

    /**
     * Uses request code 10 like the other child screens, so its result goes through the same
     * resultCode checks in onActivityResult.
     */
    private void openFursanCardIntro() {
        Intent intent = new Intent(activity, FursanCardIntroActivity.class);
        intent.putExtra("card", card);
        intent.putExtra("cards", cards);
        startActivityForResult(intent, 10);
    }

    /**
     * Only the result code is checked. Result 10 in tab mode relaunches RootActivity with the
     * current language and FLAG_ACTIVITY_CLEAR_TOP, then finishAffinity closes this task's
     * activities. Any other case goes to super. Result 4521 then sends the card back up and
     * finishes, so a 4521 from a child passes up through each such screen in turn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if( resultCode == 10 &&  isTab ) {
            Intent mainIntent = new Intent(getApplication().getBaseContext(), RootActivity.class);
            Bundle extras = new Bundle();
            extras.putBoolean("lang", RootActivity.isArabic);
            mainIntent.putExtras(extras);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(mainIntent);
            activity.finishAffinity();
        }
        else
            super.onActivityResult(requestCode, resultCode, data);

        // Checked after the first branch; because a result has only one code, the tab restart and
        // this forwarding never both happen.
        if( resultCode == 4521 ) {
            Intent intent = new Intent();
            intent.putExtra("Card", card);
            setResult(4521, intent);
            finish();
        }

    }

    /**
     * In tab mode the back key does nothing; otherwise the default handling runs and the screen
     * finishes.
     */
    @Override
    public void onBackPressed() {

        if( !isTab ) {
            super.onBackPressed();
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both layouts must define every id looked up below, because findViewById results are used
        // without null checks.
        setContentView(RootActivity.isArabic? R.layout.managemycards_ar: R.layout.managemycards);

        inactiveCardsText = (TextView) findViewById(R.id.txtInactiveCards);
        // The logout icon is hidden with AppUtils.hideView but keeps its listener; the static
        // LogoutTask.loggingOut flag keeps a second logout from starting while one runs.
        ImageView logoutImageView = (ImageView) findViewById(R.id.logout);
        AppUtils.hideView(logoutImageView);

        logoutImageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick( View v ) {
                if (!LogoutTask.loggingOut ) {
                    new LogoutTask(activity).execute();
                }
            }
        });

        // The launching intent must carry extras with a "card" entry, or later dereferences throw;
        // getBoolean returns false when "isTab" is absent.
        Bundle extras = getIntent().getExtras();
        card = (Card) extras.getSerializable("card");
        try {
            isTab = extras.getBoolean("isTab");
        } catch (Exception e)
        {

        }
        cards = (ArrayList<Card>) extras.getSerializable("cards");

        // Must come after card, cards and inactiveCardsText are set, since it reads all three.
        updateInactiveCardsLabel();

        this.messageView = (TextView) findViewById(R.id.message);
        this.balanceView = (TextView) findViewById(R.id.AccountBalance);
        this.creditLimitView = (TextView) findViewById(R.id.AccountCreditRiskLimit);
        this.currencyView = (TextView) findViewById(R.id.AccountCurrency);
        this.accountNoView = (TextView) findViewById(R.id.AccountNo);
        this.cardImageView = (ImageView) findViewById(R.id.cardImage);
        this.productNameView = (TextView) findViewById(R.id.AccountProductCommName);
        this.missedImageView = (ImageView) findViewById(R.id.missed);
        this.summaryLayout = (RelativeLayout) findViewById(R.id.summary);
        this.transactionsLayout = (RelativeLayout) findViewById(R.id.transactions);
        this.alertsLayout = (RelativeLayout) findViewById(R.id.alerts);
        // 5 and 3 are the Android Gravity.RIGHT and Gravity.LEFT values, so the limit and balance
        // text is right-aligned for Arabic and left-aligned otherwise.
        if (RootActivity.isArabic) {
            this.balanceView.setGravity(5);
            this.creditLimitView.setGravity(5);
        } else {
            this.balanceView.setGravity(3);
            this.creditLimitView.setGravity(3);
        }

        enrolMembershipLayout = (RelativeLayout) findViewById(R.id.enrolMembership);
        // Three outcomes: a request already submitted this session or a lost connection shows a
        // dialog (finish is set only for the connection case), and otherwise a SubmitRequestTask2
        // is started and the method returns before the dialog call.
        enrolMembershipLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick( View v ) {
                String title;
                String message;
                String button;
                boolean finish = false;

                if (SubmitRequestTask2.requestSubmitted) { // check if subscription request has been already raised in this session.
                    if (!RootActivity.isArabic) {
                        title = "";
                        message = "You already submitted a request, it normally takes 24hrs " +
                                    "for one of our customer service representatives to " +
                                    "come back with your Membership Rewards point balance.";
                        button = "OK";
                    } 
                    else {
                        title = "";
                        message = "سبق وقدمت طلبك. تستغرق العملية عادةً 24 ساعة ليرسل " +
                                    "إليك أحد ممثلي خدمة العملاء رصيدك من نقاط برنامج " +
                                    "الـ Membership Rewards.";
                        button = "موافق";
                    }
                }
                else if ( !AppUtils.isNetworkAvailable(activity) ) {
                    if (!RootActivity.isArabic) {
                        finish = true;
                        title = "Internet Connection unstable or lost.";
                        message = "We are having difficulty connecting to American Express Saudi Arabia.  Please ensure your internet connection is enabled and try again.";
                        button = "OK";
                    } 
                    else {
                        finish = true;
                        title = "";
                        message = "نواجه صعوبة في توصيل جهازك بشركة أمريكان إكسبريس  السعودية. الرجاء التأكد من أن الجهاز متصل بشبكة الإنترنت وإعادة المحاولة.";
                        button = "موافق";
                    }
                } 
                else {
                    // The language letter is "A" for Arabic and "E" otherwise, passed to the task
                    // together with the access key, card number, serial and full card list.
                    String str = RootActivity.isArabic ? "A" : "E";
                    SubmitRequestTask2 mySubmissionTask = new SubmitRequestTask2(activity, RootActivity.getAccessKey(), card.cardNumber, card.cardSerialNo, str, "E", "", cards);
                    mySubmissionTask.execute();
                    return;
                    
                }
                AppUtils.showAlertDialog(title, message, activity, false, button, false, finish);
            }
        });
        viewMembershipLayout = (RelativeLayout) findViewById(R.id.viewMembership);
        // Starts the membership enquiry screen with both card and cards; the result comes back
        // with request code 10.
        viewMembershipLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick( View v ) {
                Intent mainIntent = new Intent(ManageMyCardsActivity.this.activity, MrEnquireActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable("card", card);
                extras.putSerializable("cards", cards);
                mainIntent.putExtras(extras);
                startActivityForResult(mainIntent, 10);
            }
        });
        cardsLayout = (RelativeLayout) findViewById(R.id.cards);
        // Opens the card list screen with request code 10, so a 4521 result from it is forwarded
        // up by onActivityResult.
        cardsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick( View v ) {

                Intent mainIntent = new Intent(ManageMyCardsActivity.this.activity, CardsActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable("cards", cards);
                extras.putSerializable("card", card);
                mainIntent.putExtras(extras);
                ManageMyCardsActivity.this.startActivityForResult(mainIntent, 10 );

            }
        });
        
        // The account summary receives both the card and the full list.
        summaryLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick( View v ) {
                Intent mainIntent = new Intent(ManageMyCardsActivity.this.activity, AccountSummaryActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable("cards", cards);
                extras.putSerializable("card", card);
                mainIntent.putExtras(extras);
                startActivityForResult(mainIntent, 10);
                
            }
        });
        
        // The transactions screen receives only the card, not the list.
        transactionsLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick( View v ) {
                Intent mainIntent = new Intent(ManageMyCardsActivity.this.activity, TransactionsActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable("card", card);
                mainIntent.putExtras(extras);
                startActivityForResult(mainIntent, 10);
            }
        });
        
        // The alerts screen, like the transactions screen, receives only the card.
        alertsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Intent mainIntent = new Intent(ManageMyCardsActivity.this.activity, AlertsNotificationsActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable("card", card);
                mainIntent.putExtras(extras);
                startActivityForResult(mainIntent, 10);
            }
        });

        spendSimulationLayout = (RelativeLayout) findViewById(R.id.relSpendSimulation);
       // The spend simulation screen receives both card and list, with request code 10.
       spendSimulationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Intent intent = new Intent(activity, SpendStimulationActivity.class);
                intent.putExtra("card", card);
                intent.putExtra("cards", cards );
                startActivityForResult(intent, 10);
            }
        });

        fursanCardsLayout = (RelativeLayout) findViewById(R.id.relFursanCards);
        // The row is kept only for product code "SV"; the tierVisibility check below can remove it
        // again.
        if( !card.productCode.equals("SV") ){
            fursanCardsLayout.setVisibility(View.GONE);
        }
        fursanCardsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                openFursanCardIntro();

            }
        });

        // A tierVisibility of "hide", in any letter case, removes both the row above and the spend
        // simulation row; isEmpty needs tierVisibility to be non-null.
        if( !card.tierVisibility.isEmpty() && card.tierVisibility.toLowerCase().equals("hide") ) {
            fursanCardsLayout.setVisibility(View.GONE);
            spendSimulationLayout.setVisibility(View.GONE);
        }

        // When offline the task never runs, so the detail views keep their layout defaults behind
        // the alert, whose last flag is true here as in the enrol listener's offline case.
        if (AppUtils.isNetworkAvailable(activity)) {
            new CardDetailsTask().execute();
        } else if (RootActivity.isArabic) {
            AppUtils.showAlertDialog("", "نواجه صعوبة في توصيل جهازك بشركة أمريكان إكسبريس  السعودية. الرجاء التأكد من أن الجهاز متصل بشبكة الإنترنت وإعادة المحاولة.", activity, false, "موافق", false, true);
        } else {
            AppUtils.showAlertDialog("Internet Connection unstable or lost.", "We are having difficulty connecting to American Express Saudi Arabia.  Please ensure your internet connection is enabled and try again.", activity, false, "OK", false, true);
        }

        // Supplementary sessions lose the summary, both membership rows and alerts; this runs
        // after the listeners are attached, so those rows are disabled as well as hidden.
        if (SessionPrefs.isSupplementCard(activity)) {
            AppUtils.disableAndHideView(summaryLayout);
            AppUtils.disableAndHideView(viewMembershipLayout);
            AppUtils.disableAndHideView(enrolMembershipLayout);
            AppUtils.disableAndHideView(alertsLayout);
        }

        try {

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.lorririo.changeglobalcard");

            // Create a BroadcastReceiver object
            cardsReceiver = new BroadcastReceiver() {

                @Override

                public void onReceive( Context context, Intent intent ) {
                    // Only the list is replaced; the shown card stays the same, and a broadcast
                    // without extras would throw here.
                    cards = (ArrayList<Card>) intent.getExtras().getSerializable("cards");
                    updateInactiveCardsLabel();
                }

            };

            // Delivery is restricted to senders holding the "com.lorririo.permissions.cards"
            // permission. Any failure to register is swallowed, so the label then updates only on
            // recreation.
            registerReceiver(cardsReceiver, intentFilter, "com.lorririo.permissions.cards", null);

        } catch (Exception e) {

        }

    }

    /**
     * The swallowed exception covers a receiver that was never registered or is null.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        try {
            unregisterReceiver(cardsReceiver);

        } catch (Exception e) {

        }

    }

    /**
     * Adds nothing beyond the base class; the detail views are filled only once, when onCreate
     * runs the task.
     */
    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * Adds nothing beyond the base class; the receiver stays registered while stopped and is
     * removed only in onDestroy.
     */
    @Override
    protected void onStop() {

        super.onStop();
    }
}
