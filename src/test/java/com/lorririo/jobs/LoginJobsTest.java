/*
 * Robolectric tests walk the app's start screen and the flows around login: the language switch,
 * passcode and fingerprint login, the quick view drawer, registration and passcode reset, logout,
 * the policy pages, and the passcode and fingerprint settings. Before each test the server is
 * started and reset, English is chosen, a username is stored, and DeviceKeyStore is installed as
 * the "AndroidKeyStore" security provider; the @After removes it again. Fingerprint tests
 * configure ShadowFingerprintManager through the application's FingerprintManager and make it
 * succeed, fail or report a lockout through its pending callback. DeviceKeyStore's generator and
 * key store share one static map, so a key generated under an alias can be read back through
 * KeyStore.
 */
package com.lorririo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lorririo.AppDriver;
import com.lorririo.coreclasses.ErrorMessages;
import com.lorririo.coreclasses.ResideMenuActivity;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.RootActivity;
import com.lorririo.loginAndRegister.Step2Activity;
import com.lorririo.loginAndRegister.Step3Activity;
import com.lorririo.loginAndRegister.Step4Activity;
import com.lorririo.loginAndRegister.Step5Activity;
import com.lorririo.policy.PrivacyPolicyActivity;
import com.lorririo.policy.TermsAndConditionsActivity;
import com.lorririo.service.ValidatePinTouchIdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import bankserver.BankServer;

