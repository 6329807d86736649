/*
 * Robolectric tests for the train ticket flow: searching schedules between stations, filling
 * passenger forms, booking, paying with the PIN, changing seats and printing or opening the
 * ticket. The static helpers chain the screens in the order the app needs them. search fills
 * TiketKeretaActivity and returns the schedule list, book fills the passenger dialogs and waits
 * for DetailTiketActivity to show a booking code, pay confirms with the PIN, and seatMap and
 * pickSeat drive AvbSeatFragment. Tests check the rows shown, the Data.members balance, recorded()
 * transactions and, for printing, what SettingPrintActivity.mService was sent.
 */
package com.mobile.lancarpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.lancarpayment.activity.DetailTiketActivity;
import com.mobile.lancarpayment.activity.NewMainActivity;
import com.mobile.lancarpayment.activity.PreviewTiketActivity;
import com.mobile.lancarpayment.activity.ResultActivity;
import com.mobile.lancarpayment.activity.SettingPrintActivity;
import com.mobile.lancarpayment.activity.TiketKeretaActivity;
import com.mobile.lancarpayment.activity.TransaksiActivity;
import com.mobile.lancarpayment.adapter.JadwalKeretaAdapter;
import com.mobile.lancarpayment.fragment.tiket.AvbSeatFragment;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.model.tiket.Jadwalz;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zj.btsdk.BluetoothService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.OkHttpClient;

import standin.Data;

public class TrainTest extends AppTest {

