/*
 * Robolectric tests that drive the app through AppDriver against the in-process BankServer. Each
 * test opens a side-menu screen, types and taps as a person would, and reads the dialog that
 * answers. Some tests also check what the server received or sent. Helpers return the same
 * AppDriver so steps chain, and AppDriver's current activity moves onto whatever screen a tap
 * opens. RootActivity.isArabic is static shared state, so the Arabic tests depend on the reset
 * that runs after each test.
 */
package com.lorririo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.lorririo.AppDriver;
import com.lorririo.coreclasses.ResideMenuActivity;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.service.BillingDisputeActivityStep1;
import com.lorririo.service.BillingDisputeActivityStep2;
import com.lorririo.service.BillingDisputeActivityStep3;
import com.lorririo.service.ContactInformationAuthCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import bankserver.BankServer;

/**
 * J24-J30 from the login: personal details (side menu 8: ID scan, contact information, mailing
 * address, supplementary cards' contacts) and service requests (side menu 9: billing dispute,
 * credit limit change, card lost or not received); then the rules and error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestJobsTest {

    /**
     * The two case-number messages differ only in punctuation. Personal details and card-lost show
     * CASE_SMS, while billing dispute and credit limit show CASE_SMS_SR, so the right constant
     * matters per screen.
     */
    private static final String CASE_SMS = "Dear customer you will shortly receive an SMS with a case number. Thank you";
    private static final String CASE_SMS_SR = "Dear customer, you will shortly receive an SMS with a case number. Thank you.";
    /**
     * The same text is expected from the ID scan, credit limit and billing dispute screens
     * whenever submit comes before a picture.
     */
    private static final String NO_UPLOAD = "Please upload a file before submitting your update request.";

    @After
    public void english() {
        // Without this, a test that switched to Arabic would leave later tests in the same JVM on
        // the Arabic screens.
        RootActivity.isArabic = false;
    }

    /** Taps a view of the dialog on top (the picture source dialog). */
    private static void tapInDialog(AppDriver app, String idName) {
        Dialog d = app.dialog();
        // Fails with a readable message instead of a NullPointerException on the next line.
        assertNotNull("no dialog", d);
        d.findViewById(app.id(idName)).performClick();
        // Runs the work the click posted, such as opening the gallery, before the caller goes on.
        app.idle();
    }

    /** Upload → gallery: answers the gallery the screen opened with a small PNG, as a person picks one. */
    private static AppDriver uploadPicture(AppDriver app, String uploadButton) throws Exception {
        // The upload button opens the picture-source dialog, and "existing_photo" is its gallery
        // choice.
        app.click(uploadButton);
        tapInDialog(app, "existing_photo");
        // A 48x32 image with one coloured pixel, encoded to PNG in memory, gives the screen real
        // image bytes to decode.
        BufferedImage img = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        img.setRGB(3, 4, 0x3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        Uri uri = Uri.parse("content://media/external/images/media/42");
        // Opening this content URI through the resolver now yields the PNG. It must be registered
        // before receiveResult, because the screen reads the picture while handling the result.
        shadowOf(app.activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // The screen opened the gallery with startActivityForResult. Robolectric recorded that
        // call, so the test can answer it with the request code the screen used.
        ShadowActivity.IntentForResult gallery = shadowOf(app.activity).getNextStartedActivityForResult();
        assertNotNull("the gallery was not opened", gallery);
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        // Delivers RESULT_OK with the URI as data, as a real pick would. The screen then shows its
        // "uploaded" dialog.
        shadowOf(app.activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return app.idle();
    }

    private static AppDriver pick(AppDriver app, String spinner, int position) {
        ((Spinner) app.view(spinner)).setSelection(position);
        // The spinner's selection listener only runs once the looper idles.
        return app.idle();
    }

    private static AppDriver ok(AppDriver app) {
        // Dismisses the error or "uploaded" message dialogs so typing can continue on the same
        // screen.
        return app.dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps the success dialog's OK; the screen must hand back to the menu host exactly once. */
    private static AppDriver backToMenu(AppDriver app) {
        // Kept because dialogButton moves app.activity on to the screen that was started.
        Activity done = app.activity;
        app.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(done.isFinishing());
        assertTrue(app.activity instanceof ResideMenuActivity);
        // The driver has already followed the first start. A second start of the menu would still
        // be queued here.
        assertNull("the menu was started twice", shadowOf(done).getNextStartedActivity());
        return app;
    }

    /** Taps the radio button of the n-th transaction row of the dispute list. */
    private static AppDriver chooseTransaction(AppDriver app, int n) {
        // Children of lstTransBD are the laid-out rows, so n counts from the top of the visible
        // list.
        ViewGroup row = (ViewGroup) ((ViewGroup) app.view("lstTransBD")).getChildAt(n);
        // performClick returns true only when a click listener is attached, so a radio button that
        // ignores taps fails here.
        assertTrue(row.findViewById(app.id("radioLst")).performClick());
        return app.idle();
    }

    /**
     * Gives a fresh server state and stored username on every call. isArabic is set false before
     * the "lang" tap so each run starts from English.
     */
    private static AppDriver loggedInArabic() {
        BankServer.ensureStarted();
        BankServer.reset();
        SessionPrefs.setUsername(RuntimeEnvironment.getApplication(), "khalid.harbi");
        RootActivity.isArabic = false;
        return AppDriver.launch().click("lang").type("editTextPin", "Ab12#c").click("login");
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void j24PersonalInformationIdScanUploadedAndCaseSubmitted() throws Exception {
        AppDriver app = AppDriver.loggedIn().menu(8).click("PersonalInformation");
        assertEquals("Mr. Khalid Saad Al-Harbi", app.text("name"));
        assertEquals("1023456789", app.text("national_id"));
        uploadPicture(app, "imgUploadIcama");
        assertEquals("Your image is uploaded.", app.dialogMessage());
        ok(app).click("done");
        assertEquals(CASE_SMS, app.dialogMessage());
        // On failure, the assertion message prints the whole request body the server last
        // received.
        assertTrue(BankServer.lastServiceRequest(), BankServer.lastServiceRequest().contains("\"Nationality\":\"682\""));
        app.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(app.activity.isFinishing());
        // The caller of the personal information screen receives this result code when it
        // finishes.
        assertEquals(3432, shadowOf(app.activity).getResultCode());
    }

    @Test
    public void j25ContactInformationBadMobileRefusedThenAuthCode() {
        AppDriver app = AppDriver.loggedIn().menu(8).click("ContactInformation");
        assertEquals("0551234567", app.text("primaryMobile"));
        app.type("primaryMobile", "0661234567").click("done");
        // A number beginning 066 is refused, while 0557778899 below passes and leads to the
        // authorization-code screen.
        assertTrue(app.dialogMessage(), app.dialogMessage().startsWith("The primary mobile number you have entered is not valid."));
        ok(app).type("primaryMobile", "0557778899").click("done");
        assertTrue(app.activity instanceof ContactInformationAuthCodeActivity);
        assertEquals("Contact Information", app.text("txtHeader"));
        assertTrue(app.dialogMessage().startsWith("The authorization code was sent to your mobile number"));
        // The code goes to the stored primary mobile 0551234567, not to the new number just typed.
        assertTrue(BankServer.sentSms().toString().contains("0551234567"));
        // lastAuthCode reads the code the server generated, so the test types the right one.
        ok(app).type("authCode", BankServer.lastAuthCode()).click("btnUpdateContactInfo");
        assertEquals(CASE_SMS, app.dialogMessage());
    }

    @Test
    public void j26MailingAddressThroughAuthCode() {
        AppDriver app = AppDriver.loggedIn().menu(8).click("MailingAddress");
        assertEquals("0114561234", app.text("telephone"));
        assertEquals("12 King Fahd Road", app.text("addressLine1"));
        assertEquals("Riyadh", ((Spinner) app.view("city")).getSelectedItem());
        app.type("addressLine1", "7 Tahlia Street").click("done");
        assertEquals("Mailing Address", app.text("txtHeader"));
        ok(app).type("authCode", BankServer.lastAuthCode()).click("btnUpdateContactInfo");
        assertEquals(CASE_SMS, app.dialogMessage());
    }

    /**
     * Changing only the second address line still counts as a change. The screen goes to the code
     * step instead of "You did not change any information".
     */
    @Test
    public void j26SecondAddressLineAloneIsAChange() {
        AppDriver app = AppDriver.loggedIn().menu(8).click("MailingAddress");
        app.type("addressLine2", "Olaya").click("done");
        assertTrue(app.dialogMessage(), app.dialogMessage().startsWith("The authorization code was sent"));
    }

    @Test
    public void j27SupplementaryCardsContactsThroughAuthCode() {
        AppDriver app = AppDriver.loggedIn().menu(8).click("SupplementaryCard");
        assertEquals("NOURA A AL-HARBI", app.text("name"));
        assertEquals("noura.harbi@mail.example", app.text("email"));
        app.type("mobile", "0567000111").click("done");
        assertEquals("Supplementary cards", app.text("txtHeader"));
        // As with contact information, the code is sent to an existing number, not to the newly
        // typed 0567000111.
        assertTrue(BankServer.sentSms().toString().contains("0567654321"));
        ok(app).type("authCode", BankServer.lastAuthCode()).click("btnUpdateContactInfo");
        assertEquals(CASE_SMS, app.dialogMessage());
    }

    @Test
    public void j28BillingDispute() throws Exception {
        AppDriver app = AppDriver.loggedIn().menu(9).click("billing");
        assertTrue(app.screen().contains("Recent Transactions"));
        assertTrue(app.screen().contains("PANDA HYPERMARKET"));
        // Account position 1 lists another account's transactions. Its first row is the airline
        // charge that step 2 shows.
        chooseTransaction(pick(app, "account_spinner", 1), 0).click("next"); // another account's
        assertTrue(app.activity instanceof BillingDisputeActivityStep2);
        assertEquals("ARABIAN SKY AIRLINES", app.text("MerchantName"));
        assertEquals("SAR 1,275.00", app.text("BilledAmount"));
        app.click("done");
        assertTrue(app.activity instanceof BillingDisputeActivityStep3);
        app.type("description", "I did not make this purchase");
        uploadPicture(app, "imgUploadProofOfClaim");
        ok(app).click("submit");
        assertEquals(CASE_SMS_SR, app.dialogMessage());
        assertEquals("Service Requests", backToMenu(app).text("txtHeader"));
    }

    @Test
    public void j29ChangeCreditLimitWithSalaryCertificate() throws Exception {
        AppDriver app = AppDriver.loggedIn().menu(9).click("ChangeCard");
        assertEquals("Your Current Credit Limit is : 30000 SAR", app.text("limitDesc"));
        // Two taps on plus take the limit from 30000 to 31000, so each tap adds 500.
        app.click("plus").click("plus");
        assertEquals("31000 SAR", app.text("limit"));
        pick(app, "preferredMethod_spinner", 2).type("description", "My salary went up");
        uploadPicture(app, "imgUploadSalaryCert");
        ok(app).click("submit");
        assertEquals(CASE_SMS_SR, app.dialogMessage());
        assertEquals("Service Requests", backToMenu(app).text("txtHeader"));
    }

    @Test
    public void j30CardLostOrNotReceived() {
        AppDriver app = AppDriver.loggedIn().menu(9).click("Cardlost");
        // Position 0 is a placeholder, as cardLostNeedsCardContactMethodAndDescription shows, so
        // position 1 is the first real card.
        pick(app, "card_spinner", 1);
        assertEquals("KHALID S AL-HARBI *1001", ((Spinner) app.view("card_spinner")).getSelectedItem());
        pick(app, "preferredMethod_spinner", 1).type("description", "Lost it at the airport").click("submit");
        assertEquals(CASE_SMS, app.dialogMessage());
        assertEquals("Service Requests", backToMenu(app).text("txtHeader"));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void authCodeRefusedWhenEmptyTooLongOrWrong() {
        AppDriver app = AppDriver.loggedIn().menu(8).click("ContactInformation")
                .type("businessEmail", "khalid@newjob.example").click("done");
        // An empty code and a seven-digit code get the "Activation Code" message. A well-formed
        // but wrong code gets the "Authorization Code" message below.
        ok(app).type("authCode", "").click("btnUpdateContactInfo");
        assertEquals("You have entered an invalid Activation Code. Please try again", app.dialogMessage());
        ok(app).type("authCode", "1234567").click("btnUpdateContactInfo");
        assertEquals("You have entered an invalid Activation Code. Please try again", app.dialogMessage());
        // Chooses a six-digit code that cannot match whatever the server generated.
        String wrong = BankServer.lastAuthCode().equals("111111") ? "222222" : "111111";
        ok(app).type("authCode", wrong).click("btnUpdateContactInfo");
        assertEquals("You have entered an invalid Authorization Code. Please try again.", app.dialogMessage());
        // A refused code leaves the screen open for another try.
        assertFalse(app.activity.isFinishing());
    }

    @Test
    public void contactAndMailingFieldsValidated() {
        AppDriver app = AppDriver.loggedIn().menu(8);
        // Tapping done with nothing edited is refused before any field check.
        AppDriver contact = app.click("ContactInformation").click("done");
        assertTrue(contact.dialogMessage().startsWith("You did not change any information"));
        ok(contact).type("businessEmail", "k.harbi@").click("done");
        assertEquals("The business Email address you have entered is not valid.", contact.dialogMessage());
        // An eight-digit business mobile is refused once the e-mail is valid, so each check is
        // reached by fixing the one before.
        ok(contact).type("businessEmail", "k.harbi@work.example").type("businessMobile", "05598765").click("done");
        assertTrue(contact.dialogMessage().startsWith("The business telephone number you have entered is not valid."));

        AppDriver mail = AppDriver.loggedIn().menu(8).click("MailingAddress").click("done");
        assertTrue(mail.dialogMessage().startsWith("You did not change any information"));
        // A letter in the zip code is refused.
        ok(mail).type("zipcode", "12A14").click("done");
        assertEquals("You have entered an invalid zip code.", mail.dialogMessage());
        // Nine digits without the leading zero are refused.
        ok(mail).type("zipcode", "12214").type("telephone", "114561234").click("done");
        assertTrue(mail.dialogMessage().startsWith("The telephone number you have entered is not valid."));
        // A semicolon makes the address line invalid.
        ok(mail).type("telephone", "0114561234").type("addressLine1", "12 King Fahd Road; Olaya").click("done");
        assertEquals("Address Line 1 field is not valid", mail.dialogMessage());
        // City position 0 counts as no city chosen.
        pick(ok(mail).type("addressLine1", "7 Tahlia Street"), "city", 0).click("done");
        assertEquals("The City fields is required", mail.dialogMessage());
    }

    @Test
    public void supplementaryRowValidated() {
        AppDriver app = AppDriver.loggedIn().menu(8).click("SupplementaryCard");
        app.type("email", "noura.harbi").click("done");
        assertEquals("The email address you have entered is not valid.", app.dialogMessage());
        // 0767654321 is refused. Clearing the mobile then gives the all-fields message instead.
        ok(app).type("email", "noura.harbi@mail.example").type("mobile", "0767654321").click("done");
        assertTrue(app.dialogMessage().startsWith("The mobile number you have entered is not valid."));
        ok(app).type("mobile", "").click("done");
        assertEquals("All fields are required. Please fill in the fields and try again.", app.dialogMessage());
    }

    @Test
    public void documentRequiredBeforeEveryUploadRequest() throws Exception {
        AppDriver id = AppDriver.loggedIn().menu(8).click("PersonalInformation").click("done");
        assertEquals(NO_UPLOAD, id.dialogMessage());

        // The checks run in order: limit changed, then method and description present, then
        // description characters, then document attached.
        AppDriver limit = AppDriver.loggedIn().menu(9).click("ChangeCard").click("submit");
        assertEquals("Please change the Credit Limit then tap submit.", limit.dialogMessage());
        // Lowering the limit with minus also counts as a change.
        ok(limit).click("minus").click("submit");
        assertEquals("Please fill all the required information", limit.dialogMessage());
        pick(ok(limit), "preferredMethod_spinner", 1).type("description", "<b>").click("submit");
        assertEquals("Please enter the description, this field must not have special characters.", limit.dialogMessage());
        ok(limit).type("description", "Lower it please").click("submit");
        assertEquals(NO_UPLOAD, limit.dialogMessage());

        AppDriver dispute = AppDriver.loggedIn().menu(9).click("billing");
        chooseTransaction(dispute, 1).click("next").click("done").type("description", "Wrong amount").click("submit");
        assertEquals(NO_UPLOAD, dispute.dialogMessage());
        uploadPicture(ok(dispute), "imgUploadProofOfClaim");
        // The special-character check still applies after a picture is attached. Curly braces are
        // refused as "<b>" was.
        ok(dispute).type("description", "Wrong {amount}").click("submit");
        assertEquals("Please enter the description, this field must not have special characters.", dispute.dialogMessage());
    }

    @Test
    public void disputedTransactionCannotBeChosenAgain() throws Exception {
        AppDriver app = AppDriver.loggedIn().menu(9).click("billing");
        // Row 0 is disputed here so that, after returning, its row can be checked again.
        chooseTransaction(app, 0).click("next").click("done").type("description", "Charged twice");
        uploadPicture(app, "imgUploadProofOfClaim");
        // backToMenu returns to the menu host, from which billing is opened afresh.
        backToMenu(ok(app).click("submit")).click("billing");
        assertTrue(app.activity instanceof BillingDisputeActivityStep1);
        ViewGroup first = (ViewGroup) ((ViewGroup) app.view("lstTransBD")).getChildAt(0);
        // The disputed row's radio button is hidden, while row 1 keeps its own, so only the
        // disputed transaction can no longer be chosen.
        assertEquals(View.GONE, first.findViewById(app.id("radioLst")).getVisibility());
        assertEquals(View.VISIBLE, ((ViewGroup) app.view("lstTransBD")).getChildAt(1)
                .findViewById(app.id("radioLst")).getVisibility());
    }

    @Test
    public void cardLostNeedsCardContactMethodAndDescription() {
        // Submit checks the card, then the contact method, then the description. An empty
        // description gets the special-characters message.
        AppDriver app = AppDriver.loggedIn().menu(9).click("Cardlost").click("submit");
        assertEquals("Please select a card", app.dialogMessage());
        pick(ok(app), "card_spinner", 1).click("submit");
        assertEquals("Please select any of the available contact methods.", app.dialogMessage());
        pick(ok(app), "preferredMethod_spinner", 2).click("submit");
        assertEquals("Please enter the description, this field must not have special characters.", app.dialogMessage());
    }

    @Test
    public void expiredSessionEndsRequests() {
        AppDriver app = AppDriver.loggedIn().menu(9).click("Cardlost");
        pick(app, "card_spinner", 1);
        pick(app, "preferredMethod_spinner", 1).type("description", "Never received it");
        // Sessions expire after the form is filled, so only the submit call meets the expired
        // session.
        BankServer.expireSessions();
        app.click("submit");
        assertEquals("Your session has timed out. Please try again.", app.dialogMessage());
    }

    @Test
    public void arabicScreensRunTheirJobs() throws Exception {
        // The Arabic layouts keep the same view ids, so the English helpers drive them unchanged.
        AppDriver app = loggedInArabic().menu(8).click("SupplementaryCard");
        assertEquals("NOURA A AL-HARBI", app.text("name"));
        app.type("mobile", "0567000111").click("done");
        assertTrue(app.activity instanceof ContactInformationAuthCodeActivity);
        ok(app).type("authCode", BankServer.lastAuthCode()).click("btnUpdateContactInfo");
        assertEquals("عزيزي العميل، سوف تستلم قريبا رسالة نصية قصيرة تحتوي على رقم المتابعة. شكرا", app.dialogMessage());

        AppDriver host = loggedInArabic().menu(8);
        Activity menu = host.activity;
        assertEquals("1023456789", host.click("PersonalInformation").text("national_id"));
        // Each click moved the driver onto the opened screen. Pointing it back at the menu host
        // lets the next entry be tapped without finishing that screen.
        host.activity = menu;
        assertEquals("0551234567", host.click("ContactInformation").text("primaryMobile"));
        host.activity = menu;
        assertEquals("0114561234", host.click("MailingAddress").text("telephone"));
        host.activity = menu;
        // Switches the same host to the service-request entries.
        host.menu(9);
        // In Arabic the limit is shown in Arabic-Indic digits.
        assertTrue(host.click("ChangeCard").text("limit").startsWith("٣٠٠٠٠"));
        host.activity = menu;
        assertEquals("إختر بطاقة", ((Spinner) host.click("Cardlost").view("card_spinner")).getSelectedItem());

        AppDriver dispute = loggedInArabic().menu(9).click("billing");
        chooseTransaction(dispute, 0).click("next").click("done").type("description", "لم أقم بهذه العملية");
        uploadPicture(dispute, "imgUploadProofOfClaim");
        // The upload confirmation is also localized, while the flow is the same as in English.
        assertEquals("تم تحميل الصورة.", dispute.dialogMessage());
        ok(dispute).click("submit");
        assertEquals("عزيزي العميل، سوف تستلم قريبا رسالة نصية قصيرة تحتوي على رقم المتابعة. شكرا", dispute.dialogMessage());
    }
}
