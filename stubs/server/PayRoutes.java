// Routes of the stand-in API server (server.ApiServer) for gifts, coin and month-ticket packs, the
// version check and app links, computed from the "pay" part of catalogue.json and in-memory state.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import static server.J.a;
import static server.J.fail;
import static server.J.o;
import static server.J.ok;
import static server.J.s;

/**
 * Each handler added to the route map builds its answer from the catalogue's pay part each time it
 * is called. The received set exists only in memory: gifts gives an entry state 2 when the user's
 * key is in the set, open counts the entries still at 1, and receive adds the key, so a second
 * claim of the same gift fails. Versions are compared one dot segment at a time as numbers, with
 * non-digits dropped, so "1.10" is above "1.9". An app link's url that has no "://" gets the
 * server base put in front of it.
 */
final class PayRoutes {
    /** Gifts received: "uin|daily|comic_id" and "uin|special|special_gift_id". */
    static final Set<String> received = ConcurrentHashMap.newKeySet();

    private PayRoutes() {
    }

    static void register(Map<String, Function<ApiServer.Req, JsonObject>> r, Data d) {
        r.put("Gift/getDailyGift", q -> ok(o("comic_list", gifts(d, q, "daily_gifts", "daily"), "v_club_list", new JsonArray())));
        r.put("Gift/getSpecialGift", q -> ok(o("comic_list", gifts(d, q, "special_gifts", "special"), "v_club_list", new JsonArray())));
        r.put("Gift/getGiftNotice", q -> ok(o("daily_notice", open(d, q, "daily_gifts", "daily"), "special_notice", open(d, q, "special_gifts", "special"), "friends_notice", 0)));
        r.put("Gift/getBanner", q -> ok(o("banner", null)));
        r.put("Gift/addDailyGift", q -> receive(d, q, "daily_gifts", "daily", "comic_id"));
        r.put("Gift/addSpecialGift", q -> receive(d, q, "special_gifts", "special", "special_gift_id"));
        r.put("Support/checkVersion", q -> checkVersion(d, q));
        r.put("Support/codeToCommonAction", q -> appLink(d, q));
    }

    static JsonObject pay(Data d) {
        return d.cat.getAsJsonObject("pay");
    }

    static List<JsonObject> list(Data d, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : pay(d).getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The gifts of a list as the gift pages read them: state 1 to receive, 2 received. */
    static JsonArray gifts(Data d, ApiServer.Req q, String key, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : list(d, key)) {
            JsonObject c = d.comic(s(g, "comic_id"));
            String id = kind.equals("daily") ? s(g, "comic_id") : s(g, "special_gift_id");
            out.add(J.with(g, "title", s(c, "title"), "cover_url", s(c, "cover_url"), "gift_type", g.has("gift_type") ? J.i(g, "gift_type") : 1,
                    "state", q.uin() != null && received.contains(q.uin() + "|" + kind + "|" + id) ? 2 : 1));
        }
        return a(out);
    }

    static int open(Data d, ApiServer.Req q, String key, String kind) {
        int n = 0;
        for (JsonElement g : gifts(d, q, key, kind)) if (J.i(g.getAsJsonObject(), "state") == 1) n++;
        return n;
    }

    static JsonObject receive(Data d, ApiServer.Req q, String key, String kind, String idKey) {
        if (q.user == null) return fail(-1002, "login required");
        String id = q.get(idKey, "");
        for (JsonObject g : list(d, key)) {
            if (!id.equals(s(g, idKey))) continue;
            if (!received.add(q.uin() + "|" + kind + "|" + id)) return fail(-1, "gift already received");
            return ok();
        }
        return fail(-1, "no such gift");
    }

    /** Month-ticket packs offered for coins (MonthTicket/preBuy's mt_buy_menu); a pack with no discount (0) carries its own price there. */
    static JsonArray monthTicketPacks(Data d) {
        JsonArray packs = pay(d).getAsJsonArray("month_ticket_packs").deepCopy();
        for (JsonElement p : packs) if (J.i(p.getAsJsonObject(), "discount_price") == 0) p.getAsJsonObject().add("discount_price", p.getAsJsonObject().get("original_price"));
        return packs;
    }

    /** Coin packs offered for money (Recharge/getDqPayInfo's pay_type_list). */
    static JsonArray coinPacks(Data d) {
        return pay(d).getAsJsonArray("coin_packs").deepCopy();
    }

    /** A newer version when the data's is above the version the request path carries (2 = new). */
    static JsonObject checkVersion(Data d, ApiServer.Req q) {
        JsonObject v = pay(d).getAsJsonObject("app_version");
        boolean newer = compare(s(v, "latest_version"), q.get("path_version", "0")) > 0;
        return J.top("has_new_version", newer ? 2 : 1, "latest_version", newer ? s(v, "latest_version") : q.get("path_version", ""), "full_update", 1, "gray_update", 1,
                "download_url", newer ? d.base + "apk/" + s(v, "latest_version") + ".apk" : "", "apk_size", J.i(v, "apk_size"), "md5", s(v, "md5"),
                "update_title", newer ? s(v, "update_title") : "", "description", newer ? s(v, "description") : "");
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, r = i < y.length ? num(y[i]) : 0;
            if (p != r) return Integer.compare(p, r);
        }
        return 0;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The action an app link's code stands for; a page url in the data is on this server. */
    static JsonObject appLink(Data d, ApiServer.Req q) {
        for (JsonObject l : list(d, "app_links")) {
            if (!s(l, "code").equals(q.get("code", ""))) continue;
            JsonObject action = l.getAsJsonObject("action").deepCopy();
            JsonObject params = action.getAsJsonObject("params");
            if (params.has("url") && !s(params, "url").contains("://")) params.addProperty("url", d.base + s(params, "url"));
            return ok(o("adtag", s(l, "adtag"), "action", action));
        }
        return fail(-1, "unknown code");
    }
}