/** J1-J8: the start, login (passcode, fingerprint), quick view, registration, logout, policies, passcode settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * YES is the positive button index used to confirm or dismiss dialogs.
     */
    private static final int YES = DialogInterface.BUTTON_POSITIVE;

    @Before
    public void enrolledDevice() {
        BankServer.ensureStarted();
        BankServer.reset();
        RootActivity.isArabic = false;
        SessionPrefs.setUsername(RuntimeEnvironment.getApplication(), "khalid.harbi");
        // Security.addProvider ignores a provider whose name is already installed. Removing it
        // after each test lets every test add a fresh one, under which the app finds the key store
        // and the AES key generator.
        Security.addProvider(new DeviceKeyStore());
    }

    @After
    public void removeKeyStore() {
        // Removal goes by the name given in DeviceKeyStore's constructor. The static KEYS map is
        // not cleared, so keys made in one test stay in it.
        Security.removeProvider("AndroidKeyStore");
    }

    // ---------------------------------------------------------------- J1

    @Test
    public void startAndLanguageSwitch() {
        AppDriver app = AppDriver.launch();
        assertTrue(app.activity instanceof RootActivity);
        assertEquals("Forgot passcode?", app.text("forget"));
        assertTrue(app.text("rights").contains("All rights reserved."));

        // Each tap on lang flips the static isArabic flag and reloads the texts, as the two round
        // trips show.
        app.click("lang");
        assertTrue(RootActivity.isArabic);
        assertEquals("نسيت رمز المرور؟", app.text("forget"));
        assertTrue(app.text("rights").contains("جميع الحقوق محفوظة"));

        app.click("lang");
        assertFalse(RootActivity.isArabic);
        assertEquals("Forgot passcode?", app.text("forget"));
    }

    // ---------------------------------------------------------------- J2

    @Test
    public void rightPasscodeReachesMyCards() {
        AppDriver app = login("Ab12#c");
        assertTrue(app.activity instanceof ResideMenuActivity);
        assertEquals("My Cards", app.text("txtHeader"));
        assertTrue(app.screen().contains("Premium Charge Card"));
    }

    @Test
    public void wrongOrEmptyPasscodeIsRefused() {
        AppDriver app = login("Zz99#z");
        assertTrue(app.activity instanceof RootActivity);
        // A wrong passcode keeps the start screen up with an error dialog. The message is also
        // passed to assertTrue, so a failure prints the text.
        assertTrue(app.dialogMessage(), app.dialogMessage().contains("Something went wrong"));
        app.dialogButton(YES);

        app.type("editTextPin", "").click("login");
        assertTrue(app.screen(), app.screen().contains("Please enter your Passcode"));
        app.dialogButton(YES);
        // A passcode one character short gets its own message, distinct from the empty case.
        app.type("editTextPin", "Ab12#").click("login");
        assertEquals("Passcode is require to identify the user", app.dialogMessage());
        assertTrue(app.activity instanceof RootActivity);
    }

    // ---------------------------------------------------------------- J3

    @Test
    public void recognisedFingerLogsInWithStoredPasscode() {
        // The sensor is configured before the app starts, so the first login already sees hardware
        // with an enrolled finger.
        ShadowFingerprintManager sensor = fingerprintSensor();
        // the first login asks once whether to use the fingerprint from now on
        AppDriver app = login("Ab12#c");
        assertEquals("Do you want to use your fingerprint to log in?", app.dialogMessage());
        app.dialogButton(YES);
        assertTrue(app.screen().contains("Touch the fingerprint sensor to sign in."));
        sensor.authenticationSucceeds();
        // idle().follow() lets the sensor's success reach the next screen before the header is
        // read.
        app.idle().follow();
        assertEquals("My Cards", app.text("txtHeader"));

        // next time the login screen offers the fingerprint: an unknown finger is refused, a known one logs in
        app.menu(19);
        assertTrue(app.activity instanceof RootActivity);
        assertEquals("Login with passcode", app.text("loginPassCode"));
        app.click("loginTouchID");
        sensor.authenticationFails();
        assertTrue(app.idle().screen().contains("Fingerprint not recognized. Try again"));
        sensor.authenticationSucceeds();
        app.idle().follow();
        assertTrue(app.activity instanceof ResideMenuActivity);
        assertEquals("My Cards", app.text("txtHeader"));
    }

    @Test
    public void decliningTheFingerprintKeepsThePasscodeLogin() {
        fingerprintSensor();
        AppDriver app = login("Ab12#c").dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("My Cards", app.text("txtHeader"));
        app.menu(19);
        // With fingerprint login declined, the start screen has no passcode link and takes the
        // passcode field directly.
        assertEquals(View.GONE, app.view("loginPassCode").getVisibility());
        app.type("editTextPin", "Ab12#c").click("login");
        assertEquals("My Cards", app.text("txtHeader"));
    }

    @Test
    public void sensorErrorNeverLogsInOnItsOwn() {
        fingerprintSensor();
        // at the first prompt the sensor gives up: the typed passcode logs in as usual
        AppDriver app = login("Ab12#c").dialogButton(YES);
        // This must follow YES: sensorGivesUp uses the callback the shadow keeps once a prompt has
        // been opened.
        sensorGivesUp();
        app.idle().follow();
        assertEquals("My Cards", app.text("txtHeader"));

        // with the fingerprint alone, giving up asks for the passcode instead of logging in
        app.menu(19).click("loginTouchID");
        sensorGivesUp();
        app.idle().follow();
        assertTrue(app.activity instanceof RootActivity);
        // On the fingerprint-only screen a lockout must not log in; the passcode prompt appears
        // instead.
        assertTrue(app.screen(), app.screen().contains("Please enter your Passcode"));
    }

    // ---------------------------------------------------------------- J4

    @Test
    public void quickViewShowsBalancesBeforeLogin() {
        // Quick view needs an earlier login on this device. A plain launch, as in the next test,
        // asks to enrol instead.
        AppDriver app = login("Ab12#c").menu(19);
        assertTrue(app.activity instanceof RootActivity);
        openQuickView(app);
        String screen = app.screen();
        assertTrue(screen, screen.contains("Premium Charge Card"));
        assertTrue(screen, screen.contains("Credit Limit: No Pre-Set"));
        assertTrue(screen, screen.contains("Classic Credit Card"));
        assertTrue(screen, screen.contains("Credit Limit: SAR 30,000"));
        assertTrue(screen, screen.contains("Account Balance: SAR 8,450.75"));
        // (?s) lets . cross line breaks, so the date may sit anywhere in the dump. Only the
        // dd/dd/dddd shape is checked, not a value.
        assertTrue(screen, screen.matches("(?s).*Due Date: \\d\\d/\\d\\d/\\d{4}.*"));
        // the account with quick view turned off is not shown
        assertFalse(screen, screen.contains("Rewards Credit Card"));
    }

    @Test
    public void quickViewWithoutClientCodeAsksToEnrol() {
        AppDriver app = AppDriver.launch();
        openQuickView(app);
        assertTrue(app.screen(), app.screen().contains("To enable this feature, please enroll."));
    }

    // ---------------------------------------------------------------- J5

    @Test
    public void registrationEnrolsTheDevice() {
        // Clearing the stored username makes the start screen treat the device as not enrolled, as
        // the next dialog shows.
        SessionPrefs.setUsername(RuntimeEnvironment.getApplication(), "");
        AppDriver app = login("Fq34$x");
        assertEquals("This device is not enrolled yet. Please register first.", app.dialogMessage());
        app.dialogButton(YES).click("register");
        step1(app, "5566", "07", "2030");
        assertTrue(app.activity instanceof Step2Activity);
        // The captcha answer and the activation code are read from the server right after each is
        // issued.
        app.type("iqama", "1098765432").type("captcha", BankServer.lastCaptchaAnswer()).click("requestActivation");
        assertTrue(app.dialogMessage().startsWith("Your activation code was sent to your mobile number"));
        app.dialogButton(YES).type("activation_code", BankServer.lastActivationCode()).click("finish");

        assertTrue(app.activity instanceof Step3Activity);
        assertEquals("Fahad Al-Qahtani", app.text("name").trim());
        assertEquals("0501122334", app.text("mobile"));
        app.click("finish");
        assertTrue(app.activity instanceof Step4Activity);
        app.click("finish");
        assertTrue(app.activity instanceof Step5Activity);

        // Six small letters are refused; the passcode accepted next mixes upper case, lower case,
        // a digit and a special character.
        app.type("editTextPin", "abcdef").click("finish");
        assertEquals("Your PIN code must contain a combination of small letters, capital letters, special characters and numbers.",
                app.dialogMessage());
        app.dialogButton(YES).type("editTextPin", "Fq34$x").click("finish");
        assertTrue(app.dialogMessage(), app.dialogMessage().startsWith("You have successfully enrolled your device"));
        app.dialogButton(YES);
        // Enrolment stores the new username in SessionPrefs.
        assertEquals("fahad.qahtani", SessionPrefs.getUsername(app.activity));

        // A fresh launch then logs in with the passcode just set.
        app = login("Fq34$x");
        assertEquals("My Cards", app.text("txtHeader"));
    }

    @Test
    public void forgotPasscodeRefusesWrongInputAndSetsANewOne() {
        AppDriver app = AppDriver.launch().click("forget");
        // Three card digits are refused before the expiry is looked at.
        app.type("credit_digits", "100").click("next");
        assertEquals("Please enter the last 4 digits of your card number.", app.dialogMessage());
        app.dialogButton(YES);
        step1(app, "1001", "11", "2031");

        // A five-digit ID is refused, whatever the captcha.
        app.type("iqama", "12345").type("captcha", "1").click("requestActivation");
        assertEquals("Please enter a valid ID/Iqama number.", app.dialogMessage());
        app.dialogButton(YES).type("iqama", "1023456789").type("captcha", "99999").click("requestActivation");
        assertEquals("Captcha value don't match", app.dialogMessage());
        // refresh_captcha issues a new challenge, so its answer is read from the server after the
        // refresh.
        app.dialogButton(YES).click("refresh_captcha")
                .type("captcha", BankServer.lastCaptchaAnswer()).click("requestActivation").dialogButton(YES);
        app.type("activation_code", "000000").click("finish");
        assertEquals("You have entered an invalid Activation Code. Please try again.", app.dialogMessage());
        app.dialogButton(YES).type("activation_code", BankServer.lastActivationCode()).click("finish");

        // The chain moves through the two confirmation screens as in registration, then sets the
        // new passcode and confirms the success dialog.
        app.click("finish").click("finish").type("editTextPin", "Nw56!k").click("finish").dialogButton(YES);
        // The old passcode now fails. The dialog is dismissed and the new passcode logs in.
        app = login("Ab12#c");
        assertTrue(app.activity instanceof RootActivity);
        app.dialogButton(YES).type("editTextPin", "Nw56!k").click("login");
        assertEquals("My Cards", app.text("txtHeader"));
    }

    @Test
    public void arabicNoMatchIsShownInArabic() {
        AppDriver app = AppDriver.launch().click("lang").click("forget");
        step1(app, "1001", "11", "2031");
        // Because the language was switched first, the no-match message must equal the Arabic
        // constant.
        app.type("iqama", "1099999999").type("captcha", BankServer.lastCaptchaAnswer()).click("requestActivation");
        assertEquals(ErrorMessages.HPS_NO_MATCH_MESSAGE_AR, app.dialogMessage());
    }

    // ---------------------------------------------------------------- J6

    @Test
    public void logoutReturnsToLogin() {
        AppDriver app = login("Ab12#c").menu(19);
        assertTrue(app.activity instanceof RootActivity);
        assertEquals("Forgot passcode?", app.text("forget"));
        // Logout also empties the stored access token.
        assertEquals("", SessionPrefs.getAccessToken(app.activity));
    }

    // ---------------------------------------------------------------- J7

    @Test
    public void termsAndPrivacyPages() throws Exception {
        AppDriver app = AppDriver.launch().click("terms");
        assertTrue(app.activity instanceof TermsAndConditionsActivity);
        assertPage(app, "terms", "terms-conditions-en.html", "Terms and Conditions");

        // The Arabic language selects the Arabic asset and heading.
        app = AppDriver.launch().click("lang").click("privacy");
        assertTrue(app.activity instanceof PrivacyPolicyActivity);
        assertPage(app, "privacy", "privacy-policy-ar.html", "سياسة الخصوصية");
    }

    // ---------------------------------------------------------------- J8

    @Test
    public void changePasscodeRefusesWeakOnesAndChangesIt() {
        // menu(11) opens the passcode settings screen, whose three fields changePasscode fills.
        AppDriver app = login("Ab12#c").menu(11);
        // The five tries show the order of the checks: complexity, then new against confirm, then
        // new against current, then the current passcode itself, then success.
        changePasscode(app, "Ab12#c", "abcdef", "abcdef");
        assertEquals("The new Passcode must contains a variation of UPPER case, Lower case, special characters and a number.",
                app.dialogMessage());
        changePasscode(app.dialogButton(YES), "Ab12#c", "Xy34#z", "Xy34#q");
        assertEquals("The new passcodes you have entered did not match. Please try again", app.dialogMessage());
        changePasscode(app.dialogButton(YES), "Ab12#c", "Ab12#c", "Ab12#c");
        assertEquals("To update your Passcode, please select a new and a different Passcode.", app.dialogMessage());
        changePasscode(app.dialogButton(YES), "Cd34$e", "Xy34#z", "Xy34#z");
        assertEquals("User not valid", app.dialogMessage());

        changePasscode(app.dialogButton(YES), "Ab12#c", "Xy34#z", "Xy34#z");
        assertEquals("You have successfully changed your PIN", app.dialogMessage());
        // A second change from the same screen must use the passcode just set as its current one.
        changePasscode(app.dialogButton(YES), "Xy34#z", "Pq56#r", "Pq56#r"); // again, same screen
        assertEquals("You have successfully changed your PIN", app.dialogMessage());
        // Logging out and back in proves the latest passcode is the one in force.
        app.dialogButton(YES).menu(19).type("editTextPin", "Pq56#r").click("login");
        assertEquals("My Cards", app.text("txtHeader"));
    }

    @Test
    public void touchIdOnAndOff() {
        ShadowFingerprintManager sensor = fingerprintSensor();
        AppDriver app = login("Ab12#c").dialogButton(DialogInterface.BUTTON_NEGATIVE).menu(11);
        // With a sensor present, the settings screen shows the fingerprint option.
        assertEquals(View.VISIBLE, app.view("relEnableTouchID").getVisibility());
        // The host is kept because turning fingerprint on opens a separate screen that finishes
        // once the passcode is confirmed.
        ResideMenuActivity host = (ResideMenuActivity) app.activity;
        check(app, "on");
        assertTrue(app.activity instanceof ValidatePinTouchIdActivity);
        app.type("editTextPin", "Ab12#c").click("login");
        assertTrue(app.activity.isFinishing());

        app.activity = host;
        app.menu(19);
        assertEquals("Login with passcode", app.text("loginPassCode"));
        assertEquals(View.VISIBLE, app.view("loginTouchID").getVisibility());

        app.click("loginTouchID");
        sensor.authenticationSucceeds();
        // After a fingerprint login, the option is turned off again. The start screen then shows
        // only the passcode field.
        app.idle().follow().menu(11);
        check(app, "off").menu(19);
        assertEquals(View.GONE, app.view("loginPassCode").getVisibility());
        assertEquals(View.VISIBLE, app.view("editTextPin").getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private static AppDriver login(String passcode) {
        // Each call launches the app afresh, so it starts on the start screen with the test's
        // current settings.
        return AppDriver.launch().type("editTextPin", passcode).click("login");
    }

    /** Taps a radio button (it has no click listener of its own: its group reacts). */
    private static AppDriver check(AppDriver app, String idName) {
        // performClick checks the radio button, which fires its group's listener. idle().follow()
        // then reaches whatever screen that opened.
        app.view(idName).performClick();
        return app.idle().follow();
    }

    private static FingerprintManager fingerprintManager() {
        return (FingerprintManager) RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /** A fingerprint sensor with one enrolled finger. */
    private static ShadowFingerprintManager fingerprintSensor() {
        // Shadow.extract returns the Robolectric shadow behind the manager, through which the
        // tests steer the sensor.
        ShadowFingerprintManager sensor = Shadow.extract(fingerprintManager());
        sensor.setIsHardwareDetected(true);
        // One default fingerprint means the manager reports an enrolled finger.
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    /** The sensor ends the prompt with an error (too many tries), as Robolectric's shadow has no call for it. */
    private static void sensorGivesUp() {
        // Reads ShadowFingerprintManager's private static field pendingCallback by reflection. The
        // field is expected to hold the callback of the prompt currently open, so this is only
        // called after one has started.
        FingerprintManager.AuthenticationCallback prompt =
                ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
        // Ends that prompt with the lockout error code and its text, as after too many tries.
        prompt.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "Too many attempts. Try again later.");
    }

    /** Drags the quick view drawer open from its image, as a finger does. */
    private static void openQuickView(AppDriver app) {
        // MotionEvent times use the uptime clock.
        long now = SystemClock.uptimeMillis();
        // A single down event at (5,5) inside the image.
        app.view("imgQuickView").dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        DrawerLayout drawer = app.view("drawerLayout");
        // animate=false opens the start drawer at once, so the check below need not wait for an
        // animation.
        drawer.openDrawer(GravityCompat.START, false);
        app.idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /**
     * The first step of both registration and passcode reset. Its spinners are set through pick.
     */
    private static void step1(AppDriver app, String digits, String month, String year) {
        app.type("credit_digits", digits);
        pick(app, "expiry_month", month);
        pick(app, "expiry_year", year);
        app.click("next");
    }

    private static void pick(AppDriver app, String spinnerId, String item) {
        Spinner spinner = app.view(spinnerId);
        // Items are compared with equals, so an entry must be a String equal to the text. For
        // example, "07" finds the entry "07" but not "7".
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // The short idle gives the posted selection callback time to run before the next
                // field is set.
                app.idleFor(100);
                return;
            }
        }
        // Fails the test, naming both the value and the spinner.
        throw new AssertionError("no " + item + " in " + spinnerId);
    }

    private static void changePasscode(AppDriver app, String current, String next, String confirm) {
        app.type("editTextPin", current).type("editTextNewPin", next).type("editTextConfirmPin", confirm).click("change");
    }

    private static void assertPage(AppDriver app, String webViewId, String asset, String heading) throws Exception {
        WebView page = app.view(webViewId);
        assertEquals("file:///android_asset/" + asset, shadowOf(page).getLastLoadedUrl());
        try (InputStream in = app.activity.getAssets().open(asset)) {
            // The asset is read whole and decoded as UTF-8, so the Arabic heading compares
            // correctly.
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>" + heading + "</h1>"));
        }
    }

    /** Stand-in for the device's AndroidKeyStore, which the JVM lacks: keeps the app's keys in memory. */
    static final class DeviceKeyStore extends Provider {
        /**
         * Shared by Generator and every Store. Because it is static, a key generated through one
         * instance is visible through any KeyStore obtained later; ConcurrentHashMap rejects null
         * aliases and keys.
         */
        static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

        DeviceKeyStore() {
            // The name must be "AndroidKeyStore", so lookups by that provider name resolve here
            // and removeProvider can find it.
            super("AndroidKeyStore", "1.0", "in-memory stand-in for the device key store");
            // Registers the KeyStore type "AndroidKeyStore". newInstance is overridden to build a
            // Store directly instead of loading the class by name.
            putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
                @Override
                public Object newInstance(Object param) {
                    return new Store();
                }
            });
            // Registers an AES KeyGenerator under this provider, built directly in the same way.
            putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
                @Override
                public Object newInstance(Object param) {
                    return new Generator();
                }
            });
        }

        /**
         * Remembers the alias from its spec and stores each generated key under it.
         */
        static final class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override
            protected void engineInit(SecureRandom random) {
            }

            @Override
            protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                // Only this init records the alias, and the spec must be a KeyGenParameterSpec or
                // the cast fails.
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }

            @Override
            protected void engineInit(int size, SecureRandom random) {
            }

            @Override
            protected SecretKey engineGenerateKey() {
                // 32 random bytes make a 256-bit AES key, stored under the alias so
                // KeyStore.getKey(alias) returns the same key. A generator never given a spec has
                // a null alias, and put then throws NullPointerException.
                byte[] bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        /**
         * Every entry is a key held in KEYS; there are no certificates, and passwords are ignored.
         */
        static final class Store extends KeyStoreSpi {
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
            /**
             * Keys given as raw bytes are not kept.
             */
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            /**
             * Store and load do nothing, so keys exist only in KEYS.
             */
            @Override public void engineStore(OutputStream out, char[] password) { }
            @Override public void engineLoad(InputStream in, char[] password) { }
        }
    }
}
