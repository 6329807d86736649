/*
 * Stand-in server endpoint for buying phone credit/data and game vouchers (see StandInServer):
 * transpulsa checks the session, product, number, game ids, PIN and balance, lowers the balance,
 * records the transaction and queues its result for the getrespon poll.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.map;
import static standin.StandInServer.route;

import java.util.Map;

final class PurchaseApi {
    static void register() {
        route(r -> {
            Data.Member m = r.member();
            // This screen logs out on kode 02 only.
            if (m == null) {
                return fail("Sesi Anda telah berakhir, silakan login kembali.", "02");
            }
            ProductApi.Product p = ProductApi.find(r.f("kodeProduk"));
            if (p == null || !(p.jenis.equals("1") || p.jenis.equals("12"))) {
                return fail("Produk " + r.f("kodeProduk") + " tidak tersedia.", "03");
            }
            String nomor = r.f("nomor");
            String operator = nomor.matches("\\d{9,}") ? ProductApi.operator(nomor.substring(0, 4)) : null;
            if (operator == null) {
                return fail("Nomor tujuan " + nomor + " tidak dikenali.", "04");
            }
            if (p.jenis.equals("1") && !operator.equals(p.provider)) {
                return fail("Nomor " + nomor + " bukan nomor " + p.provider + ".", "04");
            }
            String ket = p.nama + " ke " + nomor;
            if (p.jenis.equals("12")) {
                String[] game = game(p.dev);
                if (game[3].equals("1") && r.f("player").isEmpty()) {
                    return fail("ID Player " + game[1] + " harus diisi.", "05");
                }
                if (game[4].equals("1") && r.f("serverid").isEmpty()) {
                    return fail("ID Server " + game[1] + " harus diisi.", "05");
                }
                operator = game[1];
                ket = game[1] + " " + p.nama + (r.f("player").isEmpty() ? "" : " ID " + r.f("player"))
                        + (r.f("serverid").isEmpty() ? "" : " (" + r.f("serverid") + ")") + ", nomor " + nomor;
            }
            Map<String, Object> refused = CommonApi.cannotPay(m, r.f("pin"), p.hpp);
            if (refused != null) {
                if ("02".equals(refused.get("kode"))) {
                    refused.put("kode", "06");
                }
                return refused;
            }
            m.saldo -= p.hpp;
            String sn = Data.nextId("SN");
            Map<String, String> t = Data.record(m, p.kode, operator, nomor, p.nama, p.hpp, ket);
            // With isCetak 0 the history row opens the credit receipt (DetailActivity menu "pulsa").
            t.put("tipe_struk", "pulsa");
            t.put("sn", sn);
            t.put("denom", String.valueOf(p.denom));
            t.put("fisik", "0");
            m.respon.add("SUKSES " + ket + ", harga Rp " + p.hpp + ". SN: " + sn + ". Saldo Rp " + m.saldo);
            return map("result", true, "msg", "Transaksi " + ket + " sedang diproses.");
        }, "/api/payment/transpulsa");
    }

    private static String[] game(String id) {
        return ProductApi.games.stream().filter(g -> g[0].equals(id)).findFirst().get();
    }
}
