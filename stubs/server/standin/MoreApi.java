/*
 * Stand-in server endpoints for the member's extras (see StandInServer): points rewards and their
 * exchange, the points history, the member's agents (downlines), the announcements and the
 * customer-service admins with the messages exchanged with them.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.map;
import static standin.StandInServer.noSession;
import static standin.StandInServer.route;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MoreApi {
    /** Rewards: id_reward, jml_poin, hadiah, keterangan. */
    static final List<String[]> rewards = new ArrayList<>();
    /** Points earned and spent per member id, with the keys the points screen reads. */
    static final Map<String, List<Map<String, Object>>> poin = new HashMap<>();
    /** Announcements (pesan, tanggal) and admins (id, alias, nama, status "5" = online). */
    static final List<Map<String, Object>> alerts = new ArrayList<>();
    static final List<String[]> admins = new ArrayList<>();
    /** Messages per member id + "|" + admin id: pengirim ("member"/"admin"), pesan, tanggal. */
    static final Map<String, List<Map<String, Object>>> pesan = new HashMap<>();

    static void register() {
        Data.onSeed(MoreApi::seed);

        route(r -> {
            if (r.member() == null) {
                return noSession();
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (String[] w : rewards) {
                data.add(map("id_reward", w[0], "jml_poin", w[1], "hadiah", w[2], "keterangan", w[3]));
            }
            return map("result", true, "message", "", "data", data);
        }, "/app/payment/getreward");

        route(r -> {
            Data.Member m = r.member();
            return m == null ? noSession() : map("result", true, "message", "", "data", riwayatOf(m));
        }, "/app/payment/getriwayatpoin");

        // The exchange screen's call: the reward's own cost comes off the member's points.
        route(r -> {
            Data.Member m = r.member();
            if (m == null) {
                return noSession();
            }
            if (!m.pin.equals(r.f("pin"))) {
                return fail("PIN yang Anda masukkan salah.", "01");
            }
            String[] w = null;
            for (String[] x : rewards) {
                if (x[0].equals(r.f("reward"))) {
                    w = x;
                }
            }
            if (w == null) {
                return fail("Hadiah tidak ditemukan.", "03");
            }
            int harga = Integer.parseInt(w[1]);
            if (m.poin < harga) {
                return fail("Poin Anda tidak mencukupi untuk menukar " + w[2] + ".", "02");
            }
            m.poin -= harga;
            riwayatOf(m).add(0, riwayat("Tukar poin: " + w[2], 0, harga));
            return map("result", true, "msg", "Penukaran " + w[2] + " berhasil. Sisa poin Anda " + m.poin + ".");
        }, "/app/payment/reqTukarPoin");

        // The member's downlines, with their last transaction from the recorded ones.
        route(r -> {
            Data.Member m = r.member();
            if (m == null) {
                return noSession();
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Data.Member a : Data.members.values()) {
                if (!a.upline.equals(m.id)) {
                    continue;
                }
                String last = "";
                int jumlah = 0;
                synchronized (Data.class) {
                    for (Map<String, String> t : Data.trx) {
                        if (t.get("id_member").equals(a.id)) {
                            jumlah++;
                            last = t.get("tgl_db").compareTo(last) > 0 ? t.get("tgl_db") : last;
                        }
                    }
                }
                String hari = last.isEmpty() ? "-" : String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(last), LocalDate.now()));
                data.add(map("id_member", a.id, "nama", a.nama, "tgl_reg", a.tglReg, "last_trx", last.isEmpty() ? "-" : last,
                        "jml_hari", hari, "total_trans", String.valueOf(jumlah)));
            }
            return map("result", true, "message", "", "data", data);
        }, "/api/getagen");

        route(r -> r.member() == null ? noSession() : map("result", true, "data", alerts), "/lancar/payment/getalert");

        route(r -> {
            if (r.member() == null) {
                return noSession();
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (String[] a : admins) {
                data.add(map("id", a[0], "alias", a[1], "nama", a[2], "status", a[3]));
            }
            return map("result", true, "data", data);
        }, "/lancar/payment/getadmin");

        route(r -> {
            Data.Member m = r.member();
            if (m == null) {
                return noSession();
            }
            if (admin(r.f("idadmin"), r.f("useralias")) == null) {
                return fail("Admin tidak ditemukan.", "03");
            }
            return map("result", true, "message", "", "data", thread(m, r.f("idadmin")));
        }, "/api/getpesan");

        route(r -> {
            Data.Member m = r.member();
            if (m == null) {
                return noSession();
            }
            String[] a = admin(r.f("idadmin"), r.f("useralias"));
            if (a == null) {
                return fail("Admin tidak ditemukan.", "03");
            }
            if (r.f("pesan").trim().isEmpty()) {
                return fail("Pesan tidak boleh kosong.", "04");
            }
            thread(m, a[0]).add(map("pengirim", "member", "pesan", r.f("pesan"), "tanggal", Data.now("yyyy-MM-dd HH:mm")));
            return map("result", true, "msg", "Pesan terkirim ke " + a[2] + ".");
        }, "/api/kirimpesan");
    }

    private static String[] admin(String id, String alias) {
        for (String[] a : admins) {
            if (a[0].equals(id) && a[1].equals(alias)) {
                return a;
            }
        }
        return null;
    }

    private static synchronized List<Map<String, Object>> thread(Data.Member m, String idadmin) {
        return pesan.computeIfAbsent(m.id + "|" + idadmin, k -> new ArrayList<>());
    }

    private static synchronized List<Map<String, Object>> riwayatOf(Data.Member m) {
        return poin.computeIfAbsent(m.id, k -> new ArrayList<>());
    }

    private static Map<String, Object> riwayat(String ket, int masuk, int keluar) {
        return map("poin_tgl", Data.now("yyyy-MM-dd"), "poin_ket", ket, "poin_masuk", String.valueOf(masuk),
                "poin_keluar", String.valueOf(keluar));
    }

    private static void seed() {
        rewards.clear();
        poin.clear();
        alerts.clear();
        admins.clear();
        pesan.clear();
        rewards.add(new String[]{"R01", "100", "Pulsa 10.000", "Pulsa reguler semua operator"});
        rewards.add(new String[]{"R02", "200", "Saldo Rp 25.000", "Tambahan saldo deposit"});
        rewards.add(new String[]{"R03", "500", "Voucher Belanja 100.000", "Voucher belanja minimarket"});
        for (Data.Member m : Data.members.values()) {
            if (m.poin > 0) {
                riwayatOf(m).add(riwayat("Poin dari transaksi", m.poin, 0));
            }
        }
        Data.members.get("LP0001").tglReg = "2019-01-15";
        Data.members.get("LP0002").tglReg = "2019-03-02";
        Data.members.get("LP0002").upline = "LP0001";
        Data.members.get("LP0003").tglReg = "2019-06-20";
        Data.members.get("LP0003").upline = "LP0001";
        alerts.add(map("pesan", "Server gangguan pukul 23.00-24.00 WIB untuk pemeliharaan rutin.", "tanggal", "2019-07-01"));
        alerts.add(map("pesan", "Harga pulsa Telkomsel turun mulai hari ini.", "tanggal", "2019-06-28"));
        admins.add(new String[]{"1", "cs1", "CS Lancar 1", "5"});
        admins.add(new String[]{"2", "cs2", "CS Lancar 2", "0"});
        thread(Data.members.get("LP0001"), "1").add(map("pengirim", "admin", "pesan", "Selamat datang di Lancar Payment.",
                "tanggal", "2019-07-01 08:00"));
    }
}
