/*
 * Exercises the account tab, announcements, admin chat, the encryption helper and push handling.
 * Each test starts from a login and walks the UI as a user would. The helpers chain the
 * navigation: accountCard logs in and taps a card on the account tab, exchange builds on it to
 * reach a reward's payment screen, and pay submits a PIN and waits for the reply. Where an action
 * changes account data, the test checks Data.members directly as well as what the screen shows.
 */
package com.mobile.lancarpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.mobile.lancarpayment.activity.AgenActivity;
import com.mobile.lancarpayment.activity.MessageListActivity;
import com.mobile.lancarpayment.activity.NewMainActivity;
import com.mobile.lancarpayment.activity.PoinActivity;
import com.mobile.lancarpayment.activity.TransaksiActivity;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.helper.SimpleCrypto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.Data;

public class MoreTest extends AppTest {

    /**
     * Logs in, switches to the account tab, taps the given card and returns the started activity
     * of the expected class.
     */
    private static Activity accountCard(String id, String pin, int card, Class<? extends Activity> screen) {
        NewMainActivity main = login(id, pin);
        click(main, R.id.btnAkun);
        click(main, card);
        return awaitNext(screen);
    }

    /** From the account tab's points card to the exchange screen of the reward in row pos. */
    private static Activity exchange(String id, String pin, int pos) {
        Activity poin = accountCard(id, pin, R.id.layout_web, PoinActivity.class);
        // The row's buy button raises a confirmation dialog, and its positive button leads on to
        // TransaksiActivity.
        row(poin, R.id.recReward, pos).findViewById(R.id.btnBeli).performClick();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return awaitNext(TransaksiActivity.class);
    }

    /**
     * The what argument serves twice: as the waitFor label and as the text that a showing
     * AlertDialog's message must contain before the call returns.
     */
    private static void pay(Activity a, String pin, String what) {
        type(a, R.id.txtPin, pin);
        click(a, R.id.btnLanjut);
        waitFor(what, () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing() && message(latestDialog()).contains(what));
    }

    @Test
    public void pointsFallByTheRewardsCost() {
        // Row 0 costs 100 points. The balance of 50 after the -100 entry means LP0001 starts with
        // 150.
        Activity t = exchange("LP0001", "123456", 0);
        assertEquals("Pulsa 10.000", ((TextView) t.findViewById(R.id.tvHarga)).getText().toString());
        pay(t, "123456", "Sisa poin Anda 50");
        // The stored balance is checked directly, not only the dialog text.
        assertEquals(50, Data.members.get("LP0001").poin);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity poin = awaitNext(PoinActivity.class);
        ListView riwayat = poin.findViewById(R.id.lvRiwayat);
        // History loads asynchronously. Two rows are expected, with the exchange entry at position
        // 0.
        waitFor("points history", () -> riwayat.getCount() == 2);
        assertEquals("50 Poin", ((TextView) poin.findViewById(R.id.tvPoin)).getText().toString());
        assertTrue(riwayat.getItemAtPosition(0).toString().endsWith("-100 Poin\nTukar poin: Pulsa 10.000"));
    }

    @Test
    public void emptyOrWrongPinAndTooFewPointsAreRefused() {
        // LP0002 holds 20 points, too few for the reward in row 1, so even the correct PIN is
        // refused at the end.
        Activity t = exchange("LP0002", "654321", 1);
        // With no PIN, submitting only sets the field error.
        click(t, R.id.btnLanjut);
        assertEquals(t.getString(R.string.error_empty), ((EditText) t.findViewById(R.id.txtPin)).getError().toString());
        pay(t, "111111", "PIN yang Anda masukkan salah.");
        pay(t, "654321", "Poin Anda tidak mencukupi");
        // Neither refusal may change the stored balance.
        assertEquals(20, Data.members.get("LP0002").poin);
    }

    @Test
    public void agentsAreTheMembersDownlinesFilteredByName() {
        Activity agen = accountCard("LP0001", "123456", R.id.layout_agen, AgenActivity.class);
        assertEquals("Siti Aminah", text(row(agen, R.id.recAgen, 0), R.id.tvNamaMitra));
        assertEquals("Andi Wijaya", text(row(agen, R.id.recAgen, 1), R.id.tvNamaMitra));
        // This member has exactly two downlines, in the order asserted above.
        assertEquals(2, ((RecyclerView) agen.findViewById(R.id.recAgen)).getAdapter().getItemCount());
        // The lowercase query still matches the second row's name, so the filter ignores case.
        // waitFor covers any delay before the adapter updates.
        type(agen, R.id.txtCari, "andi");
        waitFor("filter", () -> ((RecyclerView) agen.findViewById(R.id.recAgen)).getAdapter().getItemCount() == 1);
        // The remaining row's alias field shows the downline's member ID.
        assertEquals("LP0003", text(row(agen, R.id.recAgen, 0), R.id.tvRegAlias));
    }

