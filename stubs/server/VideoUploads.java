package server;

import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the video upload service the upload SDK talks to: the ready call (/open_fvupready,
 * a form the signed-in user's cookies go with) gives a vid, a check key and this server as the
 * upload server; the upload (/upload/<checkkey>) is kept when its size and SHA-1 are the ones
 * announced. Kept videos are in {@link #videos} by vid.
 */
final class VideoUploads {
    /** vid -> the uploaded file. */
    static final Map<String, byte[]> videos = new ConcurrentHashMap<>();
    /** check key -> {vid, size, sha1} of an announced upload. */
    private static final Map<String, String[]> announced = new ConcurrentHashMap<>();

    private VideoUploads() {
    }

    /** The answer to a call, or null when it is refused. */
    static byte[] serve(String path, byte[] body, String cookie, int port, Data d) throws Exception {
        if (path.startsWith("/upload/")) {
            String[] a = announced.get(path.substring(8));
            if (a == null || body.length != Long.parseLong(a[1]) || !sha1(body).equalsIgnoreCase(a[2])) return null;
            announced.remove(path.substring(8));
            videos.put(a[0], body);
            return "ok".getBytes(StandardCharsets.UTF_8);
        }
        Map<String, String> f = form(new String(body, StandardCharsets.UTF_8), "&");
        Map<String, String> c = form(cookie == null ? "" : cookie, ";");
        JsonObject user = d.userOf(c.getOrDefault("vqq_access_token", c.get("access_token")));
        JsonObject answer;
        if (user == null) {
            answer = J.o("s", "f", "em", 1);
        } else {
            // a continued upload keeps its vid
            String vid = f.getOrDefault("vid", "v" + d.newId());
            String key = UUID.randomUUID().toString().replace("-", "");
            announced.put(key, new String[]{vid, f.getOrDefault("size", "-1"), f.getOrDefault("sha", "")});
            answer = J.o("s", "o", "vid", vid, "checkkey", key, "serverip", InetAddress.getLoopbackAddress().getHostAddress(), "serverport", port, "ifp", 0, "uin", Long.parseLong(J.s(user, "uin")));
        }
        return ("frameElement.callback(" + answer + ");").getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String s, String sep) throws Exception {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split(sep)) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i).trim(), "UTF-8"), URLDecoder.decode(kv.substring(i + 1).trim(), "UTF-8"));
        }
        return m;
    }

    private static String sha1(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-1").digest(b)) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
