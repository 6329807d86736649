/*
 * Robolectric tests for buying prepaid products, phone credit and game vouchers, from a logged-in
 * home menu through a product list, a confirmation dialog and the PIN screen. The helpers are
 * called in order. open logs in and opens the list, and tapBuy lays out the RecyclerView so the
 * chosen row has a view holder. buy confirms the question and waits for the PIN screen, and pay
 * sends the PIN and closes the answer. Tests then check Data.members balances and the recorded()
 * transactions, and refusals must leave both unchanged.
 */
package com.mobile.lancarpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.lancarpayment.activity.NewMainActivity;
import com.mobile.lancarpayment.activity.ResultActivity;
import com.mobile.lancarpayment.activity.TransaksiActivity;
import com.mobile.lancarpayment.helper.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import okhttp3.OkHttpClient;
import standin.Data;

public class PurchaseTest extends AppTest {

    /**
     * Logs in as the given member and returns the list screen that the home menu item opens.
     */
    private static Activity open(String id, String pin, int menu) {
        click(login(id, pin), menu);
        return awaitNext(TransaksiActivity.class);
    }

    /** Types the number, then taps the buy button of a product row as the list lays it out. */
    private static void tapBuy(Activity a, int row, String nomor) {
        RecyclerView rv = a.findViewById(R.id.recView);
        // The list loads asynchronously, so the wait needs more items than the wanted position,
        // not just an adapter.
        waitFor("products", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > row);
        type(a, R.id.txtNomor, nomor);
        // The list is measured and laid out by hand at 1080 by 4000 pixels so its rows get view
        // holders; otherwise findViewHolderForAdapterPosition would have none to return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnBeli).performClick();
    }

    /** Buys a product row for the number: confirms and opens the PIN screen. */
    private static Activity buy(Activity a, int row, String nomor, String question) {
        tapBuy(a, row, nomor);
        awaitDialog(question).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return awaitNext(ResultActivity.class);
    }

