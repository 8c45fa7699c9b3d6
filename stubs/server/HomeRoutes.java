// Routes of the stand-in API server (server.ApiServer) for home browsing: the lists behind a feed
// module's "more" button (Home/getMore, Home/homeComicListMore), dynamic pages named in the catalogue
// (Dynamic/page), the home tabs' search-bar flags and the classify filters (nation, brand).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static server.J.a;
import static server.J.fail;
import static server.J.o;
import static server.J.ok;
import static server.J.s;
import static server.Routes.comicItem;
import static server.Routes.module;
import static server.Routes.sorted;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(Map<String, Function<ApiServer.Req, JsonObject>> r, Data d) {
        // a feed module's "more" list: tab_key names the module, as its button's action gives it
        r.put("Home/getMore", q -> {
            String key = q.get("tab_key", "");
            List<JsonObject> comics = moduleComics(d, q, key);
            if (comics == null) return fail(-1, "no such module");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : comics) {
                // the list rows read author, update and description from the view's descriptions
                JsonObject item = comicItem(d, c, "cover_url"), view = item.getAsJsonObject("view");
                view.add("descriptions", a(List.of(new JsonPrimitive(s(c, "artist_name")), new JsonPrimitive("Updated to " + s(view, "sub_title")), new JsonPrimitive(s(c, "brief_intrd")))));
                items.add(item);
            }
            JsonObject m = module("public_home_1rnc_list", moduleTitle(key), key, items);
            return ok(o("dynamic_data", m, "end_of_list", 2));
        });
    }

    /** The comics of a feed module, by its key ("popular_1", "rank_2", "like_recommend"); null for an unknown module. */
    static List<JsonObject> moduleComics(Data d, ApiServer.Req q, String key) {
        String name = key.replaceAll("_[^_]*\\d$|_$", ""), tab = key.substring(name.length()).replace("_", "");
        List<JsonObject> out = new ArrayList<>();
        switch (name) {
            case "popular":
                // the finished tab shows finished comics only
                for (JsonObject c : sorted(d, "pgv_count")) if (!tab.equals("2") || J.i(c, "finish_state") == 2) out.add(c);
                return out;
            case "rank":
            case "rank_week":
                return sorted(d, "month_ticket");
            case "like_recommend":
                for (JsonObject c : sorted(d, "grade_ave")) if (!d.set(d.collected, q.uin()).contains(s(c, "comic_id"))) out.add(c);
                return out;
            default:
                return null;
        }
    }

    static String moduleTitle(String key) {
        return key.startsWith("rank_week") ? "Last week's month tickets" : key.startsWith("rank") ? "Month ticket rank" : key.startsWith("like_recommend") ? "You may like" : "Popular";
    }

    /** A module with its title row's button, which opens the given action for this module. */
    static JsonObject withButton(JsonObject m, String button, String action) {
        String key = m.get("module_id").getAsString();
        m.getAsJsonObject("view").addProperty("button", button);
        m.add("action", o("name", action, "params", o("tab_key", key, "title", moduleTitle(key), "module_id", key)));
        return m;
    }

    /** A dynamic page of the catalogue: its title and its modules, each filled from the module's comics. */
    static JsonObject dynamicPage(Data d, ApiServer.Req q) {
        JsonObject p = d.find("dynamic_pages", "page_name", q.get("page_name", ""));
        if (p == null) return fail(-1, "no such page");
        List<JsonObject> mods = new ArrayList<>();
        for (JsonElement k : p.getAsJsonArray("modules")) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : moduleComics(d, q, k.getAsString())) items.add(comicItem(d, c, "cover_url"));
            mods.add(module("public_home_2r3c_vertical", moduleTitle(k.getAsString()), k.getAsString(), items));
        }
        return ok(o("title", s(p, "title"), "children", a(mods)));
    }

    /** Classify conditions of the catalogue (nations, brands): "All" (id 0) first. */
    static List<JsonObject> conditions(Data d, String key) {
        List<JsonObject> out = new ArrayList<>();
        out.add(o("id", 0, "title", "All"));
        for (JsonObject c : d.list(key)) out.add(o("id", J.i(c, "id"), "title", s(c, "title")));
        return out;
    }

    /** Whether a comic passes a condition id of the given list (0 or -1: any). */
    static boolean passes(Data d, String key, int id, JsonObject comic) {
        if (id <= 0) return true;
        for (JsonObject c : d.list(key)) if (J.i(c, "id") == id) return c.getAsJsonArray("comics").toString().contains("\"" + s(comic, "comic_id") + "\"");
        return false;
    }

    /** A work's tag names on one line. */
    static String tagLine(Data d, JsonObject work) {
        List<String> names = new ArrayList<>();
        for (JsonElement t : d.tagNames(work)) names.add(t.getAsString());
        return String.join(" ", names);
    }

    /** A tag's talents: the posters of its topics with their topic and praise counts; the entrance opens (2) once there is one. */
    static JsonObject talentRank(Data d, String tagId) {
        Map<String, int[]> counts = new java.util.LinkedHashMap<>();
        for (JsonObject t : More.topicsByTag(d, tagId)) {
            int[] c = counts.computeIfAbsent(s(t, "host_qq"), k -> new int[2]);
            c[0]++;
            c[1] += d.praiseCount("topic:" + s(t, "topic_id"));
        }
        List<JsonObject> users = new ArrayList<>();
        for (Map.Entry<String, int[]> e : counts.entrySet()) {
            JsonObject u = d.userBean(e.getKey(), null);
            users.add(o("avatar", s(u, "qq_head"), "nick_name", s(u, "nick_name"), "uid", Long.parseLong(e.getKey()),
                    "last_week_comment_count", e.getValue()[0], "last_week_good_count", e.getValue()[1]));
        }
        return o("talent_ranking_entrance", users.isEmpty() ? 1 : 2, "talent_ranking_entrance_text", users.isEmpty() ? "No talents yet" : users.size() + " talents this week",
                "talent_ranking_users", a(users));
    }
}
