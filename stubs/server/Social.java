// Stand-in API server (server.ApiServer) routes for search, messages and the user's profile tools:
// the mixed search list (comics, cartoons, H5 and interactive comics, users), the message centre's
// summaries and details computed from comments, praise and follows, phone verification, background
// images and picture upload.
package server;

import static server.J.a;
import static server.J.fail;
import static server.J.o;
import static server.J.ok;
import static server.J.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

final class Social {
    /** How many rows of each kind the mixed search list shows before its "more" button. */
    static final int MIXED_ROWS = 2;
    /** Verify codes sent, by user: the phone number and the code. */
    static final Map<String, String[]> codes = new ConcurrentHashMap<>();
    /** Pictures uploaded in this run, by name (served by ApiServer under img/). */
    static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private Social() {
    }

    static void register(Map<String, Function<ApiServer.Req, JsonObject>> r, Data d) {
        r.put("Search/commonSearchList", q -> search(d, q));
        r.put("Search/getSearchGuidePage", q -> {
            // where the app puts its own search history, the most read titles as hot words, then
            // the most read comics the user has not collected
            List<JsonObject> hot = new ArrayList<>(), recommend = new ArrayList<>();
            for (JsonObject c : Routes.sorted(d, "pgv_count")) {
                JsonObject action = o("name", "comic/detail", "params", o("comic_id", s(c, "comic_id")));
                hot.add(o("view", o("title", s(c, "title")), "action", action));
                if (recommend.size() < 3 && !d.set(d.collected, q.uin()).contains(s(c, "comic_id"))) {
                    recommend.add(o("view", o("title", s(c, "title"), "pic", s(c, "cover_url"), "button", "阅读"), "action", action));
                }
            }
            JsonObject history = o("style", "display_none", "async", "local_search_history", "module_id", "search_history");
            return ok(o("list", a(List.of(history, Routes.module("user_search_nrnc_text", "热门搜索", "search_hot", hot),
                    Routes.module("user_search_nr1c_recommend", "猜你喜欢", "search_recommend", recommend))), "end_of_list", 2));
        });
        r.put("Notice/getSummarys", q -> Routes.signedIn(q, () -> ok(o("children", a(summaries(d, q.uin())), "end_of_list", 2, "has_unread_notice", false))));
        r.put("Notice/getDetails", q -> Routes.signedIn(q, () -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : notices(d, q.uin())) if (q.get("type", s(n, "type")).equals(s(n, "type"))) rows.add(row(n));
            return ok(o("children", a(rows), "end_of_list", 2, "has_unread_notice", false));
        }));
        r.put("Community/getVerifyCode", q -> Routes.signedIn(q, () -> {
            String phone = q.get("phone", q.get("phone_num", ""));
            if (!phone.matches("1\\d{10}")) return fail(-1, "not a phone number");
            // no SMS leaves this machine: the code is the phone's last six digits
            codes.put(q.uin(), new String[]{phone, phone.substring(5)});
            return ok();
        }));
        r.put("Community/verifyPhone", q -> Routes.signedIn(q, () -> {
            String[] sent = codes.get(q.uin());
            String phone = q.get("phone", q.get("phone_num", ""));
            if (sent == null || !sent[0].equals(phone) || !sent[1].equals(q.get("verify_code", q.get("code", "")))) return fail(-1, "wrong verify code");
            codes.remove(q.uin());
            d.profiles.get(q.uin()).addProperty("phone", phone);
            return ok();
        }));
        r.put("Profile/backgroundImages", q -> {
            List<JsonObject> imgs = backgrounds(d);
            int page = q.num("page", 1), count = q.num("listcnt", 20);
            List<JsonObject> out = imgs.subList(Math.min(imgs.size(), (page - 1) * count), Math.min(imgs.size(), page * count));
            return ok(o("end_of_list", page * count >= imgs.size() ? 2 : 1, "list", a(out)));
        });
        r.put("Community/uploadPic", q -> Routes.signedIn(q, () -> {
            // the multipart body's "attach" part (ApiServer keeps it byte for byte): kept and served as img/up<n>
            String body = q.get("attach", "");
            int start = body.indexOf("\r\n\r\n"), end = body.lastIndexOf("\r\n--");
            if (start < 0 || end <= start) return fail(-1, "no picture");
            byte[] pic = body.substring(start + 4, end).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            String name = "up" + d.newId();
            uploads.put(name, pic);
            JsonObject out = o("pic_url", "img/" + name, "msg", "");
            return ok(out);
        }));
    }

    /**
     * A topic's pictures as the app's Topic.Attach reads them, from the attach a publish sends
     * (PublishUtil.joinUploadedMedia: "url-width-height" joined by "||").
     */
    static JsonArray attach(String sent) {
        JsonArray out = new JsonArray();
        for (String pic : sent.split("\\|\\|")) {
            int h = pic.lastIndexOf('-'), w = h < 0 ? -1 : pic.lastIndexOf('-', h - 1);
            if (w <= 0) continue;
            try {
                out.add(o("pic_url", pic.substring(0, w), "width", Integer.parseInt(pic.substring(w + 1, h)), "height", Integer.parseInt(pic.substring(h + 1))));
            } catch (NumberFormatException e) {
                // not a picture the app uploaded: left out
            }
        }
        return out;
    }

    /** The backgrounds a user may pick: each comic's covers from the catalogue. */
    static List<JsonObject> backgrounds(Data d) {
        List<JsonObject> imgs = new ArrayList<>();
        for (JsonObject c : d.list("comics")) {
            for (String k : new String[]{"cover_url", "cover_h_url"}) {
                if (c.has(k)) imgs.add(o("img_id", s(c, "comic_id") + (k.equals("cover_url") ? "1" : "2"), "img_url", s(c, k)));
            }
        }
        return imgs;
    }

    static List<JsonObject> matching(Data d, String kind, String word) {
        List<JsonObject> out = new ArrayList<>();
        if (!d.cat.has(kind)) return out;
        String w = word.toLowerCase(Locale.ROOT);
        for (JsonObject c : d.list(kind)) {
            String text = (s(c, "title") + " " + s(c, "artist_name") + " " + s(c, "nick_name")).toLowerCase(Locale.ROOT);
            if (!w.isEmpty() && text.contains(w)) out.add(c);
        }
        return out;
    }

    /**
     * view_more_type 0 is the mixed list (a few rows a kind, end_of_list 1 where there are more);
     * 1 is comics only, 2 cartoons only, 3 H5 comics only, a page of listcnt rows at a time. The
     * lists stand at the top of the answer, beside error_code (SearchResultResponse).
     */
    static JsonObject search(Data d, ApiServer.Req q) {
        String word = q.get("key_word", "");
        int type = q.num("view_more_type", 0), page = q.num("page", 1), count = q.num("listcnt", 20);
        List<JsonObject> comics = new ArrayList<>(), cartoons = new ArrayList<>(), h5 = new ArrayList<>(), avg = new ArrayList<>(), users = new ArrayList<>();
        for (JsonObject c : matching(d, "comics", word)) {
            comics.add(o("type", "comic", "comic_id", s(c, "comic_id"), "comic_title", s(c, "title"), "title", s(c, "title"), "cover_url", s(c, "cover_url"),
                    "artist_name", s(c, "artist_name"), "lated_seqno", d.chapters(c).size(), "action", o("name", "comic/detail", "params", o("comic_id", s(c, "comic_id")))));
        }
        for (JsonObject c : matching(d, "cartoons", word)) {
            cartoons.add(o("title", s(c, "title"), "cover_url", s(c, "cover_url"), "artist_name", s(c, "artist_name"), "play_count", String.valueOf(J.i(c, "play_count")),
                    "action", o("name", "animation/view", "params", o("animation_id", s(c, "cartoon_id")))));
        }
        for (JsonObject c : matching(d, "h5_comics", word)) {
            // the H5 list's rows jump by their JumpType fields: jump_type 2 opens special_event_url
            (s(c, "kind").equals("avg") ? avg : h5).add(o("title", s(c, "title"), "cover_url", s(c, "cover_url"), "artist_name", s(c, "artist_name"),
                    "action", o("name", "webview/ac", "params", o("url", s(c, "url"))), "jump_type", 2, "special_event_url", s(c, "url"), "banner_title", s(c, "title")));
        }
        if (type == 0) {
            for (JsonObject u : matching(d, "users", word)) {
                users.add(o("name", s(u, "nick_name"), "avatar", s(u, "qq_head"), "avatar_box", "", "self_profile", s(u, "signature"), "official_profile", "", "type", 1,
                        "action", o("name", "user/card", "params", o("uid", s(u, "uin")))));
            }
            JsonObject out = o("comic_list", section(comics, 1, MIXED_ROWS), "cartoon_list", section(cartoons, 1, MIXED_ROWS), "h5_comic_list", section(h5, 1, MIXED_ROWS),
                    "avg_comic_list", section(avg, 1, MIXED_ROWS), "vuser_list", section(users, 1, MIXED_ROWS));
            if (!comics.isEmpty()) out.add("type_info", o("type_id", "1", "type_name", "漫画"));
            out.addProperty("error_code", 2);
            out.addProperty("msg", "ok");
            return out;
        }
        List<JsonObject> rows = type == 1 ? comics : type == 2 ? cartoons : type == 3 ? h5 : new ArrayList<>();
        String key = type == 1 ? "comic_list" : type == 2 ? "cartoon_list" : "h5_comic_list";
        return J.top(key, section(rows, page, count));
    }

    static JsonObject section(List<JsonObject> rows, int page, int count) {
        int from = Math.min(rows.size(), (page - 1) * count), to = Math.min(rows.size(), page * count);
        return o("end_of_list", to < rows.size() ? 1 : 2, "data", a(rows.subList(from, to)));
    }

    /**
     * What happened to a user, newest first: comments by others on their topics (type 1), praise
     * of their topics (type 2), new fans (type 3).
     */
    static List<JsonObject> notices(Data d, String uin) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : More.allTopics(d)) {
            if (!s(t, "host_qq").equals(uin)) continue;
            if (t.has("comments")) {
                for (com.google.gson.JsonElement e : t.getAsJsonArray("comments")) {
                    JsonObject c = e.getAsJsonObject();
                    if (s(c, "host_qq").equals(uin)) continue;
                    out.add(o("type", "1", "who", s(c, "host_qq"), "text", s(c, "content"), "date", J.i(c, "date"), "topic", s(t, "topic_id"),
                            "comment", s(c, "comment_id"), "target_type", s(t, "target_type"), "target_id", s(t, "target_id")));
                }
            }
            for (String who : praisers(d, "topic:" + s(t, "topic_id"))) {
                if (!who.equals(uin)) out.add(o("type", "2", "who", who, "text", s(t, "title"), "date", 0, "topic", s(t, "topic_id")));
            }
        }
        for (String fan : d.fansOf(uin)) out.add(o("type", "3", "who", fan, "text", "", "date", 0, "topic", ""));
        out.sort(Comparator.comparingInt((JsonObject n) -> J.i(n, "date")).reversed());
        for (JsonObject n : out) n.add("user", d.userBean(s(n, "who"), uin));
        return out;
    }

    static List<String> praisers(Data d, String key) {
        List<String> out = new ArrayList<>();
        for (String p : d.praised) if (p.endsWith("|" + key)) out.add(p.substring(0, p.length() - key.length() - 1));
        return out;
    }

    static final String[] KINDS = {"", "评论", "点赞", "粉丝"};

    /** One row a kind of notice the user has: its latest notice and how many there are. */
    static List<JsonObject> summaries(Data d, String uin) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> all = notices(d, uin);
        for (int k = 1; k < KINDS.length; k++) {
            JsonObject latest = null;
            int n = 0;
            for (JsonObject x : all) {
                if (!s(x, "type").equals(String.valueOf(k))) continue;
                if (latest == null) latest = x;
                n++;
            }
            if (latest == null) continue;
            out.add(o("style", "notice_1", "view", o("icon", s(latest.getAsJsonObject("user"), "qq_head"), "title", KINDS[k] + " (" + n + ")",
                    "description", line(latest), "tip", More.shownDate(String.valueOf(J.i(latest, "date")))),
                    "action", o("name", "user/message/detail", "params", o("type", String.valueOf(k)))));
        }
        return out;
    }

    static JsonObject row(JsonObject n) {
        // a comment opens that comment's page, praise its topic, a new fan the fan's card
        JsonObject action = s(n, "topic").isEmpty() ? o("name", "user/card", "params", o("uid", s(n, "who")))
                : n.has("comment") ? o("name", "topic/comment_view", "params", o("topic_id", s(n, "topic"), "comment_id", s(n, "comment"),
                        "target_type", s(n, "target_type"), "target_id", s(n, "target_id")))
                : o("name", "topic/detail", "params", o("topic_id", s(n, "topic")));
        return o("style", "notice_1", "view", o("icon", s(n.getAsJsonObject("user"), "qq_head"), "title", s(n.getAsJsonObject("user"), "nick_name"),
                "description", line(n), "tip", More.shownDate(String.valueOf(J.i(n, "date")))), "action", action);
    }

    static String line(JsonObject n) {
        String who = s(n.getAsJsonObject("user"), "nick_name");
        switch (s(n, "type")) {
            case "1":
                return who + ": " + s(n, "text");
            case "2":
                return who + " 赞了你的帖子 " + s(n, "text");
            default:
                return who + " 关注了你";
        }
    }
}
