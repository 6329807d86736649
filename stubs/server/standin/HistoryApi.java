/*
 * Stand-in server endpoints for the history and the receipts (see StandInServer): the member's
 * transactions of a day (gettransaksiall), a credit receipt and its voucher picture, the bill
 * receipt types (getstruktipe) and a bill receipt by customer id, date and type (struk_andro.php).
 * All of them read Data.trx, where every purchase is recorded; a few past transactions per member
 * are seeded here with the keys their receipts read. The history opens a bill's receipt when its
 * record has tipe_struk (a TIPE code) and isCetak ("1", or "2" for PLN: RiwayatAdapter), set on the
 * map Data.record returns; the receipt keys (keys()) it lacks come from the record's own (value()).
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.map;
import static standin.StandInServer.noSession;
import static standin.StandInServer.route;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HistoryApi {

    /** The bill receipt types DetailPpobFragment can show: tipe code and name. */
    private static final String[][] TIPE = {{"taglis", "PLN Pascabayar"}, {"token", "Token PLN"}, {"bpjs", "BPJS Kesehatan"},
            {"telkom", "Telkom"}, {"halo", "Telkomsel Halo"}, {"xl", "XL Prioritas"}, {"bigtv", "BIG TV"},
            {"indovision", "Indovision"}, {"baf", "BAF"}, {"wom", "WOM Finance"}, {"maf", "MAF"}, {"mcf", "MCF"}};

    /** The keys DetailPpobFragment reads from a receipt row, per type. */
    private static List<String> keys(String tipe) {
        String k;
        switch (tipe.toLowerCase()) {
            case "taglis":
                k = "nbr tanggal id_member idpel nama tarif jumlah_rekening bulan meter subsidi tagihan admin info ref_bank outstanding taglis sa_id";
                break;
            case "token":
                k = "trans_id sn_meter nama plnref swref tarif tagihan admin meterai ppn ppj angsuran rptoken jmlkwh sntoken ins_date info sa_id";
                break;
            case "bpjs":
                k = "trans_id ins_date id_pelanggan nama no_hp jml_rekening tagihan admin totaltagihan bpjs_ref produk info";
                break;
            case "telkom":
                k = "trans_id ins_date id_pelanggan nama npwp bulan tagihan admin rptag bill_ref sw_ref";
                break;
            case "maf": case "baf": case "mcf": case "wom":
                k = "trans_id ins_date id_pelanggan nama kendaraan no_polisi tagihan admin totaltagihan bpjs_ref denda produk";
                break;
            default:
                k = "trans_id ins_date id_pelanggan nama no_hp jml_rekening tagihan admin totaltagihan bpjs_ref produk";
        }
        return Arrays.asList(k.split(" "));
    }

    static void register() {
        Data.onSeed(HistoryApi::seed);

        // The history of one day (tanggal dd-MM-yyyy; an empty one means today). A day without
        // any is a failure, so the screen shows its empty state.
        route(r -> {
            Data.Member m = r.member();
            if (m == null) {
                return noSession();
            }
            String tanggal = r.f("tanggal").isEmpty() ? Data.now("dd-MM-yyyy") : r.f("tanggal");
            List<Map<String, String>> data = new ArrayList<>();
            synchronized (Data.class) {
                for (Map<String, String> t : Data.trx) {
                    if (t.get("id_member").equals(m.id) && t.get("tgl_input").equals(tanggal)) {
                        data.add(0, t);
                    }
                }
            }
            if (data.isEmpty()) {
                return fail("Tidak ada transaksi pada tanggal " + tanggal + ".", "04");
            }
            return map("result", true, "message", "", "data", data);
        }, "/api/gettransaksiall");

        // A credit or voucher purchase of the member, by its id in the path.
        route(r -> {
            Data.Member m = r.member();
            if (m == null) {
                return noSession();
            }
            Map<String, String> t = find("id_transaksi", r.tail);
            if (t == null || !t.get("id_member").equals(m.id)) {
                return fail("Transaksi tidak ditemukan.", "04");
            }
            ProductApi.Product p = ProductApi.find(t.get("kode_produk"));
            return map("result", true, "message", "", "data", map("operator", t.get("operator"),
                    "denom", p != null ? String.valueOf(p.denom) : t.get("jml"), "kode_produk", t.get("kode_produk"),
                    "jml", t.get("jml"), "hp_tujuan", t.get("hp_tujuan"), "tgl_transaksi", t.get("tgl_transaksi"),
                    "sn", t.get("sn"), "fisik", t.getOrDefault("fisik", "0"), "gambar", t.getOrDefault("gambar", "")));
        }, "/api/payment/getDetailTransPulsa/");

        // The picture of a physical voucher: a PNG drawn from its voucher code (unknown: 404).
        route(r -> {
            Map<String, String> t = r.tail.isEmpty() ? null : find("gambar", r.tail);
            return t == null ? null : png(t.get("sn"));
        }, "/api/temp/");

        route(r -> {
            if (r.member() == null) {
                return noSession();
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = 0; i < TIPE.length; i++) {
                data.add(map("id", String.valueOf(i + 1), "produk", TIPE[i][1], "tipe", TIPE[i][0]));
            }
            return map("result", true, "message", "", "data", data);
        }, "/app/ppob/getstruktipe");

        // A bill receipt by customer id, date (yyyy-MM-dd) and type, without a session: every
        // recorded transaction that matches gives a row with the keys of its type. The app takes
        // any "message" key as "nothing found".
        route(r -> {
            String tipe = r.f("tipe");
            List<Map<String, Object>> data = new ArrayList<>();
            synchronized (Data.class) {
                for (Map<String, String> t : Data.trx) {
                    boolean sameTipe = tipe.equalsIgnoreCase(t.get("tipe_struk"))
                            || tipe.equalsIgnoreCase("token") && t.get("kode_produk").equalsIgnoreCase("TOKEN");
                    if (!tipe.isEmpty() && sameTipe && t.get("hp_tujuan").equals(r.f("idpel")) && t.get("tgl_db").equals(r.f("tgl"))) {
                        Map<String, Object> row = map();
                        for (String k : keys(tipe)) {
                            row.put(k, t.containsKey(k) ? t.get(k) : value(t, k));
                        }
                        data.add(row);
                    }
                }
            }
            return data.isEmpty() ? map("message", "Data tidak ditemukan") : map("data", data);
        }, "/struk_andro.php");
    }

    /** A receipt key the transaction was recorded without, from the keys every record has. */
    private static String value(Map<String, String> t, String k) {
        switch (k) {
            case "idpel": case "id_pelanggan": case "sn_meter":
                return t.get("hp_tujuan");
            case "trans_id": case "sa_id": case "nbr":
                return t.get("id_transaksi");
            case "tanggal": case "ins_date":
                return t.get("tgl_transaksi");
            case "tagihan": case "totaltagihan": case "taglis": case "rptag": case "rptoken":
                return t.get("jml");
            case "nama": case "id_member":
                return t.get(k);
            case "sntoken": case "plnref": case "bpjs_ref": case "ref_bank": case "sw_ref":
                return t.get("sn");
            case "admin": case "meterai": case "ppn": case "ppj": case "angsuran": case "denda": case "jumlah_rekening":
            case "jml_rekening":
                return "0";
            default:
                return "";
        }
    }

    private static Map<String, String> find(String key, String value) {
        synchronized (Data.class) {
            for (Map<String, String> t : Data.trx) {
                if (value.equals(t.get(key))) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Past transactions of each member: credit, a voucher with its picture, PLN token and bill today, BPJS yesterday. */
    private static void seed() {
        int i = 0;
        for (Data.Member m : Data.members.values()) {
            i++;
            Map<String, String> t = Data.record(m, "S10", "TELKOMSEL", "08129876540" + i, "Pulsa TELKOMSEL 10rb", 11500,
                    "Pulsa TELKOMSEL 10rb ke 08129876540" + i);
            t.put("sn", "41007390" + i + "55120");
            t = Data.record(m, "GP20", "game", "08571234567" + i, "Google Play 20rb", 21000, "Voucher Google Play 20rb");
            t.put("sn", "GPVC-7K2M-" + i + "Q9X");
            t.put("fisik", "1");
            t.put("gambar", t.get("id_transaksi") + ".png");
            t = Data.record(m, "TOKEN", "PLN", "1423456789" + i, "Rudi Hartono", 22500, "Token PLN 20rb 1423456789" + i);
            bill(t, "token", "2", 0);
            t.putAll(strings("sn_meter", "1423456789" + i, "plnref", "0BKE21A9" + i + "C4D", "swref", "SW77120" + i,
                    "tarif", "R1/1300VA", "admin", "2500", "meterai", "0", "ppn", "0", "ppj", "1000", "angsuran", "0",
                    "rptoken", "19000", "jmlkwh", "13,1", "sntoken", "571820934471" + i + "0268834",
                    "info", "Informasi hubungi call center 123"));
            t = Data.record(m, "PLNPASCA", "PLN", "51234567890" + i, "Sri Wahyuni", 152500, "Tagihan PLN 51234567890" + i);
            bill(t, "taglis", "2", 0);
            t.putAll(strings("tarif", "R1/900VA", "jumlah_rekening", "1", "bulan", "FEB24", "meter", "00012345-00012480",
                    "subsidi", "1", "admin", "2500", "taglis", "150000", "ref_bank", "0PLN83" + i + "A11", "outstanding", "0",
                    "info", "Terima kasih"));
            t = Data.record(m, "BPJS", "BPJS", "888880123456789" + i, "Ahmad Fauzi", 80000, "BPJS Kesehatan 888880123456789" + i);
            bill(t, "bpjs", "1", 1);
            t.putAll(strings("no_hp", "08567890123" + i, "jml_rekening", "2", "admin", "2500", "tagihan", "77500",
                    "totaltagihan", "80000", "bpjs_ref", "BPJSREF0" + i + "9921", "produk", "BPJS Kesehatan", "info", "Lunas"));
        }
    }

    /** Marks a recorded bill as a receipt of tipe, daysAgo days back. */
    private static void bill(Map<String, String> t, String tipe, String isCetak, int daysAgo) {
        Date d = new Date(System.currentTimeMillis() - daysAgo * 86400000L);
        t.put("tipe_struk", tipe);
        t.put("isCetak", isCetak);
        t.put("tgl_transaksi", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d));
        t.put("tgl_input", new SimpleDateFormat("dd-MM-yyyy").format(d));
        t.put("tgl_db", new SimpleDateFormat("yyyy-MM-dd").format(d));
    }

    private static Map<String, String> strings(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A 96x32 black and white PNG: bars drawn from the code's characters, like a barcode. */
    static byte[] png(String code) throws Exception {
        return StandInServer.png(96, 32, (x, y) -> {
            char c = code.charAt((x / 8) % code.length());
            return y > 2 && y < 29 && ((c >> (x % 8)) & 1) == 1 ? 0 : 0xFFFFFF;
        });
    }
}
