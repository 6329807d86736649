package com.mobile.lancarpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.activity.NewMainActivity;
import com.mobile.lancarpayment.activity.SplashActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.Data;
import standin.StandInServer;

/** Runs the app's own screens against the stand-in server, the way a user moves through them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static int seeded;
    private Dialog last;

    /** Started once the test's Android environment (and its TLS provider) is in place. */
    @Before
    public void startServer() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        seeded = Data.trx.size();
    }

    /** The transactions the server recorded during this test (the seeded history left out). */
    public static List<Map<String, String>> recorded() {
        return Data.trx.subList(seeded, Data.trx.size());
    }

    /** Lets the main looper run the posted work (server answers included) until cond holds. */
    public static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The next screen the app started, opened as the system would open it. */
    public static Activity next(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits for the app to start the expected screen, then opens it. */
    public static Activity awaitNext(Class<? extends Activity> expected) {
        waitFor(expected.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(expected);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** From the launcher screen to the login screen, with the server list loaded. */
    public static LoginActivity openLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LoginActivity login = (LoginActivity) next(LoginActivity.class);
        waitFor("server list", () -> ((EditText) login.findViewById(R.id.txtServer)).length() > 0);
        return login;
    }

    /** Logs a seeded member in through the app's screens and opens the main screen. */
    public static NewMainActivity login(String idMember, String pin) {
        LoginActivity login = openLogin();
        type(login, R.id.txtIDMember, idMember);
        type(login, R.id.txtPin, pin);
        click(login, R.id.btnLogin);
        return (NewMainActivity) awaitNext(NewMainActivity.class);
    }

    /** The text of the TextView id in a screen, a dialog or a view. */
    public static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The row of the screen's list showing text, once the server's list is laid out. */
    public static View row(Activity a, String text) {
        RecyclerView rv = a.findViewById(R.id.recView);
        View[] found = new View[1];
        ArrayList<View> views = new ArrayList<>();
        waitFor(text, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int i = 0; i < rv.getChildCount() && views.isEmpty(); i++) {
                rv.getChildAt(i).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
                found[0] = rv.getChildAt(i);
            }
            return !views.isEmpty();
        });
        return found[0];
    }

    /** The next AlertDialog the app shows, after the last one this test took. */
    public AlertDialog nextDialog() {
        waitFor("a dialog", () -> latestDialog() instanceof AlertDialog && latestDialog() != last && latestDialog().isShowing());
        return (AlertDialog) (last = latestDialog());
    }

    /** Taps a button of the next dialog and returns its message. */
    public String tap(int which) {
        return tap(nextDialog(), which);
    }

    public static String tap(AlertDialog d, int which) {
        String msg = text(d, android.R.id.message);
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return msg;
    }
}
