/*
 * Stand-in server endpoints for PLN tokens and bills (PLN, BPJS, Telkom, postpaid, TV/internet,
 * multifinance), see StandInServer. The seeded bills (customer number, name, period, amount,
 * admin fee) and PLN meters are the data; transppob buys a token, checks a bill (INFO... codes)
 * or pays it (plain codes) and queues the result for getrespon; starttrans opens a bill request
 * that getdetailrequest shows and paymentIssued pays.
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
import java.util.Random;

final class BillsApi {

    static final class Bill {
        String kode, nomor, nama, periode, plat = "-", tenor = "-", lastPeriode = "-";
        long tagihan, admin;
        boolean lunas;
    }

    /** A bill request opened by starttrans, paid by paymentIssued. */
    static final class Request {
        String id, transKode, memberId, hp, vendorRef;
        Bill bill;
        boolean paid;
    }

    /** Bills by product code; kode TOKEN rows are PLN prepaid meters (periode = tariff). */
    static final List<Bill> bills = new ArrayList<>();
    static final Map<String, Request> requests = new LinkedHashMap<>();
    private static final Random random = new Random();

    static void register() {
        Data.onSeed(BillsApi::seed);

        route(r -> {
            Data.Member m = r.member();
            if (m == null) {
                return noSession();
            }
            String kode = r.f("kodeProduk").toUpperCase();
            ProductApi.Product token = ProductApi.find(kode);
            if (token != null && token.jenis.equals("3")) {
                return buyToken(m, token, r.f("nomor").trim(), r.f("pin"));
            }
            boolean info = kode.startsWith("INFO");
            Object found = find(info ? kode.substring(4) : kode, r.f("nomor"));
            if (!(found instanceof Bill)) {
                return found;
            }
            Bill b = (Bill) found;
            Map<String, Object> refused = CommonApi.cannotPay(m, r.f("pin"), info ? 0 : b.tagihan + b.admin);
            if (refused != null) {
                return refused;
            }
            if (info) {
                m.respon.add("Tagihan " + b.kode + " " + b.nomor + " a.n. " + b.nama + " periode " + b.periode
                        + ": tagihan Rp " + b.tagihan + ", admin Rp " + b.admin + ", total Rp " + (b.tagihan + b.admin) + ".");
                return map("result", true, "msg", "Permintaan cek tagihan " + b.nomor + " sedang diproses.");
            }
            String ref = pay(m, b, b.tagihan + b.admin, r.f("hp"));
            m.respon.add("Pembayaran tagihan " + b.kode + " " + b.nomor + " a.n. " + b.nama + " periode " + b.periode
                    + " Rp " + (b.tagihan + b.admin) + " BERHASIL. Ref: " + ref + ". Sisa saldo Rp " + m.saldo + ".");
            return map("result", true, "msg", "Pembayaran tagihan " + b.nomor + " sedang diproses.");
        }, "/app/payment/transppob");

        // The postpaid screens' bill check; BayarPasFragment sends no pin, ResultPpobFragment does.
        route(r -> {
            Data.Member m = r.member();
            if (m == null) {
                return noSession();
            }
            Object found = find(r.f("pob_produk_code").toUpperCase(), r.f("pob_no_pelanggan"));
            if (!(found instanceof Bill)) {
                return found;
            }
            if (r.form.containsKey("pin") && !m.pin.equals(r.f("pin"))) {
                return CommonApi.cannotPay(m, r.f("pin"), 0);
            }
            Request q = new Request();
            q.id = String.valueOf(requests.size() + 1);
            q.transKode = Data.nextId("PPOB");
            q.memberId = m.id;
            q.hp = r.f("pob_hp_pelanggan");
            q.vendorRef = Data.nextId("REF");
            q.bill = (Bill) found;
            requests.put(q.transKode, q);
            return map("result", true, "message", "Tagihan ditemukan.", "trans_kode", q.transKode);
        }, "/app/ppobdharma/starttrans", "/pay/ppobdharma/starttrans");

        route(r -> {
            Data.Member m = r.member();
            if (m == null) {
                return noSession();
            }
            Request q = request(m, r.f("pob_trans_kode"));
            return q == null ? fail("Transaksi tidak ditemukan.", "04") : map("result", true, "message", "", "data", detail(q));
        }, "/app/ppobdharma/getdetailrequest");

        route(r -> {
            Data.Member m = r.member();
            if (m == null) {
                return noSession();
            }
            Request q = request(m, r.f("pob_trans_kode"));
            if (q == null) {
                return fail("Transaksi tidak ditemukan.", "04");
            }
            if (q.paid || q.bill.lunas) {
                return fail("Tagihan " + q.bill.nomor + " periode " + q.bill.periode + " sudah lunas.", "05");
            }
            Map<String, Object> refused = CommonApi.cannotPay(m, r.f("pin"), q.bill.tagihan + q.bill.admin);
            if (refused != null) {
                return refused;
            }
            q.hp = r.f("pob_hp_pelanggan");
            q.vendorRef = pay(m, q.bill, q.bill.tagihan + q.bill.admin, q.hp);
            q.paid = true;
            return map("result", true, "message", "Pembayaran berhasil.", "data_detail", detail(q));
        }, "/app/ppobdharma/paymentIssued");
    }

    /** The unpaid bill of that product and customer number, or the failure answer. */
    private static Object find(String kode, String nomor) {
        boolean known = false;
        for (Bill b : bills) {
            if (b.kode.equals(kode)) {
                known = true;
                if (b.nomor.equals(nomor.trim())) {
                    return b.lunas ? fail("Tagihan " + b.nomor + " periode " + b.periode + " sudah lunas.", "05") : b;
                }
            }
        }
        return known ? fail("Nomor pelanggan " + nomor + " tidak ditemukan.", "03") : fail("Produk tidak tersedia.", "03");
    }

    private static Request request(Data.Member m, String transKode) {
        Request q = requests.get(transKode);
        return q != null && q.memberId.equals(m.id) ? q : null;
    }

    private static Map<String, Object> buyToken(Data.Member m, ProductApi.Product p, String meter, String pin) {
        Bill b = null;
        for (Bill x : bills) {
            if (x.kode.equals("TOKEN") && x.nomor.equals(meter)) {
                b = x;
            }
        }
        if (b == null) {
            return fail("Nomor meter " + meter + " tidak ditemukan.", "03");
        }
        Map<String, Object> refused = CommonApi.cannotPay(m, pin, p.hpp);
        if (refused != null) {
            return refused;
        }
        m.saldo -= p.hpp;
        StringBuilder token = new StringBuilder();
        while (token.length() < 20) {
            token.append(random.nextInt(10));
        }
        String kwh = String.format(Locale.ROOT, "%.2f", p.denom / 1444.70);
        Map<String, String> t = Data.record(m, p.kode, "TOKEN", meter, b.nama, p.hpp, p.nama + " a.n. " + b.nama);
        t.putAll(Map.of("isCetak", "2", "tipe_struk", "token", "sn", token.toString(),
                "sntoken", token.toString(), "jmlkwh", kwh, "tarif", b.periode, "rptoken", String.valueOf(p.denom),
                "admin", String.valueOf(p.hpp - p.denom)));
        t.put("nama_pelanggan", b.nama);
        m.respon.add("Pembelian " + p.nama + " ke " + meter + " a.n. " + b.nama + " BERHASIL. Token: "
                + token.toString().replaceAll("(\\d{4})(?!$)", "$1-") + " (" + kwh + " kWh). Sisa saldo Rp " + m.saldo + ".");
        return map("result", true, "msg", "Pembelian " + p.nama + " ke " + meter + " sedang diproses.");
    }

    /** Takes the price from the balance, marks the bill paid and records it; returns its reference. */
    private static String pay(Data.Member m, Bill b, long harga, String hp) {
        m.saldo -= harga;
        b.lunas = true;
        String ref = Data.nextId("REF");
        String[] kind = kind(b.kode);
        Map<String, String> t = Data.record(m, b.kode, kind[0], b.nomor, b.nama, harga,
                "Bayar " + b.kode + " a.n. " + b.nama + " periode " + b.periode);
        // The history row opens the receipt of its type: isCetak 2 the PLN one, 1 the others, 0
        // (no receipt type) the transaction detail.
        t.putAll(Map.of("isCetak", kind[1].isEmpty() ? "0" : b.kode.equals("PLNPASCA") ? "2" : "1",
                "tipe_struk", kind[1], "sn", ref, "nama_pelanggan", b.nama, "periode", b.periode,
                "tagihan", String.valueOf(b.tagihan), "admin", String.valueOf(b.admin), "no_hp", hp, "no_polisi", b.plat));
        if (b.kode.equals("PLNPASCA")) {
            // the PLN receipt reads tagihan as what was paid, taglis as the bill and bulan as its period
            t.putAll(Map.of("tagihan", String.valueOf(harga), "taglis", String.valueOf(b.tagihan), "bulan", b.periode));
        }
        return ref;
    }

    /** The operator and receipt type of a bill product. */
    private static String[] kind(String kode) {
        switch (kode) {
            case "PLNPASCA": return new String[]{"PLN", "taglis"};
            case "BPJS": return new String[]{"BPJS", "bpjs"};
            case "TEL": return new String[]{"TELKOM", "telkom"};
            case "XLPOS": return new String[]{"XLPOS", "xl"};
            case "BIG": return new String[]{"BIG", "bigtv"};
            case "INDV": return new String[]{"INDV", "indovision"};
            case "FIF": return new String[]{"FIF", ""};
            default: return new String[]{kode, kode.toLowerCase()};
        }
    }

    private static Map<String, Object> detail(Request q) {
        Bill b = q.bill;
        return map("ppob_id", q.id, "ppob_trans", q.transKode, "ppob_kode_produk", b.kode, "ppob_no_tagihan", b.nomor,
                "ppob_nama_pelanggan", b.nama, "ppob_periode", b.periode, "ppob_no_plat", b.plat, "ppob_tenor", b.tenor,
                "ppob_last_periode", b.lastPeriode, "ppob_vendor_trx", q.vendorRef, "ppob_billing", String.valueOf(b.tagihan),
                "ppob_admin_bank", String.valueOf(b.admin), "ppob_payment", String.valueOf(b.tagihan + b.admin),
                "ppob_profit", "0", "ppob_harga_jual", String.valueOf(b.tagihan + b.admin));
    }

    private static void bill(String kode, String nomor, String nama, String periode, long tagihan, long admin) {
        Bill b = new Bill();
        b.kode = kode;
        b.nomor = nomor;
        b.nama = nama;
        b.periode = periode;
        b.tagihan = tagihan;
        b.admin = admin;
        bills.add(b);
    }

    private static void seed() {
        bills.clear();
        requests.clear();
        bill("TOKEN", "14234567890", "SLAMET RIYADI", "R1/900VA", 0, 0);
        bill("TOKEN", "14234567891", "DEWI LESTARI", "R1/1300VA", 0, 0);
        bill("PLNPASCA", "531234567890", "SLAMET RIYADI", "MEI 2024", 185000, 2500);
        bill("PLNPASCA", "531234567891", "DEWI LESTARI", "MEI 2024", 96000, 2500);
        bill("BPJS", "8888801234567890", "SITI RAHAYU", "2 BULAN", 150000, 2500);
        bill("TEL", "0281634567", "TOKO MAKMUR", "MEI 2024", 275000, 2500);
        bill("HALO", "081299990001", "AGUS SALIM", "MEI 2024", 98000, 2500);
        bill("XLPOS", "081899990002", "RINA MARLINA", "MEI 2024", 120000, 2500);
        bill("BIG", "1234500001", "HARYANTO", "MEI 2024", 199000, 2500);
        bill("INDV", "4012345678", "MEGA PUTRI", "MEI 2024", 250000, 2500);
        for (String[] f : new String[][]{{"BAF", "7001234567", "BAMBANG SUTRISNO", "425000", "R 1234 AB", "12/24"},
                {"WOM", "8001234567", "YULIANTI", "380000", "AB 4321 CD", "7/12"},
                {"FIF", "9001234567", "HENDRA GUNAWAN", "310000", "H 5678 EF", "20/36"}}) {
            bill(f[0], f[1], f[2], "MEI 2024", Long.parseLong(f[3]), 3000);
            Bill b = bills.get(bills.size() - 1);
            b.plat = f[4];
            b.tenor = f[5];
            b.lastPeriode = "APR 2024";
        }
    }
}
