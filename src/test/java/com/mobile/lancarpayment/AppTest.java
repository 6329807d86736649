package com.mobile.lancarpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.activity.NewMainActivity;
import com.mobile.lancarpayment.activity.SettingPrintActivity;
import com.mobile.lancarpayment.activity.SplashActivity;
import com.mobile.lancarpayment.printer.DeviceListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.Data;
import standin.StandInServer;

/** Runs the app's own screens against the stand-in server, the way a user moves through them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The paired printer's address, which choosePrinter expects in the device list row.
     */
    public static final String PRINTER_MAC = "00:11:22:33:44:55";
    /**
     * Static because recorded() is static; it is set again before every test.
     */
    private static int seeded;
    private Dialog last;

    /** Started once the test's Android environment (and its TLS provider) is in place. */
    @Before
    public void startServer() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        // The count of seeded transactions, so recorded() returns only the ones this test made.
        seeded = Data.trx.size();
    }

    /** Each test is a fresh process of the app: no printer service kept from an earlier one. */
    @Before
    public void noPrinterService() {
        // mService is static and would otherwise carry over between tests running in one JVM.
        SettingPrintActivity.mService = null;
    }

    /** Connections the app tried since it went offline. */
    public static final AtomicInteger attempts = new AtomicInteger();

    /** The device loses its network: every client the app makes from now on has its connections refused. */
    public static void offline() {
        // Counts from zero on each call, so awaitConnectError sees only the tries made while
        // offline.
        attempts.set(0);
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                attempts.incrementAndGet();
                // A proxy is returned instead of DIRECT, so no request reaches the server.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
    }

    @After
    public void online() {
        ProxySelector.setDefault(ONLINE);
    }

    /**
     * Captured when the class loads, before any test calls offline(), so online() restores the
     * original selector.
     */
    private static final ProxySelector ONLINE = ProxySelector.getDefault();

    /** Waits for the connection error a screen shows offline, then checks it gave up after a try or two, not in a loop. */
    public static void awaitConnectError() {
        String error = RuntimeEnvironment.getApplication().getString(R.string.error_connect);
        waitFor("the connection error", () -> error.equals(ShadowToast.getTextOfLatestToast()));
        // Keeps running the looper for 500 ms after the error, so a retry loop would show up as
        // more proxy requests.
        long end = System.currentTimeMillis() + 500;
        waitFor("any further tries", () -> System.currentTimeMillis() > end);
        // A try asks for a proxy twice: for the server, then for the socket to the proxy.
        assertTrue("proxies asked for: " + attempts, attempts.get() <= 4);
        // Cleared so a later wait for the same toast cannot match this one.
        ShadowToast.reset();
    }

    /** The transactions the server recorded during this test (the seeded history left out). */
    public static List<Map<String, String>> recorded() {
        return Data.trx.subList(seeded, Data.trx.size());
    }

    /** Lets the main looper run the posted work (server answers included) until cond holds. */
    public static void waitFor(String what, BooleanSupplier cond) {
        // Each wait has a 15 s limit, and a failure names the condition it was waiting for.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each round drains the main looper first, so callbacks posted by Retrofit run before
            // cond is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // Gives background threads (network, Bluetooth) time to post their work.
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
        // setup() runs create, start, resume and visible, as the system would.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits for the app to start the expected screen, then opens it. */
    public static Activity awaitNext(Class<? extends Activity> expected) {
        // Peek leaves the intent in the queue for next() to take.
        waitFor(expected.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(expected);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        // Runs whatever the click posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** From the launcher screen to the login screen, with the server list loaded. */
    public static LoginActivity openLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock on by 2 s, so the splash's delayed start of the login
        // screen runs.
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

    /** A dialog's message ("" for a dialog without one). */
    public static String message(Dialog d) {
        TextView v = d.findViewById(android.R.id.message);
        // A dialog without a message has no message view, hence "".
        return v == null ? "" : v.getText().toString();
    }

    /** Waits for the app to show an AlertDialog whose message starts with text. */
    public static AlertDialog awaitDialog(String text) {
        // Only a showing AlertDialog matches, because a dismissed dialog stays the latest one
        // until a new one appears.
        waitFor("dialog " + text, () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing()
                && message(latestDialog()).startsWith(text));
        return (AlertDialog) latestDialog();
    }

    /** Waits for an AlertDialog other than the one given (the progress dialogs are not ones). */
    public static AlertDialog awaitDialog(Dialog before) {
        // Compared by identity, so the same dialog shown again does not count.
        waitFor("a dialog", () -> latestDialog() != before && latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        return (AlertDialog) latestDialog();
    }

    public static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's row at pos, once the server's answer filled the list and the list shows it. */
    public static View row(Object in, int listId, int pos) {
        RecyclerView rv = in instanceof Activity ? ((Activity) in).findViewById(listId) : ((View) in).findViewById(listId);
        waitFor("row " + pos, () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos);
        // Scrolling makes the list create the row's view holder.
        rv.scrollToPosition(pos);
        waitFor("row " + pos + " shown", () -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The row of the screen's list showing text, once the server's list is laid out. */
    public static View row(Activity a, String text) {
        RecyclerView rv = a.findViewById(R.id.recView);
        View[] found = new View[1];
        ArrayList<View> views = new ArrayList<>();
        waitFor(text, () -> {
            // Advances the clock so the list's layout and animations run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Stops at the first child with a match. found[0] is that child because the loop ends
            // right after it.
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
        // last is null on the first call, so any showing AlertDialog is taken.
        return (AlertDialog) (last = awaitDialog(last));
    }

    /** Taps a button of the next dialog and returns its message. */
    public String tap(int which) {
        return tap(nextDialog(), which);
    }

    public static String tap(AlertDialog d, int which) {
        String msg = message(d);
        press(d, which);
        return msg;
    }

    /** The device has a printer paired (the device's state, not the app's). */
    public static void pairPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(PRINTER_MAC);
        shadowOf(printer).setName("RPP02N");
        // Only the bonded set matters, because DeviceListActivity lists getBondedDevices().
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
    }

    /** In the device list the caller opened, taps the paired printer and hands the answer back. */
    public static void choosePrinter(Activity caller) {
        // Read before awaitNext takes the intent, so the result can be delivered against this
        // request.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        DeviceListActivity list = (DeviceListActivity) awaitNext(DeviceListActivity.class);
        ListView lv = list.findViewById(R.id.listDevice);
        assertEquals("RPP02N\n" + PRINTER_MAC, lv.getAdapter().getItem(0));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        // The list finishes only after a successful connect on its background thread.
        waitFor("the printer connection", list::isFinishing);
        // Delivered by hand because the test builds activities on its own, so the caller's
        // onActivityResult is not called otherwise.
        shadowOf(caller).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** Account tab -> printer settings: the Bluetooth SDK printer, the paired printer picked from the list. */
    public static void pairPrinter(NewMainActivity main) {
        pairPrinter();
        click(main, R.id.btnAkun);
        click(main, R.id.layout_print);
        Activity setting = awaitNext(SettingPrintActivity.class);
        ((Spinner) setting.findViewById(R.id.spinJenis)).setSelection(1);
        click(setting, R.id.btnPilih);
        choosePrinter(setting);
    }
}
