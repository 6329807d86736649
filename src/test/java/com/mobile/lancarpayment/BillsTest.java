/*
 * Robolectric tests that drive the app's bill and electricity token payments end to end against
 * the members held in Data.members. Each flow runs from a logged-in home screen through a product
 * or bill list, a confirmation dialog and the PIN screen. Each test then checks three things: the
 * answer dialogs' texts, the member's saldo afterwards and the transactions in recorded(), each a
 * map of field names to values. The private helpers chain the usual steps: postpaid opens a bill
 * form with its number typed, and pay sends the PIN and returns the text of the second answer.
 */
package com.mobile.lancarpayment;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.activity.NewMainActivity;
import com.mobile.lancarpayment.activity.ResultActivity;
import com.mobile.lancarpayment.activity.TransaksiActivity;
import com.mobile.lancarpayment.helper.Myhelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import standin.Data;

public class BillsTest extends AppTest {

    @Test
    public void plnTokenIsBoughtAndItsTwentyDigitTokenRecorded() {
        // The token row says 20rb but costs 22500, so the PIN screen shows that price and saldo
        // falls from 500000 to 477500.
        NewMainActivity main = login("LP0001", "123456");
        click(main, R.id.menuToken);
        Activity trx = awaitNext(TransaksiActivity.class);
        type(trx, R.id.txtNomor, "14234567890");
        row(trx, "Token PLN 20rb").findViewById(R.id.btnBeli).performClick();
        tap(BUTTON_POSITIVE);
        Activity res = awaitNext(ResultActivity.class);
        assertEquals("Rp." + Myhelper.toformatRupiah("22500"), text(res, R.id.tvNamaProduk));
        String msg = pay(res, "123456");
        assertEquals(500000 - 22500, Data.members.get("LP0001").saldo);
        Map<String, String> t = recorded().get(0);
        // The serial number must be exactly twenty digits. The success text shows it in groups of
        // four: the regex adds a dash after each four digits unless they end the string, so
        // 12345678901234567890 reads 1234-5678-9012-3456-7890.
        assertTrue(t.get("sn").matches("\\d{20}"));
        assertTrue(msg, msg.contains("Token: " + t.get("sn").replaceAll("(\\d{4})(?!$)", "$1-")));
        assertEquals("token", t.get("tipe_struk"));
        // After a paid token the PIN screen is finishing.
        assertTrue(res.isFinishing());
    }