    /**
     * Returns the activity's content view, used as the root for text and row lookups.
     */
    static View root(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    static View dialogView(FragmentActivity a, String tag) {
        // Dialog fragments attach after the click, so this waits until the tag is found before
        // reading the fragment's view.
        waitFor(tag, () -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Picks a station in the station dialog the field opens, by searching for it. */
    static void station(TiketKeretaActivity a, int field, String cari) {
        click(a, field);
        View v = dialogView(a, "Sample Fragment");
        // The first row is read before the search text is typed, so the station list is loaded
        // first. The search must then narrow the list to exactly one station.
        row(v, R.id.recStasiun, 0);
        ((TextView) v.findViewById(R.id.txtCari)).setText(cari);
        RecyclerView rv = v.findViewById(R.id.recStasiun);
        waitFor("search result", () -> rv.getAdapter().getItemCount() == 1);
        row(v, R.id.recStasiun, 0).performClick();
    }

    /** The schedules the search form finds, from the main screen, for the default route or another destination. */
    static TransaksiActivity search(NewMainActivity main, String tujuan, int... bayi) {
        click(main, R.id.menuKereta);
        TiketKeretaActivity cari = (TiketKeretaActivity) awaitNext(TiketKeretaActivity.class);
        // A null tujuan keeps the form's default destination.
        if (tujuan != null) {
            station(cari, R.id.txtKotaTujuan, tujuan);
        }
        // Each value sets the second picker, options2, and the helper waits for the dialog to
        // close before going on.
        for (int n : bayi) {
            click(cari, R.id.txtPenumpang);
            AlertDialog d = awaitDialog("");
            ((NumberPicker) d.findViewById(R.id.options2)).setValue(n);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("the passengers", () -> !d.isShowing());
        }
        click(cari, R.id.btnCari);
        return (TransaksiActivity) awaitNext(TransaksiActivity.class);
    }

    /** Books the schedule row for adult 1 as the form fills it (and an infant), and opens the booking. */
    static DetailTiketActivity book(TransaksiActivity jadwal, int position, String... bayi) {
        // Adult 1's form is saved as the app prefills it. An infant, if named, goes into the first
        // child slot.
        row(root(jadwal), R.id.recJadwal, position).performClick();
        ResultActivity pesan = (ResultActivity) awaitNext(ResultActivity.class);
        click(pesan, R.id.layout_dewasa1);
        dialogView(pesan, "Sample Fragment").findViewById(R.id.btnSimpan).performClick();
        if (bayi.length > 0) {
            click(pesan, R.id.layout_anak1);
            View form = dialogView(pesan, "Sample Fragment");
            ((TextView) form.findViewById(R.id.txtNamaLengkap)).setText(bayi[0]);
            form.findViewById(R.id.btnSimpan).performClick();
        }
        click(pesan, R.id.btnLanjut);
        // The confirmation after btnLanjut is accepted, and the booking screen counts as ready
        // once it shows a booking code.
        awaitDialog("").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DetailTiketActivity detail = (DetailTiketActivity) awaitNext(DetailTiketActivity.class);
        waitFor("the booking", () -> text(root(detail), R.id.tvBooking).length() > 0);
        return detail;
    }

    static void pay(DetailTiketActivity detail, String pin) {
        // The PIN is typed into the confirmation dialog's txtInput and sent with its positive
        // button.
        click(detail, R.id.btnKonfirmasi);
        AlertDialog d = awaitDialog("");
        ((TextView) d.findViewById(R.id.txtInput)).setText(pin);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The text of the QR code in a GS v 0 raster command the printer was sent. */
    static String printedQr(byte[] sent) throws Exception {
        // Scans forward for the ESC/POS raster command GS v 0, the bytes 0x1D 0x76 0x30.
        int at = 0;
        while (!(sent[at] == 0x1D && sent[at + 1] == 0x76 && sent[at + 2] == 0x30)) {
            at++;
        }
        // Bytes 4-5 give the bytes per row and bytes 6-7 the number of rows, each low byte first.
        // For example, 48 and 0 at bytes 4-5 make a row 48 bytes, so 384 pixels, wide.
        int perRow = (sent[at + 4] & 0xFF) + (sent[at + 5] & 0xFF) * 256, rows = (sent[at + 6] & 0xFF) + (sent[at + 7] & 0xFF) * 256;
        int[] px = new int[perRow * 8 * rows];
        for (int i = 0; i < px.length; i++) {
            // Raster data starts at offset 8 with one bit per pixel, most significant bit first.
            // Pixel i reads byte i / 8 with mask 0x80 >> (i % 8); a set bit becomes black and a
            // clear one white.
            px[i] = (sent[at + 8 + i / 8] & (0x80 >> (i % 8))) != 0 ? 0xFF000000 : 0xFFFFFFFF;
        }
        LuminanceSource src = new RGBLuminanceSource(perRow * 8, rows, px);
        // HybridBinarizer turns the pixels into a bitmap for QRCodeReader, whose decode throws
        // rather than returns when no code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(src))).getText();
    }

    static ResultActivity seatMap(DetailTiketActivity detail) {
        click(detail, R.id.btnChange);
        ResultActivity kursi = (ResultActivity) awaitNext(ResultActivity.class);
        // The seat map is ready when layout_kursi turns visible.
        waitFor("the seat map", () -> kursi.findViewById(R.id.layout_kursi).getVisibility() == View.VISIBLE);
        return kursi;
    }

    /** Picks a seat (row 1..5, column 0..3 for A..D) on the wagon's page and sends the choice. */
    static void pickSeat(ResultActivity kursi, String wagon, int row, int col) {
        // AvbSeatFragment is reached through a static instance, so the wait checks that the
        // instance belongs to this seat screen and to the wanted wagon, not to an earlier screen
        // or page.
        waitFor(wagon, () -> AvbSeatFragment.getInstance() != null && AvbSeatFragment.getInstance().getActivity() == kursi
                && AvbSeatFragment.getInstance().getArguments().getString("gerbong").equals(wagon));
        // Each seat row takes five cells, offset by one leading cell. Row 3, column 2 gives (3 -
        // 1) * 5 + 1 + 2 = 13, seat 3C; btnFilter then sends the choice.
        row(AvbSeatFragment.getInstance().getView(), R.id.recKursi, (row - 1) * 5 + 1 + col).performClick();
        click(kursi, R.id.btnFilter);
    }

    @Test
    public void searchBookAndPay() {
        NewMainActivity main = login("LP0001", "123456");
        // One infant is added to the default adult, for a trip to the station that the search for
        // solo finds.
        TransaksiActivity jadwal = search(main, "solo", 1);
        assertEquals("1 Dewasa, 1 Anak", text(root(jadwal), R.id.tvJmlPenumpang));
        View r0 = row(root(jadwal), R.id.recJadwal, 0);
        assertEquals("JOGLOKERTO (162)", text(r0, R.id.tvFlight));
        assertEquals("07:15 - 11:05", text(r0, R.id.tvJamTerbang));
        assertEquals(1, ((RecyclerView) jadwal.findViewById(R.id.recJadwal)).getAdapter().getItemCount());
        // Two pulls to refresh at once still list the train once.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(jadwal.findViewById(R.id.swipe), "mListener");
        pull.onRefresh();
        pull.onRefresh();
        OkHttpClient client = ReflectionHelpers.getField(jadwal.getSupportFragmentManager().getFragments().get(0), "client");
        // Both calls must finish on the fragment's client, and the main looper must go idle so
        // their results are applied, before the count is checked again.
        waitFor("both schedules", () -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) jadwal.findViewById(R.id.recJadwal)).getAdapter().getItemCount());
        // A sold-out train's grey card, reused for a train with seats, is white again.
        Jadwalz penuh = new Jadwalz(), ada = new Jadwalz();
        for (Jadwalz j : new Jadwalz[]{penuh, ada}) {
            j.setKaClass("K");
            j.setKaHargaNormal("50000");
            j.setKaSeatAvb(j == penuh ? "0" : "12");
        }
        JadwalKeretaAdapter ja = new JadwalKeretaAdapter(jadwal, new ArrayList<>(Arrays.asList(penuh, ada)));
        JadwalKeretaAdapter.ItemVH card = ja.onCreateViewHolder(jadwal.findViewById(R.id.recJadwal), 0);
        ja.onBindViewHolder(card, 0);
        ja.onBindViewHolder(card, 1);
        assertEquals(0xFFFFFFFF, ((CardView) card.itemView).getCardBackgroundColor().getDefaultColor());
        DetailTiketActivity detail = book(jadwal, 0, "Adi");
        // The total of 235500 is charged, leaving 500000 - 235500 = 264500, recorded as product
        // KAI with that price as harga_beli.
        assertEquals("Rp." + Myhelper.toformatRupiah("235500"), text(root(detail), R.id.tvTotalBayar));
        assertEquals("Saldo MitraPay anda Rp. " + Myhelper.toformatRupiah("500000"), text(root(detail), R.id.tvSaldo));
        // The first passenger is the prefilled adult and the second is listed as Bayi.
        assertEquals("Budi Santoso", text(row(root(detail), R.id.recRekening, 0), R.id.tvNama));
        assertEquals("Bayi", text(row(root(detail), R.id.recRekening, 1), R.id.tvJenis));
        pay(detail, "123456");
        ResultActivity tiket = (ResultActivity) awaitNext(ResultActivity.class);
        waitFor("the ticket", () -> text(root(tiket), R.id.tvKodeBooking).equals(text(root(detail), R.id.tvBooking)));
        assertEquals(264500, Data.members.get("LP0001").saldo);
        assertEquals("KAI", recorded().get(0).get("kode_produk"));
        assertEquals("235500", recorded().get(0).get("harga_beli"));
    }

    @Test
    public void anInfantsBirthDateReachesTheBookingAfterAFormClosedUnsaved() {
        NewMainActivity main = login("LP0001", "123456");
        row(root(search(main, "solo", 1)), R.id.recJadwal, 0).performClick();
        ResultActivity pesan = (ResultActivity) awaitNext(ResultActivity.class);
        click(pesan, R.id.layout_dewasa1);
        dialogView(pesan, "Sample Fragment").findViewById(R.id.btnSimpan).performClick();
        click(pesan, R.id.layout_anak1);
        View form = dialogView(pesan, "Sample Fragment");
        ((TextView) form.findViewById(R.id.txtNamaLengkap)).setText("Adi");
        assertEquals(View.VISIBLE, form.findViewById(R.id.input_tgl).getVisibility());
        form.findViewById(R.id.txtTglLahir).performClick();
        // The birth date is one year before today. DatePickerDialog counts months from 0, hence
        // getMonthValue() - 1.
        LocalDate lahir = LocalDate.now().minusYears(1);
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        picker.updateDate(lahir.getYear(), lahir.getMonthValue() - 1, lahir.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the picked date reach the form before it is saved.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btnSimpan).performClick();
        // The infant's form saved once more as it reloads; the adult's left with Back, nothing saved.
        click(pesan, R.id.layout_anak1);
        dialogView(pesan, "Sample Fragment").findViewById(R.id.btnSimpan).performClick();
        click(pesan, R.id.layout_dewasa1);
        dialogView(pesan, "Sample Fragment");
        ((DialogFragment) pesan.getSupportFragmentManager().findFragmentByTag("Sample Fragment")).getDialog().onBackPressed();
        // Leaving the adult's dialog with Back must not undo the infant's saved data.
        shadowOf(Looper.getMainLooper()).idle();
        click(pesan, R.id.btnLanjut);
        awaitDialog("").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DetailTiketActivity detail = (DetailTiketActivity) awaitNext(DetailTiketActivity.class);
        assertEquals("Bayi", text(row(root(detail), R.id.recRekening, 1), R.id.tvJenis));
        click(detail, R.id.btnChange);
        Intent kursi = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The seat screen's intent carries the passengers in its list extra, where index 5 must
        // hold the infant's name and index 9 the birth date as LocalDate prints it.
        ArrayList<?> list = (ArrayList<?>) kursi.getSerializableExtra("list");
        assertEquals("Adi", list.get(5));
        assertEquals(lahir.toString(), list.get(9));
    }

    @Test
    public void anUnreachableServerShowsTheScheduleErrorWithoutRetrying() {
        NewMainActivity main = login("LP0001", "123456");
        click(main, R.id.menuKereta);
        TiketKeretaActivity cari = (TiketKeretaActivity) awaitNext(TiketKeretaActivity.class);
        // The network goes off only after the search form has loaded.
        offline();
        click(cari, R.id.btnCari);
        TransaksiActivity jadwal = (TransaksiActivity) awaitNext(TransaksiActivity.class);
        awaitConnectError();
        // After the connect error the progress bar must be hidden.
        assertEquals(View.GONE, jadwal.findViewById(R.id.progressBar3).getVisibility());
    }

    @Test
    public void searchRefusesMoreInfantsThanAdultsAndTheSameStationsAndShowsARouteWithoutTrains() {
        NewMainActivity main = login("LP0001", "123456");
        click(main, R.id.menuKereta);
        TiketKeretaActivity cari = (TiketKeretaActivity) awaitNext(TiketKeretaActivity.class);
        click(cari, R.id.txtPenumpang);
        ((NumberPicker) awaitDialog("").findViewById(R.id.options2)).setValue(2);
        awaitDialog("").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the answer", () -> !latestDialog().isShowing());
        assertEquals("1 Dewasa", text(root(cari), R.id.txtPenumpang));
        // With purwo as the destination, the search starts no screen.
        station(cari, R.id.txtKotaTujuan, "purwo");
        click(cari, R.id.btnCari);
        assertNull(shadowOf(cari).getNextStartedActivity());
        station(cari, R.id.txtKotaTujuan, "bandung");
        ((Switch) cari.findViewById(R.id.switch1)).setChecked(true);
        click(cari, R.id.btnCari);
        TransaksiActivity jadwal = (TransaksiActivity) awaitNext(TransaksiActivity.class);
        assertEquals(LocalDate.now().plusDays(3).toString(), jadwal.getIntent().getStringExtra("tglRet"));
        waitFor("no schedule", () -> jadwal.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEmptyNameAWrongPinAndTooLittleBalanceAreRefused() {
        NewMainActivity main = login("LP0002", "654321");
        // LP0002 searches the default route, where the first train is KUTOJAYA (180).
        TransaksiActivity jadwal = search(main, null);
        assertEquals("KUTOJAYA (180)", text(row(root(jadwal), R.id.recJadwal, 0), R.id.tvFlight));
        row(root(jadwal), R.id.recJadwal, 0).performClick();
        ResultActivity pesan = (ResultActivity) awaitNext(ResultActivity.class);
        click(pesan, R.id.layout_dewasa1);
        View form = dialogView(pesan, "Sample Fragment");
        ((TextView) form.findViewById(R.id.txtNamaLengkap)).setText("");
        form.findViewById(R.id.btnSimpan).performClick();
        // An empty name keeps the form open with the error_empty message, and btnLanjut then shows
        // no AlertDialog.
        assertEquals(pesan.getString(R.string.error_empty), ((TextView) form.findViewById(R.id.txtNamaLengkap)).getError().toString());
        click(pesan, R.id.btnLanjut);
        assertFalse(latestDialog() instanceof AlertDialog);
        ((TextView) form.findViewById(R.id.txtNamaLengkap)).setText("Siti Aminah");
        form.findViewById(R.id.btnSimpan).performClick();
        click(pesan, R.id.btnLanjut);
        awaitDialog("").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DetailTiketActivity detail = (DetailTiketActivity) awaitNext(DetailTiketActivity.class);
        waitFor("the booking", () -> text(root(detail), R.id.tvBooking).length() > 0);
        pay(detail, "111111");
        // The wrong PIN brings a refusal that is dismissed with its positive button. The right PIN
        // against 50000 saldo then brings a dialog starting with Saldo, with no charge and no
        // record.
        assertEquals("PIN yang Anda masukkan salah.", message(awaitDialog("")));
        awaitDialog("").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pay(detail, "654321");
        awaitDialog("Saldo");
        assertEquals(50000, Data.members.get("LP0002").saldo);
        assertTrue(recorded().isEmpty());
    }

    @Test
    public void theChosenSeatIsKeptAndPrintedOnTheTicket() {
        NewMainActivity main = login("LP0001", "123456");
        DetailTiketActivity detail = book(search(main, null), 0);
        // A new booking starts in Ekonomi-1 seat 1A, and spinner index 1 is the EKO-2 wagon.
        assertEquals("Ekonomi-1 (1A)", text(row(root(detail), R.id.recRekening, 0), R.id.tvKursi));
        ResultActivity kursi = seatMap(detail);
        ((Spinner) kursi.findViewById(R.id.spGerbong)).setSelection(1);
        pickSeat(kursi, "EKO-2", 3, 2);
        assertEquals("Pilih kursi berhasil, silahkan lanjutkan ke pembayaran.", message(awaitDialog("")));
        awaitDialog("").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("back to the booking", kursi::isFinishing);
        // Once the seat screen finishes, the booking shows the new seat, and the paid ticket keeps
        // it.
        assertEquals("Ekonomi-2 (3C)", text(row(root(detail), R.id.recRekening, 0), R.id.tvKursi));
        pay(detail, "123456");
        ResultActivity tiket = (ResultActivity) awaitNext(ResultActivity.class);
        assertEquals("Ekonomi-2 (3C)", text(row(root(tiket), R.id.recRekening, 0), R.id.tvKursi));
    }

    @Test
    public void eachOfTwoAdultsGetsTheSeatPickedForThemAndATakenBackSeatFreesOnlyItsPassenger() {
        click(login("LP0001", "123456"), R.id.menuKereta);
        TiketKeretaActivity cari = (TiketKeretaActivity) awaitNext(TiketKeretaActivity.class);
        click(cari, R.id.txtPenumpang);
        AlertDialog d = awaitDialog("");
        ((NumberPicker) d.findViewById(R.id.options1)).setValue(1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the passengers", () -> !d.isShowing());
        click(cari, R.id.btnCari);
        row(root(awaitNext(TransaksiActivity.class)), R.id.recJadwal, 0).performClick();
        ResultActivity pesan = (ResultActivity) awaitNext(ResultActivity.class);
        for (int dewasa : new int[]{R.id.layout_dewasa1, R.id.layout_dewasa2}) {
            click(pesan, dewasa);
            View form = dialogView(pesan, "Sample Fragment");
            ((TextView) form.findViewById(R.id.txtNamaLengkap)).setText(dewasa == R.id.layout_dewasa1 ? "Budi Santoso" : "Ani Lestari");
            form.findViewById(R.id.btnSimpan).performClick();
        }
        click(pesan, R.id.btnLanjut);
        awaitDialog("").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DetailTiketActivity detail = (DetailTiketActivity) awaitNext(DetailTiketActivity.class);
        waitFor("the booking", () -> text(root(detail), R.id.tvBooking).length() > 0);
        ResultActivity kursi = seatMap(detail);
        waitFor("EKO-1", () -> AvbSeatFragment.getInstance() != null && AvbSeatFragment.getInstance().getActivity() == kursi);
        String seats = "";
        // The clicks in seat row 3 are 3C, 3D, 3D, 3A. 3C goes to the first adult while the second
        // keeps 1B, and 3D goes to the second adult. Clicking 3D again takes it back from the
        // second adult only, and 3A then fills that gap.
        for (int col : new int[]{2, 3, 3, 0}) {
            row(AvbSeatFragment.getInstance().getView(), R.id.recKursi, 2 * 5 + 1 + col).performClick();
            // DetailTiketActivity.passengers is static, so each click's effect is read straight
            // after it.
            seats += "|" + DetailTiketActivity.passengers.get(0).getKursi() + " " + DetailTiketActivity.passengers.get(1).getKursi();
        }
        assertEquals("|3C 1B|3C 3D|3C |3C 3A", seats);
    }

    @Test
    public void aSeatTakenMeanwhileIsRefused() {
        NewMainActivity main = login("LP0001", "123456");
        // The first booking's seat map is opened, then a second booking of the same train gets
        // seat 1B.
        ResultActivity kursi = seatMap(book(search(main, null), 0));
        DetailTiketActivity other = book(search(main, null), 0);
        assertEquals("Ekonomi-1 (1B)", text(row(root(other), R.id.recRekening, 0), R.id.tvKursi));
        // Picking 1B on the first booking's map must be refused, and the seat screen stays open.
        pickSeat(kursi, "EKO-1", 1, 1);
        AlertDialog d = awaitDialog("");
        assertEquals("Kursi 1B gerbong EKO-1 sudah terisi, silakan pilih kursi lain.", message(d));
        assertFalse(kursi.isFinishing());
    }

    @Test
    public void theTicketShowsItsQrCodePrintsAndOpensTheETicket() throws Exception {
        NewMainActivity main = login("LP0001", "123456");
        // The printer is paired first so btnPrint has a service to send to.
        pairPrinter(main);
        TransaksiActivity jadwal = search(main, null);
        assertEquals("BIMA (44)", text(row(root(jadwal), R.id.recJadwal, 2), R.id.tvFlight));
        DetailTiketActivity detail = book(jadwal, 2);
        String kode = text(root(detail), R.id.tvBooking);
        pay(detail, "123456");
        ResultActivity tiket = (ResultActivity) awaitNext(ResultActivity.class);
        waitFor("the ticket", () -> text(root(tiket), R.id.tvKodeBooking).equals(kode));
        // The arrival is two days from today and is shown in tvKotaTujuan.
        String tiba = LocalDate.now().plusDays(2).toString();
        assertEquals(tiba, text(root(tiket), R.id.tvKotaTujuan));
        BluetoothService printer = SettingPrintActivity.mService;
        // The service's byte log and message list are cleared so only this print is checked.
        printer.sent.reset();
        printer.messages.clear();
        click(tiket, R.id.btnPrint);
        String struk = String.join("", printer.messages);
        assertTrue(struk, struk.contains("Kd Booking: " + kode + "\n") && struk.contains("Tiba      : " + tiba + "\n"));
        // The receipt text names the booking code and the arrival, and the printed QR raster
        // decodes to the booking code.
        assertEquals(kode, printedQr(printer.sent.toByteArray()));
        click(tiket, R.id.btnEtiket);
        PreviewTiketActivity eTiket = (PreviewTiketActivity) awaitNext(PreviewTiketActivity.class);
        waitFor("the e-ticket", () -> text(root(eTiket), R.id.tvKodeBooking).equals(kode));
        // The e-ticket shows arrival at 00:45 on that day and seat Eksekutif-1 (1A) for the BIMA
        // train.
        assertEquals(tiba + " 00:45", text(root(eTiket), R.id.tvTiba));
        assertEquals("Eksekutif-1 (1A)", text(row(root(eTiket), R.id.recPenumpang, 0), R.id.tvKursi));
    }
}
