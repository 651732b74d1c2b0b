package com.lorririo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorririo.coreclasses.SessionPrefs;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import bankserver.BankServer;

/**
 * Drives the app the way a person does, under Robolectric: starts an activity, types, clicks views
 * by id name, follows the activities the app starts, waits for its background work, and reads the
 * screen. Used by the start runner (LaunchScreen) and the job tests.
 */
public class AppDriver {

    private static final AtomicInteger RUNNING = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public Activity activity;

    /**
     * Starts the replacement bank server (once), grants the app's permissions, and starts the
     * launcher; its app-store prompt (shown 1.5 s after the start) is closed with its close image,
     * as a person does.
     */
    public static AppDriver launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppDriver driver = start(intent).idleFor(1500);
        driver.dialog().findViewById(driver.id("btn_close")).performClick();
        return driver.idle();
    }

    /**
     * A fresh replacement server, a device the data's customer enrolled before, and a login with
     * his passcode from the launcher: the app is at the side-menu host with My Cards.
     */
    public static AppDriver loggedIn() {
        BankServer.ensureStarted();
        BankServer.reset();
        SessionPrefs.setUsername(RuntimeEnvironment.getApplication(), "khalid.harbi");
        return launch().type("editTextPin", "Ab12#c").click("login");
    }

    public static AppDriver start(Intent intent) {
        BankServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            RUNNING.incrementAndGet();
            POOL.execute(() -> {
                try {
                    command.run();
                } finally {
                    RUNNING.decrementAndGet();
                }
            });
        });
        AppDriver driver = new AppDriver();
        driver.activity = launchActivity(intent);
        driver.idle();
        return driver;
    }

    @SuppressWarnings("unchecked")
    private static Activity launchActivity(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main thread and waits for the app's background tasks until all is quiet. */
    public AppDriver idle() {
        long end = System.currentTimeMillis() + 30000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (RUNNING.get() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (RUNNING.get() == 0) {
                    return this;
                }
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("the app's background work did not finish");
    }

    /** Lets time pass on the main thread (delayed posts run), then waits as idle() does. */
    public AppDriver idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return idle();
    }

    /** If the current activity started another one, that one becomes current. */
    public AppDriver follow() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            activity = launchActivity(next);
            idle();
        }
        return this;
    }

    public int id(String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            throw new AssertionError("no id " + name);
        }
        return id;
    }

    public <T extends View> T view(String idName) {
        T v = activity.findViewById(id(idName));
        if (v == null) {
            throw new AssertionError("no view #" + idName + " on " + activity.getClass().getSimpleName());
        }
        return v;
    }

    public AppDriver click(String idName) {
        View v = view(idName);
        if (!v.performClick()) {
            throw new AssertionError("#" + idName + " did nothing on click");
        }
        return idle().follow();
    }

    public AppDriver type(String idName, String text) {
        EditText field = view(idName);
        field.setText(text);
        return idle();
    }

    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** The dialog on top of the current activity, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (shown.get(i).isShowing() && c == activity) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The message of the alert dialog on top, or null. */
    public String dialogMessage() {
        Dialog d = dialog();
        if (!(d instanceof AlertDialog)) {
            return null;
        }
        CharSequence m = shadowOf((AlertDialog) d).getMessage();
        return m == null ? null : m.toString();
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE...) of the alert dialog on top. */
    public AppDriver dialogButton(int which) {
        Dialog d = dialog();
        if (!(d instanceof AlertDialog)) {
            throw new AssertionError("no alert dialog showing");
        }
        ((AlertDialog) d).getButton(which).performClick();
        return idle().follow();
    }

    /** Opens the side menu of the current activity and taps its entry n. */
    public AppDriver menu(int n) {
        ResideMenu menu = findView(activity.getWindow().getDecorView(), ResideMenu.class);
        if (menu == null) {
            throw new AssertionError("no side menu on " + activity.getClass().getSimpleName());
        }
        menu.openMenu(ResideMenu.DIRECTION_RIGHT);
        List<ResideMenuItem> items = menu.getMenuItems(ResideMenu.DIRECTION_RIGHT);
        if (items.isEmpty()) {
            items = menu.getMenuItems(ResideMenu.DIRECTION_LEFT);
        }
        items.get(n).performClick();
        return idle().follow();
    }

    public AppDriver back() {
        activity.onBackPressed();
        return idle();
    }

    private static <T> T findView(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = findView(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts of the screen and of the dialog on top, one per line, with their id names. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        dump(activity.getWindow().getDecorView(), 0, out);
        Dialog d = dialog();
        if (d != null) {
            out.append("---- dialog ").append(d.getClass().getSimpleName()).append(" ----\n");
            String message = dialogMessage();
            if (message != null) {
                out.append("  ").append(message).append('\n');
            }
            dump(d.getWindow().getDecorView(), 0, out);
        }
        return out.toString();
    }

    private static void dump(View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) {
                out.append("  ".repeat(depth)).append('[').append(v.getClass().getSimpleName());
                if (v.getId() != View.NO_ID) {
                    try {
                        out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
                    } catch (Resources.NotFoundException ignored) {
                        // an id made in code
                    }
                }
                out.append("] ").append(text).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** Taps the view showing this text, or the nearest view around it that takes taps (rows built in code). */
    public AppDriver clickText(String text) {
        View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no text " + text + " on " + activity.getClass().getSimpleName());
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        return idle().follow();
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the item of the spinner (by id name) whose text is this text. */
    public AppDriver select(String idName, String item) {
        Spinner spinner = view(idName);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(item)) {
                spinner.setSelection(i);
                return idle();
            }
        }
        throw new AssertionError("no item " + item + " in #" + idName);
    }
}