    /** Sends the purchase with the PIN, waits for the server's answer and taps its Ok. */
    private static void pay(Activity result, String pin, String answer) {
        type(result, R.id.txtPin, pin);
        click(result, R.id.btnLanjut);
        awaitDialog(answer).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void phoneCreditIsBoughtFromTheHomeMenu() {
        Activity pulsa = open("LP0001", "123456", R.id.menuPulsa);
        // Typing the 0812 prefix first lets the list show TELKOMSEL products, and row 1 among them
        // is the 10rb credit.
        type(pulsa, R.id.txtNomor, "0812");
        Activity result = buy(pulsa, 1, "081298765432", "Apakah anda akan beli Pulsa TELKOMSEL 10rb 10000 untuk nomor 081298765432 ?");
        assertEquals("Pulsa TELKOMSEL 10rb", ((TextView) result.findViewById(R.id.tvHarga)).getText().toString());
        pay(result, "123456", "Transaksi Pulsa TELKOMSEL 10rb ke 081298765432 sedang diproses.");
        awaitDialog("SUKSES Pulsa TELKOMSEL 10rb ke 081298765432, harga Rp 11500. SN: ");
        // The 10rb credit costs 11500, so 500000 - 11500 = 488500. It is recorded with product
        // code S10 and kode_trx 0.
        assertEquals(488500, Data.members.get("LP0001").saldo);
        Map<String, String> t = recorded().get(0);
        assertEquals("S10 TELKOMSEL 081298765432 0", t.get("kode_produk") + " " + t.get("operator") + " " + t.get("hp_tujuan") + " " + t.get("kode_trx"));
    }

    @Test
    public void theRotatedPinScreenKeepsOneForm() {
        // The started intent is built into a controller so the PIN screen can be recreated as on
        // rotation. Afterwards it must still hold exactly one fragment, not a second form on top.
        tapBuy(open("LP0001", "123456", R.id.menuPulsa), 1, "081298765432");
        awaitDialog("Apakah anda akan beli").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the PIN screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<ResultActivity> result = Robolectric.buildActivity(ResultActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        result.recreate();
        assertEquals(1, result.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void gameVoucherIsBoughtWithPlayerAndServerIds() {
        Activity game = open("LP0001", "123456", R.id.menuVoucher);
        // The first game, Mobile Legends, is picked once the list comes; it asks for both ids.
        waitFor("server id field", () -> game.findViewById(R.id.layout_server).getVisibility() == View.VISIBLE);
        // Mobile Legends needs both the player id and the server id before the row is bought.
        type(game, R.id.txtPlayer, "12345678");
        type(game, R.id.txtServer, "2001");
        Activity result = buy(game, 1, "081298765432", "Apakah anda akan pulsa 172 Diamonds 40000 untuk nomor 081298765432 ?");
        pay(result, "123456", "Transaksi Mobile Legends 172 Diamonds ID 12345678 (2001), nomor 081298765432 sedang diproses.");
        awaitDialog("SUKSES Mobile Legends 172 Diamonds ID 12345678 (2001)");
        // The 172 Diamonds cost 38500, leaving 461500, and the record carries product code ML172.
        assertEquals(500000 - 38500, Data.members.get("LP0001").saldo);
        assertEquals("ML172", recorded().get(0).get("kode_produk"));
    }

    @Test
    public void gameVoucherWithoutItsPlayerIdIsRefused() {
        Activity game = open("LP0001", "123456", R.id.menuVoucher);
        Spinner spinner = game.findViewById(R.id.spAgama);
        waitFor("Mobile Legends vouchers", () -> game.findViewById(R.id.layout_server).getVisibility() == View.VISIBLE
                && ((RecyclerView) game.findViewById(R.id.recView)).getAdapter() != null);
        // Picking the second game hides the server field. The purchase is then sent with no player
        // id typed, and the answer refuses it.
        spinner.setSelection(1);
        waitFor("Free Fire picked", () -> game.findViewById(R.id.layout_server).getVisibility() == View.GONE);
        Activity result = buy(game, 0, "081298765432", "Apakah anda akan pulsa 70 Diamonds 10000 untuk nomor 081298765432 ?");
        pay(result, "123456", "ID Player Free Fire harus diisi.");
        assertEquals(500000, Data.members.get("LP0001").saldo);
        assertTrue(recorded().isEmpty());
    }

    @Test
    public void wrongPinAndTooLittleBalanceAreRefusedAndTheSessionKept() {
        Activity pulsa = open("LP0002", "654321", R.id.menuPulsa);
        // LP0002 has 50000. A wrong PIN is refused, then the right one fails on balance, both
        // tried from the same PIN screen.
        Activity result = buy(pulsa, 3, "085798765432", "Apakah anda akan beli Pulsa INDOSAT 50rb 50000 untuk nomor 085798765432 ?");
        pay(result, "111111", "PIN yang Anda masukkan salah.");
        pay(result, "654321", "Saldo Anda tidak mencukupi untuk transaksi ini.");
        assertEquals(50000, Data.members.get("LP0002").saldo);
        assertTrue(recorded().isEmpty());
        // Ok only closed the answer: kode 02 would have shown the logout call's progress dialog.
        assertTrue(latestDialog() instanceof AlertDialog);
        assertTrue(new SessionManager(result).isLogin());
    }

    @Test
    public void unknownEmptyOrOtherOperatorsNumbersAreRefused() {
        Activity pulsa = open("LP0001", "123456", R.id.menuPulsa);
        // For LP0001 the number field starts filled with 081234567890.
        assertEquals("081234567890", ((EditText) pulsa.findViewById(R.id.txtNomor)).getText().toString());
        // The 0999 prefix matches no operator and brings up a dialog; 0812 then loads the
        // TELKOMSEL list.
        type(pulsa, R.id.txtNomor, "0999");
        awaitDialog("Nomor tujuan tidak dikenali.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(pulsa, R.id.txtNomor, "0812");
        // Tapping buy with an empty number must set an error on the field instead of asking to
        // confirm.
        tapBuy(pulsa, 0, "");
        assertEquals("Pastikan nomor anda sudah benar.", ((EditText) pulsa.findViewById(R.id.txtNomor)).getError().toString());
        Activity result = buy(pulsa, 0, "081798765432", "Apakah anda akan beli Pulsa TELKOMSEL 5rb 5000 untuk nomor 081798765432 ?");
        // A TELKOMSEL product sent to a 0817 number is refused in the answer, with no charge and
        // no record.
        pay(result, "123456", "Nomor 081798765432 bukan nomor TELKOMSEL.");
        assertEquals(500000, Data.members.get("LP0001").saldo);
        assertTrue(recorded().isEmpty());
    }

    @Test
    public void aStoredNumberWithTheCountryCodeLosesOnlyItsPrefix() {
        // Stored with the country code, 6208126201234 shows as 08126201234: only the leading 62 is
        // replaced by 0.
        Data.members.get("LP0003").hp = "6208126201234";
        Activity pulsa = open("LP0003", "111111", R.id.menuPulsa);
        assertEquals("08126201234", ((EditText) pulsa.findViewById(R.id.txtNomor)).getText().toString());
    }

    @Test
    public void productsOfflineShowTheConnectErrorOnceAndAShortNumberSurvivesAResume() {
        NewMainActivity main = login("LP0001", "123456");
        click(main, R.id.menuVoucher);
        FragmentActivity game = (FragmentActivity) awaitNext(TransaksiActivity.class);
        waitFor("Mobile Legends vouchers", () -> ((RecyclerView) game.findViewById(R.id.recView)).getAdapter() != null);
        // The device loses its network once the games came, and the screen's open connection with
        // it: the next game's vouchers can't load.
        offline();
        ReflectionHelpers.setField(game.getSupportFragmentManager().findFragmentByTag("BeliVoucherFragment"), "client", new OkHttpClient());
        ((Spinner) game.findViewById(R.id.spAgama)).setSelection(1);
        // Selecting the second game triggers the voucher load that must end in the connect error.
        awaitConnectError();

        offline();
        click(main, R.id.menuPulsa);
        // The pulsa screen is built from its started intent so it can be paused and resumed by
        // hand.
        waitFor("the pulsa screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<TransaksiActivity> pulsa = Robolectric.buildActivity(TransaksiActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        awaitConnectError();
        // The number cut to two digits, then the screen left and taken up again.
        type(pulsa.get(), R.id.txtNomor, "08");
        // No assertion follows: the test passes when the pause and resume with a two-digit number
        // run without throwing.
        pulsa.pause().resume();
    }
}
