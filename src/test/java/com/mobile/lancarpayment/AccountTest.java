/*
 * Tests the account features end to end through the app's own screens, using the helpers of
 * AppTest against the test server. Each test logs in a seeded member from Data.members, then
 * clicks, types and answers dialogs the way a user would. It then checks the views, the local
 * SessionManager, and the member's record on the server side (balance, PIN, token, device). The
 * helpers defined here (akun, pin, loginOn, logout, gantiDevice, register) chain the screen steps
 * that several tests repeat.
 */
package com.mobile.lancarpayment;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.mobile.lancarpayment.activity.AboutActivity;
import com.mobile.lancarpayment.activity.AktivasiActivity;
import com.mobile.lancarpayment.activity.GantiDeviceActivity;
import com.mobile.lancarpayment.activity.GantiPinActivity;
import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.activity.NewMainActivity;
import com.mobile.lancarpayment.activity.RegisterV2Activity;
import com.mobile.lancarpayment.helper.Myhelper;
import com.mobile.lancarpayment.helper.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import standin.Data;

public class AccountTest extends AppTest {

    /** The account tab's own view (the home screen under it has a name and balance too). */
    private static android.view.View akun(NewMainActivity main) {
        // The fragment in layout_fragment is only the account tab after btnAkun has been clicked,
        // so callers look it up after that click.
        return main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment).getView();
    }

    /** The account tab's PIN dialog of a balance or rebate check. */
    private static void pin(String pin) {
        // The dialog is matched by a message starting with "Masukkan PIN", then the PIN is entered
        // and confirmed.
        AlertDialog d = awaitDialog("Masukkan PIN");
        ((EditText) d.findViewById(R.id.txtInput)).setText(pin);
        press(d, BUTTON_POSITIVE);
    }

    private static NewMainActivity loginOn(LoginActivity login, String id, String pin) {
        // The form is filled only once the server field has its value, as openLogin also does for
        // a fresh login screen.
        waitFor("server list", () -> ((EditText) login.findViewById(R.id.txtServer)).length() > 0);
        type(login, R.id.txtIDMember, id);
        type(login, R.id.txtPin, pin);
        click(login, R.id.btnLogin);
        // awaitNext fails the test unless the next started screen is NewMainActivity, so a refused
        // login fails here.
        return (NewMainActivity) awaitNext(NewMainActivity.class);
    }

    private static LoginActivity logout(NewMainActivity main) {
        click(main, R.id.btnAkun);
        click(main, R.id.layout_logout);
        press(awaitDialog("Yakin ingin logout?"), BUTTON_POSITIVE);
        LoginActivity login = (LoginActivity) awaitNext(LoginActivity.class);
        waitFor("server list", () -> ((EditText) login.findViewById(R.id.txtServer)).length() > 0);
        return login;
    }

    @Test
    public void accountTabShowsProfileAndPointsAndChecksTheServersBalance() {
        NewMainActivity main = login("LP0001", "123456");
        // The balance is changed on the server after login, so the session still shows the 500000
        // from login until the check below.
        Data.members.get("LP0001").saldo = 420000;
        click(main, R.id.btnAkun);
        assertEquals("Budi Santoso", text(akun(main), R.id.tvNamaUser));
        assertEquals("081234567890", text(akun(main), R.id.tvNoHp));
        assertEquals("Rp. " + Myhelper.toformatRupiah("500000"), text(akun(main), R.id.tvSaldo));
        waitFor("points", () -> text(akun(main), R.id.tvPoin).equals("150 Poin"));

        click(main, R.id.btnCekSaldo);
        pin("123456");
        // The processing notice is dismissed first, and only then does the answer dialog with the
        // server's 420000 appear.
        press(awaitDialog("Permintaan Anda sedang diproses."), BUTTON_NEGATIVE);
        press(awaitDialog("Saldo Anda Rp 420000"), BUTTON_NEGATIVE);
        waitFor("balance", () -> text(akun(main), R.id.tvSaldo).equals("Rp. " + Myhelper.toformatRupiah("420000")));
        // The checked balance is also written to the session, not just shown.
        assertEquals("420000", new SessionManager(main).getMemberSaldo());
    }

    @Test
    public void rebateCheckRefusesAWrongPinThenShowsTheMembersRebateAndAnEndedSessionLogsOut() {
        NewMainActivity main = login("LP0001", "123456");
        click(main, R.id.btnAkun);
        click(main, R.id.layout_faq);
        pin("654321");
        press(awaitDialog("PIN yang Anda masukkan salah."), BUTTON_NEGATIVE);
        // The wrong PIN leaves nothing in the member's respon list on the server.
        assertTrue(Data.members.get("LP0001").respon.isEmpty());

        click(main, R.id.layout_faq);
        pin("123456");
        press(awaitDialog("Permintaan Anda sedang diproses."), BUTTON_NEGATIVE);
        press(awaitDialog("Rebate Anda Rp 12500"), BUTTON_NEGATIVE);

        // A new server token no longer matches the session's token, so the next request is
        // answered as an ended session.
        Data.members.get("LP0001").token = Data.newToken();
        click(main, R.id.layout_faq);
        pin("123456");
        press(awaitDialog("Sesi Anda telah berakhir"), BUTTON_NEGATIVE);
        // Only the two flags are masked and compared, so other flags on the login intent do not
        // matter.
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clear, awaitNext(LoginActivity.class).getIntent().getFlags() & clear);
        assertFalse(new SessionManager(main).isLogin());
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndInTheApp() {
        NewMainActivity main = login("LP0002", "654321");
        logout(main);
        assertTrue(main.isFinishing());
        assertFalse(new SessionManager(main).isLogin());
        // Logout empties the member's token on the server as well.
        assertEquals("", Data.members.get("LP0002").token);
    }

    @Test
    public void changedPinIsTheOneTheNextLoginTakes() {
        NewMainActivity main = login("LP0001", "123456");
        click(main, R.id.btnAkun);
        click(main, R.id.layout_change);
        Activity ganti = awaitNext(GantiPinActivity.class);
        type(ganti, R.id.txtPinLama, "123456");
        type(ganti, R.id.txtPinBaru, "246810");
        type(ganti, R.id.txtPinLagi, "246810");
        click(ganti, R.id.btnGanti);
        press(awaitDialog("PIN berhasil diganti."), BUTTON_POSITIVE);

        LoginActivity login = logout(main);
        // The old PIN is refused; loginOn then retypes both fields on the same login screen with
        // the new PIN.
        type(login, R.id.txtPin, "123456");
        type(login, R.id.txtIDMember, "LP0001");
        click(login, R.id.btnLogin);
        awaitDialog("PIN yang Anda masukkan salah.");
        assertEquals("Budi Santoso", new SessionManager(loginOn(login, "LP0001", "246810")).getMemberNama());
    }

    @Test
    public void changePinRefusesDifferentNewPinsAndAWrongOldPin() {
        NewMainActivity main = login("LP0001", "123456");
        click(main, R.id.btnAkun);
        click(main, R.id.layout_change);
        Activity ganti = awaitNext(GantiPinActivity.class);
        type(ganti, R.id.txtPinLama, "123456");
        type(ganti, R.id.txtPinBaru, "246810");
        type(ganti, R.id.txtPinLagi, "246811");
        click(ganti, R.id.btnGanti);
        // Mismatched new PINs are caught on the screen as a field error before any request is
        // sent.
        assertEquals("Pin baru tidak sama", ((EditText) ganti.findViewById(R.id.txtPinBaru)).getError().toString());

        type(ganti, R.id.txtPinLama, "111111");
        type(ganti, R.id.txtPinBaru, "246810");
        type(ganti, R.id.txtPinLagi, "246810");
        click(ganti, R.id.btnGanti);
        waitFor("refusal", () -> "PIN lama yang Anda masukkan salah.".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong old PIN leaves the server's PIN unchanged.
        assertEquals("123456", Data.members.get("LP0001").pin);
    }

    /** Opens the change-device screen from the login screen and sends the form. */
    private static Activity gantiDevice(String device, String id, String pin) {
        click(openLogin(), R.id.tvGantiDevice);
        Activity ganti = awaitNext(GantiDeviceActivity.class);
        waitFor("server list", () -> ((EditText) ganti.findViewById(R.id.txtServer)).length() > 0);
        type(ganti, R.id.txtDevice, device);
        type(ganti, R.id.txtIDMember, id);
        type(ganti, R.id.txtPin, pin);
        click(ganti, R.id.btnDaftar);
        return ganti;
    }

    @Test
    public void changedAndActivatedDeviceIsTheMembersNumberAfterLogin() {
        gantiDevice("081299998888", "LP0002", "654321");
        AlertDialog d = awaitDialog("Kode aktivasi device Anda:");
        // The first run of six digits in the dialog's message is taken as the activation code.
        Matcher code = Pattern.compile("(\\d{6})").matcher(message(d));
        assertTrue(code.find());
        press(d, BUTTON_NEGATIVE);
        Activity aktivasi = awaitNext(AktivasiActivity.class);

        // A wrong code is made by changing only the first digit, '9' to '0' and any other digit to
        // '9'; for example, 482913 becomes 982913.
        type(aktivasi, R.id.txtKode, code.group(1).charAt(0) == '9' ? "0" + code.group(1).substring(1) : "9" + code.group(1).substring(1));
        click(aktivasi, R.id.btnAktivasi);
        press(awaitDialog("Kode aktivasi salah."), BUTTON_NEGATIVE);
        type(aktivasi, R.id.txtKode, code.group(1));
        click(aktivasi, R.id.btnAktivasi);
        press(awaitDialog("Device berhasil diaktivasi."), BUTTON_NEGATIVE);

        // After activation the new device number serves as the login ID.
        NewMainActivity main = loginOn((LoginActivity) awaitNext(LoginActivity.class), "081299998888", "654321");
        click(main, R.id.btnAkun);
        assertEquals("081299998888", text(akun(main), R.id.tvNoHp));
        // ServiceGenerator sends the device as part of the Basic credentials, so the points
        // appearing shows requests are accepted with the new device.
        waitFor("points over the new device", () -> text(akun(main), R.id.tvPoin).equals("20 Poin"));
    }

    @Test
    public void changeDeviceWithoutANetworkShowsTheConnectionErrorOnce() throws Exception {
        click(openLogin(), R.id.tvGantiDevice);
        Activity ganti = awaitNext(GantiDeviceActivity.class);
        waitFor("server list", () -> ((EditText) ganti.findViewById(R.id.txtServer)).length() > 0);
        type(ganti, R.id.txtDevice, "081299998888");
        type(ganti, R.id.txtIDMember, "LP0002");
        type(ganti, R.id.txtPin, "654321");
        // The network goes once the list is there: the screen's client then reaches nothing.
        offline();
        // The field is replaced by a client built after offline(), which makes it use the refusing
        // ProxySelector.
        Field client = GantiDeviceActivity.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(ganti, new OkHttpClient());
        click(ganti, R.id.btnDaftar);
        awaitConnectError();
        // After the error the progress dialog is no longer showing.
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void changeDeviceRefusesAWrongPinAndAnotherMembersNumber() {
        gantiDevice("081299998888", "LP0002", "123456");
        press(awaitDialog("PIN yang Anda masukkan salah."), BUTTON_NEGATIVE);
        gantiDevice("081234567890", "LP0002", "654321");
        press(awaitDialog("Nomor device baru sudah terdaftar."), BUTTON_NEGATIVE);
        // Neither refusal starts another screen, and the member's device on the server stays as
        // seeded.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("847085711112222", Data.members.get("LP0002").device);
    }

    /** Opens the register screen from the account tab. */
    private static Activity register() {
        // Registration is opened from a logged-in member's account tab; the phone number field is
        // left empty so each test can fill it.
        NewMainActivity main = login("LP0001", "123456");
        click(main, R.id.btnAkun);
        click(main, R.id.btnRegistrasi);
        Activity reg = awaitNext(RegisterV2Activity.class);
        type(reg, R.id.txtNama, "Rina Kusuma");
        type(reg, R.id.txtKtp, "3302015505950004");
        type(reg, R.id.txtAlamat, "Jl. Diponegoro 3, Cilacap");
        type(reg, R.id.txtPin, "135790");
        return reg;
    }

    @Test
    public void registeredMemberLogsInWithTheNewNumber() {
        Activity reg = register();
        type(reg, R.id.txtNoHp, "085600001111");
        click(reg, R.id.btnDaftar);
        // Three members are seeded, so the new member gets the next ID, LP0004.
        press(awaitDialog("Registrasi berhasil. ID member Anda LP0004"), BUTTON_NEGATIVE);
        NewMainActivity main = loginOn((LoginActivity) awaitNext(LoginActivity.class), "085600001111", "135790");
        SessionManager sesi = new SessionManager(main);
        assertEquals("LP0004", sesi.getIdMember());
        assertEquals("Rina Kusuma", sesi.getMemberNama());
        // The new member's own session has no downline name.
        assertEquals("", sesi.getDownlineNama());
    }

    @Test
    public void registerRefusesAnEmptyFieldAndATakenNumber() {
        Activity reg = register();
        click(reg, R.id.btnDaftar);
        assertEquals(reg.getString(R.string.error_empty), ((EditText) reg.findViewById(R.id.txtNoHp)).getError().toString());

        type(reg, R.id.txtNoHp, "085711112222");
        click(reg, R.id.btnDaftar);
        press(awaitDialog("Nomor HP sudah terdaftar."), BUTTON_NEGATIVE);
        // A taken number adds no member, so the count stays at the three seeded ones.
        assertEquals(3, Data.members.size());
        // The logged-in member's session keeps the name typed into the form even though the server
        // refused it.
        assertEquals("Rina Kusuma", new SessionManager(reg).getDownlineNama());
    }

    @Test
    public void aboutShowsTheAppsVersion() {
        NewMainActivity main = login("LP0003", "111111");
        click(main, R.id.btnAkun);
        click(main, R.id.layout_about);
        Activity about = awaitNext(AboutActivity.class);
        assertEquals("Version 1.0", text(about, R.id.tvVersi));
        assertEquals("Build 1", text(about, R.id.tvVersi2));
    }
}
