// Catalogue and state of the stand-in API server (server.ApiServer): reads stubs/server/catalogue.json
// and keeps what calls change (sign-in tokens, collections, reading history, topics and comments,
// praise, follows, month tickets, grades, danmu, purchases, balances) in memory for the run.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Data {
    final File dir;
    final String base;
    /** Where pictures are served: the same server under another host name than the API's, as the app fetches pictures from a host whose bodies are not encoded. */
    final String imgBase;
    final JsonObject cat;
    final List<JsonObject> topics = Collections.synchronizedList(new ArrayList<>());
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    final Map<String, Set<String>> collected = new ConcurrentHashMap<>();
    final Map<String, LinkedHashMap<String, JsonObject>> history = new ConcurrentHashMap<>();
    final Set<String> praised = ConcurrentHashMap.newKeySet();
    final Map<String, Set<String>> filters = new ConcurrentHashMap<>();
    final Map<String, Set<String>> autoBuy = new ConcurrentHashMap<>();
    final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    final Map<String, Integer> tickets = new ConcurrentHashMap<>();
    final Map<String, Map<String, Integer>> votes = new ConcurrentHashMap<>();
    final Map<String, Map<String, Integer>> grades = new ConcurrentHashMap<>();
    final Map<String, List<JsonObject>> danmu = new ConcurrentHashMap<>();
    final Set<String> bought = ConcurrentHashMap.newKeySet();
    final Map<String, Integer> balance = new ConcurrentHashMap<>();
    final Map<String, JsonObject> profiles = new ConcurrentHashMap<>();
    final Map<String, JsonObject> push = new ConcurrentHashMap<>();
    final Map<String, String> teenPasswords = new ConcurrentHashMap<>();
    final Map<String, Integer> teenStates = new ConcurrentHashMap<>();
    final AtomicInteger ids = new AtomicInteger(100000);

    Data(File dir, String base, String imgBase) throws Exception {
        this.dir = dir;
        this.base = base;
        this.imgBase = imgBase;
        cat = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "catalogue.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement t : cat.getAsJsonArray("topics")) topics.add(t.getAsJsonObject().deepCopy());
        // the catalogue's votes (comic -> voter -> month tickets); a comic's tickets are their sum
        for (Map.Entry<String, JsonElement> e : cat.getAsJsonObject("month_ticket_votes").entrySet()) {
            for (Map.Entry<String, JsonElement> v : e.getValue().getAsJsonObject().entrySet()) {
                votes.computeIfAbsent(v.getKey(), k -> new ConcurrentHashMap<>()).put(e.getKey(), v.getValue().getAsInt());
                tickets.merge(e.getKey(), v.getValue().getAsInt(), Integer::sum);
            }
        }
        for (JsonElement u : cat.getAsJsonArray("users")) profiles.put(J.s(u.getAsJsonObject(), "uin"), u.getAsJsonObject().deepCopy());
    }

    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- sign-in

    /** The faked uin the app is given at sign-in for a catalogue uin (see More.basicInfo). */
    static String faked(String uin) {
        return String.valueOf(Long.parseLong(uin) ^ 1314520L);
    }

    /** The catalogue uin whose faked uin this is, or null. */
    String byFaked(String value) {
        if (value == null || !value.matches("\\d{1,18}") || profiles.containsKey(value)) return null;
        String uin = String.valueOf(Long.parseLong(value) ^ 1314520L);
        return profiles.containsKey(uin) ? uin : null;
    }

    JsonObject userOf(String token) {
        String uin = token == null ? null : tokens.get(token);
        return uin == null ? null : profiles.get(uin);
    }

    /** A login code gives the catalogue's test user a fresh token. */
    JsonObject login() {
        JsonObject u = null;
        // login() takes no code, so every sign-in here becomes the last catalogue user marked
        // test_login.
        for (JsonElement e : cat.getAsJsonArray("users")) if (e.getAsJsonObject().has("test_login")) u = e.getAsJsonObject();
        return J.with(profiles.get(J.s(u, "uin")), "token", newToken(J.s(u, "uin")));
    }

    /** A fresh sign-in token for the user (a sign-in or a token refresh); earlier ones stay valid. */
    String newToken(String uin) {
        // Tokens stay for the whole run and are never expired or removed, so one user may hold
        // many at once.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uin);
        return token;
    }

    // ---- catalogue look-ups

    List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject find(String key, String idField, String id) {
        for (JsonObject o : list(key)) if (J.s(o, idField).equals(id)) return o;
        return null;
    }

    JsonObject comic(String id) {
        return find("comics", "comic_id", id);
    }

    JsonObject novel(String id) {
        return find("novels", "novel_id", id);
    }

    /** {work, chapter} for a comic or novel chapter id, or null. */
    JsonObject[] chapter(String chapterId) {
        for (String kind : new String[]{"comics", "novels"}) {
            for (JsonObject w : list(kind)) {
                for (JsonElement c : w.getAsJsonArray("chapters")) {
                    if (J.s(c.getAsJsonObject(), "chapter_id").equals(chapterId)) return new JsonObject[]{w, c.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    List<JsonObject> chapters(JsonObject work) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : work.getAsJsonArray("chapters")) out.add(c.getAsJsonObject());
        return out;
    }

    String tagName(String id) {
        JsonObject t = find("tags", "tag_id", id);
        return t == null ? id : J.s(t, "tag_name");
    }

    JsonArray tagNames(JsonObject work) {
        JsonArray a = new JsonArray();
        for (JsonElement t : work.getAsJsonArray("tags")) a.add(tagName(t.getAsString()));
        return a;
    }

    /** A novel chapter as the archive the novel reader downloads: content.txt and json.txt (no images). */
    byte[] novelZip(String chapterId) {
        JsonObject[] wc = chapter(chapterId);
        if (wc == null || !wc[0].has("novel_id")) return null;
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            java.util.zip.ZipEntry e = new java.util.zip.ZipEntry("content.txt");
            // A fixed entry time keeps the archive's bytes the same for the same chapter text, so
            // the MD5 that novelZipMd5 reports matches the archive served later.
            e.setTime(946684800000L);
            zip.putNextEntry(e);
            zip.write(J.s(wc[1], "content").getBytes(StandardCharsets.UTF_8));
            e = new java.util.zip.ZipEntry("json.txt");
            e.setTime(946684800000L);
            zip.putNextEntry(e);
            zip.write("{\"data\":[]}".getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException ex) {
            throw new IllegalStateException(ex);
        }
        return bytes.toByteArray();
    }

    String novelZipMd5(String chapterId) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(novelZip(chapterId))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---- state read-outs

    Set<String> set(Map<String, Set<String>> m, String uin) {
        return m.computeIfAbsent(uin == null ? "" : uin, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    LinkedHashMap<String, JsonObject> history(String uin) {
        return history.computeIfAbsent(uin == null ? "" : uin, k -> new LinkedHashMap<>());
    }

    int collectCount(String workId) {
        int n = 0;
        for (Set<String> s : collected.values()) if (s.contains(workId)) n++;
        return n;
    }

    int praiseCount(String key) {
        int n = 0;
        for (String p : praised) if (p.endsWith("|" + key)) n++;
        return n;
    }

    boolean praisedBy(String uin, String key) {
        return uin != null && praised.contains(uin + "|" + key);
    }

    String gradeAve(JsonObject c) {
        Map<String, Integer> g = grades.getOrDefault(J.s(c, "comic_id"), Collections.emptyMap());
        double sum = Double.parseDouble(J.s(c, "grade_ave")) * J.i(c, "grade_count");
        for (int v : g.values()) sum += v;
        // The catalogue average counts as grade_count votes and each in-run grade adds one:
        // grade_ave 8.0 over 4 plus one grade of 10 gives (32 + 10) / 5 = 8.4; Math.max keeps a
        // zero count from dividing by zero.
        return String.format("%.1f", sum / Math.max(1, J.i(c, "grade_count") + g.size()));
    }

    /** The ranking position of a comic by month tickets (1 = most). */
    int ticketRank(String comicId) {
        int t = tickets.getOrDefault(comicId, 0), r = 1;
        // Only strictly higher totals push the rank down, so tied comics share a rank: totals 9,
        // 5, 5 give ranks 1, 2, 2.
        for (Map.Entry<String, Integer> e : tickets.entrySet()) if (e.getValue() > t) r++;
        return r;
    }

    /** A comic's voters, most month tickets first: uin and tickets. */
    List<Map.Entry<String, Integer>> voters(String comicId) {
        List<Map.Entry<String, Integer>> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Integer>> e : votes.entrySet()) if (e.getValue().containsKey(comicId)) out.add(Map.entry(e.getKey(), e.getValue().get(comicId)));
        out.sort((x, y) -> y.getValue() - x.getValue());
        return out;
    }

    boolean paid(String uin, JsonObject chapter) {
        return J.i(chapter, "price") == 0 || (uin != null && bought.contains(uin + "|" + J.s(chapter, "chapter_id")));
    }

    /** A comic in the shape of the app's Comic bean, with the counts that state changes. */
    JsonObject comicBean(JsonObject c, String uin) {
        List<JsonObject> ch = chapters(c);
        JsonObject last = ch.get(ch.size() - 1);
        String id = J.s(c, "comic_id");
        JsonObject read = history(uin).get(id);
        JsonObject o = J.o("comic_id", id, "id", Integer.parseInt(id), "title", J.s(c, "title"), "cover_url", J.s(c, "cover_url"),
                "cover_h_url", J.s(c, "cover_h_url"), "extra_cover_url", J.s(c, "cover_h_url"), "poster_cover_url", J.s(c, "cover_h_url"),
                "artist_name", J.s(c, "artist_name"), "artist_uin", J.s(c, "artist_uin"), "artist_head", "img/avatar.png",
                "brief_intrd", J.s(c, "brief_intrd"), "introduction", J.s(c, "brief_intrd"), "short_desc", J.s(c, "brief_intrd"),
                "finish_state", J.i(c, "finish_state"), "lated_seqno", J.i(last, "seq_no"), "lastup", J.s(last, "chapter_title"),
                "update_date", J.s(c, "update_date"), "pgv_count", c.get("pgv_count").getAsLong(), "coll_count", String.valueOf(collectCount(id)),
                "grade_ave", gradeAve(c), "grade_count", J.i(c, "grade_count") + grades.getOrDefault(id, Collections.emptyMap()).size(),
                "month_ticket", tickets.getOrDefault(id, 0), "mtNum", tickets.getOrDefault(id, 0), "month_ticket_rank", String.valueOf(ticketRank(id)),
                "valid_state", 2, "is_roastable", 2, "type", genres(c), "target_type", 1, "is_strip", 0, "book_status", 1, "pay_type", 0,
                "is_collect", set(collected, uin).contains(id) ? 2 : 1, "tag_id", c.getAsJsonArray("tags").get(0).getAsString());
        o.add("tags", tagNames(c));
        if (read != null) o.add("read_record", read);
        return o;
    }

    /** A comic's type as the app shows it: its genres (tag names), space separated. */
    String genres(JsonObject work) {
        List<String> out = new ArrayList<>();
        for (JsonElement t : tagNames(work)) out.add(t.getAsString());
        return String.join(" ", out);
    }

    /** A user in the shape the app's user beans read (host_qq/uin, nick_name, qq_head...). */
    JsonObject userBean(String uin, String viewer) {
        JsonObject u = profiles.get(uin);
        // A uin without a profile still gets a bean here, with a made-up nick name and the
        // catalogue avatar.
        if (u == null) return J.o("uin", uin, "host_qq", uin, "nick_name", "user " + uin, "qq_head", "img/avatar.png");
        return J.o("uin", uin, "host_qq", uin, "nick_name", J.s(u, "nick_name"), "qq_head", J.s(u, "qq_head"), "avatar", J.s(u, "qq_head"),
                "level", J.i(u, "level"), "gender", J.i(u, "gender"), "signature", J.s(u, "signature"), "avatar_box", "",
                "fans_count", fansOf(uin).size(), "follow_count", set(follows, uin).size(),
                "is_follow", viewer != null && set(follows, viewer).contains(uin) ? 2 : 1, "follow_state", viewer != null && set(follows, viewer).contains(uin) ? 2 : 1);
    }

    List<String> fansOf(String uin) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) if (e.getValue().contains(uin)) out.add(e.getKey());
        return out;
    }

    /** Deep copy of a response with catalogue image names ("img/x.png") turned into this server's URLs. */
    JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) o.add(m.getKey(), resolve(m.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolve(x));
            return a;
        }
        // Any string value starting with img/ is rewritten, wherever it sits in the response, user
        // text included.
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("img/")) return new JsonPrimitive(imgBase + e.getAsString());
        return e;
    }
}
