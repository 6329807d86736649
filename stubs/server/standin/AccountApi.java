/*
 * Stand-in server endpoints for the account: server list and login (see StandInServer).
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.map;
import static standin.StandInServer.route;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountApi {
    static void register() {
        route(r -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (String[] s : Data.servers) {
                data.add(map("ip", s[0], "port", s[1], "nama", s[2]));
            }
            return map("result", true, "msg", "", "data", data);
        }, "/lancar/payment/getserver");

        // The login screen's call: the first commit shows no path, so this one follows its
        // neighbours on the same host.
        route(r -> {
            Data.Member m = Data.find(r.f("idmember"));
            if (m == null) {
                return fail("ID member atau nomor HP tidak terdaftar.", "01");
            }
            if (!m.pin.equals(r.f("pin"))) {
                return fail("PIN yang Anda masukkan salah.", "02");
            }
            m.token = Data.newToken();
            return map("result", true, "message", "Login berhasil", "token", m.token, "idSesi", Data.nextId("SES"),
                    "kode", "00", "id_member", m.id,
                    "data", map("nama", m.nama, "saldo", String.valueOf(m.saldo), "hp", m.hp, "alamat", m.alamat, "nik", m.nik));
        }, "/lancar/payment/login");
    }
}