    @Test
    public void anUnreadableAnswerToATokenPurchaseOrItsPollIsReported() {
        click(login("LP0001", "123456"), R.id.menuToken);
        Activity trx = awaitNext(TransaksiActivity.class);
        String error = trx.getString(R.string.error_json);
        // Each pass breaks one reply: first the purchase answer itself, then, with the purchase
        // answer left readable, the poll that follows it.
        for (String garbled : new String[]{"/transppob", "/getrespon"}) {
            type(trx, R.id.txtNomor, "14234567890");
            row(trx, "Token PLN 20rb").findViewById(R.id.btnBeli).performClick();
            tap(BUTTON_POSITIVE);
            FragmentActivity res = (FragmentActivity) awaitNext(ResultActivity.class);
            // A gateway on the way answers with its own error page instead of the server's reply.
            ReflectionHelpers.setField(res.getSupportFragmentManager().getFragments().get(0), "client", new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.request().url().encodedPath().endsWith(garbled)
                            ? chain.proceed(chain.request()).newBuilder().body(ResponseBody.create("<html>502 Bad Gateway</html>", MediaType.get("text/html"))).build()
                            : chain.proceed(chain.request())).build());
            // The interceptor swaps only the body of replies whose path ends with the current
            // endpoint and passes every other call through. It is set on the PIN screen's first
            // fragment before the PIN is sent, so that request already goes through it.
            type(res, R.id.txtPin, "123456");
            click(res, R.id.btnLanjut);
            // With /getrespon broken, the purchase answer still comes as a dialog and has to be
            // closed before the test waits for the error toast.
            if (garbled.equals("/getrespon")) {
                tap(BUTTON_NEGATIVE);
            }
            waitFor("the reply error", () -> error.equals(ShadowToast.getTextOfLatestToast()));
            // Without the reset the second pass would match the first pass's toast at once, since
            // both expect the same text.
            ShadowToast.reset();
        }
    }

    @Test
    public void tokenIsRefusedForAnEmptyPinUnknownMeterWrongPinAndTooLittleBalance() {
        // LP0003 holds 1000. The three cases pair an unknown meter, a wrong PIN and the right PIN
        // against that balance, and each expects its own refusal text.
        NewMainActivity main = login("LP0003", "111111");
        click(main, R.id.menuToken);
        Activity trx = awaitNext(TransaksiActivity.class);
        String[][] cases = {{"14299999999", "111111", "Nomor meter 14299999999 tidak ditemukan."},
                {"14234567890", "999999", "PIN yang Anda masukkan salah."},
                {"14234567890", "111111", "Saldo Anda tidak mencukupi untuk transaksi ini."}};
        for (String[] c : cases) {
            type(trx, R.id.txtNomor, c[0]);
            row(trx, "Token PLN 20rb").performClick();
            tap(BUTTON_POSITIVE);
            Activity res = awaitNext(ResultActivity.class);
            // Pressing continue with the PIN still empty must set an error on the PIN field.
            click(res, R.id.btnLanjut);
            assertNotNull(((EditText) res.findViewById(R.id.txtPin)).getError());
            type(res, R.id.txtPin, c[1]);
            click(res, R.id.btnLanjut);
            assertEquals(c[2], tap(BUTTON_NEGATIVE));
        }
        // None of the refusals may change the balance or record a transaction.
        assertEquals(1000, Data.members.get("LP0003").saldo);
        assertTrue(recorded().isEmpty());
    }

    @Test
    public void plnBillIsPaidFromTheHomeDialogAndCannotBePaidTwice() {
        NewMainActivity main = login("LP0001", "123456");
        // The same bill is paid twice in a row. The first run expects BERHASIL in the second
        // answer; the second run expects the first answer itself to contain sudah lunas.
        for (String expected : new String[]{"BERHASIL", "sudah lunas"}) {
            click(main, R.id.menuPln);
            AlertDialog d = nextDialog();
            ((EditText) d.findViewById(R.id.txtInput)).setText("531234567890");
            d.getButton(BUTTON_POSITIVE).performClick();
            Activity trx = awaitNext(TransaksiActivity.class);
            row(trx, "PLN Pascabayar").performClick();
            click(trx, R.id.btnCek);
            tap(BUTTON_POSITIVE);
            Activity res = awaitNext(ResultActivity.class);
            type(res, R.id.txtPin, "123456");
            click(res, R.id.btnLanjut);
            String msg = tap(BUTTON_NEGATIVE);
            if (expected.equals("BERHASIL")) {
                msg = respon();
            }
            assertTrue(msg, msg.contains(expected));
        }
        // Only the first payment is charged: 500000 - 187500 leaves 312500, with a single taglis
        // record.
        assertEquals(500000 - 187500, Data.members.get("LP0001").saldo);
        assertEquals("taglis", recorded().get(0).get("tipe_struk"));
        assertEquals(1, recorded().size());
    }

    @Test
    public void bpjsBillIsCheckedThenPaidAndTelkomBillPaid() {
        NewMainActivity main = login("LP0001", "123456");
        click(main, R.id.menuBpjs);
        Activity bpjs = awaitNext(TransaksiActivity.class);
        type(bpjs, R.id.txtNomorPelanggan, "8888801234567890");
        // btnCek2 only checks the bill: its answer names the customer and lists tagihan 150000
        // plus admin 2500 while saldo stays at 500000. btnCek then pays the 152500.
        click(bpjs, R.id.btnCek2);
        tap(BUTTON_POSITIVE);
        String bill = pay(awaitNext(ResultActivity.class), "123456");
        assertTrue(bill, bill.contains("SITI RAHAYU") && bill.contains("tagihan Rp 150000, admin Rp 2500"));
        assertEquals(500000, Data.members.get("LP0001").saldo);
        click(bpjs, R.id.btnCek);
        tap(BUTTON_POSITIVE);
        assertTrue(pay(awaitNext(ResultActivity.class), "123456").contains("BERHASIL"));

        click(main, R.id.menuTelkom);
        Activity telkom = awaitNext(TransaksiActivity.class);
        type(telkom, R.id.txtNomorPelanggan, "0281634567");
        click(telkom, R.id.btnSubmit);
        tap(BUTTON_POSITIVE);
        assertTrue(pay(awaitNext(ResultActivity.class), "123456").contains("TOKO MAKMUR"));
        // BPJS 152500 and Telkom 277500 together leave 500000 - 430000 = 70000, recorded in that
        // order.
        assertEquals(500000 - 152500 - 277500, Data.members.get("LP0001").saldo);
        assertEquals("bpjs telkom", recorded().get(0).get("tipe_struk") + " " + recorded().get(1).get("tipe_struk"));
    }

    @Test
    public void postpaidBillIsCheckedShownAndPaid() {
        NewMainActivity main = login("LP0001", "123456");
        Activity bayar = postpaid(main, R.id.menuPasca, "Telkomsel Halo", "081299990001");
        click(bayar, R.id.btnCek);
        tap(BUTTON_POSITIVE);
        Activity res = awaitNext(ResultActivity.class);
        // The bill arrives after the screen opens, so the test waits for the customer name before
        // reading the total of 100500.
        waitFor("the bill", () -> text(res, R.id.tvNamaPelanggan).equals("AGUS SALIM"));
        assertEquals("Rp. " + Myhelper.toformatRupiah("100500"), text(res, R.id.tvTotalBayar));
        type(res, R.id.txtNope, "081299990001");
        type(res, R.id.txtPin, "123456");
        click(res, R.id.btnLanjut);
        // layout_button2 turning visible marks the finished payment. A second check of the same
        // number afterwards answers that the period is already paid.
        waitFor("the payment", () -> res.findViewById(R.id.layout_button2).getVisibility() == View.VISIBLE);
        assertEquals(500000 - 100500, Data.members.get("LP0001").saldo);
        assertEquals("halo", recorded().get(0).get("tipe_struk"));
        click(bayar, R.id.btnCek);
        tap(BUTTON_POSITIVE);
        assertEquals("Tagihan 081299990001 periode MEI 2024 sudah lunas.", tap(BUTTON_NEGATIVE));
    }

    @Test
    public void tvBillIsPaidFromThePayButtonThroughTheBillRequest() {
        NewMainActivity main = login("LP0001", "123456");
        Activity bayar = postpaid(main, R.id.menuTv, "Indovision", "4012345678");
        // Here btnSubmit leads to a second PIN screen that carries the fetched bill. Only that
        // second screen sends the payment of 252500, leaving 247500.
        click(bayar, R.id.btnSubmit);
        tap(BUTTON_POSITIVE);
        Activity res = awaitNext(ResultActivity.class);
        type(res, R.id.txtNope, "081234567890");
        type(res, R.id.txtPin, "123456");
        click(res, R.id.btnLanjut);
        Activity pay = awaitNext(ResultActivity.class);
        waitFor("the bill", () -> text(pay, R.id.tvNamaPelanggan).equals("MEGA PUTRI"));
        type(pay, R.id.txtNope, "081234567890");
        type(pay, R.id.txtPin, "123456");
        click(pay, R.id.btnLanjut);
        waitFor("the payment", () -> pay.findViewById(R.id.layout_button2).getVisibility() == View.VISIBLE);
        assertEquals(500000 - 252500, Data.members.get("LP0001").saldo);
    }

    @Test
    public void billRequestRefusesUnknownNumberWrongPinAndTooLittleBalance() {
        // LP0002 has 50000. An unknown number is refused straight from the form; then the known
        // number is tried with a wrong PIN and with the right PIN against too little balance.
        NewMainActivity main = login("LP0002", "654321");
        Activity bayar = postpaid(main, R.id.menuFinance, "Bussan Auto Finance", "7009999999");
        click(bayar, R.id.btnCek);
        tap(BUTTON_POSITIVE);
        assertEquals("Nomor pelanggan 7009999999 tidak ditemukan.", tap(BUTTON_NEGATIVE));
        type(bayar, R.id.txtNomor, "7001234567");
        for (String[] c : new String[][]{{"999999", "PIN yang Anda masukkan salah."},
                {"654321", "Saldo Anda tidak mencukupi untuk transaksi ini."}}) {
            click(bayar, R.id.btnCek);
            tap(BUTTON_POSITIVE);
            Activity pay = awaitNext(ResultActivity.class);
            waitFor("the bill", () -> text(pay, R.id.tvNamaPelanggan).equals("BAMBANG SUTRISNO"));
            type(pay, R.id.txtNope, "085711112222");
            type(pay, R.id.txtPin, c[0]);
            click(pay, R.id.btnLanjut);
            assertEquals(c[1], tap(BUTTON_NEGATIVE));
            // After each refusal is dismissed the PIN screen is finishing, so the next pass opens
            // a new one with btnCek.
            assertTrue(pay.isFinishing());
        }
        assertEquals(50000, Data.members.get("LP0002").saldo);
        assertTrue(recorded().isEmpty());
    }

    @Test
    public void billListsOfflineShowTheConnectErrorOnceAndTheirButtonsWait() {
        NewMainActivity main = login("LP0001", "123456");
        // offline() is called again before each list opens, and each list's load must show the
        // connect error. The btnCek clicks that follow must start no screen, which the final check
        // confirms by finding no further started activity.
        offline();
        click(main, R.id.menuPasca);
        Activity pasca = awaitNext(TransaksiActivity.class);
        awaitConnectError();
        click(pasca, R.id.btnCek);
        offline();
        click(main, R.id.menuPln);
        AlertDialog d = nextDialog();
        ((EditText) d.findViewById(R.id.txtInput)).setText("531234567890");
        d.getButton(BUTTON_POSITIVE).performClick();
        Activity pln = awaitNext(TransaksiActivity.class);
        awaitConnectError();
        click(pln, R.id.btnCek);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void expiredSessionOnABillListLogsOutToANewTask() {
        NewMainActivity main = login("LP0001", "123456");
        // With the member's token changed, loading the bill list answers with the session-expired
        // message, and its positive button logs out.
        Data.members.get("LP0001").token = "expired";
        click(main, R.id.menuPasca);
        awaitNext(TransaksiActivity.class);
        assertEquals("Sesi Anda telah berakhir, silakan login kembali.", tap(BUTTON_POSITIVE));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Both flags are masked out of the login intent's flags and must both be set, so the login
        // screen starts a new task with the old one cleared.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(task, login.getFlags() & task);
    }

    /** From a postpaid home menu: picks the product and opens the bill screen with the number typed. */
    private Activity postpaid(NewMainActivity main, int menu, String produk, String nomor) {
        click(main, menu);
        Activity list = awaitNext(TransaksiActivity.class);
        row(list, produk).performClick();
        // btnCek on the product list opens the bill form as a second TransaksiActivity, where the
        // customer number goes into txtNomor.
        click(list, R.id.btnCek);
        Activity bayar = awaitNext(TransaksiActivity.class);
        type(bayar, R.id.txtNomor, nomor);
        return bayar;
    }

    /** Confirms with the PIN, accepts the first answer and returns the result getrespon brought. */
    private String pay(Activity res, String pin) {
        type(res, R.id.txtPin, pin);
        click(res, R.id.btnLanjut);
        // The first negative tap closes the immediate answer; respon then takes the result that
        // follows.
        tap(BUTTON_NEGATIVE);
        return respon();
    }

    private String respon() {
        // Closes the next answer dialog with its negative button and returns its text, as the
        // assertions read it.
        return tap(BUTTON_NEGATIVE);
    }
}
