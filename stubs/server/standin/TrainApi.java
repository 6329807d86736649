/*
 * Stand-in server train tickets (see StandInServer): the station list, schedules computed from a
 * small daily timetable for the asked route and date (price by class and travel time, seats left),
 * bookings with a code and a payment time limit, the seat map of a booking's train (seats other
 * bookings hold are taken), seat changes (a taken seat is refused) and payment (PIN and balance
 * checked, balance lowered, transaction recorded, ticket issued).
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.map;
import static standin.StandInServer.noSession;
import static standin.StandInServer.route;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TrainApi {

    static final String[][] STATIONS = {
            {"GMR", "GAMBIR", "JAKARTA"}, {"BD", "BANDUNG", "BANDUNG"}, {"KYA", "KROYA", "CILACAP"},
            {"PWT", "PURWOKERTO", "PURWOKERTO"}, {"YK", "YOGYAKARTA", "YOGYAKARTA"},
            {"SLO", "SOLO BALAPAN", "SURAKARTA"}, {"SGU", "SURABAYA GUBENG", "SURABAYA"}};

    /** Daily trains: number, name, class, subclass, stops with the time the train leaves each. */
    static final String[][] TRAINS = {
            {"72", "TAKSAKA", "E", "A", "GMR 08:30 PWT 13:10 YK 15:45"},
            {"44", "BIMA", "E", "A", "GMR 17:00 PWT 22:20 YK 00:45 SGU 05:40"},
            {"162", "JOGLOKERTO", "B", "B", "PWT 07:15 YK 10:05 SLO 11:05"},
            {"180", "KUTOJAYA", "K", "C", "KYA 05:30 PWT 06:20 YK 09:30"}};
    static final int WAGONS = 2, ROWS = 5;
    static final String COLS = "ABCD";
    static final long ADMIN = 7500, SHARING_PER_ADULT = 2000;

    static final class Pax {
        String name, type, id, wagon = "", seat = "";
    }

    static final class Booking {
        String kode, bookcode, member, org, dest, train, run, dep, arr, created, limit, paid = "", cpNama, cpTelp;
        LocalDate date;
        long fare;
        int adults;
        final List<Pax> pax = new ArrayList<>();
    }

    static final List<Booking> bookings = new ArrayList<>();
    /** Search tokens handed out by getjadwalkereta, by the member they were given to. */
    static final Map<String, String> searches = new HashMap<>();
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register() {
        Data.onSeed(() -> {
            bookings.clear();
            searches.clear();
        });

        route(r -> {
            if (r.member() == null) {
                return noSession();
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (String[] s : STATIONS) {
                data.add(map("stasiun_kode", s[0], "stasiun_nama", s[1], "stasiun_kota", s[2]));
            }
            return map("result", true, "message", "", "data", data);
        }, "/app/tiketkereta/getstasiun");

        route(TrainApi::jadwal, "/app/tiketkereta/getjadwalkereta");
        route(TrainApi::booking, "/api/tiketkereta/bookingkereta");
        route(TrainApi::detail, "/lancar/tiketkereta/getdetailbooking", "/app/tiketkereta/getdetailbooking");
        route(TrainApi::payment, "/lancar/tiketkereta/payment");
        route(TrainApi::seatmap, "/app/tiketkereta/getseatmap");
        route(TrainApi::gantiKursi, "/app/tiketkereta/gantikursi");
    }

    /** Minutes after midnight of the train's first day at which it leaves each of its stops. */
    static Map<String, Integer> stops(String[] train) {
        Map<String, Integer> m = new HashMap<>();
        String[] s = train[4].split(" ");
        int day = 0, last = -1;
        for (int i = 0; i < s.length; i += 2) {
            int t = Integer.parseInt(s[i + 1].substring(0, 2)) * 60 + Integer.parseInt(s[i + 1].substring(3));
            if (t + day < last) {
                day += 1440;
            }
            last = t + day;
            m.put(s[i], last);
        }
        return m;
    }

    static String[] train(String nomor) {
        for (String[] t : TRAINS) {
            if (t[0].equals(nomor)) {
                return t;
            }
        }
        return null;
    }

    static String[] station(String kode) {
        for (String[] s : STATIONS) {
            if (s[0].equalsIgnoreCase(kode)) {
                return s;
            }
        }
        return null;
    }

    static String wagonCode(String[] train) {
        return train[2].equals("E") ? "EKS" : train[2].equals("B") ? "BIS" : "EKO";
    }

    static String hm(int minutes) {
        return String.format("%02d:%02d", minutes % 1440 / 60, minutes % 60);
    }

    static boolean live(Booking b) {
        return !b.paid.isEmpty() || LocalDateTime.now().format(MINUTE).compareTo(b.limit) <= 0;
    }

    /** Seats ("EKS-1/2B") held by live bookings of the train's run, other than the given one. */
    static List<String> taken(String train, String run, Booking except) {
        List<String> seats = new ArrayList<>();
        for (Booking b : bookings) {
            if (b != except && b.train.equals(train) && b.run.equals(run) && live(b)) {
                for (Pax p : b.pax) {
                    if (!p.seat.isEmpty()) {
                        seats.add(p.wagon + "/" + p.seat);
                    }
                }
            }
        }
        return seats;
    }

    private static Object jadwal(StandInServer.Req r) {
        Data.Member m = r.member();
        if (m == null) {
            return noSession();
        }
        String[] org = station(r.f("origin")), dest = station(r.f("destination"));
        LocalDate date;
        try {
            date = LocalDate.parse(r.f("departDate"));
        } catch (Exception e) {
            return fail("Tanggal keberangkatan tidak valid.", "01");
        }
        if (org == null || dest == null) {
            return fail("Stasiun tidak dikenal.", "01");
        }
        if (date.isBefore(LocalDate.now())) {
            return fail("Tanggal keberangkatan sudah lewat.", "01");
        }
        List<Map<String, Object>> jadwal = new ArrayList<>();
        for (String[] t : TRAINS) {
            Map<String, Integer> s = stops(t);
            Integer dep = s.get(org[0]), arr = s.get(dest[0]);
            if (dep == null || arr == null || arr <= dep) {
                continue;
            }
            int menit = arr - dep;
            long harga = menit * (t[2].equals("E") ? 1500L : t[2].equals("B") ? 1000L : 500L);
            String run = date.minusDays(dep / 1440).toString();
            jadwal.add(map("time_depart", hm(dep), "time_arrive", hm(arr), "harga", String.valueOf(harga),
                    "harga_normal", String.valueOf(harga), "class", t[2], "subclass", t[3],
                    "durasi", menit / 60 + "j " + menit % 60 + "m", "selisih_jam", menit / 60 + ":" + hm(menit).substring(3),
                    "no_kereta", t[0], "nama_kereta", t[1], "date_depart", date.toString(),
                    "date_arrive", date.plusDays(arr / 1440 - dep / 1440).toString(),
                    "seat_avb", String.valueOf(WAGONS * ROWS * COLS.length() - taken(t[0], run, null).size())));
        }
        if (jadwal.isEmpty()) {
            return fail("Tidak ada jadwal kereta untuk rute ini.", "02");
        }
        String token = Data.newToken();
        searches.put(token, m.id);
        return map("result", true, "message", "", "data", map("origin", org[0], "destination", dest[0],
                "originFull", org[1], "destinationFull", dest[1], "accessToken", token,
                "paxAdult", r.f("paxAdult"), "paxInfant", r.f("paxInfant"), "jadwal", jadwal));
    }

    private static Object booking(StandInServer.Req r) {
        Data.Member m = r.member();
        if (m == null) {
            return noSession();
        }
        if (!m.id.equals(searches.get(r.f("token")))) {
            return fail("Sesi pencarian telah berakhir, silakan cari jadwal kembali.", "03");
        }
        String[] t = train(r.f("trainNumber"));
        Map<String, Integer> s = t == null ? null : stops(t);
        Integer dep = s == null ? null : s.get(r.f("origin")), arr = s == null ? null : s.get(r.f("destination"));
        LocalDate date;
        try {
            date = LocalDate.parse(r.f("departDate"));
        } catch (Exception e) {
            date = null;
        }
        if (dep == null || arr == null || arr <= dep || date == null || !t[3].equals(r.f("subClass"))
                || !t[2].equals(r.f("availabilityClass"))) {
            return fail("Jadwal kereta tidak ditemukan.", "04");
        }
        int adults, infants;
        try {
            adults = Integer.parseInt(r.f("paxAdult"));
            infants = Integer.parseInt(r.f("paxInfant"));
        } catch (NumberFormatException e) {
            return fail("Jumlah penumpang tidak valid.", "05");
        }
        List<String> names = Arrays.asList(r.f("Name").split(",", -1));
        List<String> types = Arrays.asList(r.f("TypePass").split(",", -1));
        List<String> ids = Arrays.asList(r.f("IDNumber").split(",", -1));
        if (adults < 1 || adults > 4 || infants < 0 || infants > adults || names.size() != adults + infants
                || types.size() != names.size()) {
            return fail("Data penumpang tidak lengkap.", "05");
        }
        for (String n : names) {
            if (n.trim().isEmpty()) {
                return fail("Nama penumpang tidak boleh kosong.", "05");
            }
        }
        if (r.f("contactName").trim().isEmpty()) {
            return fail("Nama pemesan tidak boleh kosong.", "05");
        }
        Booking b = new Booking();
        b.run = date.minusDays(dep / 1440).toString();
        List<String> taken = taken(t[0], b.run, null);
        List<String> free = new ArrayList<>();
        for (int w = 1; w <= WAGONS; w++) {
            for (int row = 1; row <= ROWS; row++) {
                for (char col : COLS.toCharArray()) {
                    String seat = wagonCode(t) + "-" + w + "/" + row + col;
                    if (!taken.contains(seat)) {
                        free.add(seat);
                    }
                }
            }
        }
        if (free.size() < adults) {
            return fail("Kursi yang tersedia tidak mencukupi.", "06");
        }
        b.kode = Data.nextId("KAI");
        b.bookcode = String.format("%06X", b.kode.hashCode() & 0xFFFFFF);
        b.member = m.id;
        b.org = r.f("origin");
        b.dest = r.f("destination");
        b.train = t[0];
        b.date = date;
        b.dep = hm(dep);
        b.arr = hm(arr);
        b.fare = (arr - dep) * (t[2].equals("E") ? 1500L : t[2].equals("B") ? 1000L : 500L);
        b.adults = adults;
        b.cpNama = r.f("contactName");
        b.cpTelp = r.f("contactPhone");
        b.created = Data.now("yyyy-MM-dd HH:mm:ss");
        b.limit = LocalDateTime.now().plusHours(1).format(MINUTE);
        for (int i = 0; i < names.size(); i++) {
            Pax p = new Pax();
            p.name = names.get(i).trim();
            p.type = types.get(i).equalsIgnoreCase("Adult") ? "Adult" : "Infant";
            p.id = i < ids.size() ? ids.get(i) : "";
            String[] seat = free.get(Math.min(i, adults - 1)).split("/");
            p.wagon = seat[0];
            p.seat = p.type.equals("Adult") ? seat[1] : "";
            b.pax.add(p);
        }
        bookings.add(b);
        return map("result", true, "message", "Booking berhasil.", "trans_kode", b.kode);
    }

    static Booking find(StandInServer.Req r, Data.Member m) {
        for (Booking b : bookings) {
            if (b.kode.equals(r.f("transKode")) && b.member.equals(m.id)) {
                return b;
            }
        }
        return null;
    }

    private static Object detail(StandInServer.Req r) {
        Data.Member m = r.member();
        if (m == null) {
            return noSession();
        }
        Booking b = find(r, m);
        if (b == null) {
            return fail("Data booking tidak ditemukan.", "07");
        }
        String[] t = train(b.train), org = station(b.org), dest = station(b.dest);
        Map<String, Integer> s = stops(t);
        int menit = s.get(b.dest) - s.get(b.org);
        long harga = b.fare * b.adults + ADMIN;
        Map<String, Object> data = map("trans_kode", b.kode, "booking_bookcode", b.bookcode,
                "booking_ka_nama", t[1], "booking_ka_nomor", t[0], "booking_ka_class", t[2], "booking_ka_subclass", t[3],
                "booking_adult", String.valueOf(b.adults), "booking_stat_org", org[0], "booking_org_nama", org[1],
                "booking_stat_dest", dest[0], "booking_dest_nama", dest[1], "booking_depart_time", b.dep,
                "booking_tgl_depart", b.date.toString(), "booking_arrive_time", b.arr,
                "booking_tgl_arrive", b.date.plusDays(s.get(b.dest) / 1440 - s.get(b.org) / 1440).toString(),
                "booking_durasi", menit / 60 + "j " + menit % 60 + "m", "booking_timelimit", b.limit,
                "booking_datetime", b.created, "booking_cp_nama", b.cpNama, "booking_cp_telp", b.cpTelp,
                "trans_datetime", b.paid.isEmpty() ? "-" : b.paid, "trans_harga_vendor", harga,
                "trans_admin_vendor", ADMIN, "trans_sharing", SHARING_PER_ADULT * b.adults);
        List<Map<String, Object>> pax = new ArrayList<>();
        for (Pax p : b.pax) {
            String[] w = p.wagon.split("-");
            pax.add(map("name", p.name, "type", p.type, "ID", p.id, "wagonCode", w[0], "wagonNumber", w[1], "seat", p.seat));
        }
        return map("result", true, "message", "", "data", data, "passenger", pax);
    }

    private static Object payment(StandInServer.Req r) {
        Data.Member m = r.member();
        if (m == null) {
            return noSession();
        }
        Booking b = find(r, m);
        if (b == null) {
            return fail("Data booking tidak ditemukan.", "07");
        }
        if (!b.paid.isEmpty()) {
            return fail("Tiket booking ini sudah diterbitkan.", "08");
        }
        if (!live(b)) {
            return fail("Batas waktu pembayaran booking ini sudah habis.", "09");
        }
        long bayar = b.fare * b.adults + ADMIN - SHARING_PER_ADULT * b.adults;
        Map<String, Object> f = CommonApi.cannotPay(m, r.f("pin"), bayar);
        if (f != null) {
            return f;
        }
        m.saldo -= bayar;
        b.paid = Data.now("yyyy-MM-dd HH:mm:ss");
        String[] t = train(b.train);
        Map<String, String> trx = Data.record(m, "KAI", "KAI", b.bookcode, m.nama, bayar,
                t[1] + " (" + t[0] + ") " + b.org + "-" + b.dest + " " + b.date + " " + b.dep);
        trx.put("sn", b.kode);
        return map("result", true, "message", "Pembayaran berhasil, tiket telah diterbitkan.");
    }

    private static Object seatmap(StandInServer.Req r) {
        Data.Member m = r.member();
        if (m == null) {
            return noSession();
        }
        Booking b = find(r, m);
        if (b == null) {
            return fail("Data booking tidak ditemukan.", "07");
        }
        String[] t = train(b.train);
        List<String> taken = taken(b.train, b.run, b);
        List<Map<String, Object>> wagons = new ArrayList<>();
        for (int w = 1; w <= WAGONS; w++) {
            List<Map<String, Object>> detail = new ArrayList<>();
            for (int row = 1; row <= ROWS; row++) {
                // Each grid line starts with its row label (a cell without a seat number).
                detail.add(map("row", String.valueOf(row), "column", "", "seatRow", String.valueOf(row),
                        "seatColumn", "", "seatNumber", "", "subClass", "", "isAvailable", false));
                for (char col : COLS.toCharArray()) {
                    detail.add(map("row", String.valueOf(row), "column", String.valueOf(col), "seatRow", String.valueOf(row),
                            "seatColumn", String.valueOf(col), "seatNumber", row + "" + col, "subClass", t[3],
                            "isAvailable", !taken.contains(wagonCode(t) + "-" + w + "/" + row + col)));
                }
            }
            // The app lays each wagon out in a grid totalRow cells wide: the label and the seats.
            wagons.add(map("wagonCode", wagonCode(t), "wagonNumber", String.valueOf(w),
                    "totalRow", String.valueOf(COLS.length() + 1), "totalColumn", String.valueOf(ROWS), "detail", detail));
        }
        return map("result", true, "wagon_count", WAGONS, "data", wagons);
    }

    private static Object gantiKursi(StandInServer.Req r) {
        Data.Member m = r.member();
        if (m == null) {
            return noSession();
        }
        Booking b = find(r, m);
        if (b == null) {
            return fail("Data booking tidak ditemukan.", "07");
        }
        if (!b.paid.isEmpty() || !live(b)) {
            return fail("Kursi booking ini tidak dapat diubah lagi.", "08");
        }
        String[] t = train(b.train);
        String[] names = r.f("Name").split(","), codes = r.f("wagonCode").split(","),
                numbers = r.f("wagonNumber").split(","), seats = r.f("seatNumber").split(",");
        if (names.length != codes.length || names.length != numbers.length || names.length != seats.length) {
            return fail("Data kursi tidak lengkap.", "10");
        }
        List<String> taken = taken(b.train, b.run, b);
        List<Pax> who = new ArrayList<>();
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Pax p = null;
            for (Pax q : b.pax) {
                if (q.name.equals(names[i]) && q.type.equals("Adult") && !who.contains(q)) {
                    p = q;
                    break;
                }
            }
            String seat = codes[i] + "-" + numbers[i] + "/" + seats[i];
            if (p == null) {
                return fail("Penumpang " + names[i] + " tidak ada pada booking ini.", "10");
            }
            if (!codes[i].equals(wagonCode(t)) || !seats[i].matches("[1-" + ROWS + "][" + COLS + "]")
                    || !numbers[i].matches("[1-" + WAGONS + "]")) {
                return fail("Kursi " + seats[i] + " gerbong " + codes[i] + "-" + numbers[i] + " tidak ada.", "10");
            }
            if (taken.contains(seat) || chosen.contains(seat)) {
                return fail("Kursi " + seats[i] + " gerbong " + codes[i] + "-" + numbers[i] + " sudah terisi, silakan pilih kursi lain.", "11");
            }
            who.add(p);
            chosen.add(seat);
        }
        for (int i = 0; i < who.size(); i++) {
            String[] seat = chosen.get(i).split("/");
            who.get(i).wagon = seat[0];
            who.get(i).seat = seat[1];
        }
        return map("result", true, "message", "Kursi berhasil diubah.");
    }
}
