// Stands in for the app's API server (the host UriConfig names): an HTTPS server on a free localhost
// port answering https://localhost:<port>/<version>/<Controller>/<action>/<key>/<value>... with the
// JSON the app's responses read ({"error_code":2,"msg":..,"data":..}, 2 = success), computed from
// stubs/server/catalogue.json and in-memory state (Data). API bodies go out Base64-encoded, as the
// app's CryptUtils.decodeHttpRequest reads them; the caller is the user whose sign-in state
// (LoginManager.getLoginParams, sent as cookies) holds the token this server gave that user.
// Pictures are served under the loopback address instead of "localhost", so that they come from a
// host other than the API's, as the app expects. Its certificate is self-signed, made at the first
// start in a JVM; a run trusts it through javax.net.ssl.trustStore(Password), see settings().
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {
    static final String PASSWORD = "stand-in";

    /** One request: its route ("Comic/comicDetail"), all parameters, and the signed-in user if any. */
    public static final class Req {
        public final String route;
        public final Map<String, String> p;
        public final JsonObject user;
        final Data data;

        Req(String route, Map<String, String> p, JsonObject user, Data data) {
            this.route = route;
            this.p = p;
            this.user = user;
            this.data = data;
        }

        public String get(String key) {
            return p.get(key);
        }

        public String get(String key, String def) {
            String v = p.get(key);
            return v == null || v.isEmpty() || v.equals("null") ? def : v;
        }

        public int num(String key, int def) {
            try {
                return Integer.parseInt(get(key, String.valueOf(def)));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String uin() {
            return user == null ? null : user.get("uin").getAsString();
        }
    }

    public final HttpsServer http;
    public final int port;
    public final Path trustStore;
    public final Data data;
    final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();

    private ApiServer(File dir) throws Exception {
        // One key pair a JVM, kept where a system property says: the JDK reads the trust store once,
        // and each Robolectric sandbox (test classes of other settings) starts a server of its own.
        String shared = System.getProperty("server.keys.dir");
        Path tmp = shared != null ? Path.of(shared) : Files.createTempDirectory("stand-in-server");
        Path keys = tmp.resolve("server.p12");
        trustStore = tmp.resolve("trust.p12");
        if (shared == null) {
            for (Path f : new Path[]{tmp, keys, trustStore}) f.toFile().deleteOnExit(); // removed in reverse order at exit
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:" + InetAddress.getLoopbackAddress().getHostAddress(),
                    "-storetype", "PKCS12", "-keystore", keys.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys.toFile())) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyStore ts = KeyStore.getInstance("PKCS12");
        ts.load(null, null);
        ts.setCertificateEntry("server", ks.getCertificate("server"));
        try (FileOutputStream out = new FileOutputStream(trustStore.toFile())) {
            ts.store(out, PASSWORD.toCharArray());
        }
        System.setProperty("server.keys.dir", tmp.toString());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // a thread an exchange: a client that stalls in its TLS handshake (no timeout here) keeps only its own
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        port = http.getAddress().getPort();
        data = new Data(dir, "https://localhost:" + port + "/", "https://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/");
        Routes.register(routes, data);
        HomeRoutes.register(routes, data);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free port, reading the catalogue from -Dserver.data (default stubs/server). */
    public static ApiServer start() throws Exception {
        return new ApiServer(new File(System.getProperty("server.data", "stubs/server")));
    }

    /** The system properties a run sets to reach this server and trust its certificate. */
    public Map<String, String> settings() {
        Map<String, String> s = new LinkedHashMap<>();
        s.put("comic.api.host", "localhost:" + port);
        s.put("comic.api.old.host", "localhost:" + port);
        s.put("comic.web.host", "localhost:" + port);
        s.put("comic.upload.host", "localhost:" + port);
        s.put("javax.net.ssl.trustStore", trustStore.toString());
        s.put("javax.net.ssl.trustStorePassword", PASSWORD);
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/img/")) {
                // "img/<name>" or a page picture "img/<chapter>_<n>/<width>" as the reader builds it
                String name = path.substring(5).split("/")[0];
                if (Social.uploads.containsKey(name)) {
                    reply(ex, 200, "image/png", Social.uploads.get(name));
                    return;
                }
                File f = new File(data.dir, "img/" + (name.matches("\\d+_\\d+") ? "page.png" : new File(name).getName()));
                if (!f.isFile()) {
                    reply(ex, 404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
                }
                return;
            }
            if (path.equals("/h5/welfare")) {
                // the welfare page the app config names: the catalogue's comics
                StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Welfare</title></head><body>");
                for (JsonObject c : data.list("comics")) h.append("<p><img src=\"/").append(J.s(c, "cover_url")).append("\" width=\"60\"> ").append(J.s(c, "title")).append("</p>");
                reply(ex, 200, "text/html; charset=utf-8", h.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject help = data.find("help_pages", "path", path.substring(1));
            if (help != null) {
                // a help page that Support/getAiseeUrl names: the catalogue's questions and answers
                StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(J.s(help, "title")).append("</title></head><body>");
                for (JsonElement e : help.getAsJsonArray("entries")) h.append("<h3>").append(e.getAsJsonArray().get(0).getAsString()).append("</h3><p>").append(e.getAsJsonArray().get(1).getAsString()).append("</p>");
                reply(ex, 200, "text/html; charset=utf-8", h.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/apk/")) {
                // the update package that the version check names (PayRoutes.checkVersion), its size and MD5 in the catalogue
                File f = new File(data.dir, "apk/" + new File(path.substring(5)).getName());
                reply(ex, f.isFile() ? 200 : 404, "application/vnd.android.package-archive", f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
                return;
            }
            if (path.equals("/Ajax/getVips")) {
                // the proxy list the debug proxy switch fetches from the web host: the catalogue's entries
                reply(ex, 200, "text/plain", Base64.getEncoder().encode(J.top("dev", data.cat.getAsJsonObject("net_proxy").get("dev"), "test", data.cat.getAsJsonObject("net_proxy").get("test")).toString().getBytes(StandardCharsets.UTF_8)));
                return;
            }
            if (path.equals("/open_fvupready") || path.startsWith("/upload/")) {
                // the video upload CGI and upload server (VideoUploads)
                byte[] answer = VideoUploads.serve(path, ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("Cookie"), port, data);
                reply(ex, answer == null ? 403 : 200, "text/plain", answer == null ? new byte[0] : answer);
                return;
            }
            if (path.equals("/h5/month_ticket")) {
                // the month-ticket page of a comic (a hybrid page of Support/getHybridConf): its tickets and place
                Map<String, String> p = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), p);
                JsonObject c = data.comic(p.getOrDefault("comic_id", ""));
                String id = c == null ? "" : J.s(c, "comic_id");
                String h = c == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Month tickets</title></head><body><p>" + J.s(c, "title")
                        + "</p><p>" + data.tickets.getOrDefault(id, 0) + " month tickets, NO." + data.ticketRank(id) + "</p></body></html>";
                reply(ex, h == null ? 404 : 200, "text/html; charset=utf-8", (h == null ? "no such comic" : h).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/music/")) {
                // a track's file (Music), from the API host: Base64-encoded as its answers are
                byte[] file = Music.file(data, path.substring(7));
                reply(ex, file == null ? 404 : 200, "audio/mpeg", file == null ? new byte[0] : Base64.getEncoder().encode(file));
                return;
            }
            if (path.startsWith("/novel/") && path.endsWith(".zip")) {
                // served like the chapter content call: only a chapter the caller may read
                String id = path.substring(7, path.length() - 4);
                JsonObject[] wc = data.chapter(id);
                JsonObject user = user(ex);
                byte[] zip = wc == null || !data.paid(user == null ? null : J.s(user, "uin"), wc[1]) ? null : data.novelZip(id);
                reply(ex, zip == null ? 404 : 200, "application/zip", zip == null ? new byte[0] : Base64.getEncoder().encode(zip));
                return;
            }
            // /<version>/<Controller>/<action>/<key>/<value>/...
            String[] seg = path.replaceAll("^/+|/+$", "").split("/");
            Map<String, String> params = new HashMap<>();
            for (int i = 3; i + 1 < seg.length; i += 2) params.put(dec(seg[i]), dec(seg[i + 1]));
            form(ex.getRequestURI().getRawQuery(), params);
            params.put("path_version", seg[0]); // the app version the path starts with (PayRoutes compares it)
            byte[] body = ex.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else if (text.startsWith("--")) {
                params.put("attach", new String(body, StandardCharsets.ISO_8859_1)); // a multipart upload, kept byte for byte
            } else {
                form(text, params);
            }
            // a user named by the faked uin (the app's own card) is the catalogue user it stands for
            for (String k : new String[]{"host_qq", "uin"}) if (params.containsKey(k) && data.byFaked(params.get(k)) != null) params.put(k, data.byFaked(params.get(k)));
            String route = seg.length >= 3 ? seg[1] + "/" + seg[2] : "";
            Function<Req, JsonObject> h = routes.get(route);
            JsonObject out;
            if (h == null) {
                out = J.fail(-100, "not served by the stand-in: " + route);
            } else {
                synchronized (data) { // one call at a time: the state is plain maps and lists
                    out = h.apply(new Req(route, params, user(ex), data));
                }
            }
            reply(ex, 200, "text/plain", Base64.getEncoder().encode(data.resolve(out).toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                reply(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The signed-in user of a call, from the sign-in state its cookies carry ("logintype", "fakeduin",
     * "openid", "accesstoken"): a QQ (4) or WeChat (2) sign-in whose token this server gave that uin.
     */
    private JsonObject user(HttpExchange ex) {
        Map<String, String> c = new HashMap<>();
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) form(cookie.replaceAll(";\\s*", "&"), c);
        JsonObject u = data.userOf(c.get("accesstoken"));
        boolean signedIn = "4".equals(c.get("logintype")) || "2".equals(c.get("logintype"));
        return signedIn && u != null && Data.faked(J.s(u, "uin")).equals(c.get("fakeduin")) ? u : null;
    }

    private static void form(String s, Map<String, String> params) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) params.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] bytes) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = start();
        System.out.println("stand-in API server on https://localhost:" + s.port + "/");
        for (Map.Entry<String, String> e : s.settings().entrySet()) System.out.println("-D" + e.getKey() + "=" + e.getValue());
        Thread.currentThread().join();
    }
}
