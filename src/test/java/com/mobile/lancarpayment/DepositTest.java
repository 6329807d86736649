/*
 * Drives the deposit and member-to-member transfer screens end to end through the UI, checking
 * what each screen shows against the balances and records kept in the Data fixture's member map.
 * Each test logs in, walks the screens with the shared AppTest helpers and waits on visible state,
 * because results arrive asynchronously. Deposits go list, request form, confirm screen, sender
 * dialog, result screen. Transfers share one screen across several attempts through the transfer
 * helper.
 */
package com.mobile.lancarpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.lancarpayment.activity.DepositActivity;
import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.activity.NewMainActivity;
import com.mobile.lancarpayment.activity.TransaksiActivity;
import com.mobile.lancarpayment.helper.Myhelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.Data;

public class DepositTest extends AppTest {

    /** The account tab's deposit card: the member's deposit list. */
    private static DepositActivity openDeposits(String id, String pin) {
        NewMainActivity main = login(id, pin);
        click(main, R.id.btnAkun);
        click(main, R.id.layout_deposit);
        DepositActivity list = (DepositActivity) awaitNext(DepositActivity.class);
        // The list is only usable once its progress bar is gone, so callers get a loaded list or
        // the wait fails with this label.
        waitFor("the deposit list", () -> list.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return list;
    }

    @Test
    public void depositIsRequestedWithAUniqueCodeThenConfirmedAndCredited() {
        DepositActivity list = openDeposits("LP0001", "123456");
        assertEquals("Belum ada deposit", text(list, R.id.tvError));
        click(list, R.id.btnRequest);
        DepositActivity request = (DepositActivity) awaitNext(DepositActivity.class);
        // Row 1 is the account that the confirm screen later shows as Bank BRI.
        row(request, R.id.recRekening, 1).findViewById(R.id.rbProduk2).performClick();
        type(request, R.id.txtNomor, "50000");
        // The amount field regroups digits as it is typed, so 50000 reads back as 50.000.
        assertEquals("50.000", text(request, R.id.txtNomor));
        click(request, R.id.btnRekues);

        DepositActivity konfirm = (DepositActivity) awaitNext(DepositActivity.class);
        waitFor("the deposit's details", () -> text(konfirm, R.id.tvNoRekening).length() > 0);
        assertEquals("Bank BRI", text(konfirm, R.id.tvPesan2));
        // The requested 50000 becomes a transfer amount of 50103, which is the figure the member
        // must send.
        assertEquals(Myhelper.toformatRupiah("50103"), text(konfirm, R.id.tvJumlahTransfer));
        // Picasso hands its result over after a delay, so the clock is moved on while waiting.
        waitFor("the bank's logo", () -> {
            // Each poll advances the main looper by 250 ms, so repeated polls move the clock past
            // the delayed hand-over.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return ((ImageView) konfirm.findViewById(R.id.ivLogoBank)).getDrawable() != null;
        });
        click(konfirm, R.id.tvCopy);
        ClipboardManager clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // The copy button puts the destination account number on the clipboard as the first clip
        // item.
        assertEquals("012301000123567", clip.getPrimaryClip().getItemAt(0).getText().toString());

        click(konfirm, R.id.btnCek);
        AlertDialog sender = awaitDialog("");
        ((EditText) sender.findViewById(R.id.txtBank)).setText("BCA");
        ((EditText) sender.findViewById(R.id.txtNamaRek)).setText("Budi Santoso");
        press(sender, DialogInterface.BUTTON_POSITIVE);
        AlertDialog done = awaitDialog(sender);
        // LP0001 starts with 500000 (see the refusal test), so crediting 50103 gives 550.103 in
        // the message and 550103 below.
        assertTrue(message(done), message(done).endsWith("berhasil dikonfirmasi. Saldo Anda Rp 550.103"));
        press(done, DialogInterface.BUTTON_POSITIVE);

        DepositActivity result = (DepositActivity) awaitNext(DepositActivity.class);
        waitFor("the result", () -> text(result, R.id.tvStatus).length() > 0);
        assertEquals("Sukses", text(result, R.id.tvStatus));
        assertEquals("Budi Santoso", text(result, R.id.tvNamaPengirim));
        assertEquals(550103, Data.members.get("LP0001").saldo);
    }

    @Test
    public void emptyOrTooSmallDepositIsRefused() {
        DepositActivity list = openDeposits("LP0001", "123456");
        click(list, R.id.btnRequest);
        DepositActivity request = (DepositActivity) awaitNext(DepositActivity.class);
        // The first account row is fetched but its radio button is never clicked, so the
        // empty-amount check is reached with no amount typed.
        row(request, R.id.recRekening, 0);
        click(request, R.id.btnRekues);
        // An empty amount is caught on the field itself, before any dialog or request.
        assertEquals(request.getString(R.string.error_empty), ((EditText) request.findViewById(R.id.txtNomor)).getError().toString());
        type(request, R.id.txtNomor, "5000");
        click(request, R.id.btnRekues);
        // 5000 is below the 10.000 minimum, so a dialog refuses it instead of a field error.
        assertEquals("Nominal deposit minimal Rp 10.000.", message(awaitDialog("")));
        // Neither refusal starts a new activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pendingDepositIsCancelledAndCanNoLongerBeConfirmed() {
        DepositActivity list = openDeposits("LP0002", "654321");
        // LP0002's list holds a pending deposit first and a finished one second, and only the
        // pending row offers cancelling.
        View pending = row(list, R.id.recDeposit, 0);
        View done = row(list, R.id.recDeposit, 1);
        assertEquals("Menunggu Transfer", ((TextView) pending.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.btnCancel).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.btnCancel).getVisibility());
        // The transaction code is read before cancelling so both server messages can be matched
        // against it.
        String kode = ((TextView) pending.findViewById(R.id.tvNoTransaksi)).getText().toString();
        pending.findViewById(R.id.btnCancel).performClick();
        AlertDialog cancelled = awaitDialog("");
        assertEquals("Deposit " + kode + " dibatalkan.", message(cancelled));
        press(cancelled, DialogInterface.BUTTON_POSITIVE);

        // The list is not reloaded: the row still opens the confirm screen, and the server refuses.
        pending.performClick();
        DepositActivity konfirm = (DepositActivity) awaitNext(DepositActivity.class);
        waitFor("the deposit's details", () -> text(konfirm, R.id.tvNoRekening).length() > 0);
        click(konfirm, R.id.btnCek);
        // Awaiting a dialog after the cancel notice keeps the old notice from being mistaken for
        // the sender form.
        AlertDialog sender = awaitDialog(cancelled);
        ((EditText) sender.findViewById(R.id.txtBank)).setText("BNI");
        ((EditText) sender.findViewById(R.id.txtNamaRek)).setText("Siti Aminah");
        press(sender, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Deposit " + kode + " sudah dibatalkan.", message(awaitDialog(sender)));
        // The refused confirmation leaves LP0002 at its starting 50000.
        assertEquals(50000, Data.members.get("LP0002").saldo);

        done.performClick();
        DepositActivity result = (DepositActivity) awaitNext(DepositActivity.class);
        waitFor("the result", () -> text(result, R.id.tvStatus).length() > 0);
        assertEquals("Sukses", text(result, R.id.tvStatus));
        assertEquals("BNI", text(result, R.id.tvBankPengirim));

        // An ended session on the result screen goes back to login with the task cleared.
        Data.members.get("LP0002").token = "";
        done.performClick();
        awaitNext(DepositActivity.class);
        // Masking with both flags checks that they are set while ignoring any other launch flags.
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clear, awaitNext(LoginActivity.class).getIntent().getFlags() & clear);
    }

