/*
 * Stand-in server product catalogue (see StandInServer): products by phone-number prefix and
 * type (jenis), game developers and their vouchers, and the bill products. One handler serves
 * getProdukPrefix under every path the screens call it by.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.map;
import static standin.StandInServer.noSession;
import static standin.StandInServer.route;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ProductApi {

    static final class Product {
        String jenis, provider, kode, nama, ket, vendor, dev = "0";
        long denom, hpp;
    }

    /** jenis: 1 credit and data, 3 PLN token, 4 PLN bill, 5 postpaid, 6 TV/internet, 7 finance, 12 games. */
    static final List<Product> products = new ArrayList<>();
    static final List<String[]> games = new ArrayList<>();
    private static final String[][] PREFIX = {
            {"TELKOMSEL", "S", "0811 0812 0813 0821 0822 0823 0851 0852 0853"},
            {"INDOSAT", "I", "0814 0815 0816 0855 0856 0857 0858"},
            {"XL", "X", "0817 0818 0819 0859 0877 0878"},
            {"AXIS", "AX", "0831 0832 0833 0838"},
            {"THREE", "T", "0895 0896 0897 0898 0899"},
            {"SMART", "SM", "0881 0882 0883 0884 0885 0886 0887 0888"},
    };

    static void register() {
        Data.onSeed(ProductApi::seed);

        route(r -> {
            if (r.member() == null) {
                return noSession();
            }
            String jenis = r.f("jenis");
            String provider = "";
            if (r.f("prefix").matches("\\d{4}")) {
                provider = jenis.equals("3") ? "TOKEN" : operator(r.f("prefix"));
                if (provider == null) {
                    Map<String, Object> f = fail("Nomor tujuan tidak dikenali.", "01");
                    f.put("provider", "none");
                    return f;
                }
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Product p : products) {
                if (p.jenis.equals(jenis) && (provider.isEmpty() || jenis.equals("3") || p.provider.equals(provider))
                        && (!jenis.equals("12") || p.dev.equals(r.f("dev")))) {
                    data.add(map("kode_produk", p.kode, "denom", String.valueOf(p.denom), "hpp", String.valueOf(p.hpp),
                            "nama", p.nama, "provider", p.provider, "ket", p.ket, "vendor", p.vendor));
                }
            }
            if (data.isEmpty()) {
                Map<String, Object> f = fail("Produk tidak tersedia.", "03");
                f.put("provider", provider);
                return f;
            }
            return map("result", true, "message", "", "provider", provider, "data", data);
        }, "/lancar/payment/getProdukPrefix", "/app/api/getProdukPrefix", "/api/payment/getProdukPrefix", "/app/service/getProdukPrefix");

        route(r -> {
            if (r.member() == null) {
                return noSession();
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (String[] g : games) {
                data.add(map("id_kartu", g[0], "nama", g[1], "id_operator", g[2], "has_player", g[3], "has_server", g[4]));
            }
            return map("result", true, "message", "", "data", data);
        }, "/app/api/getdevelopergame");
    }

    /** The operator of a phone number's first four digits, or null. */
    static String operator(String prefix) {
        for (String[] p : PREFIX) {
            if (p[2].contains(prefix)) {
                return p[0];
            }
        }
        return null;
    }

    /** A product by its code, or null. */
    static Product find(String kode) {
        for (Product p : products) {
            if (p.kode.equalsIgnoreCase(kode)) {
                return p;
            }
        }
        return null;
    }

    private static void add(String jenis, String provider, String kode, String nama, long denom, long hpp, String ket, String vendor) {
        Product p = new Product();
        p.jenis = jenis;
        p.provider = provider;
        p.kode = kode;
        p.nama = nama;
        p.denom = denom;
        p.hpp = hpp;
        p.ket = ket;
        p.vendor = vendor;
        products.add(p);
    }

    private static void seed() {
        products.clear();
        games.clear();
        for (String[] p : PREFIX) {
            for (long d : new long[]{5000, 10000, 25000, 50000}) {
                add("1", p[0], p[1] + d / 1000, "Pulsa " + p[0] + " " + d / 1000 + "rb", d, d + 1500, "Pulsa reguler " + d / 1000 + ".000", "1");
            }
            add("1", p[0], p[1] + "D1", "Paket Data " + p[0] + " 1GB", 15000, 15000, "Kuota 1GB 30 hari", "1");
        }
        for (long d : new long[]{20000, 50000, 100000}) {
            add("3", "TOKEN", "PLN" + d / 1000, "Token PLN " + d / 1000 + "rb", d, d + 2500, "Token listrik " + d / 1000 + ".000", "1");
        }
        add("4", "PLN", "PLNPASCA", "PLN Pascabayar", 0, 0, "Tagihan Listrik PLN", "1");
        add("4", "PLN", "INFOPLNPASCA", "Cek Tagihan PLN", 0, 0, "Cek Tagihan Listrik PLN", "1");
        add("5", "HALO", "HALO", "Telkomsel Halo", 0, 0, "Tagihan Telkomsel Halo", "2");
        add("5", "XLPOS", "XLPOS", "XL Prioritas", 0, 0, "Tagihan XL Prioritas", "1");
        add("6", "BIG", "BIG", "BIG TV", 0, 0, "Tagihan BIG TV", "2");
        add("6", "INDV", "INDV", "Indovision", 0, 0, "Tagihan Indovision", "2");
        add("7", "BAF", "BAF", "Bussan Auto Finance", 0, 0, "Angsuran BAF", "2");
        add("7", "WOM", "WOM", "WOM Finance", 0, 0, "Angsuran WOM Finance", "2");
        add("7", "FIF", "FIF", "FIF Group", 0, 0, "Angsuran FIF", "2");
        games.add(new String[]{"1", "Mobile Legends", "12", "1", "1"});
        games.add(new String[]{"2", "Free Fire", "12", "1", "0"});
        games.add(new String[]{"3", "Google Play", "12", "0", "0"});
        String[][] vouchers = {{"1", "ML86", "86 Diamonds", "20000", "19500"}, {"1", "ML172", "172 Diamonds", "40000", "38500"},
                {"2", "FF70", "70 Diamonds", "10000", "9500"}, {"2", "FF140", "140 Diamonds", "20000", "19000"},
                {"3", "GP20", "Google Play 20rb", "20000", "21000"}, {"3", "GP50", "Google Play 50rb", "50000", "51500"}};
        for (String[] v : vouchers) {
            add("12", "game", v[1], v[2], Long.parseLong(v[3]), Long.parseLong(v[4]), "Voucher " + v[2], "1");
            products.get(products.size() - 1).dev = v[0];
        }
    }
}
