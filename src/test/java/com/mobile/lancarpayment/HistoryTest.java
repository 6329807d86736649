package com.mobile.lancarpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.lancarpayment.activity.DetailActivity;
import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.activity.NewMainActivity;
import com.mobile.lancarpayment.activity.ResultActivity;
import com.mobile.lancarpayment.activity.SettingPrintActivity;
import com.mobile.lancarpayment.activity.StrukPpobActivity;
import com.mobile.lancarpayment.activity.TransaksiActivity;
import com.mobile.lancarpayment.activity.ViewImageActivity;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;
import com.mobile.lancarpayment.printer.DeviceListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.Data;

public class HistoryTest extends AppTest {

    /** The history tab of the main screen, once its list has loaded. */
    private static RecyclerView history(NewMainActivity main) {
        click(main, R.id.btnRiwayat);
        RecyclerView rv = main.findViewById(R.id.recHistori);
        waitFor("the history", () -> rv.getAdapter() != null && rv.getChildCount() > 0);
        return rv;
    }

    /** Scrolls to the row whose customer number or name starts with what, and taps it. */
    private static void tapRow(RecyclerView rv, String what) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.tvNoPelanggan)).getText().toString().equals(what)
                    || ((TextView) row.findViewById(R.id.tvNamaPelanggan)).getText().toString().startsWith(what)) {
                row.findViewById(R.id.cvTransaksi).performClick();
                return;
            }
        }
        throw new AssertionError("no row for " + what);
    }

    /**
     * A finger pulling the list down from its top. The spinner's animation, at whose end the
     * layout calls its refresh listener, needs drawn frames Robolectric doesn't make: the listener
     * is called as that end would.
     */
    private static void pullDown(SwipeRefreshLayout v) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 410; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 410, 0));
        assertTrue(v.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(v)).onRefresh();
    }

    private static void pickDate(Activity a, int field, int daysAgo) {
        click(a, field);
        DatePickerDialog d = (DatePickerDialog) latestDialog();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -daysAgo);
        d.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void historyListsTheDaysTransactionsAndOpensTheirReceipts() throws Exception {
        NewMainActivity main = login("LP0001", "123456");
        RecyclerView rv = history(main);
        assertEquals(4, rv.getAdapter().getItemCount());
        TextView first = rv.getChildAt(0).findViewById(R.id.tvNamaPelanggan);
        assertEquals("Tagihan PLN 512345678901", first.getText().toString());

        // A purchase the server recorded since, then the list pulled down to refresh.
        Data.record(Data.members.get("LP0001"), "I25", "INDOSAT", "081566667777", "Pulsa INDOSAT 25rb", 26500, "Pulsa INDOSAT 25rb ke 081566667777");
        pullDown(main.findViewById(R.id.swipe));
        waitFor("the refreshed history", () -> rv.getAdapter().getItemCount() == 5);
        tapRow(rv, "081566667777");
        DetailActivity bought = (DetailActivity) awaitNext(DetailActivity.class);
        waitFor("its receipt", () -> text(bought, R.id.tvNamaProduk).equals("INDOSAT - I25"));

        tapRow(rv, "081298765401");
        DetailActivity pulsa = (DetailActivity) awaitNext(DetailActivity.class);
        waitFor("the credit receipt", () -> text(pulsa, R.id.tvNoTrx).length() > 0);
        assertEquals("081298765401", text(pulsa, R.id.tvNomor));
        assertEquals("41007390155120", text(pulsa, R.id.tvNoTrx));
        assertEquals("Rp. " + Myhelper.toformatRupiah("11500"), text(pulsa, R.id.tvHarga2));

        tapRow(rv, "512345678901");
        DetailActivity bill = (DetailActivity) awaitNext(DetailActivity.class);
        waitFor("the bill receipt", () -> text(bill, R.id.tvNamaProduk).equals("Sri Wahyuni"));
        assertEquals("FEB24", text(bill, R.id.tvPeriode));
        assertEquals(Myhelper.formatRupiah(152500.0), text(bill, R.id.tvTotal));

        // A PLN bill paid in the app: its receipt shows what was paid as the total, and the bill's period.
        click(main, R.id.btnHome);
        click(main, R.id.menuPln);
        AlertDialog ask = nextDialog();
        ((EditText) ask.findViewById(R.id.txtInput)).setText("531234567891");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity trx = awaitNext(TransaksiActivity.class);
        row(trx, "PLN Pascabayar").performClick();
        click(trx, R.id.btnCek);
        tap(DialogInterface.BUTTON_POSITIVE);
        Activity res = awaitNext(ResultActivity.class);
        type(res, R.id.txtPin, "123456");
        click(res, R.id.btnLanjut);
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(tap(DialogInterface.BUTTON_NEGATIVE).contains("BERHASIL"));
        tapRow(history(main), "531234567891");
        DetailActivity paid = (DetailActivity) awaitNext(DetailActivity.class);
        waitFor("the paid bill's receipt", () -> text(paid, R.id.tvNamaProduk).equals("DEWI LESTARI"));
        assertEquals("MEI 2024", text(paid, R.id.tvPeriode));
        assertEquals(Myhelper.formatRupiah(98500.0), text(paid, R.id.tvTotal));
    }

    @Test
    public void dateFilterShowsThatDaysTransactionsOrTheEmptyState() {
        NewMainActivity main = login("LP0002", "654321");
        RecyclerView rv = history(main);
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        assertEquals(today, text(main, R.id.txtTanggal));
        pickDate(main, R.id.txtTanggal, 1);
        waitFor("yesterday's list", () -> rv.getAdapter().getItemCount() == 1 && rv.getChildCount() == 1);
        assertEquals("8888801234567892", text(main, R.id.tvNoPelanggan));

        tapRow(rv, "8888801234567892");
        DetailActivity bpjs = (DetailActivity) awaitNext(DetailActivity.class);
        waitFor("the BPJS receipt", () -> text(bpjs, R.id.tvNamaProduk).equals("Ahmad Fauzi"));
        assertEquals("2", text(bpjs, R.id.tvDaya));

        pickDate(main, R.id.txtTanggal, 9);
        waitFor("the empty state", () -> main.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());

        // The tab opened again lists today's transactions, and its field says so.
        click(main, R.id.btnHome);
        history(main);
        assertEquals(today, text(main, R.id.txtTanggal));
    }

    @Test
    public void adminFeeEditedBeforeTheReceiptLoadedChangesNothing() {
        NewMainActivity main = login("LP0001", "123456");
        RecyclerView rv = history(main);
        offline();
        int toasts = ShadowToast.shownToastCount();
        tapRow(rv, "512345678901");
        DetailActivity bill = (DetailActivity) awaitNext(DetailActivity.class);
        waitFor("the connection error", () -> ShadowToast.shownToastCount() > toasts);
        click(bill, R.id.tvAdmin);
        AlertDialog fee = (AlertDialog) latestDialog();
        ((EditText) fee.findViewById(R.id.txtInput2)).setText("3000");
        press(fee, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Biaya admin harus diisi.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(bill, R.id.tvTotal));
    }

    @Test
    public void aReusedRowShowsItsOwnProductLineNumberAndAmount() {
        Data.Member m = Data.members.get("LP0001");
        Data.record(m, "", "", "081211112222", "Koreksi", 5000, "Koreksi saldo").put("harga_beli", "");
        Data.record(m, "I25", "INDOSAT", "", "Pulsa INDOSAT 25rb", 26500, "Pulsa INDOSAT 25rb").put("sn", "5512");
        Data.record(m, "KAI", "KAI", "A1B2C3", "Budi Santoso", 235500, "KUTOJAYA (180) PWT-YK");
        RecyclerView rv = history(login("LP0001", "123456"));
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        RecyclerView.ViewHolder vh = a.onCreateViewHolder(rv, 0);
        for (int pos = 2; pos >= 0; pos--) {
            a.onBindViewHolder(vh, pos);
        }
        assertEquals(View.VISIBLE, vh.itemView.findViewById(R.id.tvKetProduk).getVisibility());
        assertEquals(View.VISIBLE, vh.itemView.findViewById(R.id.tvNoPelanggan).getVisibility());
        assertEquals("Rp. " + Myhelper.toformatRupiah("235500"), text(vh.itemView, R.id.tvNominal));
    }

    @Test
    public void anEndedSessionOnTheHistoryLogsOut() {
        NewMainActivity main = login("LP0001", "123456");
        Data.members.get("LP0001").token = "";
        click(main, R.id.btnRiwayat);
        waitFor("the session dialog", () -> latestDialog() instanceof AlertDialog);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clear, awaitNext(LoginActivity.class).getIntent().getFlags() & clear);
        assertFalse(new SessionManager(main).isLogin());
    }

    @Test
    public void creditReceiptPrintsThroughTheChosenSdkPrinter() {
        pairPrinter();
        NewMainActivity main = login("LP0001", "123456");
        tapRow(history(main), "081298765401");
        DetailActivity pulsa = (DetailActivity) awaitNext(DetailActivity.class);
        waitFor("the credit receipt", () -> text(pulsa, R.id.tvNoTrx).length() > 0);
        click(pulsa, R.id.btnPrint);
        assertEquals("Cek koneksi printer anda", ShadowToast.getTextOfLatestToast());

        click(pulsa, R.id.btnSetting);
        SettingPrintActivity setting = (SettingPrintActivity) awaitNext(SettingPrintActivity.class);
        assertEquals(1, ((Spinner) setting.findViewById(R.id.spinJenis)).getSelectedItemPosition());
        click(setting, R.id.btnPilih);
        choosePrinter(setting);
        assertEquals("Printer: RPP02N (" + PRINTER_MAC + ")", text(setting, R.id.tvPrinter));
        assertEquals("Status: terhubung", text(setting, R.id.tvStatus));

        click(pulsa, R.id.btnPrint);
        assertEquals(PRINTER_MAC, SettingPrintActivity.mService.device.getAddress());
        String printed = String.join("", SettingPrintActivity.mService.messages);
        assertTrue(printed, printed.startsWith("Struk Pembelian PulsaLoket: Budi Santoso\nTanggal  : "));
        assertTrue(printed, printed.contains("No HP    : 081298765401\nOperator : TELKOMSEL " + Myhelper.toformatRupiah("10000") + "\nHarga    : Rp. 0\n"
                + "SN       : 41007390155120\n"));
    }

    @Test
    public void voucherReceiptShowsItsPicture() {
        NewMainActivity main = login("LP0001", "123456");
        RecyclerView rv = history(main);
        tapRow(rv, "Voucher");
        DetailActivity voucher = (DetailActivity) awaitNext(DetailActivity.class);
        waitFor("the voucher picture", () -> voucher.findViewById(R.id.layout_ktp).getVisibility() == View.VISIBLE);
        click(voucher, R.id.ivKTP);
        ViewImageActivity image = (ViewImageActivity) awaitNext(ViewImageActivity.class);
        ImageView iv = image.findViewById(R.id.ivGambar);
        // Picasso hands a loaded picture over after a 200 ms batch delay: let that time pass.
        waitFor("the picture from the server", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return iv.getDrawable() instanceof BitmapDrawable;
        });
        assertEquals(96, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void receiptSearchFindsABillAndPrintsItWithTheLogoThroughTheSdkPrinter() throws Exception {
        pairPrinter();
        // The SDK print path draws the logo from the device's SD card ("mnt/sdcard/...", here
        // relative to the working directory): the device's state, like the paired printer.
        File logo = new File("mnt/sdcard/Lancar/logo_struk.png");
        logo.getParentFile().mkdirs();
        Files.copy(new File("src/main/res/drawable/logo_struk.png").toPath(), logo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        try {
            NewMainActivity main = login("LP0003", "111111");
            click(main, R.id.menuStruk);
            StrukPpobActivity struk = (StrukPpobActivity) awaitNext(StrukPpobActivity.class);
            click(struk, R.id.btnSetting);
            SettingPrintActivity setting = (SettingPrintActivity) awaitNext(SettingPrintActivity.class);
            click(setting, R.id.btnPilih);
            choosePrinter(setting);

            click(struk, R.id.btnPrint);
            assertEquals("Jenis Pembayaran harus dipilih", ShadowToast.getTextOfLatestToast());
            click(struk, R.id.txtPpob);
            waitFor("the receipt types", () -> ((AlertDialog) latestDialog()).getListView().getCount() > 0);
            ListView types = ((AlertDialog) latestDialog()).getListView();
            assertEquals("PLN Pascabayar", types.getItemAtPosition(0));
            types.performItemClick(types.getChildAt(0), 0, 0);

            type(struk, R.id.txtId, "512345678909");
            click(struk, R.id.btnPrint);
            DetailActivity none = (DetailActivity) awaitNext(DetailActivity.class);
            waitFor("the not-found answer", () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
            AlertDialog info = (AlertDialog) latestDialog();
            assertTrue(((TextView) info.findViewById(android.R.id.message)).getText().toString().startsWith("Tidak ada data transaksi"));
            info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(none.isFinishing());

            type(struk, R.id.txtId, "512345678903");
            click(struk, R.id.btnPrint);
            DetailActivity found = (DetailActivity) awaitNext(DetailActivity.class);
            waitFor("the bill receipt", () -> text(found, R.id.tvNamaProduk).equals("Sri Wahyuni"));
            assertEquals("R1/900VA", text(found, R.id.tvDaya));
            click(found, R.id.btnPrint);
            String sent = SettingPrintActivity.mService.sent.toString(StandardCharsets.ISO_8859_1);
            // the logo on a 384-dot canvas: 48 bytes a row, 48 rows
            assertTrue(sent.startsWith("\u001dv0\u0000\u0030\u0000\u0030\u0000"));
            List<String> printed = SettingPrintActivity.mService.messages;
            assertEquals("Struk Pembayaran PLN Pascabayar", printed.get(0));
            assertTrue(printed.get(2), printed.get(2).contains("IDPel    : 512345678903\nNama     : Sri Wahyuni\n"));
        } finally {
            logo.delete();
            new File("mnt/sdcard/Lancar").delete();
            new File("mnt/sdcard").delete();
            new File("mnt").delete();
        }
    }

    @Test
    public void tokenReceiptPrintsLogoAndTextThroughTheChosenSocket() throws Exception {
        pairPrinter();
        NewMainActivity main = login("LP0001", "123456");
        click(main, R.id.btnAkun);
        click(main, R.id.layout_print);
        SettingPrintActivity setting = (SettingPrintActivity) awaitNext(SettingPrintActivity.class);
        ((Spinner) setting.findViewById(R.id.spinJenis)).setSelection(0);
        click(setting, R.id.btnPilih);
        choosePrinter(setting);
        assertEquals("1", new SessionManager(setting).getModelPrinter());
        InputStream printer = shadowOf(DeviceListActivity.getSocket()).getOutputStreamSink();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try {
                byte[] b = new byte[4096];
                for (int n; (n = printer.read(b)) > 0; ) {
                    synchronized (got) {
                        got.write(b, 0, n);
                    }
                }
            } catch (Exception e) {
                // the test is over
            }
        });
        reader.start();

        tapRow(history(main), "14234567891");
        DetailActivity token = (DetailActivity) awaitNext(DetailActivity.class);
        waitFor("the token receipt", () -> text(token, R.id.tvNamaProduk).equals("Rudi Hartono"));
        click(token, R.id.btnPrint);
        waitFor("the printout", () -> {
            synchronized (got) {
                return got.toString(StandardCharsets.ISO_8859_1).matches("(?s).*\\d\\d:\\d\\d:\\d\\d\n\n\n\n");
            }
        });
        reader.interrupt();
        String out = got.toString(StandardCharsets.ISO_8859_1);
        assertTrue(out.startsWith("\u001b!\u0003\u001ba\u0001\u001dv0\u0000"));
        assertTrue(out, out.contains("Struk Pembelian PLN\n"));
        assertTrue(out, out.contains("IDPel    : 14234567891\n"));
        assertTrue(out, out.contains("5718-2093-4471-1026-8834\n"));
    }
}
