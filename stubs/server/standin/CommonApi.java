/*
 * Stand-in server endpoints that several screens share under different paths: the poll for a
 * finished transaction's result (getrespon), logout and the member's points (see StandInServer).
 */
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.noSession;
import static standin.StandInServer.route;

import java.util.Map;

final class CommonApi {
    static void register() {
        // A finished transaction queues its result on the member; the screens poll for it (and
        // poll again at once on result false). The account tab's balance refresh posts here with
        // an empty form: it gets the balance.
        route(r -> {
            Data.Member m = r.member();
            if (m == null) {
                m = Data.byToken(r.f("token"));
            }
            if (m == null) {
                return noSession();
            }
            String msg = m.respon.poll();
            if (msg == null && r.form.containsKey("ipserver")) {
                return map("result", false, "msg", "Transaksi sedang diproses.");
            }
            if (msg == null) {
                msg = "Saldo Anda Rp " + m.saldo;
            }
            return map("result", true, "msg", msg, "token", m.token, "data", String.valueOf(m.saldo));
        }, "/api/trx/getrespon", "/api/payment/getrespon", "/app/payment/getrespon", "/lancar/payment/getrespon", "/api/getrespon");

        route(r -> {
            Data.Member m = Data.byToken(r.f("token"));
            if (m == null) {
                return map("logout", "false");
            }
            m.token = "";
            return map("logout", "true");
        }, "/api/trx/logout", "/api/payment/logout");

        // The member's points, shown by the account tab and the points screen.
        route(r -> {
            Data.Member m = r.member();
            return m == null ? noSession() : map("result", true, "msg", "", "jmlPoin", String.valueOf(m.poin));
        }, "/api/trx/cekPoin");
    }

    /** The failure for a wrong PIN or too little balance, or null when the member may pay harga. */
    static Map<String, Object> cannotPay(Data.Member m, String pin, long harga) {
        if (!m.pin.equals(pin)) {
            return StandInServer.fail("PIN yang Anda masukkan salah.", "01");
        }
        if (m.saldo < harga) {
            return StandInServer.fail("Saldo Anda tidak mencukupi untuk transaksi ini.", "02");
        }
        return null;
    }
}
