/*
 * Robolectric tests drive the app through AppDriver against the in-process BankServer, covering
 * the Fursan upgrade by boarding pass, the annual fee waiver screen, and creating or linking a
 * PayPal account. Boarding passes are fed in as PDF_417 text through CodeScanner.simulateScan
 * instead of a camera. Each test checks what the screens show, the dialogs, what the server prints
 * to standard output, and the result code the screen returns. Rows and cards are found by
 * gathering all nested texts of a view and matching a substring. Screens that are still open
 * behind the current one are reused by pointing app.activity back at them before tapping.
 */
package com.lorririo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.budiyev.android.codescanner.CodeScanner;
import com.google.zxing.BarcodeFormat;
import com.lorririo.AppDriver;
import com.lorririo.coreclasses.ErrorMessages;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Locale;

import bankserver.BankServer;

/** J35 tier upgrade by boarding pass, J36 annual fee waiver progress, J37 PayPal. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobsTest {

    /** One leg RUH to JED; its ticket is the server's airline purchase on card 7000203 (T100201). */
    static final String PASS = "M1DESMARAIS/LUC       EABC123 RUHJEDSV 1020 326J001A0025 147>2181WW6225BSV"
            + " 0014123456003290659876543210 1AC AC 1234567890123    20K";
    /**
     * A two-leg pass whose edit screen shows only its first leg, YUL to FRA on flight 0834 with
     * ticket 0141234567890.
     */
    static final String TWO_LEGS = "M1DESMARAIS/LUC       EABC123 YULFRAAC 0834 326J001A0025 14D>6181WW6225BAC"
            + " 00141234560032A0141234567890 1AC AC 1234567890123    20KYLX58ZDEF456 FRAGVALH 3664 327C012C0002 12E2A"
            + "0140987654321 2LH AC 1234567890123    2PCNWQ^110GIWVC5EH7JNT684F";
    /**
     * shownAlert compares the whole message with equals, so this must match the alert exactly,
     * trailing link included.
     */
    static final String UPDATED = "Congratulations! Your PayPal account is updated. Discover PayPal offers now!"
            + " https://www.paypal.com/fk/webapps/mpp/shop/category";

    /**
     * RootActivity.isArabic is static and outlives a test, so it is reset on both sides; an Arabic
     * test could otherwise leave the next test in Arabic.
     */
    @Before
    @After
    public void english() {
        RootActivity.isArabic = false;
    }

    /**
     * Follows the full path from scanning to upgrade, ending with the scanner screen finishing
     * with result code 4521.
     */
    @Test
    public void upgradeByBoardingPass() {
        AppDriver app = toScanner(AppDriver.loggedIn());
        scan(app, PASS);
        assertEquals("Edit Flight Details", app.text("txtHeader"));
        assertEquals("DESMARAIS/LUC", app.text("edtPassenger"));
        assertEquals("0659876543210", app.text("edtTicketNbr"));
        assertEquals("1020", app.text("edtFlight"));
        assertEquals("001A", app.text("edtSeat"));
        assertEquals("Riyadh - King Khalid International", app.text("edtSourceAirport"));
        assertEquals("Jeddah - King Abdulaziz International", app.text("edtDestinationAirport"));
        // The pass gives the flight date only as day 326 of the year, and the current year is
        // assumed. In a non-leap year that is 22 November, in a leap year 23 November, so the
        // expected date is computed rather than fixed.
        LocalDate flight = LocalDate.ofYearDay(LocalDate.now().getYear(), 326);
        assertEquals(new SimpleDateFormat("EEE, dd MMM", Locale.ENGLISH).format(
                Date.from(flight.atStartOfDay(ZoneId.systemDefault()).toInstant())), app.text("txtDate"));

        app.click("btnConfirm");
        assertEquals("Please choose the transaction related to the ticket purchase from the list below:", app.text("message"));
        String list = texts(app.view("list_transactions"));
        // Only the airline purchases are listed; the ALBAIK purchase must not be offered.
        assertTrue(list, list.contains("ARABIAN SKY AIRLINES") && list.contains("1,275.00") && list.contains("2,980.00"));
        assertFalse(list, list.contains("ALBAIK"));
        row(app, "list_transactions", "1,275.00");
        assertEquals("T100201", app.text("TrxnSerNo"));

        // The server's printed request has to carry the edited fields and the chosen transaction
        // serial.
        String log = serverLog(() -> app.click("btnConfirm"));
        assertTrue(log, log.contains("\"ticketNumber\":\"0659876543210\",\"departureAirportCode\":\"RUH\","
                + "\"destinationAirportCode\":\"JED\",\"travelerName\":\"DESMARAIS/LUC\",\"flightDateTime\":\""
                + flight + "T00:00:00\",\"transactionSerno\":\"T100201\""));
        // An empty dialog message is what success shows here; its positive button closes the
        // scanner screen.
        assertEquals("", app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.activity.isFinishing());
        assertEquals(4521, shadowOf(app.activity).getResultCode());
    }

    @Test
    public void tilesFollowTheFursanTierAndTheProduct() {
        AppDriver app = AppDriver.loggedIn();
        Activity myCards = app.activity;
        String[][] cards = {{"Classic Credit Card", "show"}, {"Premium Charge Card", "hide"}, {"Rewards Credit Card", "hide"}};
        for (String[] card : cards) {
            // cardRow taps a row of My Cards, so the driver is pointed back at that screen on each
            // pass before back() leaves the card screen.
            app.activity = myCards;
            cardRow(app, card[0]);
            int expected = card[1].equals("show") ? View.VISIBLE : View.GONE;
            assertEquals(card[0], expected, app.view("relFursanCards").getVisibility());
            assertEquals(card[0], expected, app.view("relSpendSimulation").getVisibility());
            app.back();
        }
    }

    /** In Arabic: the first leg of a two-leg pass, refused fields, an unreadable pass, an upgrade after a timeout. */
    @Test
    public void editScreenChecksAndRefusals() {
        // Arabic headers are checked, while airport names stay in English.
        AppDriver app = toScanner(loggedInArabic());
        Activity scanner = app.activity;
        scan(app, TWO_LEGS);
        assertEquals("تعديل رحلة الفرسان", app.text("txtHeader"));
        assertEquals("YUL", app.text("txtSource"));
        assertEquals("FRA", app.text("txtDestination"));
        assertEquals("Montreal - Pierre Elliott Trudeau International", app.text("edtSourceAirport"));
        assertEquals("0834", app.text("edtFlight"));
        assertEquals("0141234567890", app.text("edtTicketNbr"));

        // A ticket number of a single space is refused as if it were empty.
        app.type("edtTicketNbr", " ").click("btnConfirm");
        assertEquals("Please enter your ticket number", app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The ticket number is restored first, so only the passenger-name check can fail.
        app.type("edtTicketNbr", "0141234567890").type("edtPassenger", "").click("btnConfirm");
        assertEquals("Please enter passenger name", app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);

        app.type("edtPassenger", "DESMARAIS/LUC").click("btnConfirm");
        row(app, "list_transactions", "2,980.00");
        // Sessions expire after the transaction is chosen, so the final confirm meets the timeout
        // instead of the list screen.
        BankServer.expireSessions();
        app.click("btnConfirm");
        assertEquals(ErrorMessages.SESSION_TIMEOUT_MESSAGE_AR, app.dialogMessage());

        // CodeScanner stops its preview after one scan. Tapping scanner_view on the scanner
        // screen, still open behind the edit screen, must start it again, or simulateScan would
        // return false.
        app.activity = scanner;
        app.click("scanner_view");
        scan(app, "NOT A BOARDING PASS");
        assertEquals("لم نستطع قراءة معلومات الرحلة. الرجاء المحاولة مرة أخرى", app.dialogMessage());
    }

    @Test
    public void feeWaiverProgress() {
        AppDriver app = AppDriver.loggedIn();
        cardRow(app, "Classic Credit Card");
        app.click("relSpendSimulation");
        assertEquals("Annual Card Fee Waiver", app.text("txtHeader"));
        assertEquals("Half-way to your fee waiver", app.text("txtTierName"));
        assertEquals("You have passed half of the spend needed for the annual fee waiver.", app.text("txtTierDesc"));
        assertEquals("SAR 9,397", app.text("tv_spentMoney"));
        assertEquals("SAR 15,000", app.text("tv_totalMoney"));
        assertEquals("SAR 9,397 (62%)", app.text("sushi"));
    }

    @Test
    public void feeWaiverProgressInArabicAndAfterATimeout() {
        AppDriver app = loggedInArabic();
        cardRow(app, "Classic Credit Card");
        Activity card = app.activity;
        app.click("relSpendSimulation");
        assertEquals("استرداد الرسوم السنوية", app.text("txtHeader"));
        assertEquals("في منتصف الطريق للإعفاء", app.text("txtTierName"));
        assertEquals("SAR 9,397", app.text("tv_spentMoney"));

        BankServer.expireSessions();
        // The card screen is still open under the fee waiver screen, so its tile can be tapped
        // again once sessions have expired.
        app.activity = card;
        app.click("relSpendSimulation");
        assertEquals(ErrorMessages.SESSION_TIMEOUT_MESSAGE_AR, app.dialogMessage());
    }

    @Test
    public void newPayPalAccountAndItsPasswordLink() {
        AppDriver app = AppDriver.loggedIn();
        cardRow(app, "PayPal");
        app.click("btnCreateNewPayPalAccount");
        assertEquals("Create PayPal Account", app.text("txtHeader"));
        pickEmail(app, "k.harbi@work.example");
        assertEquals("Tower B, Floor 9", app.text("txtAddressLine1"));
        app.click("btnConfirmEmail");
        assertEquals("k.harbi@work.example", app.text("email"));
        assertEquals("Create a new PayPal account", app.text("btnConfigureCards"));
        // Confirming is disabled until a card is toggled on this screen.
        assertFalse(app.view("btnConfigureCards").isEnabled());
        toggle(app, "*2002");

        String log = serverLog(() -> app.click("btnConfigureCards"));
        assertTrue(log, log.contains("PayPal account created for k.harbi@work.example, cards 7000201,7000203"));
        // The negative button is the one that moves on here; afterwards the PayPal row has left My
        // Cards.
        shownAlert("Congratulation!Your PayPal account is created and your Card has been added. You will be"
                + " redirected to PayPal to set your password.").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.idle().follow();
        assertEquals("k.harbi@work.example", SessionPrefs.getPaypalEmail(app.activity));
        assertFalse(texts(app.view("cardsLayout")).contains("PayPal"));

        shownAlert("Kindly set your PayPal password for newly created PayPal account.")
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.idle();
        // The password alert opens an ACTION_VIEW link to the server's set-password page for the
        // new e-mail, with a token appended.
        Intent link = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString(), link.getDataString().startsWith(
                BankServer.BASE_URL + "paypal/set-password?email=k.harbi@work.example&token="));
    }

    /** Once linked, My Cards drops its PayPal row; the e-mail screen still open behind leads to the add/remove screen. */
    @Test
    public void linkExistingAccountThenAddAndRemoveCards() {
        AppDriver app = AppDriver.loggedIn();
        cardRow(app, "PayPal");
        app.click("btnExistingPayPalAccount");
        assertEquals("Link PayPal Account", app.text("txtHeader"));
        Activity chooser = app.activity;
        app.click("btnConfirmEmail");
        assertEquals("khalid.harbi@mail.example", app.text("email"));
        assertEquals("Update cards in your PayPal account", app.text("btnConfigureCards"));
        toggle(app, "*2002");
        String log = serverLog(() -> app.click("btnConfigureCards"));
        assertTrue(log, log.contains("PayPal khalid.harbi@mail.example: cards 7000201,7000203 linked"));
        // Cancelling the alert and going back returns to the e-mail screen kept in chooser.
        shownAlert(UPDATED).cancel();
        app.idle().back();
        app.activity = chooser;
        app.click("btnConfirmEmail");
        assertTrue(app.text("txtHelp").contains("“Update cards at your PayPal account”"));
        // One card is added and one removed in a single update, so both must appear in one server
        // log.
        toggle(app, "*1001");
        toggle(app, "*3003");
        log = serverLog(() -> app.click("btnConfigureCards"));
        assertTrue(log, log.contains("PayPal khalid.harbi@mail.example: cards 7000205 added"));
        assertTrue(log, log.contains("7000201 removed"));
        shownAlert(UPDATED);
    }

    @Test
    public void payPalRefusals() {
        AppDriver app = AppDriver.loggedIn();
        cardRow(app, "PayPal");
        Activity options = app.activity;
        // Creating an account with the default e-mail is refused because PayPal already uses that
        // address.
        app.click("btnCreateNewPayPalAccount").click("btnConfirmEmail");
        assertEquals("The email address has been used with PayPal.\nYou may click “Ok” to continue and link your"
                + " Card(s) or click “Cancel” to select a different email.", app.dialogMessage());

        app.activity = options;
        app.click("btnExistingPayPalAccount");
        pickEmail(app, "k.harbi@work.example");
        app.click("btnConfirmEmail");
        assertEquals("We are not able to verify your account with PayPal.\nYou may choose a different email or"
                + " create a new account with chosen email.", app.dialogMessage());
        // The positive button moves to the create-account flow for the chosen e-mail, as the
        // button text shows.
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Create a new PayPal account", app.text("btnConfigureCards"));
        toggle(app, "*1001");
        app.click("btnConfigureCards");
        // With *1001 toggled, confirming is refused with the at-least-one-card message.
        assertEquals("You should choose at least one card", app.dialogMessage());
    }

    // ------------------------------------------------------------------------------------ helpers

    static AppDriver loggedInArabic() {
        // The server is started if needed and its data reset, so each test starts from the same
        // accounts. The stored username lets login ask only for the PIN, and lang is tapped before
        // the PIN is typed.
        BankServer.ensureStarted();
        BankServer.reset();
        SessionPrefs.setUsername(RuntimeEnvironment.getApplication(), "khalid.harbi");
        return AppDriver.launch().click("lang").type("editTextPin", "Ab12#c").click("login");
    }

    /** From My Cards to the boarding pass scanner of the Fursan card. */
    static AppDriver toScanner(AppDriver app) {
        cardRow(app, "Classic Credit Card");
        app.click("relFursanCards");
        // The Fursan screen must report status "show" before the upgrade can start.
        assertEquals("show", app.text("txtAccStatus"));
        return app.click("tvStartUpgrade");
    }

    static void scan(AppDriver app, String text) {
        // simulateScan returns false when no preview is running or no callback is set, so the
        // assert catches a scanner that never started. The callback returns before this call does,
        // but what it posts to the main thread runs only in idle().
        assertTrue(CodeScanner.simulateScan(text, BarcodeFormat.PDF_417));
        app.idle().follow();
    }

    static void cardRow(AppDriver app, String text) {
        row(app, "cardsLayout", text);
    }

    /** Taps the row of a table that shows the given text. */
    static void row(AppDriver app, String table, String text) {
        // The first row in child order whose nested texts contain the text is tapped. A short text
        // can therefore match an earlier, unintended row. On no match, the error includes the
        // driver's screen dump.
        ViewGroup rows = app.view(table);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                assertTrue(rows.getChildAt(i).performClick());
                app.idle().follow();
                return;
            }
        }
        throw new AssertionError("no row with " + text + " in\n" + app.screen());
    }

    /** Taps the plus/minus icon of a card on the PayPal card screen. */
    static void toggle(AppDriver app, String cardEnding) {
        ViewGroup cards = app.view("linCards");
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (texts(cards.getChildAt(i)).contains(cardEnding)) {
                // The plus/minus icon is the child with id "selected" inside the matching card
                // row.
                assertTrue(cards.getChildAt(i).findViewById(app.id("selected")).performClick());
                app.idle();
                return;
            }
        }
        throw new AssertionError("no card " + cardEnding + " in\n" + app.screen());
    }

    static void pickEmail(AppDriver app, String email) {
        Spinner emails = app.view("emails_spinner");
        for (int i = 0; i < emails.getCount(); i++) {
            // Items are compared with equals, so the address must match exactly. idle() lets the
            // selection listener run before the caller reads fields it fills.
            if (emails.getItemAtPosition(i).equals(email)) {
                emails.setSelection(i);
                app.idle();
                return;
            }
        }
        throw new AssertionError("no e-mail " + email);
    }

    static AlertDialog shownAlert(String message) {
        // getShownDialogs also holds dialogs already dismissed, hence the isShowing check.
        // String.valueOf turns a missing message into "null", which matches no expected text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no dialog " + message);
    }

    /**
     * Walks the tree depth first and puts each TextView's text on its own line, so a search can
     * match any nested label.
     */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Runs the step and returns what the bank server printed meanwhile. */
    static String serverLog(Runnable step) {
        // The replacement stream writes each byte both to the real output and to the buffer, so
        // the log still reaches the console. finally restores the original stream even if the step
        // throws.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                log.write(b);
            }
        }, true));
        try {
            step.run();
        } finally {
            System.setOut(out);
        }
        return log.toString();
    }
}
