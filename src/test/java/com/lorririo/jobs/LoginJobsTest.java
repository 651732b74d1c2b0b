package com.lorririo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorririo.AppDriver;
import com.lorririo.coreclasses.ResideMenuActivity;
import com.lorririo.coreclasses.SessionPrefs;
import com.lorririo.loginAndRegister.RootActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bankserver.BankServer;

/** J2: logging in with the passcode, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void enrolledDevice() {
        BankServer.ensureStarted();
        BankServer.reset();
        SessionPrefs.setUsername(RuntimeEnvironment.getApplication(), "khalid.harbi");
    }

    @Test
    public void rightPasscodeReachesMyCards() {
        AppDriver app = AppDriver.loggedIn();
        assertTrue(app.activity instanceof ResideMenuActivity);
        assertEquals("My Cards", app.text("txtHeader"));
        assertTrue(app.screen().contains("Premium Charge Card"));
    }

    @Test
    public void wrongPasscodeIsRefused() {
        AppDriver app = AppDriver.launch().type("editTextPin", "Zz99#z").click("login");
        assertTrue(app.activity instanceof RootActivity);
        assertTrue(app.dialogMessage(), app.dialogMessage().contains("Something went wrong"));
    }
}
