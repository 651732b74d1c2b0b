/*
 * Robolectric tests that log in through AppDriver, open a card's row on My Cards and drive the
 * summary, statement, PDF, pending-transaction and rewards screens against the replacement
 * BankServer. They check the texts and visibility the app shows. Tests that start with
 * AppDriver.loggedIn reset the server first, and cleanState and english reset the static language
 * flag and points cache that outlive one activity. Helpers read the transaction table through its
 * child rows and pick statement periods through the spinner. A test that visits several tiles
 * saves the ManageMyCards activity and puts it back in app.activity, because follow only moves the
 * driver on to newly started activities.
 */
package com.lorririo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorririo.AppDriver;
import com.lorririo.coreclasses.BaseActivity;
import com.lorririo.coreclasses.ErrorMessages;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.AccountSummaryActivity;
import com.lorririo.mycards.ManageMyCardsActivity;
import com.lorririo.mycards.MrEnquireActivity;
import com.lorririo.mycards.TransactionDetailsActivity;
import com.lorririo.mycards.TransactionsActivity;
import com.lorririo.mycards.ViewAsPDFActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import bankserver.BankServer;

/**
 * J15 account summary, J16 statement transactions, J17 statement PDF, J18 pending transactions and
 * J21 rewards points, each from the launcher through My Cards and the card's tiles.
 * My Cards rows (sorted list index + 100): 100 = 7000201 charge CE (account 5000101),
 * 102 = 7000203 revolving (5000102), 103 = 7000205 business charge (5000103, no transactions),
 * 104 = 7000206 RB, 30 days overdue (5000104).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Parses the two-digit day, three-letter month, four-digit year labels that the period spinner
     * and the Date column show. The English locale makes the month names parse the same whatever
     * the default locale is.
     */
    private static final SimpleDateFormat LABEL = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

    @Before
    public void cleanState() {
        // isArabic is static and lives across tests in the same JVM, so a test that switched to
        // Arabic would otherwise start the next one in Arabic.
        RootActivity.isArabic = false;
        // The points cache is static too. Clearing it makes each test fetch rewards points from
        // the server again, which the MrBalance and session-timeout checks rely on.
        BaseActivity.pointsCache.clear();
    }

    @After
    public void english() {
        // Reset again after each test, so the Arabic test does not leave the flag set for whatever
        // runs next.
        RootActivity.isArabic = false;
    }

    /** Logged in, My Cards row of the card at that sorted index tapped: its ManageMyCards screen. */
    private static AppDriver myCard(AppDriver app, int index) {
        // My Cards gives each row the view id 100 plus its sorted index, so index 2 is looked up
        // as id 102.
        View row = app.activity.findViewById(100 + index);
        assertNotNull("no My Cards row " + index, row);
        row.performClick();
        // idle lets the click's work finish, then follow makes the started ManageMyCards screen
        // the current activity.
        app.idle().follow();
        assertTrue(app.activity instanceof ManageMyCardsActivity);
        return app;
    }

    private static ViewGroup rows(AppDriver app) {
        return app.view("list_transactions");
    }

    /**
     * Collects the text of the named child view, such as Date or Descriptions, from each table
     * row.
     */
    private static List<String> visible(AppDriver app, String idName) {
        List<String> out = new ArrayList<>();
        ViewGroup table = rows(app);
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            // Rows that are not VISIBLE are skipped, so the list matches what a user sees after a
            // search.
            if (row.getVisibility() == View.VISIBLE) {
                out.add(((TextView) row.findViewById(app.id(idName))).getText().toString());
            }
        }
        return out;
    }

    private static void tapRow(AppDriver app, int i) {
        // i counts all children of the table, hidden rows included, not just the visible ones.
        rows(app).getChildAt(i).performClick();
        app.idle().follow();
    }

    /** Picks a statement period as the spinner's own selection does on a device (fires once, after layout). */
    private static String pickPeriod(AppDriver app, int position) {
        Spinner spinner = app.view("latestTransactions");
        // setSelection with animate false, followed by idle, lets the spinner's listener fire once
        // on the main looper. Calling the listener directly would not behave as a device does.
        spinner.setSelection(position, false);
        app.idle();
        // The label returned is the period's end date, which callers compare row dates against.
        return (String) spinner.getAdapter().getItem(position);
    }

    private static Date day(String label) throws Exception {
        // A label not in LABEL's form throws ParseException and fails the test.
        return LABEL.parse(label);
    }

    @Test
    public void j15AccountSummaryShowsBalancesDuesDueDateLimitAndPoints() {
        // Index 2 is card 7000203, the revolving account 5000102.
        AppDriver app = myCard(AppDriver.loggedIn(), 2).click("summary");
        assertTrue(app.activity instanceof AccountSummaryActivity);
        assertEquals("Classic Credit Card", app.text("txtAccountName"));
        assertEquals("5000102", app.text("txtAccNumber"));
        assertEquals("7,120.50", app.text("StmtClosingBalance"));
        assertEquals("1,000.00", app.text("TotalRecentPymt"));
        assertEquals("8,450.75", app.text("CurrentDues"));
        assertEquals("356.03", app.text("PaymentDue"));
        // Only the shape of the due date is checked (two-digit day, capitalised three-letter
        // month, four-digit year), not which day it is.
        assertTrue(app.text("stmtDueDate"), app.text("stmtDueDate").matches("\\d{2} [A-Z][a-z]{2} \\d{4}"));
        assertEquals("300100102", app.text("SADAD"));
        assertEquals("30,000.00", app.text("tvCreditLimit"));
        // The available credit is the limit less the current dues: 30,000.00 − 8,450.75 =
        // 21,549.25.
        assertEquals("21,549.25", app.text("tvAvailableCredit"));
        // the points fetched with the summary open behind the Rewards link
        assertEquals(View.VISIBLE, app.view("MrBalance").getVisibility());
        app.click("MrBalance");
        assertTrue(app.activity instanceof MrEnquireActivity);
        assertEquals("38,210 points", app.text("points"));
    }

    @Test
    public void j16StatementTransactionsByPeriodSearchAndDetails() throws Exception {
        AppDriver app = myCard(AppDriver.loggedIn(), 0).click("transactions");
        assertTrue(app.activity instanceof TransactionsActivity);
        Spinner spinner = app.view("latestTransactions");
        // There are five entries: item 0, Recent Transactions, which is not a date, plus four
        // statement labels.
        assertEquals(5, spinner.getAdapter().getCount());
        assertEquals("Recent Transactions", spinner.getAdapter().getItem(0));
        // statements newest first, one cycle apart
        for (int i = 2; i < 5; i++) {
            // The loop starts at 2, so item 0 is never parsed. Each label i−1 must be later than
            // label i, newest first.
            assertTrue(day((String) spinner.getAdapter().getItem(i - 1)).after(day((String) spinner.getAdapter().getItem(i))));
        }
        String period = pickPeriod(app, 2);
        Date end = day(period);
        // Period 2 runs from the next older label (item 3) to its own label. Both ends are
        // included by the !before / !after test below.
        Date start = day((String) spinner.getAdapter().getItem(3));
        List<String> dates = visible(app, "Date");
        assertFalse(dates.isEmpty());
        for (String d : dates) {
            assertTrue(d + " not in the period ending " + period, !day(d).before(start) && !day(d).after(end));
        }
        List<String> merchants = visible(app, "Descriptions");
        String first = merchants.get(0);

        // A search that matches nothing must leave no visible row.
        app.type("search", "no such merchant");
        assertTrue(visible(app, "Descriptions").isEmpty());
        // Typing the merchant in lower case must still find it, so the search ignores case.
        app.type("search", first.toLowerCase(Locale.ENGLISH));
        for (String m : visible(app, "Descriptions")) {
            assertEquals(first, m);
        }
        app.type("search", "");
        // Clearing the search must bring back the same rows in the same order.
        assertEquals(merchants, visible(app, "Descriptions"));

        // Row 0 is the first merchant again only because the search was cleared above, so its
        // details must show first and dates.get(0).
        tapRow(app, 0);
        assertTrue(app.activity instanceof TransactionDetailsActivity);
        assertEquals(first, app.text("MerchantName"));
        assertEquals(dates.get(0), app.text("TrxnDate"));
        assertTrue(app.text("TrxnSerNo").startsWith("T1001"));
        assertEquals("*1001", app.text("CardNo"));
    }

    @Test
    public void j16ExpiredSessionLeavesNoStaleRows() {
        AppDriver app = myCard(AppDriver.loggedIn(), 0).click("transactions");
        assertFalse(visible(app, "Date").isEmpty());
        // From here on the server answers as if the session had expired. The period change must
        // then show the timeout message and also clear the rows of the earlier period.
        BankServer.expireSessions();
        pickPeriod(app, 2);
        assertEquals("Your session has timed out. Please try again.", app.dialogMessage());
        assertTrue(visible(app, "Date").isEmpty());
    }

    @Test
    public void j17StatementPdfOfThePeriodIsSavedAndShown() throws Exception {
        AppDriver app = myCard(AppDriver.loggedIn(), 0).click("transactions");
        String period = pickPeriod(app, 2);
        app.click("download");
        assertTrue(app.activity instanceof ViewAsPDFActivity);
        // The "file" extra holds a URI string, and its path is where the statement was saved.
        File pdf = new File(Uri.parse(app.activity.getIntent().getStringExtra("file")).getPath());
        // The file name is built from account 5000101 and the period's end date in yyyyMMdd form.
        assertEquals("Statement_5000101_" + new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(day(period)) + ".pdf", pdf.getName());
        assertTrue(pdf.getPath(), pdf.isFile());
        // The first four bytes must be the PDF signature %PDF.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "US-ASCII"));
        assertTrue(app.screen().contains("Statement"));
    }

    @Test
    public void j18PendingTransactionsFromTheSummary() {
        // The pending list is reached from the summary's pending row, not from the Transactions
        // tile.
        AppDriver app = myCard(AppDriver.loggedIn(), 0).click("summary").click("rlPendingTransactions");
        assertTrue(app.activity instanceof TransactionsActivity);
        assertEquals("Pending Transactions", app.text("textView3"));
        assertEquals(List.of("JARIR BOOKSTORE", "HILTON LONDON"), visible(app, "tvMerchantName"));
        assertEquals(List.of("Riyadh SA", "London GB"), visible(app, "tvMerchantLocation"));
        assertEquals(List.of("SAR 389.00", "SAR 1,240.00"), visible(app, "Amount"));
        // The pending list has no statement to download, so the download button is gone.
        assertEquals(View.GONE, app.view("download").getVisibility());

        app.type("search", "london");
        assertEquals(List.of("HILTON LONDON"), visible(app, "tvMerchantName"));
        app.type("search", "");

        tapRow(app, 1);
        assertTrue(app.activity instanceof TransactionDetailsActivity);
        assertEquals("HILTON LONDON", app.text("MerchantName"));
        // A pending row's details are labelled as an authorization amount.
        assertEquals("Authorization Amount:", app.text("tvTransactionAmountLbl"));
        assertEquals("SAR 1,240.00", app.text("TransactionAmount"));
        assertEquals("A41522", app.text("TrxnSerNo"));
    }

    @Test
    public void j21RewardsPointsAndBalanceRequestAnsweredWithItsId() {
        AppDriver app = myCard(AppDriver.loggedIn(), 0).click("viewMembership");
        assertTrue(app.activity instanceof MrEnquireActivity);
        assertEquals("125,400 points", app.text("points"));
        app.click("enquire");
        String message = app.dialogMessage();
        assertNotNull(message);
        // The request id in braces may be any run of digits, so only its shape is checked.
        assertTrue(message, message.matches("One of our customer service representatives will provide you with your "
                + "Membership Rewards points balance shortly\\.Your Request ID is: \\{\\d+\\}"));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void limitAndRewardsFollowTheProduct() {
        AppDriver app = AppDriver.loggedIn();
        // This My Cards activity is kept so the test can return to it and open another card.
        Activity myCards = app.activity;
        // charge card CE: no credit table, rewards link once its points are fetched
        myCard(app, 0).click("summary");
        // Index 0, the charge card, has no credit table.
        assertEquals(View.GONE, app.view("tblAvailableCreditLimit").getVisibility());
        assertEquals(View.VISIBLE, app.view("MrBalance").getVisibility());
        // business charge: no pre-set limit, the available amount; no rewards (not enrolled)
        app.activity = myCards;
        // Index 3 is the business charge card 7000205.
        myCard(app, 3).click("summary");
        assertEquals("No Pre-Set Limit", app.text("tvCreditLimit"));
        assertEquals("75,000.00", app.text("tvAvailableCredit"));
        assertEquals(View.GONE, app.view("MrBalance").getVisibility());
        // RB: no Rewards tile, its limit and what is left of it
        app.activity = myCards;
        // Index 4 is the RB card 7000206, which hides the Rewards tile on ManageMyCards itself.
        myCard(app, 4);
        assertEquals(View.GONE, app.view("viewMembership").getVisibility());
        app.click("summary");
        assertEquals("12,000.00", app.text("tvCreditLimit"));
        assertEquals("319.80", app.text("tvAvailableCredit"));
        assertEquals(View.GONE, app.view("MrBalance").getVisibility());
    }

    @Test
    public void accountWithoutTransactionsSaysNoneFound() {
        AppDriver app = myCard(AppDriver.loggedIn(), 3);
        Activity manage = app.activity;
        app.click("transactions");
        // Account 5000103 has no transactions, so the Transactions tile shows this message and
        // builds no rows.
        assertEquals("No transactions found.", app.dialogMessage());
        assertEquals(0, rows(app).getChildCount());

        app.activity = manage;
        app.click("summary").click("rlPendingTransactions");
        assertEquals("No transactions found.", app.dialogMessage());
        // On the pending screen the same empty answer shows the retry row and hides the table.
        assertEquals(View.VISIBLE, app.view("rlRetry").getVisibility());
        assertEquals(View.GONE, rows(app).getVisibility());
    }

    @Test
    public void expiredSessionIsReportedByEachCall() {
        AppDriver app = myCard(AppDriver.loggedIn(), 0);
        Activity manage = app.activity;
        app.click("transactions");
        // Every call below runs after the server has expired the session.
        BankServer.expireSessions();

        // GetMailFile 911
        app.click("download");
        assertEquals(ErrorMessages.SESSION_TIMEOUT_MESSAGE, app.dialogMessage());
        // GetSummaryMR 911
        app.activity = manage;
        app.click("viewMembership");
        assertEquals(ErrorMessages.SESSION_TIMEOUT_MESSAGE, app.dialogMessage());
        // The points view stays shown but without the figure the server would have given
        // (125,400).
        assertEquals(View.VISIBLE, app.view("points").getVisibility());
        assertFalse(app.text("points").contains("125"));
        // SRObtainMRBalance 911
        app.click("enquire");
        assertEquals(ErrorMessages.SESSION_TIMEOUT_MESSAGE, app.dialogMessage());
        // searchAuthorization refused: the retry row
        app.activity = manage;
        app.click("summary").click("rlPendingTransactions");
        // Only the retry row is checked here, not a dialog.
        assertEquals(View.VISIBLE, app.view("rlRetry").getVisibility());
    }

    @Test
    public void arabicScreensOfTheseJobs() {
        // loggedIn is not used because the language must be switched on the launcher before the
        // PIN is typed.
        BankServer.ensureStarted();
        BankServer.reset();
        SessionPrefs.setUsername(RuntimeEnvironment.getApplication(), "khalid.harbi");
        // idleFor(2000) lets the delayed work started by the language switch run before the PIN is
        // typed.
        AppDriver app = AppDriver.launch().click("lang").idleFor(2000).type("editTextPin", "Ab12#c").click("login");
        assertTrue(RootActivity.isArabic);
        myCard(app, 0);
        Activity manage = app.activity;
        app.click("summary");
        assertTrue(app.screen().contains("ملخص الحساب"));
        // The SADAD number here belongs to card 0's account 5000101, whereas j15 saw 300100102 for
        // account 5000102.
        assertEquals("300100101", app.text("SADAD"));
        app.click("rlPendingTransactions");
        // Merchant names stay in Latin letters on the Arabic screen.
        assertEquals(List.of("JARIR BOOKSTORE", "HILTON LONDON"), visible(app, "tvMerchantName"));
        tapRow(app, 0);
        assertEquals("مبلغ التخويل:", app.text("tvTransactionAmountLbl"));

        app.activity = manage;
        app.click("transactions");
        // Position 1 is the newest statement period.
        pickPeriod(app, 1);
        assertFalse(visible(app, "Descriptions").isEmpty());
        app.click("download");
        assertTrue(app.activity instanceof ViewAsPDFActivity);

        app.activity = manage;
        app.click("viewMembership");
        // The count keeps its Western digits and grouping; only the word for points is in Arabic.
        assertEquals("125,400 نقاط", app.text("points"));
        app.click("enquire");
        assertTrue(app.dialogMessage(), app.dialogMessage().matches(".*رقم طلبك هو: \\{\\d+\\}"));
    }
}
