/*
 * Walks the water-bill payment from the home menu. The user picks a region in a search dialog,
 * looks up a customer number, confirms with a PIN, views the receipt and prints it. openPdam,
 * pickRegion and inquiry run in that order, because an inquiry without a chosen region is refused.
 * Results are checked on screen, in the balances in Data.members, in recorded(), and in the
 * messages the printer service received.
 */
package com.mobile.lancarpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.activity.NewMainActivity;
import com.mobile.lancarpayment.activity.SettingPrintActivity;
import com.mobile.lancarpayment.activity.TransaksiActivity;
import com.mobile.lancarpayment.fragment.digital.DetailTransaksiActivity;
import com.mobile.lancarpayment.fragment.digital.KonfirmPaymentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Data;

public class PdamTest extends AppTest {

    private static FragmentActivity openPdam(NewMainActivity main) {
        click(main, R.id.menuPdam);
        // The activity is cast to FragmentActivity so that pickRegion can reach its fragment
        // manager.
        return (FragmentActivity) awaitNext(TransaksiActivity.class);
    }

    /** Picks the region whose name holds the text, through the region search. */
    private static void pickRegion(FragmentActivity pdam, String wilayah) {
        click(pdam, R.id.text_cari);
        // The region search dialog is registered under the tag "simple".
        DialogFragment cari = (DialogFragment) pdam.getSupportFragmentManager().findFragmentByTag("simple");
        RecyclerView list = cari.requireView().findViewById(R.id.rec_wilayah);
        // All three regions load first, then the typed text narrows the list to one.
        waitFor("regions", () -> list.getAdapter().getItemCount() == 3);
        ((TextView) cari.requireView().findViewById(R.id.txtCari)).setText(wilayah);
        waitFor("the search", () -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.card_wilayah).performClick();
        // The chosen region's name fills text_cari, which shows the pick took effect.
        waitFor("the region", () -> ((TextView) pdam.findViewById(R.id.text_cari)).length() > 0);
    }

    /**
     * Waits until the main view is visible again. Returns the dialog the lookup opened, or null
     * when no newer dialog appeared, in which case the refusal is shown as a toast.
     */
    private static Dialog inquiry(Activity pdam, String nomor) {
        Dialog before = latestDialog();
        type(pdam, R.id.txtNomorPelanggan, nomor);
        click(pdam, R.id.btnCek);
        waitFor("the bill", () -> pdam.findViewById(R.id.main).getVisibility() == View.VISIBLE);
        // A reference comparison with the dialog seen before the click tells a new bill apart from
        // a leftover one.
        return latestDialog() != before ? latestDialog() : null;
    }

    @Test
    public void paysAWaterBillFromTheHomeMenuAndPrintsIt() {
        NewMainActivity main = login("LP0001", "123456");
        // The printer is paired first so the receipt can be printed at the end.
        pairPrinter(main);
        click(main, R.id.btnHome);
        FragmentActivity pdam = openPdam(main);
        pickRegion(pdam, "banyumas");
        assertEquals("PDAM Tirta Satria Banyumas", text(pdam, R.id.text_cari));
        Dialog bill = inquiry(pdam, "0101234567");
        assertEquals("Slamet Riyadi", text(bill, R.id.text_nama));
        // Two months: 18 and 23 m3 at 4800, a 5000 fine for the overdue month, 2 x 2500 admin.
        assertEquals("206800", text(bill, R.id.tvTotal).replaceAll("\\D", ""));
        // There is one breakdown row for each billed month.
        assertEquals(2, ((RecyclerView) bill.findViewById(R.id.rec_rincian)).getAdapter().getItemCount());
        bill.findViewById(R.id.btnLanjut).performClick();

        Activity konfirm = awaitNext(KonfirmPaymentActivity.class);
        // The confirmation screen carries the same total.
        assertEquals("206800", text(konfirm, R.id.tvHarga));
        type(konfirm, R.id.txtPin, "123456");
        click(konfirm, R.id.btnLanjut);

        Activity detail = awaitNext(DetailTransaksiActivity.class);
        waitFor("the receipt", () -> text(detail, R.id.tvTotal).length() > 0);
        assertEquals("Jl. Gatot Subroto 12, Purwokerto", text(detail, R.id.text_alamat));
        // Tapping text4 shows the breakdown. The second row's readings run from 1218 to 1241, the
        // 23 m3 month.
        click(detail, R.id.text4);
        RecyclerView rincian = detail.findViewById(R.id.rec_rincian);
        rincian.measure(0, 0);
        rincian.layout(0, 0, 480, 800);
        assertEquals("1218 - 1241", text(rincian.getChildAt(1), R.id.text_meter));
        // The balance drops by exactly the total: 500000 - 206800 = 293200.
        assertEquals(500000 - 206800, Data.members.get("LP0001").saldo);
        assertEquals("PAMBMS", recorded().get(0).get("kode_produk"));
        click(detail, R.id.btnLanjut);
        // The messages sent to the printer are joined, and the result must contain the receipt's
        // customer block.
        String struk = String.join("", SettingPrintActivity.mService.messages);
        assertTrue(struk, struk.contains("IDPel    : 0101234567\nNama     : Slamet Riyadi\nTarif    : R2\n"));

        // The months paid are no longer billed.
        assertNull(inquiry(pdam, "0101234567"));
        assertEquals("Tagihan pelanggan 0101234567 sudah lunas.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noRegionOrACustomerOfAnotherRegionGetsTheServersMessage() {
        FragmentActivity pdam = openPdam(login("LP0001", "123456"));
        // Without a region, the lookup is refused with a toast and no bill dialog opens.
        assertNull(inquiry(pdam, "0101234567"));
        assertEquals("Pilih wilayah PDAM terlebih dahulu.", ShadowToast.getTextOfLatestToast());
        pickRegion(pdam, "semarang");
        // The same number is unknown in another region.
        assertNull(inquiry(pdam, "0101234567"));
        assertEquals("Nomor pelanggan 0101234567 tidak terdaftar di PDAM Tirta Moedal Kota Semarang.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPinAndTooLittleBalanceAreRefused() {
        FragmentActivity pdam = openPdam(login("LP0002", "654321"));
        pickRegion(pdam, "banyumas");
        // LP0002 holds 50000, less than the 206800 bill, yet the bill still opens.
        inquiry(pdam, "0101234567").findViewById(R.id.btnLanjut).performClick();
        Activity konfirm = awaitNext(KonfirmPaymentActivity.class);
        // With the PIN empty, only the field error is checked.
        click(konfirm, R.id.btnLanjut);
        assertNotNull(((EditText) konfirm.findViewById(R.id.txtPin)).getError());
        // Each pair holds a PIN and the toast expected for it. The correct PIN still fails,
        // because 50000 is less than 206800.
        for (String[] pinPesan : new String[][]{{"111111", "PIN yang Anda masukkan salah."},
                {"654321", "Saldo Anda tidak mencukupi untuk transaksi ini."}}) {
            type(konfirm, R.id.txtPin, pinPesan[0]);
            click(konfirm, R.id.btnLanjut);
            // The main view turning visible again marks the end of each attempt.
            waitFor("the refusal", () -> konfirm.findViewById(R.id.main).getVisibility() == View.VISIBLE);
            assertEquals(pinPesan[1], ShadowToast.getTextOfLatestToast());
        }
        // Refusals must deduct nothing, record no request and start no receipt screen.
        assertEquals(50000, Data.members.get("LP0002").saldo);
        assertTrue(recorded().isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
