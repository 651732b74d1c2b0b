package com.lorririo;

import android.content.DialogInterface;

import com.lorririo.coreclasses.SessionPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the app for a person. Starts the replacement bank server, launches the
 * manifest's launcher activity under Robolectric and prints the texts on the screen; then runs the
 * steps of -Dlaunch.steps (comma-separated), printing the screen after each:
 *   id          click the view with that id name      id=text   type text into that field
 *   dialog      tap the dialog's positive button      menu:N    tap side-menu entry N
 *   wait:MS     let MS milliseconds pass              back      press back
 * -Dlaunch.user=NAME starts on a device that NAME enrolled before (what registration stores).
 *
 * Run with: mvn -q test -Dtest=LaunchScreen -Dlaunch.user=khalid.harbi -Dlaunch.steps=editTextPin=Ab12#c,login
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen {

    @Test
    public void launch() {
        String user = System.getProperty("launch.user", "");
        if (!user.isEmpty()) {
            SessionPrefs.setUsername(RuntimeEnvironment.getApplication(), user);
        }
        AppDriver app = AppDriver.launch();
        print(app, "started");
        for (String step : System.getProperty("launch.steps", "").split(",")) {
            if (step.isEmpty()) {
                continue;
            }
            if (step.equals("dialog")) {
                app.dialogButton(DialogInterface.BUTTON_POSITIVE);
            } else if (step.equals("back")) {
                app.back();
            } else if (step.startsWith("menu:")) {
                app.menu(Integer.parseInt(step.substring(5)));
            } else if (step.startsWith("wait:")) {
                app.idleFor(Long.parseLong(step.substring(5)));
            } else if (step.contains("=")) {
                app.type(step.substring(0, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
            } else {
                app.click(step);
            }
            print(app, "after " + step);
        }
    }

    private static void print(AppDriver app, String title) {
        System.out.print("==== " + title + ": " + app.activity.getClass().getSimpleName() + " ====\n"
                + app.screen() + "==== end of screen ====\n");
        System.out.flush();
    }
}
