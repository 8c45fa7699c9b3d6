// Routes of the stand-in API server (server.ApiServer) for animation videos: a cartoon's detail,
// episodes, play info, the user's record of it, its comments and danmu, and novels' links to it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static server.J.a;
import static server.J.fail;
import static server.J.o;
import static server.J.ok;
import static server.J.s;
import static server.Routes.signedIn;

final class Cartoons {
    private Cartoons() {
    }

    static void register(Map<String, Function<ApiServer.Req, JsonObject>> r, Data d) {
        // a cartoon's comments are kept on a hidden topic "cartoon:<id>", as a novel's are on "novel:<id>"
        for (JsonObject c : d.list("cartoons")) {
            JsonArray comments = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("comments")) comments.add(e.getAsJsonObject().deepCopy());
            // Each cartoon's hidden topic is built once, at registration, with an empty host and
            // content and the start time as its date; comments added later live only on this
            // in-memory copy.
            d.topics.add(o("topic_id", "cartoon:" + s(c, "cartoon_id"), "host_qq", "", "target_type", 12, "target_id", s(c, "cartoon_id"), "content", "", "date", Data.now(),
                    "comments", comments));
        }
        r.put("Cartoon/cartoonDetail", q -> withCartoon(d, q, c -> {
            List<JsonObject> eps = new ArrayList<>();
            for (JsonObject e : episodes(c)) eps.add(o("seq_no", s(e, "seq_no"), "id", s(e, "vid"), "vid", s(e, "vid"), "vid_title", s(e, "vid_title"), "vid_desc", s(e, "vid_desc")));
            return ok(o("title", s(c, "title"), "tag", s(c, "tag"), "cover_url", s(c, "cover_url"), "play_count", String.valueOf(playCount(d, c)), "update_info", updateInfo(c),
                    "share_title", s(c, "title"), "share_desc", s(c, "brief"), "fragment_list", new JsonArray(),
                    "cartoon", a(List.of(o("title", s(c, "title"), "show_desc", showDesc(c), "update_info", updateInfo(c), "cartoon_list", a(eps))))));
        }));
        r.put("Cartoon/cartoonVideoDetail", q -> withCartoon(d, q, c -> {
            List<JsonObject> eps = new ArrayList<>();
            for (JsonObject e : episodes(c)) {
                eps.add(o("vid", s(e, "vid"), "id", s(e, "vid"), "seq_no", s(e, "seq_no"), "vid_title", s(e, "vid_title"), "vid_desc", s(e, "vid_desc"),
                        "cover_url", s(c, "cover_url"), "is_flag", 0, "rp_lock", 0, "length", s(e, "length")));
            }
            String id = s(c, "cartoon_id");
            return ok(o("cartoon_id", id, "title", s(c, "title"), "tag", s(c, "tag"), "cover_url", s(c, "cover_url"), "type", s(c, "type"),
                    "play_count", String.valueOf(playCount(d, c)), "coll_count", String.valueOf(d.collectCount(id)), "state", s(c, "state"),
                    "is_flag", 0, "coll_flag", d.set(d.collected, q.uin()).contains(id) ? 2 : 1, "extra_info", s(c, "brief"), "update_info", updateInfo(c),
                    "lated_seqno", episodes(c).size(), "season_count", 1, "share_title", s(c, "title"), "share_desc", s(c, "brief"), "fragment_list", new JsonArray(),
                    "cartoon", a(List.of(o("title", s(c, "title"), "update_info", updateInfo(c), "finish_flag", s(c, "state").equals("finished") ? 2 : 1, "show_desc", showDesc(c),
                            "cartoon_list", a(eps))))));
        }));
        r.put("Cartoon/cartoonVideoPlayInfo", q -> withCartoon(d, q, c -> {
            JsonObject e = null;
            for (JsonObject x : episodes(c)) if (s(x, "vid").equals(q.get("video_id", ""))) e = x;
            if (e == null) return fail(-1, "no such episode");
            // the stream is where a video server would keep it; the player stand-in has no decoder
            return ok(o("hls_playlist", d.base + "video/" + s(e, "vid") + ".m3u8", "width", 1280, "height", 720,
                    "play_info", a(List.of(o("level_p", "720", "level_title", "720P", "size", J.i(e, "length") * 100000L)))));
        }));
        r.put("Cartoon/userRecord", q -> withCartoon(d, q, c -> ok(o("coll_state", d.set(d.collected, q.uin()).contains(s(c, "cartoon_id")) ? 2 : 1))));

        Function<ApiServer.Req, JsonObject> comments = r.get("Comment/getCommonCommentList");
        r.put("Comment/getCommonCommentList", q -> {
            JsonObject t = "12".equals(q.get("target_type", "")) ? More.topic(d, "cartoon:" + q.get("target_id", "")) : null;
            if (t == null) return comments.apply(q);
            List<JsonObject> list = More.commentBeans(d, q, t);
            return ok(o("list", a(list), "count", list.size(), "end_of_list", 2, "total_count", list.size()));
        });
        Function<ApiServer.Req, JsonObject> add = r.get("Comment/addComment");
        r.put("Comment/addComment", q -> {
            JsonObject t = More.topic(d, "cartoon:" + q.get("cartoon_id", ""));
            if (t == null) return add.apply(q);
            return signedIn(q, () -> {
                JsonObject c = o("comment_id", d.newId(), "host_qq", q.uin(), "content", q.get("content", ""), "date", Data.now(), "replies", new JsonArray());
                synchronized (t) {
                    t.getAsJsonArray("comments").add(c);
                }
                return ok(More.commentBean(d, c, q.uin()));
            });
        });
    }

    /** A novel's works of the same series, in the shape of the app's NovelSameSeries. */
    static JsonArray sameSeries(Data d, JsonObject novel) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : d.list("cartoons")) {
            if (!s(novel, "novel_id").equals(s(c, "novel_id"))) continue;
            List<JsonObject> eps = episodes(c);
            out.add(o("id", s(c, "cartoon_id"), "title", s(c, "title"), "pic", s(c, "cover_url"), "des", s(c, "brief"), "type", s(c, "type"),
                    "last_vid", s(eps.get(eps.size() - 1), "vid"), "vid_title", s(eps.get(eps.size() - 1), "vid_title"), "season_count", "1", "seq_no", String.valueOf(eps.size())));
        }
        return a(out);
    }

    static JsonObject withCartoon(Data d, ApiServer.Req q, Function<JsonObject, JsonObject> f) {
        JsonObject c = d.find("cartoons", "cartoon_id", q.get("cartoon_id", q.get("id", "")));
        return c == null ? fail(-1, "no such cartoon") : f.apply(c);
    }

    static List<JsonObject> episodes(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("episodes")) out.add(e.getAsJsonObject());
        return out;
    }

    /** 2 (title and description cells) where the episodes carry descriptions, else 1 (number cells). */
    static int showDesc(JsonObject c) {
        for (JsonObject e : episodes(c)) if (s(e, "vid_desc") != null && !s(e, "vid_desc").isEmpty()) return 2;
        return 1;
    }

    static String updateInfo(JsonObject c) {
        int n = c.getAsJsonArray("episodes").size();
        return s(c, "state").equals("finished") ? n + " episodes, finished" : "Up to episode " + n;
    }

    /** Plays counted as the users who have the cartoon in their history, on top of the catalogue's base. */
    static long playCount(Data d, JsonObject c) {
        return J.i(c, "play_count") + d.history.values().stream().filter(h -> h.containsKey(s(c, "cartoon_id"))).count();
    }
}
