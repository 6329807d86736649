/*
 * The stand-in server's in-memory state (see StandInServer): members with PIN, balance and points,
 * the servers a member can choose, and the transactions recorded so far. Each area of the API
 * adds its own seeded data through onSeed.
 */
package standin;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Data {
    public static final String DEVICE_TESTING = "testingdevice";

    public static final class Member {
        public String id, nama, hp, pin, alamat, nik, device, token = "";
        /** The member who registered this one (the agents list), and the registration date. */
        public String upline = "", tglReg = "";
        public long saldo;
        public int poin;
        /** Results of finished transactions, waiting for the app's getrespon poll. */
        public final Deque<String> respon = new ArrayDeque<>();
    }

    public static final Map<String, Member> members = new LinkedHashMap<>();
    public static final List<String[]> servers = new ArrayList<>();
    /** Every transaction recorded, with the keys the history screen reads. */
    public static final List<Map<String, String>> trx = new ArrayList<>();
    private static final List<Runnable> seeders = new ArrayList<>();
    private static int counter;

    public static void onSeed(Runnable seeder) {
        seeders.add(seeder);
    }

    static synchronized void seed() {
        members.clear();
        trx.clear();
        servers.clear();
        counter = 0;
        servers.add(new String[]{"127.0.0.1", "1188", "Server Utama"});
        servers.add(new String[]{"127.0.0.1", "1189", "Server Cadangan"});
        member("LP0001", "Budi Santoso", "081234567890", "123456", 500000, 150, "Jl. Merdeka 1, Purwokerto", "3302010101800001");
        member("LP0002", "Siti Aminah", "085711112222", "654321", 50000, 20, "Jl. Sudirman 5, Yogyakarta", "3404020202850002");
        member("LP0003", "Andi Wijaya", "087733334444", "111111", 1000, 0, "Jl. Pahlawan 9, Semarang", "3374030303900003");
        for (Runnable r : seeders) {
            r.run();
        }
    }

    public static Member member(String id, String nama, String hp, String pin, long saldo, int poin, String alamat, String nik) {
        Member m = new Member();
        m.id = id;
        m.nama = nama;
        m.hp = hp;
        m.pin = pin;
        m.saldo = saldo;
        m.poin = poin;
        m.alamat = alamat;
        m.nik = nik;
        m.device = "847" + hp;
        members.put(id, m);
        return m;
    }

    /** A member by id or by phone number (0812..., 62812... or +62812...). */
    public static Member find(String idOrHp) {
        String key = idOrHp.trim();
        for (Member m : members.values()) {
            if (m.id.equalsIgnoreCase(key) || m.hp.equals(key.replaceFirst("^(\\+62|62)", "0"))) {
                return m;
            }
        }
        return null;
    }

    public static Member byToken(String token) {
        for (Member m : members.values()) {
            if (!token.isEmpty() && token.equals(m.token)) {
                return m;
            }
        }
        return null;
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static synchronized String nextId(String prefix) {
        return prefix + new SimpleDateFormat("yyMMdd").format(new Date()) + String.format("%04d", ++counter);
    }

    public static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Records a transaction of the member for the history, and returns it for more keys. */
    public static synchronized Map<String, String> record(Member m, String kodeProduk, String operator, String nomor,
                                                          String nama, long harga, String keterangan) {
        Map<String, String> t = new LinkedHashMap<>();
        t.put("id_member", m.id);
        t.put("id_transaksi", nextId("TRX"));
        t.put("tgl_transaksi", now("yyyy-MM-dd HH:mm:ss"));
        t.put("jml", String.valueOf(harga));
        t.put("nama", nama);
        t.put("tgl_input", now("dd-MM-yyyy"));
        t.put("trans_keterangan", keterangan);
        t.put("user_input", m.id);
        t.put("status", "Sukses");
        t.put("operator", operator);
        t.put("sn", "");
        t.put("hp_tujuan", nomor);
        t.put("harga_beli", String.valueOf(harga));
        t.put("kode_produk", kodeProduk);
        t.put("kode_trx", "0");
        t.put("ket", keterangan);
        t.put("isCetak", "0");
        t.put("tipe_struk", "");
        t.put("tgl_db", now("yyyy-MM-dd"));
        trx.add(t);
        return t;
    }

    public static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
