/*
 * Stand-in server endpoints for the account (see StandInServer): server list, login, balance and
 * rebate checks, change of PIN, change of device with its activation, and registration.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.map;
import static standin.StandInServer.noSession;
import static standin.StandInServer.route;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AccountApi {
    /** Each member's rebate so far, in rupiah (members absent here have none). */
    static final Map<String, Long> rebate = new HashMap<>();
    /** Device changes waiting for activation, by member id: devicebaru, new number, code. */
    static final Map<String, String[]> pending = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    static void register() {
        Data.onSeed(() -> {
            rebate.clear();
            pending.clear();
            rebate.put("LP0001", 12500L);
            rebate.put("LP0002", 1750L);
        });

        route(r -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (String[] s : Data.servers) {
                data.add(map("ip", s[0], "port", s[1], "nama", s[2]));
            }
            return map("result", true, "msg", "", "data", data);
        }, "/lancar/payment/getserver");

        // The login screen's call.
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

        // The account tab's balance and rebate checks (product SAL and CRBT): the PIN is checked,
        // and the answer is queued for the getrespon poll that follows.
        route(r -> {
            Data.Member m = r.member();
            if (m == null) {
                return noSession();
            }
            if (!m.pin.equals(r.f("pin"))) {
                return fail("PIN yang Anda masukkan salah.", "01");
            }
            if (r.path.endsWith("ceksaldo")) {
                m.respon.add("Saldo Anda Rp " + m.saldo);
            } else {
                m.respon.add("Rebate Anda Rp " + rebate.getOrDefault(m.id, 0L));
            }
            return map("result", true, "msg", "Permintaan Anda sedang diproses.");
        }, "/api/trx/ceksaldo", "/api/trx/cekrebate");

        route(r -> {
            Data.Member m = r.member();
            if (m == null) {
                return noSession();
            }
            String baru = r.f("pinbaru");
            if (!m.pin.equals(r.f("pinlama"))) {
                return fail("PIN lama yang Anda masukkan salah.", "01");
            }
            if (!baru.equals(r.f("pinbaru2"))) {
                return fail("PIN baru dan ulangannya tidak sama.", "02");
            }
            if (!baru.matches("\\d{6}") || baru.equals(m.pin)) {
                return fail("PIN baru harus 6 angka dan berbeda dari PIN lama.", "03");
            }
            m.pin = baru;
            return map("result", true, "msg", "PIN berhasil diganti.");
        }, "/lancar/payment/gantipin");

        // From the login screen, without a session: the member's PIN confirms the new device (the
        // member's new phone number); the activation code is told in the answer.
        route(r -> {
            Data.Member m = Data.find(r.f("idmember"));
            if (m == null) {
                return fail("ID member atau nomor HP tidak terdaftar.", "01");
            }
            if (!m.pin.equals(r.f("pin"))) {
                return fail("PIN yang Anda masukkan salah.", "02");
            }
            String hp = hp(r.f("device"));
            if (!hp.matches("08\\d{8,12}")) {
                return fail("Nomor device baru tidak valid.", "03");
            }
            if (Data.find(hp) != null) {
                return fail("Nomor device baru sudah terdaftar.", "04");
            }
            boolean server = false;
            for (String[] s : Data.servers) {
                server |= s[1].equals(r.f("server"));
            }
            if (!server) {
                return fail("Server tidak dikenal.", "05");
            }
            String kode = String.format("%06d", random.nextInt(1000000));
            pending.put(m.id, new String[]{r.f("devicebaru"), hp, kode});
            return map("result", true, "msg", "Kode aktivasi device Anda: " + kode + ". Masukkan kode ini pada halaman aktivasi.");
        }, "/lancar/payment/gantiDevice");

        // AktivasiActivity's call: the code given for that device makes it the member's device.
        route(r -> {
            Data.Member m = Data.find(r.f("idmember"));
            String[] p = m == null ? null : pending.get(m.id);
            if (p == null || !p[0].equals(r.f("devicebaru"))) {
                return fail("Tidak ada permintaan ganti device untuk device ini.", "01");
            }
            if (!p[2].equals(r.f("kode"))) {
                return fail("Kode aktivasi salah.", "02");
            }
            pending.remove(m.id);
            m.hp = p[1];
            m.device = "847" + m.hp;
            m.token = "";
            return map("result", true, "msg", "Device berhasil diaktivasi. Silakan login.");
        }, "/lancar/payment/aktivasi");

        // RegisterV2Activity's call: a new member.
        route(r -> {
            for (String f : new String[]{"nama", "ktp", "alamat", "nohp", "pin"}) {
                if (r.f(f).trim().isEmpty()) {
                    return fail("Data " + f + " harus diisi.", "01");
                }
            }
            String hp = hp(r.f("nohp"));
            if (!hp.matches("08\\d{8,12}")) {
                return fail("Nomor HP tidak valid.", "02");
            }
            if (Data.find(hp) != null) {
                return fail("Nomor HP sudah terdaftar.", "03");
            }
            if (!r.f("ktp").matches("\\d{16}")) {
                return fail("No. KTP harus 16 angka.", "04");
            }
            if (!r.f("pin").matches("\\d{6}")) {
                return fail("PIN harus 6 angka.", "05");
            }
            String id;
            synchronized (Data.class) {
                int n = Data.members.size();
                do {
                    id = String.format("LP%04d", ++n);
                } while (Data.members.containsKey(id));
                Data.member(id, r.f("nama").trim(), hp, r.f("pin"), 0, 0, r.f("alamat").trim(), r.f("ktp"));
            }
            return map("result", true, "msg", "Registrasi berhasil. ID member Anda " + id + ", silakan login.");
        }, "/lancar/payment/register");
    }

    /** A phone number as the members keep it: with the leading 0 in place of +62 or 62. */
    private static String hp(String nomor) {
        return "0" + nomor.trim().replaceFirst("^(\\+62|62|0)", "");
    }
}