    @Test
    public void depositIsNotConfirmedBeforeItsDetailsCame() {
        DepositActivity list = openDeposits("LP0002", "654321");
        View pending = row(list, R.id.recDeposit, 0);
        // With the connection cut, the confirm screen never receives the deposit's details.
        offline();
        pending.performClick();
        DepositActivity konfirm = (DepositActivity) awaitNext(DepositActivity.class);
        awaitConnectError();
        click(konfirm, R.id.btnCek);
        // Without details, the confirm button opens no sender form at all.
        assertFalse("no sender form", latestDialog() instanceof AlertDialog);
    }

    /** The home menu's transfer screen, with the destination and amount typed and sent with pin. */
    private static TransaksiActivity transfer(TransaksiActivity screen, String tujuan, String nominal, String pin) {
        // A null screen logs in as LP0001 and opens the transfer menu, so the first call sets up
        // the screen and later calls reuse it for further attempts.
        if (screen == null) {
            click(login("LP0001", "123456"), R.id.menuTransfer);
            screen = (TransaksiActivity) awaitNext(TransaksiActivity.class);
        }
        type(screen, R.id.txtRegAlias, tujuan);
        type(screen, R.id.txtNominal, nominal);
        // Noting the newest dialog first lets the PIN prompt be told apart from anything shown
        // before the submit.
        Dialog before = latestDialog();
        click(screen, R.id.btnSubmit);
        // A PIN is asked only when an amount was typed; with an empty amount the field error stops
        // the submit and no prompt appears.
        if (!Myhelper.isEmpty(screen.findViewById(R.id.txtNominal))) {
            AlertDialog ask = awaitDialog(before);
            ((EditText) ask.findViewById(R.id.txtInput)).setText(pin);
            press(ask, DialogInterface.BUTTON_POSITIVE);
        }
        return screen;
    }

