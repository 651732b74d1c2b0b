package com.lorririo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lorririo.AppDriver;
import com.lorririo.R;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.mycards.ACSS_TXLSActivity;
import com.lorririo.mycards.AlertsNotificationsActivity;
import com.lorririo.mycards.BGEN_PTRC_TXNBActivity;
import com.lorririo.mycards.PTRMActivity;
import com.lorririo.mycards.SavedOffersToCardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import bankserver.BankServer;

/**
 * J19 alerts and notifications, J20 e-statement and contact, J22 offers, J23 quick view settings;
 * then the rules these jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private static final String NO_CHANGE = "You did not change any information, if you do not want to change please tap back.";

    @After
    public void english() {
        RootActivity.isArabic = false;
    }

    // ------------------------------------------------------------------ jobs

    /** J19: the switches as the server holds them; each detail screen saves its choice, read back on reload. */
    @Test
    public void alertsSwitchesAndDetailScreens() {
        AppDriver app = openAlerts(AppDriver.loggedIn(), "5000101");
        Activity alerts = app.activity;
        assertTrue(alerts instanceof AlertsNotificationsActivity);
        assertEquals("on", state(alertRow(app, "Payment Received"), R.id.switch_alert));
        assertEquals("off", state(alertRow(app, "Account Snapshot"), R.id.switch_alert));
        assertEquals("on", state(alertRow(app, "E Statement"), R.id.switch_alert));

        // a row switched off is saved at once, and the table is read again
        tap(app, alertRow(app, "All Transactions"), R.id.switch_alert, R.id.off);
        assertEquals("off", state(alertRow(app, "All Transactions"), R.id.switch_alert));

        // a row switched on opens its screen: Account Snapshot on Tuesdays
        tap(app, alertRow(app, "Account Snapshot"), R.id.switch_alert, R.id.on);
        assertTrue(app.activity instanceof ACSS_TXLSActivity);
        choose(app, "Tuesday").click("done");
        returnTo(app, alerts, 0);
        assertEquals("on", state(alertRow(app, "Account Snapshot"), R.id.switch_alert));
        openDetail(app, alerts, "Account Snapshot");
        assertEquals("Tuesday", selected(app));

        // Payment Reminder: e-mail off, 8 days before the due date
        openDetail(app, alerts, "Payment Reminder");
        assertTrue(app.activity instanceof PTRMActivity);
        tap(app, screen(app), R.id.switch_email, R.id.off);
        choose(app, "8").click("done");
        returnTo(app, alerts, 0);
        openDetail(app, alerts, "Payment Reminder");
        assertEquals("8", selected(app));
        assertEquals("off", state(screen(app), R.id.switch_email));
        assertEquals("on", state(screen(app), R.id.switch_mobile));

        // Statement Generation: SMS on as well
        openDetail(app, alerts, "Statement Generation");
        assertTrue(app.activity instanceof BGEN_PTRC_TXNBActivity);
        tap(app, screen(app), R.id.switch_mobile, R.id.on);
        app.click("done");
        returnTo(app, alerts, 0);
        openDetail(app, alerts, "Statement Generation");
        assertEquals("on", state(screen(app), R.id.switch_mobile));
        assertEquals("on", state(screen(app), R.id.switch_email));
    }

    /** J20: the e-statement switched on and the contact e-mail and mobile updated, both read back at the next login. */
    @Test
    public void eStatementOnAndContactUpdate() {
        AppDriver app = openAlerts(AppDriver.loggedIn(), "5000102");
        Activity alerts = app.activity;
        assertEquals("off", state(alertRow(app, "E Statement"), R.id.switch_alert));
        tap(app, alertRow(app, "E Statement"), R.id.switch_alert, R.id.on);
        assertEquals(null, app.dialog());

        app.click("update");
        tapText(app, "k.harbi@work.example");
        tapText(app, "0559876543");
        app.click("done");
        assertEquals("Your contact information has been updated successfully.", app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        returnTo(app, alerts, 0);
        assertEquals("k.harbi@work.example", app.text("email"));
        assertEquals("0559876543", app.text("mobile"));

        app = openAlerts(login(), "5000102");
        View eStatement = alertRow(app, "E Statement");
        assertEquals("on", state(eStatement, R.id.switch_alert));
        assertFalse("locked once on", eStatement.findViewById(R.id.off).isEnabled());
        assertEquals("k.harbi@work.example", app.text("email"));
        assertEquals("0559876543", app.text("mobile"));
    }

    /** J22: the offers, the saved list and a saved offer's details, saving an offer from the list or from its details. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void offersSavedDetailsAndSaveToCards() {
        AppDriver app = AppDriver.loggedIn().menu(5);
        Activity host = app.activity;
        String list = app.screen();
        assertTrue(list, list.contains("15% back at Najd Village restaurants"));
        assertTrue(list, list.contains("Double points at Souq Electronics"));
        assertTrue(list, list.contains("Already Saved"));

        // a saved offer's details show the cards it applies to and no save button
        tapText(app, "Your Saved Offers");
        String saved = app.screen();
        assertTrue(saved, saved.contains("SAR 300 off hotel stays of 3 nights"));
        assertFalse(saved, saved.contains("Najd Village"));
        tapText(app, "SAR 300 off hotel stays of 3 nights");
        assertEquals(View.GONE, app.view("btnSaveToCard").getVisibility());
        assertEquals("Expiry Date:", app.text("txtEndDate"));
        assertTrue(app.screen(), app.screen().contains("Rewards Credit Card-*4004"));
        back(app, host);

        // the list's own button saves an offer to every card
        ((View) withText(screen(app), "Double points at Souq Electronics").getParent())
                .findViewById(R.id.btnSaveToCard).performClick();
        app.idle().follow();
        assertTrue(app.activity instanceof SavedOffersToCardActivity);
        assertTrue(app.screen().contains("Rewards Credit Card-*4004"));
        app.click("btnViewMoreOffers");
        returnTo(app, host, 22);

        // an offer not saved yet: its details list no cards, and saving sends every card
        tapText(app, "15% back at Najd Village restaurants");
        Activity details = app.activity;
        String screen = app.screen();
        assertTrue(screen, screen.contains("Spend SAR 200 or more in one visit"));
        assertTrue(screen, screen.contains("Eid holidays"));
        assertFalse(screen, screen.contains("Rewards Credit Card-*4004"));
        app.click("btnSaveToCard");
        assertTrue(app.activity instanceof SavedOffersToCardActivity);
        screen = app.screen();
        assertTrue(screen, screen.contains("Premium Charge Card-*1001"));
        assertTrue(screen, screen.contains("Classic Credit Card-*2002"));
        assertTrue(screen, screen.matches("(?s).*\\] \\d\\d/\\d\\d/\\d{4}\n.*"));

        // "View more offers" goes back up to the list, which now shows the offer saved
        app.click("btnViewMoreOffers");
        returnTo(app, details, 22);
        returnTo(app, host, 22);
        list = app.screen();
        assertEquals(list, 3, list.split("Already Saved").length - 1);
    }

    /** J23: accounts switched on and off, saved, read back, and used by the quick view before login. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void quickViewSettingsUsedBeforeLogin() {
        AppDriver app = AppDriver.loggedIn().menu(12);
        assertTrue(isChecked(app, "Classic Credit Card"));
        assertFalse(isChecked(app, "Rewards Credit Card"));
        toggle(app, "Classic Credit Card");
        toggle(app, "Rewards Credit Card");
        app.click("btnSaveCards");
        assertEquals("My Cards", app.text("txtHeader"));

        app.menu(12);
        assertFalse(isChecked(app, "Classic Credit Card"));
        assertTrue(isChecked(app, "Rewards Credit Card"));

        String quickView = quickView(AppDriver.launch());
        assertTrue(quickView, quickView.contains("Premium Charge Card"));
        assertTrue(quickView, quickView.contains("Rewards Credit Card"));
        assertTrue(quickView, quickView.contains("Credit Limit: SAR 12,000"));
        assertFalse(quickView, quickView.contains("Classic Credit Card"));
    }

    // ------------------------------------------------------------------ rules

    /** A detail screen or the contact screen left unchanged sends nothing and says so. */
    @Test
    public void unchangedSettingsAreNotSent() {
        AppDriver app = openAlerts(AppDriver.loggedIn(), "5000101");
        Activity alerts = app.activity;
        for (String alert : new String[] {"Account Snapshot", "Payment Reminder", "Payment Received"}) {
            openDetail(app, alerts, alert);
            app.click("done");
            assertEquals(alert, NO_CHANGE, app.dialogMessage());
            assertFalse(app.activity.isFinishing());
        }
        back(app, alerts);
        app.click("update").click("done");
        assertEquals("You did not change any information, if you do not want to change please tap cancel.",
                app.dialogMessage());
    }

    /** In Arabic the screens take Arabic weekdays and digits and send English days and Western digits. */
    @Test
    public void arabicAlertScreensSendEnglishDaysAndWesternDigits() {
        BankServer.ensureStarted();
        BankServer.reset();
        SessionPrefs.setUsername(RuntimeEnvironment.getApplication(), "khalid.harbi");
        AppDriver app = AppDriver.launch().click("lang");
        assertTrue(RootActivity.isArabic);
        app = openAlerts(app.type("editTextPin", "Ab12#c").click("login"), "5000101");
        Activity alerts = app.activity;

        tap(app, alertRow(app, "ملخص الحسابات"), R.id.switch_alert, R.id.on);
        choose(app, "الثلاثاء").click("done");
        returnTo(app, alerts, 0);
        openDetail(app, alerts, "ملخص الحسابات");
        assertEquals("الثلاثاء", selected(app));

        openDetail(app, alerts, "تذكير بالمدفوعات");
        assertEquals("٥", selected(app));
        choose(app, "٨").click("done");
        returnTo(app, alerts, 0);
        openDetail(app, alerts, "تذكير بالمدفوعات");
        assertEquals("٨", selected(app));

        // the English screens show what the server now holds
        RootActivity.isArabic = false;
        app = openAlerts(login(), "5000101");
        openDetail(app, app.activity, "Account Snapshot");
        assertEquals("Tuesday", selected(app));
        back(app, app.activity);
    }

    /** Quick view settings: Save only after a change; before login nothing shows for a client not enrolled. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void quickViewSaveNeedsAChangeAndAnEnrolledClient() {
        AppDriver app = AppDriver.loggedIn().menu(12);
        assertFalse(app.view("btnSaveCards").isEnabled());
        toggle(app, "Business Charge Card");
        assertTrue(app.view("btnSaveCards").isEnabled());
        toggle(app, "Business Charge Card");
        assertFalse(app.view("btnSaveCards").isEnabled());

        SessionPrefs.setClientCode(RuntimeEnvironment.getApplication(), "100999");
        String quickView = quickView(AppDriver.launch());
        assertTrue(quickView, quickView.contains("Northwind Ltd. All rights reserved."));
        assertFalse(quickView, quickView.contains("Premium Charge Card"));
    }

    /** An expired session: the alert, offer and quick view calls show the session message. */
    @Test
    public void expiredSessionIsReported() {
        AppDriver app = openAlerts(AppDriver.loggedIn(), "5000101");
        BankServer.expireSessions();
        tap(app, alertRow(app, "All Transactions"), R.id.switch_alert, R.id.off);
        assertEquals("Your session has timed out. Please try again.", app.dialogMessage());

        app = AppDriver.loggedIn();
        BankServer.expireSessions();
        app.menu(5);
        assertEquals("Your session has timed out. Please try again.", app.dialogMessage());

        app = AppDriver.loggedIn().menu(12);
        toggle(app, "Business Charge Card");
        BankServer.expireSessions();
        app.click("btnSaveCards");
        assertEquals("Your session has timed out. Please try again.", app.dialogMessage());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in again from the launcher, keeping the server's state. */
    static AppDriver login() {
        return AppDriver.launch().type("editTextPin", "Ab12#c").click("login");
    }

    static AppDriver openAlerts(AppDriver app, String accountNo) {
        return tapText(app, accountNo).click("alerts");
    }

    static View screen(AppDriver app) {
        return app.activity.getWindow().getDecorView();
    }

    /** The view showing exactly this text (a label, a radio button), or null. */
    static TextView withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing this text, or the nearest parent that takes taps (a list row). */
    static AppDriver tapText(AppDriver app, String text) {
        View v = withText(screen(app), text);
        if (v == null) {
            throw new AssertionError("no " + text + " on\n" + app.screen());
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        return app.idle().follow();
    }

    /** The current activity has finished: hands its result to the one below, which becomes current. */
    static AppDriver returnTo(AppDriver app, Activity below, int requestCode) {
        assertTrue(app.activity.getClass().getSimpleName() + " still open\n" + app.screen(), app.activity.isFinishing());
        shadowOf(below).callOnActivityResult(requestCode, shadowOf(app.activity).getResultCode(),
                shadowOf(app.activity).getResultIntent());
        app.activity = below;
        return app.idle();
    }

    /** Presses back on the current screen and goes on with the one below. */
    static AppDriver back(AppDriver app, Activity below) {
        app.back();
        app.activity = below;
        return app;
    }

    /** The row of the alerts table named so. */
    static View alertRow(AppDriver app, String name) {
        ViewGroup table = app.view("alerts");
        for (int i = 0; i < table.getChildCount(); i++) {
            TextView label = table.getChildAt(i).findViewById(R.id.alert_name);
            if (label != null && label.getText().toString().equals(name)) {
                return table.getChildAt(i);
            }
        }
        throw new AssertionError("no alert row " + name + "\n" + app.screen());
    }

    /** Opens an alert's detail screen from its row on the alerts screen (after leaving any screen above it). */
    static AppDriver openDetail(AppDriver app, Activity alerts, String name) {
        if (app.activity != alerts) {
            back(app, alerts);
        }
        alertRow(app, name).performClick();
        return app.idle().follow();
    }

    static String state(View within, int switchId) {
        RadioGroup group = within.findViewById(switchId);
        return group.getCheckedRadioButtonId() == R.id.on ? "on" : "off";
    }

    static AppDriver tap(AppDriver app, View within, int switchId, int button) {
        ((RadioGroup) within.findViewById(switchId)).findViewById(button).performClick();
        return app.idle().follow();
    }

    /** Picks an entry of the day spinner. */
    static AppDriver choose(AppDriver app, String item) {
        Spinner s = app.view("alertDay");
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).toString().equals(item)) {
                s.setSelection(i);
                return app.idle();
            }
        }
        throw new AssertionError("no " + item + " in the day spinner");
    }

    static String selected(AppDriver app) {
        return ((Spinner) app.view("alertDay")).getSelectedItem().toString();
    }

    /** Taps the +/- of a quick view settings row. */
    static void toggle(AppDriver app, String product) {
        ((View) withText(screen(app), product).getParent()).findViewById(R.id.selected).performClick();
        app.idle();
    }

    static boolean isChecked(AppDriver app, String product) {
        return ((View) withText(screen(app), product).getParent()).findViewById(R.id.imgCheck).getVisibility() == View.VISIBLE;
    }

    /** Opens the quick view drawer of the login screen (a drag on its image) and returns the screen. */
    static String quickView(AppDriver app) {
        DrawerLayout drawer = app.view("drawerLayout");
        drawer.openDrawer(GravityCompat.START, false);
        return app.idle().screen();
    }
}
