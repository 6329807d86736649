/*
 * Drives the login screen through the helpers inherited from AppTest. One test follows a seeded
 * member from the launcher to the main screen and checks each stored session field. Two tests
 * check refusals: a wrong PIN that the server answers, and an empty PIN caught on the form. Each
 * test reads the session through a new SessionManager built on an activity.
 */
package com.mobile.lancarpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.lancarpayment.activity.LoginActivity;
import com.mobile.lancarpayment.activity.NewMainActivity;
import com.mobile.lancarpayment.helper.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {

    @Test
    public void seededMemberLogsInFromTheLauncherToTheMainScreen() {
        // The ID and PIN must match a seeded account. The main activity that login returns is then
        // used for every check that follows.
        NewMainActivity main = login("LP0001", "123456");
        SessionManager sesi = new SessionManager(main);
        assertTrue(sesi.isLogin());
        assertEquals("LP0001", sesi.getIdMember());
        assertEquals("Budi Santoso", sesi.getMemberNama());
        assertEquals("500000", sesi.getMemberSaldo());
        assertEquals("847081234567890", sesi.getDevice());
        assertEquals("1188", sesi.getPort());
        // The token's value differs from run to run, so only its presence is checked.
        assertFalse(sesi.getTOKEN().isEmpty());
        // The member's name must also reach the main screen's header, not just the session.
        assertEquals("Budi Santoso", ((TextView) main.findViewById(R.id.tvNamaUser)).getText().toString());
    }

    @Test
    public void wrongPinShowsTheServersMessageAndStoresNoSession() {
        LoginActivity login = openLogin();
        // The dash is stripped, so the field receives only the digits "081234567890".
        type(login, R.id.txtIDMember, "0812-34567890".replace("-", ""));
        type(login, R.id.txtPin, "999999");
        click(login, R.id.btnLogin);
        // The answer arrives asynchronously, so the test polls until the newest dialog is an
        // AppCompat AlertDialog before reading its message.
        waitFor("the server's answer", () -> latestDialog() instanceof androidx.appcompat.app.AlertDialog);
        Dialog d = latestDialog();
        assertEquals("PIN yang Anda masukkan salah.",
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // A refused login must leave no session and start no further activity;
        // getNextStartedActivity returns null when nothing was launched.
        assertFalse(new SessionManager(login).isLogin());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyPinIsRefusedBeforeAnyCall() {
        LoginActivity login = openLogin();
        type(login, R.id.txtIDMember, "LP0001");
        click(login, R.id.btnLogin);
        // With the PIN left empty, the form must set error_empty on the PIN field and open no
        // dialog at all.
        assertEquals(login.getString(R.string.error_empty), ((EditText) login.findViewById(R.id.txtPin)).getError().toString());
        assertNull(latestDialog());
    }
}