    @Test
    public void aMemberWithoutDownlinesSeesNoAgents() {
        Activity agen = accountCard("LP0002", "654321", R.id.layout_agen, AgenActivity.class);
        // The empty-state view is checked only after it turns visible, since loading finishes
        // later.
        waitFor("empty list", () -> agen.findViewById(R.id.tvKosong).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) agen.findViewById(R.id.recAgen)).getAdapter().getItemCount());
    }

    @Test
    public void announcementsOpenInFull() {
        NewMainActivity main = login("LP0001", "123456");
        // The first announcement's row shows its date. Tapping its layout opens a dialog with the
        // full text.
        View alert = row(main, R.id.recAlert, 0);
        assertEquals("2019-07-01", text(alert, R.id.tvTanggal));
        alert.findViewById(R.id.layout).performClick();
        assertEquals("Server gangguan pukul 23.00-24.00 WIB untuk pemeliharaan rutin.", message(latestDialog()));
    }

    @Test
    public void aMessageSentToAnAdminAppearsInTheThread() {
        NewMainActivity main = login("LP0001", "123456");
        row(main, R.id.recAdmin, 0).findViewById(R.id.cvChat).performClick();
        Activity chat = awaitNext(MessageListActivity.class);
        ListView lv = chat.findViewById(R.id.lvPesan);
        // The thread starts with one admin message, and its row begins with the admin's name and a
        // parenthesised part.
        waitFor("thread", () -> lv.getCount() == 1);
        assertTrue(lv.getItemAtPosition(0).toString().startsWith("CS Lancar 1 ("));
        type(chat, R.id.txtPesan, "Saldo saya belum masuk");
        click(chat, R.id.btnKirim);
        waitFor("sent message", () -> lv.getCount() == 2);
        // The sent row is labelled "Anda" with any parenthesised text, followed by the message on
        // the next line.
        assertTrue(lv.getItemAtPosition(1).toString().matches("Anda \\(.*\\)\nSaldo saya belum masuk"));
        // The input field must be cleared once the message is sent.
        assertEquals("", ((EditText) chat.findViewById(R.id.txtPesan)).getText().toString());
    }

    @Test
    public void encryptedTextDecryptsAndDiffersEachTime() throws Exception {
        String a = SimpleCrypto.encrypt("kunci", "Saldo 500000"), b = SimpleCrypto.encrypt("kunci", "Saldo 500000");
        assertEquals("Saldo 500000", SimpleCrypto.decrypt("kunci", a));
        // Encrypting the same text twice with one key must give different ciphertexts, so
        // encryption is not deterministic, yet each ciphertext still decrypts.
        assertNotEquals(a, b);
    }

    /** Starts the app's service for a push-service action, as the push service and system do. */
    private static void push(String action, Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        intent.setAction(action).setPackage(app.getPackageName());
        // The service is found by resolving the action within the app's own package, so the test
        // never names the service class.
        ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
        Class<? extends Service> c = Class.forName(ri.serviceInfo.name).asSubclass(Service.class);
        // startCommand passes no flags and start ID 1.
        Robolectric.buildService(c, intent).create().startCommand(0, 1);
        // Idling the main looper runs the work the service posted, such as building the
        // notification.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushTokenIsKeptAndAPushMessageOpensTheMainScreen() throws Exception {
        // The token event is pushed before login, yet the session must end up holding the current
        // instance ID token.
        push("com.google.firebase.INSTANCE_ID_EVENT", new Intent());
        NewMainActivity main = login("LP0001", "123456");
        assertEquals(FirebaseInstanceId.getInstance().getToken(), new SessionManager(main).getGtoken());
        push("com.google.firebase.MESSAGING_EVENT", new Intent().putExtra("message", "Deposit Anda sudah masuk."));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is the first notification posted, the one the message push produced.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Deposit Anda sudah masuk.", shadowOf(n).getContentText().toString());
        // Firing the notification's PendingIntent must reopen the main screen, which then shows
        // the pushed text in a dialog.
        n.contentIntent.send();
        awaitNext(NewMainActivity.class);
        assertEquals("Deposit Anda sudah masuk.", message(latestDialog()));
    }
}
