/*
 * Stand-in server endpoints of the digital (DJI) API under /restapi/digital/ (see StandInServer):
 * the PDAM regions (products of tipe_produk 1), a bill inquiry computed from a customer's unpaid
 * meter readings, its payment and the status check of a paid bill. The app's ServiceGenerator
 * sends "Authorization: Basic base64(idMember:device)" and no token; a call is served only for a
 * logged-in member on that device. Answers: message "success", else errMessage (as the app reads).
 */
package standin;

import static standin.StandInServer.map;
import static standin.StandInServer.route;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DigitalApi {

    static final class Region {
        int id;
        String kode, refill, nama, tipe = "1";
        long admin;
    }

    static final class Customer {
        String region, id, nama, alamat, tarif;
        long hargaM3;
        /** Unpaid periods: {periode, meterAwal, meterAkhir}. */
        final List<String[]> unpaid = new ArrayList<>();
    }

    /** A computed bill: its inquiry answer, the payment answer, the customer and who asked. */
    static final class Bill {
        final Map<String, Object> data = new LinkedHashMap<>(), payment = new LinkedHashMap<>();
        Region region;
        Customer customer;
        Data.Member member;
        int periods;
        long total;
        boolean paid;
    }

    static final List<Region> regions = new ArrayList<>();
    static final List<Customer> customers = new ArrayList<>();
    /** Inquiries and payments by referenceID. */
    static final Map<String, Bill> bills = new LinkedHashMap<>();
    private static final long DENDA = 5000;

    static void register() {
        Data.onSeed(DigitalApi::seed);

        route(r -> {
            // The app reads only "data" here: a caller without a session gets no regions.
            List<Map<String, Object>> data = new ArrayList<>();
            for (Region g : regions) {
                if (g.tipe.equals(r.f("tipe_produk")) && member(r) != null) {
                    data.add(map("id", g.id, "kode_produk", g.kode, "kode_refill", g.refill, "nama_produk", g.nama,
                            "tipe_produk", g.tipe, "provider_produk", "PDAM", "laba_produk", "0", "fee_produk", String.valueOf(g.admin)));
                }
            }
            return map("data", data);
        }, "/restapi/digital/produk");

        route(r -> {
            Data.Member m = member(r);
            if (m == null) {
                return failed("Sesi Anda telah berakhir, silakan login kembali.");
            }
            Region g = region(r.f("productID"));
            if (g == null) {
                return failed("Pilih wilayah PDAM terlebih dahulu.");
            }
            Customer c = null;
            for (Customer x : customers) {
                if (x.region.equals(g.kode) && x.id.equals(r.f("customerID").trim())) {
                    c = x;
                }
            }
            if (c == null) {
                return failed("Nomor pelanggan " + r.f("customerID") + " tidak terdaftar di " + g.nama + ".");
            }
            if (c.unpaid.isEmpty()) {
                return failed("Tagihan pelanggan " + c.id + " sudah lunas.");
            }
            Bill b = bill(m, g, c);
            return map("message", "success", "errMessage", "", "inquiry", b.data);
        }, "/restapi/digital/inquiry");

        route(r -> {
            Data.Member m = member(r);
            if (m == null) {
                return failed("Sesi Anda telah berakhir, silakan login kembali.");
            }
            Bill b = bills.get(r.f("referenceID"));
            if (b == null || b.member != m || !b.customer.id.equals(r.f("customerID"))) {
                return failed("Data tagihan tidak ditemukan, silakan cek tagihan kembali.");
            }
            if (b.paid) {
                return failed("Tagihan ini sudah dibayar.");
            }
            Map<String, Object> no = CommonApi.cannotPay(m, r.f("pin"), b.total);
            if (no != null) {
                return failed((String) no.get("msg"));
            }
            m.saldo -= b.total;
            b.customer.unpaid.subList(0, b.periods).clear();
            b.paid = true;
            // Other inquiries of these periods can no longer be paid.
            bills.values().removeIf(x -> x.customer == b.customer && !x.paid);
            Map<String, String> t = Data.record(m, b.region.kode, "PAM", b.customer.id,
                    b.customer.nama, b.total, b.region.nama + " a.n. " + b.customer.nama);
            t.put("sn", (String) b.data.get("referenceID"));
            return map("message", "success", "errMessage", "", "payment", b.payment);
        }, "/restapi/digital/payment");

        route(r -> {
            Data.Member m = member(r);
            if (m == null) {
                return failed("Sesi Anda telah berakhir, silakan login kembali.");
            }
            Bill b = bills.get(r.f("referenceID"));
            if (b == null || b.member != m || !b.paid) {
                return failed("Transaksi " + r.f("referenceID") + " tidak ditemukan.");
            }
            return map("message", "success", "errMessage", "", "payment", b.payment);
        }, "/restapi/digital/check_status");
    }

    /** The logged-in member whose id and device the Basic credentials carry, or null. */
    private static Data.Member member(StandInServer.Req r) {
        String auth = r.headers.getOrDefault("authorization", "");
        if (!auth.startsWith("Basic ")) {
            return null;
        }
        String[] cred = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.ISO_8859_1).split(":", 2);
        Data.Member m = Data.members.get(cred[0]);
        return m != null && cred.length == 2 && cred[1].equals(m.device) && !m.token.isEmpty() ? m : null;
    }

    private static Map<String, Object> failed(String errMessage) {
        return map("message", "failed", "errMessage", errMessage);
    }

    private static Region region(String kode) {
        for (Region g : regions) {
            if (g.kode.equals(kode)) {
                return g;
            }
        }
        return null;
    }

    /** The bill of every unpaid period: water by the tariff, a fine for each overdue one, admin. */
    private static Bill bill(Data.Member m, Region g, Customer c) {
        Bill b = new Bill();
        b.member = m;
        b.region = g;
        b.customer = c;
        b.periods = c.unpaid.size();
        long air = 0, denda = 0, admin = 0;
        List<Map<String, Object>> rincian = new ArrayList<>();
        for (int i = 0; i < b.periods; i++) {
            String[] p = c.unpaid.get(i);
            long pakai = Long.parseLong(p[2]) - Long.parseLong(p[1]);
            long d = i < b.periods - 1 ? DENDA : 0;
            air += pakai * c.hargaM3;
            denda += d;
            admin += g.admin;
            rincian.add(map("periode", p[0], "meterAwal", p[1], "meterAkhir", p[2], "pemakaian", String.valueOf(pakai),
                    "denda", String.valueOf(d), "admin", String.valueOf(g.admin), "tagihan", String.valueOf(pakai * c.hargaM3)));
        }
        b.total = air + denda + admin;
        String ref = Data.nextId("PAM");
        b.data.putAll(map("rc", "00", "jmlTagihan", String.valueOf(air), "tagihan", String.valueOf(air + denda),
                "admin", String.valueOf(admin), "denda", String.valueOf(denda), "total", String.valueOf(b.total),
                "id_pelanggan", c.id, "nama", c.nama, "referenceID", ref, "rincian", rincian));
        b.payment.putAll(b.data);
        b.payment.putAll(map("nama_produk", g.nama, "alamat", c.alamat, "tarif", c.tarif));
        bills.put(ref, b);
        return b;
    }

    private static void region(int id, String kode, String refill, String nama, long admin) {
        Region g = new Region();
        g.id = id;
        g.kode = kode;
        g.refill = refill;
        g.nama = nama;
        g.admin = admin;
        regions.add(g);
    }

    private static void customer(String region, String id, String nama, String alamat, String tarif, long hargaM3, String... readings) {
        Customer c = new Customer();
        c.region = region;
        c.id = id;
        c.nama = nama;
        c.alamat = alamat;
        c.tarif = tarif;
        c.hargaM3 = hargaM3;
        for (String s : readings) {
            c.unpaid.add(s.split(" "));
        }
        customers.add(c);
    }

    private static void seed() {
        regions.clear();
        customers.clear();
        bills.clear();
        region(1, "PAMBMS", "BMS", "PDAM Tirta Satria Banyumas", 2500);
        region(2, "PAMSMG", "SMG", "PDAM Tirta Moedal Kota Semarang", 3000);
        region(3, "PAMJOG", "JOG", "PDAM Tirtamarta Kota Yogyakarta", 2500);
        customer("PAMBMS", "0101234567", "Slamet Riyadi", "Jl. Gatot Subroto 12, Purwokerto", "R2", 4800,
                "202608 1200 1218", "202609 1218 1241");
        customer("PAMBMS", "0107654321", "Sri Wahyuni", "Jl. Jend. Sudirman 40, Purwokerto", "R1", 3500, "202609 0870 0884");
        customer("PAMSMG", "0209876543", "Dewi Lestari", "Jl. Pandanaran 7, Semarang", "R1", 3500, "202609 0530 0545");
        customer("PAMJOG", "0301112223", "Hadi Purnomo", "Jl. Malioboro 21, Yogyakarta", "R3", 6200, "202609 2210 2236");
    }
}
