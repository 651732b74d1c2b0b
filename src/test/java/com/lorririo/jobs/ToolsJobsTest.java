/*
 * Robolectric tests that drive the app through AppDriver to check the trip planner, the nearby-ATM
 * map, the FAQ and contact screens, and the complaint and "become a cardmember" forms, in English
 * and in Arabic. Each test starts from a driver that either logs in or just launches, then taps
 * views by id name and checks screen text, alert messages or the SENDTO intents handed to a mail
 * app. BankServer is reset before every test, so changes one test makes to the trips do not reach
 * another. The helpers find views by their text, pick spinner entries by the label they show, and
 * set date pickers to today plus a number of days, so the strings day() builds match what the
 * screens print.
 */
package com.lorririo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorririo.AppDriver;
import com.lorririo.R;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.RootActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.Locale;

import bankserver.BankServer;

/** J31 trip planner, J32 nearby ATMs, J33 FAQ and contact us, J34 complaint and "become a cardmember". */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {

    @Before
    public void english() {
        // RootActivity.isArabic is a static field, so without this line a value set by an earlier
        // test in the same JVM would carry over.
        RootActivity.isArabic = false;
        // The server is started before it is reset. The reset matters because one test deletes the
        // seeded "Trip to GB" plan that other tests expect to find.
        BankServer.ensureStarted();
        BankServer.reset();
    }

    // ---------------------------------------------------------------- J31 trip planner

    @Test
    public void tripPlannerAddsAPlan() {
        // Menu entry 10 is the one these tests use to reach the trip list. The seeded plan uses
        // card *1001.
        AppDriver app = AppDriver.loggedIn().menu(10);
        // Saving finishes the add-trip activity, so the list activity is kept here and put back
        // into the driver before menu() is called again.
        Activity host = app.activity;
        String list = app.screen();
        assertTrue(list, list.contains("Trip to GB"));
        assertTrue(list, list.contains("KHALID S AL-HARBI-*1001"));

        app.click("addTrip");
        pick(app, "country_spinner", "France");
        date(app, "fromDate", 10);
        date(app, "toDate", 14);
        app.click("next");
        // Accounts and cards are chosen by substring through pick(), so "*2002" matches the masked
        // card entry.
        pick(app, "accounts", "5000102");
        pick(app, "cards", "*2002");
        app.click("next");
        String review = app.screen();
        assertTrue(review, review.contains("Trip to FR"));
        // The review shows the start date in the same "dd MMM yyyy" form that day() builds from
        // today plus 10.
        assertTrue(review, review.contains(day(10)));
        assertTrue(review, review.contains("-*2002"));

        app.click("save");
        assertEquals("Your trip has been added successfully.", app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Pressing OK on the success alert closes the add-trip screen instead of going back to the
        // form.
        assertTrue(app.activity.isFinishing());

        app.activity = host;
        list = app.menu(10).screen();
        assertTrue(list, list.contains("Trip to FR"));
        // The list row shows the end date, which here is today plus 14.
        assertTrue(list, list.contains(day(14)));
    }

    @Test
    public void tripPlannerShowsEditsAndDeletesAPlan() {
        AppDriver app = AppDriver.loggedIn().menu(10);
        Activity host = app.activity;
        // Row 0 is the seeded plan, the only one on the list after the reset.
        openTrip(app, 0);
        String details = app.screen();
        assertTrue(details, details.contains("Trip to GB"));
        // The seeded plan runs from today plus 30 to today plus 41 and was made three days ago.
        assertEquals(day(30), app.text("planFrom"));
        assertEquals(day(41), app.text("planTo"));
        assertEquals(day(-3), app.text("plandate"));
        assertTrue(details, details.contains("KHALID S AL-HARBI-*1001"));

        app.click("edit");
        // text() joins the child texts of the spinner row with trailing spaces, so the value is
        // trimmed before it is compared.
        assertEquals(day(30), text(app.view("fromDate")).trim());
        assertTrue(text(app.view("country_spinner")).contains("United Kingdom"));
        date(app, "toDate", 45);
        // The two "next" taps pass through the prefilled steps unchanged. Saving an edit shows the
        // same "added" message as a new plan.
        app.click("next").click("next").click("save");
        assertEquals("Your trip has been added successfully.", app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);

        app.activity = host;
        app.menu(10);
        assertEquals(day(45), app.text("planTo"));
        openTrip(app, 0);
        assertEquals(day(45), app.text("planTo"));
        app.click("delete");
        assertEquals("Are you sure you want to delete this trip?", app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming the delete closes the details screen. The list then shows its empty-state
        // text.
        assertTrue(app.activity.isFinishing());

        app.activity = host;
        String list = app.menu(10).screen();
        assertTrue(list, list.contains("No trip plan found. Please click below to add a new trip"));
    }

    /**
     * Clicks the child view at the given row of the "trips" ViewGroup directly, then lets the main
     * looper run before the details are read.
     */
    private static void openTrip(AppDriver app, int row) {
        ((ViewGroup) app.view("trips")).getChildAt(row).performClick();
        app.idle().follow();
    }

    @Test
    public void tripPlannerRefusesIncompleteSteps() {
        AppDriver app = AppDriver.loggedIn().menu(10).click("addTrip");
        // The checks fire one at a time in this order: country, start date, end date, then an end
        // date before the start (10 then 5). Setting both dates to today passes the first step,
        // and the second step then asks for a card.
        refused(app.click("next"), "Please select a country");
        pick(app, "country_spinner", "France");
        refused(app.click("next"), "Please select your trip starting date");
        date(app, "fromDate", 10);
        refused(app.click("next"), "Please select your trip ending date");
        date(app, "toDate", 5);
        refused(app.click("next"), "Please adjust your trip ending date");
        date(app, "toDate", 0);
        date(app, "fromDate", 0);
        app.click("next");
        refused(app.click("next"), "Please select a Card from the list.");
        pick(app, "cards", "*1001");
        app.click("next");
        // An end date equal to today passes the first step but is refused on save, so the save
        // check rejects equality.
        refused(app.click("save"), "To date should be greater than today Date");
        // Removing the only card left in the review makes the next save fail with the
        // empty-card-list message.
        app.view("minus").performClick();
        refused(app.click("save"), "Please add at least one Card from the list. To add a Card, please click on “Add another Card” button.");
    }

    @Test
    public void tripPlannerAfterTheSessionEnded() {
        AppDriver app = AppDriver.loggedIn();
        // The sessions expire after login, so opening the trip menu gets the timeout alert instead
        // of the list.
        BankServer.expireSessions();
        assertEquals("Your session has timed out. Please try again.", app.menu(10).dialogMessage());
    }

    // ---------------------------------------------------------------- J32 nearby ATMs

    @Test
    public void nearbyAtmsFromTheMenuShowPinsAndDirections() {
        AppDriver app = AppDriver.loggedIn().menu(15);
        // This fix is near the first two seeded ATMs. The map list also shows a "Current Position"
        // entry.
        atmsAround(app, 24.7120, 46.6760);
        assertEquals("LocationsMapList", app.activity.getClass().getSimpleName());
        String map = app.screen();
        assertTrue(map, map.contains("Olaya Main Branch ATM"));
        assertTrue(map, map.contains("Kingdom Centre ATM"));
        assertTrue(map, map.contains("Current Position"));

        tapRow(app, "Olaya Main Branch ATM");
        assertEquals("RoadView", app.activity.getClass().getSimpleName());
        // The route page is read from the HTML last loaded into the WebView with a base URL. The
        // origin is printed as 24.712,46.676, without the trailing zeros of the fix.
        String page = shadowOf((WebView) app.view("map")).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<div class=\"value\" id=\"origin\">24.712,46.676</div>"));
        // Only the start of the destination is checked, so precision beyond four decimals does not
        // matter.
        assertTrue(page, page.contains("<div class=\"value\" id=\"destination\">24.7136"));
    }

    @Test
    public void nearbyAtmsBeforeLoginAndNoneAround() {
        AppDriver app = AppDriver.launch().click("near");
        // A fix in another region lists that region's ATM and leaves out the first region's.
        atmsAround(app, 21.4858, 39.1925);
        String map = app.screen();
        assertTrue(map, map.contains("Corniche ATM"));
        assertTrue(map, !map.contains("Olaya Main Branch ATM"));

        app = AppDriver.launch().click("near");
        // No ATM is seeded near this fix, so an alert appears, and its OK closes the map screen.
        atmsAround(app, 10.0, -30.0);
        assertEquals("No ATM currently available around you", app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void nearbyAtmsWithLocationOff() {
        // GPS is off for the whole test. The logged-in path asks for the location service to be
        // turned on, while the pre-login path shows a permission message.
        gps(false);
        AppDriver app = AppDriver.loggedIn().menu(15);
        assertEquals("Turn On Location Service to Allow \"Example Wallet\" to Determine Your Location", app.dialogMessage());

        app = AppDriver.launch().click("near").click("checkNearbyATM");
        assertEquals("Please allow the app to use your location.", app.dialogMessage());
    }

    /** Granting approximate location alone is enough to search. */
    @Test
    public void nearbyAtmsWithCoarseLocationOnly() {
        AppDriver app = AppDriver.launch().click("near");
        // Both location permissions start denied, so the tap makes the activity ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = gps(true);
        app.click("checkNearbyATM");
        ShadowActivity.PermissionsRequest asked = shadowOf(app.activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The results array assumes the request lists fine location first and coarse second. Only
        // coarse is granted.
        app.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.4858);
        fix.setLongitude(39.1925);
        fix.setTime(System.currentTimeMillis());
        // A fix after coarse-only consent is still enough to list the nearby ATM.
        shadowOf(lm).simulateLocation(fix);
        app.idle().follow();
        assertTrue(app.screen(), app.screen().contains("Corniche ATM"));
    }

    /**
     * Sets the GPS provider's enabled flag on the shadow LocationManager and returns the manager
     * so callers can feed it fixes.
     */
    private static LocationManager gps(boolean on) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        return lm;
    }

    /** Taps "Find ATMs near me" and lets the device report a fix at lat, lon. */
    private static void atmsAround(AppDriver app, double lat, double lon) {
        // GPS is enabled before the tap so the screen goes on to ask for a location. The looper is
        // idled before the fix is simulated, so a listener registered by the tap is in place to
        // receive it.
        LocationManager lm = gps(true);
        app.view("checkNearbyATM").performClick();
        app.idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        app.idle().follow();
        // A further 100 is allowed to pass so delayed work started after the fix can finish before
        // the screen is read.
        app.idleFor(100);
    }

    // ---------------------------------------------------------------- J33 FAQ and contact us

    @Test
    public void faqAndContactUs() {
        AppDriver app = AppDriver.loggedIn().menu(16);
        assertTrue(app.screen().contains("How can I pay my bill?"));
        tapRow(app, "How can I pay my bill?");
        // Tapping a question shows its answer, which is compared with the faq1 string resource.
        assertTrue(app.screen(), app.screen().contains(app.activity.getString(R.string.faq1)));

        app.menu(17);
        // The contact text lists the phone numbers and the mailbox in one view, separated by
        // newlines.
        assertEquals("Toll free number: 800 555 0101\nFrom outside the Kingdom: (+96611) 555 0201\n"
                + "customerservice@issuer.example", app.text("cardInfo"));
        // Each contact button sends a mailto SENDTO intent to its own mailbox. The card-service
        // one also carries a subject.
        Intent mail = sent(app, "CardService");
        assertEquals("mailto:customerservice@issuer.example", mail.getDataString());
        assertEquals("Centurion", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        mail = sent(app, "CorporateService");
        assertEquals("mailto:corporate.services@issuer.example", mail.getDataString());

        // Before login, the FAQ is reached through the customer screen and opens FAQActivity.
        app = AppDriver.launch().click("customer").click("faq");
        assertEquals("FAQActivity", app.activity.getClass().getSimpleName());
        tapRow(app, "How often can I expect to receive a statement?");
        assertTrue(app.screen(), app.screen().contains(app.activity.getString(R.string.faq6)));
    }

    // ---------------------------------------------------------------- J34 complaint, become a cardmember

    @Test
    public void complaintFromTheMenuAndBeforeLogin() {
        AppDriver app = AppDriver.loggedIn().menu(18);
        // A mobile number starting with 04 is refused because numbers must start with 05. After
        // retyping the number, submit sends the mail.
        complaint(app, "0412345678");
        assertEquals("The mobile number you have entered is not valid. Your mobile number should start with \"05xxxxxxxx.\"",
                app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        app.type("mobile", "0551234567");
        Intent mail = sent(app, "submit");
        assertEquals("mailto:complaints@issuer.example", mail.getDataString());
        assertEquals("Complaint/Feedback Message from Sara Ali 's Smartphone.", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body holds the subject and the message, then the contact details, and ends with the
        // platform and version.
        assertTrue(body, body.contains("Subject:Late card\nMessage:My card has not arrived.\n"));
        assertTrue(body, body.contains("Name: Sara Ali\nMobile: 0551234567\nEmail Address: sara@mail.example\n"));
        assertTrue(body, body.endsWith("Platform: Android\nVersion: 1.0"));

        app = AppDriver.launch().click("customer").click("complaint");
        complaint(app, "0551234567");
        mail = sent(app, "submit");
        // The pre-login complaint goes to a different mailbox than the logged-in one.
        assertEquals("mailto:complaints@cards.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Version: 1.0"));
    }

    @Test
    public void becomeACardmember() {
        AppDriver app = AppDriver.launch().click("customer").click("cardholder");
        app.type("name", "Omar Saleh").type("iqama", "2123456789").type("mobile", "0559876543")
                .type("email", "omar@mail.example").type("details", "Travel card");
        app.click("submit");
        // Submitting without a field of work is refused even though every typed field is valid.
        assertEquals("Please select your field of work.", app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        pick(app, "field_work", "Public Sector");
        // The label "15,000" matches by substring the entry the body prints as "15,000 – 19,999".
        pick(app, "income_range", "15,000");
        Intent mail = sent(app, "submit");
        assertEquals("mailto:marketing-leads@cards.example", mail.getDataString());
        assertEquals("Request to become a Cardmember from Omar Saleh 's Smartphone.", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Name: Omar Saleh\nID/ Iqama number: 2123456789\nMobile: 0559876543\n"
                + "Email Address: omar@mail.example\n"));
        assertTrue(body, body.contains("Field of Work: Public Sector\nMonthly Income Range: 15,000 – 19,999\n"));
        assertTrue(body, body.endsWith("Additional Details: Travel card"));
    }

    @Test
    public void formsRefuseBadFieldsInOrder() {
        AppDriver app = AppDriver.loggedIn().menu(18);
        // The complaint form checks its fields in order: name, email, a subject made only of
        // spaces, then description. Mobile is valid here, so its check is never reached.
        refused(app.click("submit"), "Please enter your full name.");
        app.type("name", "Sara Ali").type("mobile", "0551234567").type("email", "sara@");
        refused(app.click("submit"), "The email address you have entered is not valid.");
        app.type("email", "sara@mail.example").type("subject", "  ");
        refused(app.click("submit"), "Please add a subject to your complaint.");
        app.type("subject", "Late card");
        refused(app.click("submit"), "Please describe the nature of your complaint in the description field.");

        app = AppDriver.launch().click("customer").click("cardholder");
        // A five-digit ID and a ten-character ID containing a letter are both refused. Once the
        // field of work is chosen, the missing income range is what stops the submit.
        app.type("name", "Omar Saleh").type("iqama", "12345");
        refused(app.click("submit"), "Please enter a valid ID/Iqama number.");
        app.type("iqama", "21234567A9");
        refused(app.click("submit"), "Please enter a valid ID/Iqama number.");
        app.type("iqama", "2123456789").type("mobile", "0559876543").type("email", "omar@mail.example");
        pick(app, "field_work", "Private Sector");
        refused(app.click("submit"), "Please select your income range.");
    }

    private static void complaint(AppDriver app, String mobile) {
        // Fills all five complaint fields and taps submit. The caller checks what follows, an
        // alert or a sent intent.
        app.type("name", "Sara Ali").type("email", "sara@mail.example").type("mobile", mobile)
                .type("subject", "Late card").type("description", "My card has not arrived.");
        app.click("submit");
    }

    // ---------------------------------------------------------------- Arabic screens

    @Test
    public void arabicTripsAndAtms() {
        // With a stored username, launch goes to the PIN login. The "lang" tap comes first, so the
        // screens that follow are in Arabic.
        SessionPrefs.setUsername(RuntimeEnvironment.getApplication(), "khalid.harbi");
        AppDriver app = AppDriver.launch().click("lang").type("editTextPin", "Ab12#c").click("login").menu(10);
        assertTrue(app.screen(), app.screen().contains("رحلة إلى المملكة المتحدة"));
        openTrip(app, 0);
        assertEquals("رحلة إلى المملكة المتحدة", app.text("tripDest"));

        app = AppDriver.launch().click("near");
        atmsAround(app, 24.7120, 46.6760);
        // ATM names also come in Arabic, and tapRow matches them by exact text.
        assertTrue(app.screen(), app.screen().contains("صراف فرع العليا الرئيسي"));
        tapRow(app, "صراف فرع العليا الرئيسي");
        assertEquals("RoadView", app.activity.getClass().getSimpleName());
    }

    // ---------------------------------------------------------------- helpers

    /** Taps a view and returns the intent it handed to another app (not followed). */
    private static Intent sent(AppDriver app, String idName) {
        // The click is followed by an idle so the send runs. The intent is only read from the
        // shadow's queue and never opened, so the driver stays on the form.
        app.view(idName).performClick();
        app.idle();
        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        assertNotNull("nothing sent by #" + idName, intent);
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        return intent;
    }

    /** The alert on top shows message; its OK closes it. */
    private static void refused(AppDriver app, String message) {
        // Fails the test if the top alert's message differs. Otherwise it presses OK so the next
        // step can run.
        assertEquals(message, app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps the view showing exactly this text. */
    private static void tapRow(AppDriver app, String label) {
        // Takes the first TextView in the window whose whole text equals the label.
        View row = find(app.activity.getWindow().getDecorView(), label);
        assertNotNull("no " + label + " on screen", row);
        // List rows need performItemClick so the AdapterView's item-click listener fires with the
        // row's position and id. A plain performClick on the row would not reach that listener.
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        // The looper is idled after the tap so the screen it opens can be read.
        app.idle().follow();
    }

    /**
     * Searches depth first in child order and returns the first exact match, or null when none is
     * found.
     */
    private static View find(View v, String label) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** "dd MMM yyyy" of today plus days, as the trip screens show dates. */
    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // Locale.ENGLISH keeps month abbreviations English whatever the device locale. %td pads
        // the day to two digits, so a day of 5 prints as "05".
        return String.format(Locale.ENGLISH, "%1$td %1$tb %1$tY", c);
    }

    /** Taps the row of a date spinner and sets today plus days in the date picker. */
    private static void date(AppDriver app, String spinnerId, int days) {
        ((View) app.view(spinnerId).getParent()).performClick();
        app.idle();
        DatePickerDialog d = (DatePickerDialog) app.dialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // Calendar and DatePicker both number months from zero, so the month is passed through
        // unchanged.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Selects the spinner entry whose shown text contains label. */
    private static void pick(AppDriver app, String spinnerId, String label) {
        // Each adapter row is built with getView and a null convertView just to read its text. The
        // first row whose text contains the label is selected.
        AdapterView<?> spinner = app.view(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            View row = spinner.getAdapter().getView(i, null, (ViewGroup) spinner);
            if (text(row).contains(label)) {
                spinner.setSelection(i);
                // Lets 100 pass after the selection so selection listeners run before the next
                // step.
                app.idleFor(100);
                return;
            }
        }
        // Reaching this point means no entry matched, and the error names the label and the
        // spinner.
        throw new AssertionError("no " + label + " in #" + spinnerId);
    }

    private static String text(View v) {
        // A TextView returns its own text. A ViewGroup joins its children's text, each followed by
        // a space, and any other view yields an empty string.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
            }
        }
        return out.toString();
    }
}
