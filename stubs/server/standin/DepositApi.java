/*
 * Stand-in server endpoints for deposits and balance transfers (see StandInServer): the banks
 * that take deposits and their logos, a member's deposit requests (the amount gets a unique code
 * added, so the transfer can be told apart), their confirmation and cancellation, and the
 * transfer of balance from one member to another. A request waits as status "0" (Menunggu
 * Transfer), the only status the list lets the member confirm or cancel ("2", Dibatalkan). A
 * confirmed deposit is taken as verified at once: its status becomes "1" (Sukses) and the
 * member's balance rises by the amount, unique code included. LP0002 starts with one credited
 * and one waiting deposit.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.map;
import static standin.StandInServer.noSession;
import static standin.StandInServer.route;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DepositApi {
    /** kode, logo, nama, atas nama, rekening, logo colour. */
    static final List<String[]> banks = new ArrayList<>();
    static final List<Map<String, String>> deposits = new ArrayList<>();

    static void register() {
        Data.onSeed(() -> {
            banks.clear();
            deposits.clear();
            banks.add(new String[]{"BCA", "bca.png", "Bank BCA", "PT Lancar Payment", "0987654321", "0057a8"});
            banks.add(new String[]{"BRI", "bri.png", "Bank BRI", "PT Lancar Payment", "012301000123567", "00529c"});
            banks.add(new String[]{"MDR", "mandiri.png", "Bank Mandiri", "PT Lancar Payment", "1370011223344", "f0a500"});
            Map<String, String> lunas = add("LP0002", "BCA", 100000);
            lunas.put("deposit_bank_kirim", "BNI");
            lunas.put("deposit_atas_nama", "Siti Aminah");
            status(lunas, "1");
            add("LP0002", "MDR", 25000);
        });

        route(r -> {
            if (r.member() == null) {
                return noSession();
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (String[] b : banks) {
                data.add(map("bank_kode", b[0], "bank_logo", b[1], "bank_nama", b[2], "bank_atas_nama", b[3], "bank_rekening", b[4]));
            }
            return map("result", true, "message", "", "data", data);
        }, "/lancar/payment/getbankdeposit");

        // A bank's logo: a small PNG in the bank's colour.
        route(r -> {
            for (String[] b : banks) {
                if (b[1].equals(r.tail)) {
                    int rgb = Integer.parseInt(b[5], 16);
                    return StandInServer.png(64, 32, (x, y) -> rgb);
                }
            }
            return null;
        }, "/app/assets/upload/bank/", "/api/assets/upload/bank/");

        route(r -> {
            Data.Member m = r.member();
            if (m == null) {
                return noSession();
            }
            String[] bank = bank(r.f("bank"));
            long nominal = amount(r.f("nominal"));
            if (bank == null) {
                return fail("Bank tujuan tidak dikenal.", "03");
            }
            if (nominal < 10000) {
                return fail("Nominal deposit minimal Rp 10.000.", "02");
            }
            return map("result", true, "message", "Request deposit berhasil.", "data", detail(add(m.id, bank[0], nominal)));
        }, "/lancar/payment/reqDeposit");

        // The confirm screen and the result screen read a deposit under two paths.
        route(r -> {
            Data.Member m = r.member();
            if (m == null) {
                return noSession();
            }
            Map<String, String> d = deposit(m, r.tail);
            return d == null ? fail("Deposit tidak ditemukan.", "04") : map("result", true, "message", "", "data", detail(d));
        }, "/api/payment/getdetaildeposit/", "/app/payment/getdetaildeposit/");

        route(r -> {
            Data.Member m = r.member();
            if (m == null) {
                return noSession();
            }
            Map<String, String> d = deposit(m, r.f("kode"));
            if (d == null) {
                return fail("Deposit tidak ditemukan.", "04");
            }
            if (!d.get("deposit_status").equals("0")) {
                return fail("Deposit " + d.get("deposit_kode") + " sudah " + d.get("status").toLowerCase() + ".", "05");
            }
            d.put("deposit_bank_kirim", r.f("bank"));
            d.put("deposit_atas_nama", r.f("nama"));
            status(d, "1");
            long nominal = Long.parseLong(d.get("deposit_nominal"));
            m.saldo += nominal;
            String[] bank = bank(d.get("deposit_bank"));
            Data.record(m, "DEP", "DEPOSIT", m.id, m.nama, nominal,
                    "Deposit " + d.get("deposit_kode") + " via " + bank[2] + " dari " + r.f("nama") + " (" + r.f("bank") + ")");
            return map("result", true, "msg", "Deposit " + d.get("deposit_kode") + " sebesar Rp " + rupiah(nominal)
                    + " berhasil dikonfirmasi. Saldo Anda Rp " + rupiah(m.saldo));
        }, "/api/payment/konfirmDeposit");

        route(r -> {
            Data.Member m = r.member();
            if (m == null) {
                return noSession();
            }
            Map<String, String> d = deposit(m, r.tail);
            if (d == null) {
                return fail("Deposit tidak ditemukan.", "04");
            }
            if (!d.get("deposit_status").equals("0")) {
                return fail("Deposit " + d.get("deposit_kode") + " sudah " + d.get("status").toLowerCase() + ".", "05");
            }
            status(d, "2");
            return map("result", true, "msg", "Deposit " + d.get("deposit_kode") + " dibatalkan.");
        }, "/app/payment/canceldeposit/");

        route(r -> {
            Data.Member m = r.member();
            if (m == null) {
                return noSession();
            }
            List<Map<String, String>> data = new ArrayList<>();
            for (Map<String, String> d : deposits) {
                if (d.get("deposit_member").equals(m.id)) {
                    data.add(0, d);
                }
            }
            return map("result", true, "message", "", "data", data);
        }, "/lancar/payment/getdeposit");

        // Balance from the caller to another member; the outcome waits for the getrespon poll.
        route(r -> {
            Data.Member m = r.member();
            if (m == null) {
                return noSession();
            }
            Data.Member tujuan = Data.find(r.f("idtujuan"));
            long nominal = amount(r.f("nominal"));
            if (tujuan == null) {
                return fail("ID tujuan " + r.f("idtujuan") + " tidak terdaftar.", "04");
            }
            if (tujuan == m) {
                return fail("Tidak dapat transfer saldo ke ID sendiri.", "04");
            }
            if (nominal <= 0) {
                return fail("Nominal transfer tidak valid.", "03");
            }
            Map<String, Object> refused = CommonApi.cannotPay(m, r.f("pin"), nominal);
            if (refused != null) {
                return refused;
            }
            m.saldo -= nominal;
            tujuan.saldo += nominal;
            Data.record(m, "TRANS", "TRANSFER", tujuan.id, tujuan.nama, nominal, "Transfer saldo ke " + tujuan.id + " " + tujuan.nama);
            Data.record(tujuan, "TRANS", "TRANSFER", m.id, m.nama, nominal, "Terima transfer saldo dari " + m.id + " " + m.nama);
            m.respon.add("Transfer saldo Rp " + rupiah(nominal) + " ke " + tujuan.id + " (" + tujuan.nama
                    + ") berhasil. Saldo Anda Rp " + rupiah(m.saldo));
            return map("result", true, "msg", "Transfer saldo ke " + tujuan.id + " sedang diproses.", "kode", "00");
        }, "/api/transfersaldo");
    }

    /** A new pending deposit, its amount raised by a unique code that tells its transfer apart. */
    private static Map<String, String> add(String member, String bank, long nominal) {
        Map<String, String> d = new LinkedHashMap<>();
        d.put("deposit_kode", Data.nextId("DEP"));
        d.put("deposit_tgl", Data.now("yyyy-MM-dd HH:mm:ss"));
        d.put("deposit_nominal", String.valueOf(nominal + 101 + deposits.size() % 899));
        d.put("deposit_member", member);
        d.put("deposit_bank", bank);
        d.put("deposit_bank_kirim", "");
        d.put("deposit_atas_nama", "");
        status(d, "0");
        deposits.add(d);
        return d;
    }

    private static String[] bank(String kode) {
        for (String[] b : banks) {
            if (b[0].equalsIgnoreCase(kode)) {
                return b;
            }
        }
        return null;
    }

    /** The member's own deposit by code, or null. */
    private static Map<String, String> deposit(Data.Member m, String kode) {
        for (Map<String, String> d : deposits) {
            if (d.get("deposit_kode").equals(kode) && d.get("deposit_member").equals(m.id)) {
                return d;
            }
        }
        return null;
    }

    private static void status(Map<String, String> d, String s) {
        d.put("deposit_status", s);
        d.put("status", s.equals("0") ? "Menunggu Transfer" : s.equals("1") ? "Sukses" : "Dibatalkan");
    }

    /** The deposit with its bank's details, as the confirm and result screens read it. */
    private static Map<String, Object> detail(Map<String, String> d) {
        String[] b = bank(d.get("deposit_bank"));
        Map<String, Object> o = new LinkedHashMap<>(d);
        o.putAll(map("bank_nama", b[2], "bank_logo", b[1], "bank_atas_nama", b[3], "bank_rekening", b[4]));
        return o;
    }

    private static long amount(String s) {
        return s.matches("\\d{1,12}") ? Long.parseLong(s) : 0;
    }

    private static String rupiah(long n) {
        return String.format(Locale.US, "%,d", n).replace(',', '.');
    }
}