    @Test
    public void transferMovesBalanceToAnotherMemberAndRecordsBoth() {
        TransaksiActivity screen = transfer(null, "LP0002", "100000", "123456");
        AlertDialog sent = awaitDialog("");
        assertEquals("Transfer saldo ke LP0002 sedang diproses.", message(sent));
        // Dismissing the processing notice clears the amount field, and the final result arrives
        // as a separate dialog after it.
        press(sent, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", text(screen, R.id.txtNominal));
        AlertDialog result = awaitDialog(sent);
        assertEquals("Transfer saldo Rp 100.000 ke LP0002 (Siti Aminah) berhasil. Saldo Anda Rp 400.000", message(result));
        // 100000 moves from LP0001 (500000 to 400000) to LP0002 (50000 to 150000).
        assertEquals(400000, Data.members.get("LP0001").saldo);
        assertEquals(150000, Data.members.get("LP0002").saldo);
        // Two records are written: the sender's, naming LP0002 as destination, and the receiver's,
        // under LP0002's own member id.
        assertEquals(2, recorded().size());
        assertEquals("LP0002", recorded().get(0).get("hp_tujuan"));
        assertEquals("LP0002", recorded().get(1).get("id_member"));
    }

    @Test
    public void transferIsRefusedForEmptyAmountWrongPinUnknownMemberTooLittleBalanceOrAnEndedSession() {
        TransaksiActivity screen = transfer(null, "LP0002", "", "");
        assertEquals(screen.getString(R.string.error_empty), ((EditText) screen.findViewById(R.id.txtNominal)).getError().toString());
        assertFalse("no PIN asked", latestDialog() instanceof AlertDialog);
        // Each case is destination, amount, PIN, then the expected refusal; 600000 exceeds
        // LP0001's 500000 balance.
        String[][] cases = {
                {"LP0002", "1000", "999999", "PIN yang Anda masukkan salah."},
                {"LP0099", "1000", "123456", "ID tujuan LP0099 tidak terdaftar."},
                {"LP0002", "600000", "123456", "Saldo Anda tidak mencukupi untuk transaksi ini."},
        };
        Dialog before = latestDialog();
        // Each refusal becomes the new baseline, so the next case waits for a dialog newer than
        // the one just dismissed.
        for (String[] c : cases) {
            transfer(screen, c[0], c[1], c[2]);
            AlertDialog refused = awaitDialog(before);
            assertEquals(c[3], message(refused));
            press(refused, DialogInterface.BUTTON_NEGATIVE);
            before = refused;
        }
        // After all refusals, neither balance has moved and nothing was recorded.
        assertEquals(500000, Data.members.get("LP0001").saldo);
        assertEquals(50000, Data.members.get("LP0002").saldo);
        assertTrue(recorded().isEmpty());

        // A fresh token replaces the one the app holds, so the next request is answered as an
        // ended session.
        Data.members.get("LP0001").token = Data.newToken();
        transfer(screen, "LP0002", "1000", "123456");
        press(awaitDialog("Sesi Anda telah berakhir"), DialogInterface.BUTTON_NEGATIVE);
        // The login screen is read from the started-intent queue rather than awaited as an
        // activity.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(clear, login.getFlags() & clear);
    }
}
