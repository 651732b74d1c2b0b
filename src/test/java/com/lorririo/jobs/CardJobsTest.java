/*
 * Robolectric tests drive the banking app with AppDriver from login through the My Cards, card
 * list, activation, suspension, cash PIN and Chip and PIN screens. They check texts, dialogs and
 * the current activity against BankServer's data. Every test except the Arabic one starts from
 * AppDriver.loggedIn(). Several tests keep an earlier activity and assign it back to app.activity,
 * so they can act on that screen again after a flow has finished. One-time SMS codes are read from
 * BankServer.lastSmsCode() after the step that issues them. The static helpers count occurrences
 * in the screen dump and strip its indentation, so multi-line expectations can be matched exactly.
 */
package com.lorririo.jobs;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Spinner;

import com.lorririo.AppDriver;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.Card;
import com.lorririo.mycards.CardsActivity;
import com.lorririo.mycards.ManageMyCardsActivity;
import com.lorririo.service.CardActivation1Activity;
import com.lorririo.service.CardActivation2Activity;
import com.lorririo.service.ViewCashPinViewPinActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.regex.Pattern;

import bankserver.BankServer;

/**
 * J9-J14: My Cards, one account and its cards, activating, suspending, viewing the cash PIN and
 * Chip &amp; PIN, from the launcher against the replacement server (data in stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    @After
    public void englishAgain() {
        // isArabic is a static flag that the Arabic test turns on by tapping the language button.
        // Clearing it after every test keeps later tests reading English texts.
        RootActivity.isArabic = false;
    }

    /** From My Cards: the account's screen, then its cards tile. */
    private static AppDriver cardsOf(AppDriver app, String account) {
        // Returns the same driver, now on the cards list of the given account. For example,
        // cardsOf(app, "5000103") taps the row showing 5000103 and then the cards tile.
        return app.clickText(account).click("cards");
    }

    /** The screen's texts without their indentation. */
    private static String flat(AppDriver app) {
        // In multiline mode ^ matches at each line start, so "   [TextView #AccountNo] 5000101"
        // becomes "[TextView #AccountNo] 5000101" while the line breaks stay, letting a test
        // compare several consecutive lines whatever their nesting depth.
        return app.screen().replaceAll("(?m)^ +", "");
    }

    /**
     * Counts the non-overlapping occurrences of part in text.
     */
    private static int count(String text, String part) {
        // Pattern.quote is needed because parts such as "[TextView #activateText] Active\n"
        // contain regex brackets. The limit -1 keeps trailing empty pieces: "a#b#" split on "#"
        // gives three pieces and a count of 2, where the default limit would drop the last piece
        // and give 1.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void myCardsShowsOneRowPerAccount() {
        AppDriver app = AppDriver.loggedIn();
        String screen = app.screen();
        assertEquals("My Cards", app.text("txtHeader"));
        // Each account row has exactly one AccountNo view, whose dump tag ends in "#AccountNo]",
        // so four tags means four accounts.
        assertEquals(4, count(screen, "#AccountNo]"));
        // flat() lets the five lines of the first row be matched as one block; each amount sits on
        // its own line after its label.
        assertTrue(flat(app).contains("[TextView #AccountProductCommName] Premium Charge Card\n"
                + "[TextView #AccountNo] 5000101\n[TextView #AccountCurrency] SAR\n"
                + "[TextView #AccountBalance] Balance \n12,450.75\n"
                + "[TextView #AccountCreditRiskLimit] No Pre-Set Limit\n"));
        assertTrue(screen.contains("[TextView #AccountNo] 5000102"));
        assertTrue(screen.contains("Balance \n8,450.75\n"));
        assertTrue(screen.contains("Limit \n30,000"));
        assertTrue(screen.contains("Balance \n0.00 CR"));
        // Only one account shows a credit balance, so " CR" appears once on the whole screen.
        assertEquals(1, count(screen, " CR"));
    }

    @Test
    public void accountScreenListsItsCardsWithStatus() {
        AppDriver app = AppDriver.loggedIn();
        // The My Cards activity is kept so a second account can be opened from it after the first
        // account's cards list is on screen.
        Activity menu = app.activity;
        app.clickText("5000101");
        assertTrue(app.activity instanceof ManageMyCardsActivity);
        assertEquals("Premium Charge Card", app.text("AccountProductCommName"));
        assertEquals("5000101", app.text("AccountNo"));
        assertTrue(app.screen().contains("Account Summary"));
        // An account whose cards are all active shows no inactive-card notice; account 5000103
        // below does show one.
        assertFalse(app.screen().contains("Inactive Card"));

        app.click("cards");
        assertTrue(app.activity instanceof CardsActivity);
        String screen = app.screen();
        assertTrue(screen.contains("Balance: 12,450.75"));
        assertTrue(screen.contains("[TextView #CardNo] *1001"));
        assertTrue(screen.contains("[TextView #CardNo] *1019"));
        assertTrue(screen.contains("NOURA A AL-HARBI"));
        // Both cards of this account are active, counted by their exact status line.
        assertEquals(2, count(screen, "[TextView #activateText] Active\n"));

        // Pointing the driver back at the saved menu makes clickText act on the account list, not
        // on the cards list still on top.
        app.activity = menu;
        app.clickText("5000103");
        assertEquals("1 Inactive Card", app.text("txtInactiveCards"));
        app.click("cards");
        assertTrue(app.screen().contains("[TextView #CardSerNo] 7000205"));
        assertEquals("Inactive", app.text("activateText"));
    }

    @Test
    public void inactiveCardIsActivatedFromTheCardList() {
        AppDriver app = cardsOf(AppDriver.loggedIn(), "5000103");
        // Kept so the row's status can be checked once the activation screens have finished.
        Activity list = app.activity;
        app.clickText("Inactive").click("activate");
        assertTrue(app.activity instanceof CardActivation1Activity);

        // Month 09 does not match the card's expiry, so the form refuses it. The next line
        // switches to month 10 with year 2032, which is accepted.
        app.select("expiry_month", "09").select("expiry_year", "2032").click("activate");
        assertEquals("Please select Expiry Date as appear in your card and try again.", app.dialogMessage());
        app.dialogButton(BUTTON_POSITIVE).select("expiry_month", "10").click("activate");
        assertTrue(app.activity instanceof CardActivation2Activity);
        // By the time the code screen is up, lastSmsCode() holds the code issued for this
        // activation. The notice dialog is confirmed before the code is typed.
        app.dialogButton(BUTTON_POSITIVE).type("authCode", BankServer.lastSmsCode()).click("activate");
        assertEquals("Your card ending 3003 has been activated successfully.", app.dialogMessage());

        // Dismissing the success dialog with its negative button finishes the activation screen.
        app.dialogButton(BUTTON_NEGATIVE);
        assertTrue(app.activity.isFinishing());
        app.activity = list;
        // Back on the saved list, the same row now reads Active, although the test did not reload
        // the list.
        assertEquals("Active", app.text("activateText"));
    }

    @Test
    public void inactiveCardIsActivatedFromMenu3() {
        AppDriver app = AppDriver.loggedIn();
        Activity menu = app.activity;
        // As the header check shows, menu(3) opens a Card Activation form on which the card, month
        // and year are all chosen.
        app.menu(3);
        assertEquals("Card Activation", app.text("txtHeader"));
        app.select("card_spinner", "Business Charge Card *3003").select("expiry_month", "10")
                .select("expiry_year", "2032").click("activate");
        assertTrue(app.activity instanceof CardActivation2Activity);
        app.dialogButton(BUTTON_POSITIVE).type("authCode", BankServer.lastSmsCode()).click("activate");
        assertEquals("Your card ending 3003 has been activated successfully.", app.dialogMessage());

        app.dialogButton(BUTTON_NEGATIVE);
        // Delivers a result to the menu activity, as if the activation activity it started had
        // returned with result code 32. idle() then runs whatever handling that result posted.
        shadowOf(menu).receiveResult(new Intent(menu, CardActivation2Activity.class), 32, null);
        app.activity = menu;
        app.idle();
        assertEquals("My Cards", app.text("txtHeader"));
        app.menu(3);
        // The notice proves *3003 was the only inactive card, so after its activation menu(3)
        // shows this dialog instead of the form.
        assertEquals("You don't have inactive cards.", app.dialogMessage());
    }

    @Test
    public void activeCardIsSuspended() {
        AppDriver app = cardsOf(AppDriver.loggedIn(), "5000101");
        Activity list = app.activity;
        // Suspending asks for confirmation first. It then uses the same code screen as activation,
        // CardActivation2Activity, which is submitted with its activate button.
        app.clickText("*1001").click("suspend");
        assertEquals("Are you sure you want to block this Card?", app.dialogMessage());
        app.dialogButton(BUTTON_POSITIVE);
        assertTrue(app.activity instanceof CardActivation2Activity);
        app.dialogButton(BUTTON_POSITIVE).type("authCode", BankServer.lastSmsCode()).click("activate");
        assertEquals("Your card ending 1001 has been suspended.", app.dialogMessage());

        app.activity = list;
        // The suspended card's row now reads Inactive; serial 7000201 is the card whose number
        // ends in 1001.
        assertTrue(flat(app).contains("[TextView #CardSerNo] 7000201\n[TextView] Expiry\n"
                + "[TextView #CardExpiryDate] 30/11/2031\n[TextView #activateText] Inactive\n"));
    }

    /** Offline, a reloaded card list leaves the rows as they are, and each row still opens its own card. */
    @Test
    public void offlineCardListBroadcastKeepsEachRowOnItsCard() {
        AppDriver app = cardsOf(AppDriver.loggedIn(), "5000101");
        // Copies the list this screen was started with, taken from its "cards" extra. Removing one
        // card makes the broadcast list differ from the rows on screen.
        ArrayList<Card> reloaded = new ArrayList<>((ArrayList<Card>) app.activity.getIntent().getSerializableExtra("cards"));
        reloaded.remove(0);
        // A null active network makes ConnectivityManager report the device as offline.
        shadowOf(app.activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The broadcast carries a receiver permission, so only receivers holding it are delivered
        // the new list.
        app.activity.sendBroadcast(new Intent("com.lorririo.changeglobalcard").putExtra("cards", reloaded),
                "com.lorririo.permissions.cards");
        app.idle().clickText("*1001");
        // The card handed to the next screen must still carry the serial of *1001, 7000201, even
        // though one card was removed from the reloaded list.
        assertEquals("7000201", ((Card) app.activity.getIntent().getSerializableExtra("cardSelected")).cardSerialNo);
    }

    @Test
    public void cashPinIsShownDigitByDigitThenMasked() {
        AppDriver app = AppDriver.loggedIn().menu(2);
        assertEquals("View PIN", app.text("txtHeader"));
        app.select("card_spinner", "Premium Charge Card *1001").click("request");
        // The code is typed on the code screen, and viewPin opens the PIN screen.
        app.dialogButton(BUTTON_POSITIVE).type("authCode", BankServer.lastSmsCode()).click("viewPin");
        assertTrue(app.activity instanceof ViewCashPinViewPinActivity);
        // The timing works as follows. The first digit shows at once. After 500 ms it is masked
        // and the second digit appears. Each further 1000 ms masks one digit and reveals the next,
        // and the last 1000 ms masks the fourth, so 3500 ms in all.
        assertEquals("4", app.text("pin1"));
        app.idleFor(500);
        assertEquals("*8", app.text("pin1") + app.text("pin2"));
        app.idleFor(1000);
        assertEquals("**2", app.text("pin1") + app.text("pin2") + app.text("pin3"));
        app.idleFor(1000);
        assertEquals("***1", app.text("pin1") + app.text("pin2") + app.text("pin3") + app.text("pin4"));
        app.idleFor(1000);
        assertEquals("****", app.text("pin1") + app.text("pin2") + app.text("pin3") + app.text("pin4"));

        // One repeat is allowed and replays the same timing; the next repeat is refused with the
        // dialog below.
        app.click("viewAgain");
        assertEquals("4", app.text("pin1"));
        app.idleFor(500).idleFor(1000).idleFor(1000).idleFor(1000);
        assertEquals("****", app.text("pin1") + app.text("pin2") + app.text("pin3") + app.text("pin4"));
        app.click("viewAgain");
        assertEquals("You have view the pin more than you can, if you want to view it again, please start over.",
                app.dialogMessage());
    }

    @Test
    public void blockedPinIsUnblockedWithANewPinTwice() {
        // Card *2002 of account 5000102 has a blocked PIN, so its action button reads Unblock Card
        // PIN.
        AppDriver app = cardsOf(AppDriver.loggedIn(), "5000102").clickText("*2002");
        assertEquals("Unblock Card PIN", app.text("EnableChipAndPin"));
        // newPin chooses setting a new PIN, as opposed to useExisting in the next test.
        app.click("EnableChipAndPin").click("newPin");
        assertEquals("Unblock Card PIN", app.text("txtHeader"));
        app.dialogButton(BUTTON_POSITIVE).type("authCode", BankServer.lastSmsCode()).click("viewPin");
        // A confirmation that differs in the last digit is refused. The retry types only the
        // confirmation field, and the first field keeps its value.
        app.type("editTextPin", "1357").type("editTextConfirmPin", "1358").click("change");
        assertEquals("The four (4) digits you have entered did not match. Please try again", app.dialogMessage());
        app.dialogButton(BUTTON_POSITIVE).type("editTextConfirmPin", "1357").click("change");
        assertEquals("The PIN of your card ending 2002 has been unblocked.", app.dialogMessage());
    }

    @Test
    public void blockedPinIsUnblockedKeepingTheExistingPin() {
        AppDriver app = cardsOf(AppDriver.loggedIn(), "5000102").clickText("*2002");
        app.click("EnableChipAndPin");
        assertEquals("To unblock your Card, please select an option from below:", app.text("message"));
        // Keeping the existing PIN needs only the SMS code; no PIN fields are filled.
        app.click("useExisting").dialogButton(BUTTON_POSITIVE)
                .type("authCode", BankServer.lastSmsCode()).click("viewPin");
        assertEquals("The PIN of your card ending 2002 has been unblocked.", app.dialogMessage());
    }

    @Test
    public void myCardsAndCardListInArabic() {
        // The language must be switched on the start screen before login. So this test starts and
        // resets the server, stores a username and logs in by hand instead of using loggedIn().
        BankServer.ensureStarted();
        BankServer.reset();
        SessionPrefs.setUsername(RuntimeEnvironment.getApplication(), "khalid.harbi");
        AppDriver app = AppDriver.launch().click("lang");
        assertTrue(RootActivity.isArabic);
        app.type("editTextPin", "Ab12#c").click("login");
        // The Arabic labels are followed by the same figures and CR marker as in English.
        assertTrue(app.screen().contains("الرصيد \n0.00 CR"));
        assertTrue(app.screen().contains("الحد الائتماني \n30,000"));
        app.clickText("5000103");
        assertEquals("بطاقة واحدة غير مفعلة", app.text("txtInactiveCards"));
        app.click("cards");
        assertEquals("غير فعال", app.text("activateText"));
    }

    // ---------------------------------------------------------------- the rules they rest on

    @Test
    public void activationFormChecksCardExpiryAndCode() {
        // Tapping activate on an empty form shows the checks in order: card, then month, then
        // year, then whether month and year match the card.
        AppDriver app = AppDriver.loggedIn().menu(3).click("activate");
        assertEquals("Please select a card", app.dialogMessage());
        app.dialogButton(BUTTON_POSITIVE).select("card_spinner", "Business Charge Card *3003").click("activate");
        assertEquals("Please select your Card expiry month from the drop down menu.", app.dialogMessage());
        app.dialogButton(BUTTON_POSITIVE).select("expiry_month", "10").click("activate");
        assertEquals("Please select your Card expiry year from the drop down menu.", app.dialogMessage());
        app.dialogButton(BUTTON_POSITIVE).select("expiry_year", "2030").click("activate");
        assertEquals("Please select Expiry Date as appear in your card and try again.", app.dialogMessage());
        assertEquals("", BankServer.lastSmsCode());

        app.dialogButton(BUTTON_POSITIVE).select("expiry_year", "2032").click("activate");
        app.dialogButton(BUTTON_POSITIVE).click("activate");
        assertEquals("You have entered an invalid Activation Code. Please try again", app.dialogMessage());
        // Seven digits get the same text as an empty code.
        app.dialogButton(BUTTON_POSITIVE).type("authCode", "1234567").click("activate");
        assertEquals("You have entered an invalid Activation Code. Please try again", app.dialogMessage());
        // Picks a six-digit code that differs from the one sent. If the last code is "111111" the
        // test types "222222", otherwise "111111", so the code is always wrong.
        String code = BankServer.lastSmsCode().equals("111111") ? "222222" : "111111";
        app.dialogButton(BUTTON_POSITIVE).type("authCode", code).click("activate");
        // This text ends with a period, unlike the two before, so the assert separates a wrong
        // code from a badly formed one.
        assertEquals("You have entered an invalid Activation Code. Please try again.", app.dialogMessage());
        app.dialogButton(BUTTON_POSITIVE);
        // Dismissing that refusal ends the activation screen, so a wrong code means starting over.
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void suspendedCardOfAnOverdueAccountCannotBeReactivated() {
        // The chain selects card *4004, suspends it, confirms, dismisses the code notice, types
        // the SMS code and submits.
        AppDriver app = cardsOf(AppDriver.loggedIn(), "5000104");
        Activity list = app.activity;
        app.clickText("*4004").click("suspend").dialogButton(BUTTON_POSITIVE).dialogButton(BUTTON_POSITIVE)
                .type("authCode", BankServer.lastSmsCode()).click("activate");
        app.activity = list;
        // The suspended row now reads Inactive. It is activated again with expiry 01/2031 and a
        // fresh SMS code.
        app.clickText("Inactive").click("activate").select("expiry_month", "01").select("expiry_year", "2031")
                .click("activate").dialogButton(BUTTON_POSITIVE)
                .type("authCode", BankServer.lastSmsCode()).click("activate");
        // For this account the server refuses the reactivation with the due-amount message.
        assertEquals("Your card cannot be activated at the time. Please settle the due amount and try again.",
                app.dialogMessage());
    }

    @Test
    public void newPinMustHaveFourDigitsAndAValidCode() {
        AppDriver app = cardsOf(AppDriver.loggedIn(), "5000102").clickText("*2002")
                .click("EnableChipAndPin").click("newPin").dialogButton(BUTTON_POSITIVE);
        // With no code typed, the code screen refuses at once with the activation-code text.
        app.click("viewPin");
        assertEquals("You have entered an invalid Activation Code. Please try again", app.dialogMessage());
        String code = BankServer.lastSmsCode().equals("111111") ? "222222" : "111111";
        // A wrong six-digit code gets past the code screen to the PIN form. It is rejected only
        // when the PIN is submitted, as the authorization-code message below shows.
        app.dialogButton(BUTTON_POSITIVE).type("authCode", code).click("viewPin").click("change");
        assertEquals("Please enter your four (4) digits.", app.dialogMessage());
        // A three-digit confirmation gets the confirm message, which is checked before the two
        // fields are compared.
        app.dialogButton(BUTTON_POSITIVE).type("editTextPin", "1357").type("editTextConfirmPin", "135").click("change");
        assertEquals("Please confirm your four (4) digits.", app.dialogMessage());
        app.dialogButton(BUTTON_POSITIVE).type("editTextConfirmPin", "1357").click("change");
        assertEquals("You have entered an invalid Authorization Code. Please try again.", app.dialogMessage());
        app.dialogButton(BUTTON_POSITIVE);
        // Dismissing the refused code ends the screen.
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void cashPinRequestNeedsAnActiveCardAValidCodeAndALiveSession() {
        AppDriver app = AppDriver.loggedIn().menu(2);
        Activity menu = app.activity;
        // The card spinner offers five entries.
        assertEquals(5, ((Spinner) app.view("card_spinner")).getCount());
        app.click("request");
        assertEquals("Please select the Card number in which you have a disputed transaction.", app.dialogMessage());

        // menu(1) leads to the account list that cardsOf starts from, so the cash PIN can also be
        // reached from a card's own screen.
        app.dialogButton(BUTTON_POSITIVE).menu(1);
        // Card *1019 offers viewCashPin directly; the notice before the code screen is dismissed.
        cardsOf(app, "5000101").clickText("*1019").click("viewCashPin").dialogButton(BUTTON_POSITIVE);
        String code = BankServer.lastSmsCode().equals("111111") ? "222222" : "111111";
        app.type("authCode", code).click("viewPin");
        assertEquals("You have entered an invalid Authorization Code. Please try again.", app.dialogMessage());

        // Once the server has expired every session, the next cash PIN request gets the time-out
        // message instead of a code.
        BankServer.expireSessions();
        app.activity = menu;
        app.menu(2).select("card_spinner", "Classic Credit Card *2002").click("request");
        assertEquals("Your session has timed out. Please try again.", app.dialogMessage());
    }
}
