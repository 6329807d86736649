/*
 * Stand-in for the app's backend, which can't be had. A small HTTPS server on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1:1188 (and :443 for the one URL without a port). The
 * app's made-up host names reach it through the test JVM's hosts file and keystore (see pom.xml).
 * It routes on the request path only, and every answer is computed from the request and the
 * in-memory state in Data, seeded at start. The tests and the README's start command start it.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** One endpoint: answers a Map or List (sent as JSON) or a byte[] (sent as a PNG). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A request as the handlers see it: path, form or JSON fields, headers and the caller. */
    public static final class Req {
        public String path, tail = "", body;
        public final Map<String, String> form = new HashMap<>();
        public JsonObject json;
        public Map<String, String> headers = new HashMap<>();

        public String f(String name) {
            String v = form.get(name);
            if (v == null && json != null && json.has(name) && !json.get(name).isJsonNull()) {
                v = json.get(name).getAsString();
            }
            return v == null ? "" : v;
        }

        /** The member whose session token and device the headers carry, or null. */
        public Data.Member member() {
            Data.Member m = Data.byToken(headers.getOrDefault("token", ""));
            String auth = headers.getOrDefault("authorization", "");
            if (m == null || !(auth.equals(Data.DEVICE_TESTING) || auth.endsWith(Data.md5(m.device)))) {
                return null;
            }
            return m;
        }
    }

    private static final Map<String, Handler> routes = new HashMap<>();
    private static final Gson gson = new Gson();
    private static boolean started;

    /** Registers a handler under each path; a path ending in '/' also serves what follows it. */
    public static void route(Handler h, String... paths) {
        for (String p : paths) {
            routes.put(p, h);
        }
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The answer the app's screens take as a failed call: both message keys, and a code. */
    public static Map<String, Object> fail(String msg, String kode) {
        return map("result", false, "msg", msg, "message", msg, "kode", kode);
    }

    /** The failure for a call without a valid session: the screens log out on code 90. */
    public static Map<String, Object> noSession() {
        return fail("Sesi Anda telah berakhir, silakan login kembali.", "90");
    }

    /** A PNG of w x h pixels, each of the colour rgb(x, y). */
    public static byte[] png(int w, int h, IntBinaryOperator rgb) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                img.setRGB(x, y, rgb.applyAsInt(x, y));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        Api.register();
        Data.seed();
        SSLContext ssl = SSLContext.getInstance("TLS");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pass = System.getProperty("server.storepass").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("server.keystore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        ssl.init(kmf.getKeyManagers(), null, null);
        for (int port : new int[]{1188, 443}) {
            try {
                HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                server.createContext("/", StandInServer::serve);
                server.setExecutor(Executors.newFixedThreadPool(4));
                server.start();
            } catch (BindException e) {
                // Already served by this JVM (another class loader started it first).
            }
        }
    }

    /** Puts the data back as seeded, so one test's purchases don't reach the next. */
    public static synchronized void reset() {
        Data.seed();
    }

    private static void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
        r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && !r.body.isEmpty()) {
            r.json = gson.fromJson(r.body, JsonObject.class);
        } else {
            parseForm(r.body, r.form);
        }
        parseForm(ex.getRequestURI().getRawQuery(), r.form);
        Handler h = routes.get(r.path);
        if (h == null) {
            int cut = r.path.lastIndexOf('/');
            h = routes.get(r.path.substring(0, cut + 1));
            r.tail = r.path.substring(cut + 1);
        }
        byte[] out;
        int status = 200;
        String contentType = "application/json";
        Object answer;
        try {
            answer = h == null ? null : h.handle(r);
        } catch (Exception e) {
            e.printStackTrace();
            answer = fail("Terjadi kesalahan: " + e, "99");
        }
        if (answer == null) {
            status = 404;
            out = gson.toJson(fail("Tidak ditemukan: " + r.path, "404")).getBytes(StandardCharsets.UTF_8);
        } else if (answer instanceof byte[]) {
            contentType = "image/png";
            out = (byte[]) answer;
        } else {
            out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
