// Live routes of the stand-in API server (server.ApiServer): the live home page, the followed
// anchors, the anchor ranks and the room calls, computed from the catalogue's live_rooms and the
// follows kept in memory. LiveSDK/enterRoom answers the live SDK stand-in's room entry, LiveSDK/userInfo
// its user queries, LiveSDK/gifts, balance and presentGift its gift service and balance command.
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static server.J.a;
import static server.J.fail;
import static server.J.o;
import static server.J.ok;
import static server.J.s;

final class LiveRoutes {
    private LiveRoutes() {
    }

    static void register(Map<String, Function<ApiServer.Req, JsonObject>> r, Data d) {
        r.put("ILive/homePage", q -> {
            List<JsonObject> live = new ArrayList<>();
            for (JsonObject room : d.list("live_rooms")) if (living(room)) live.add(roomCard(room));
            JsonObject data = o("follow", followModule(d, q),
                    "rank", o("view", o("title", "Anchor rank", "sub_title", "This week"), "action", rankAction("1"),
                            "children", a(rankCards(d, q, "coin_score", 3))),
                    "live_anchor", o("view", o("title", "Live now"), "children", a(live)));
            if (!live.isEmpty()) data.add("recommend_anchor", o("view", o("title", "Recommended"), "children", a(live.subList(0, 1))));
            return ok(data);
        });
        r.put("ILive/getFollowAnchorList", q -> {
            List<JsonObject> live = new ArrayList<>(), off = new ArrayList<>();
            for (JsonObject room : followed(d, q)) (living(room) ? live : off).add(living(room) ? roomCard(room) : anchorCard(d, q, room));
            JsonObject data = new JsonObject();
            if (!live.isEmpty()) data.add("live_anchor_list", o("view", o("title", "Live now"), "children", a(live)));
            if (!off.isEmpty()) data.add("non_live_anchor_list", o("view", o("title", "Not live"), "children", a(off)));
            if (live.isEmpty() && off.isEmpty()) {
                // nobody followed: the calendar state with a way to the live square
                data.add("live_anchor_calendar", o("view", o("title", "No followed anchor is live",
                        "buttons", List.of(o("title", "Go to the live square", "action", o("name", "sociality/tab/ilive"))))));
            }
            return ok(data);
        });
        r.put("ILive/getAnchorRank", q -> {
            int type = q.num("type", 1);
            if (type != 1 && type != 2) return fail(-1, "no such rank");
            String key = type == 1 ? "coin_score" : "stone_score";
            List<JsonObject> list = new ArrayList<>();
            // anchors are named to the app by their encoded uin (Data.faked), the form its follows send and its rank
            // compares with (the room encodes its anchor's uid so): RelationshipUtil then holds one form for both
            for (JsonObject room : sortedBy(d, key)) {
                list.add(o("uin", Long.parseLong(Data.faked(s(room, "anchor_uin"))), "nick_name", s(room, "nick_name"), "avatar", s(room, "avatar"),
                        "score_text", String.valueOf(J.i(room, key)), "live_state", J.i(room, "live_state"),
                        "room_id", Long.parseLong(s(room, "room_id"))));
            }
            JsonObject data = o("title", type == 1 ? "Coin rank" : "Stone rank", "description", "Ranked by gifts this week", "tips", "Updated hourly",
                    "anchor_list", a(list), "type", type);
            JsonObject current = anchor(d, q.get("anchor_uin", ""));
            if (current != null) {
                data.add("anchor_rank_info", o("uin", Long.parseLong(Data.faked(s(current, "anchor_uin"))), "nick_name", s(current, "nick_name"),
                        "avatar", s(current, "avatar"), "score_text", J.i(current, key) + "", "rank", sortedBy(d, key).indexOf(current) + 1));
            }
            return ok(data);
        });
        r.put("ILive/getRoomInfo", q -> withRoom(d, q, room -> ok(o("msg_type", 0))));
        r.put("ILive/getUserInfo", q -> withRoom(d, q, room -> {
            JsonObject a = anchor(d, q.get("host_qq", ""));
            JsonObject who = a != null ? a : room;
            boolean follows = follows(d, q, room);
            return ok(o("nick_name", s(who, "nick_name"), "qq_head", s(who, "avatar"), "fans_count", d.fansOf(s(room, "anchor_uin")).size(),
                    "watch_count", J.i(room, "popularity"), "noble_level", 0, "noble_state", 0,
                    "follow_state", follows ? 2 : 1, "follow_anchor_state", follows ? 2 : 1));
        }));
        r.put("ILive/getAnchorList", q -> {
            List<JsonObject> live = new ArrayList<>();
            for (JsonObject room : d.list("live_rooms")) if (living(room)) live.add(roomCard(room));
            return ok(o("live_anchor_list", a(live)));
        });
        r.put("ILive/getFansRank", q -> withRoom(d, q, room -> ok(o("list", a(new ArrayList<>())))));
        r.put("ILive/getTopFans", q -> withRoom(d, q, room -> ok(o("list", a(new ArrayList<>())))));
        // the live SDK stand-in's room entry: the room and its anchor; a room that is not live is closed
        r.put("LiveSDK/enterRoom", q -> withRoom(d, q, room -> ok(o("room_id", Long.parseLong(s(room, "room_id")),
                "room_name", s(room, "title"), "notice", s(room, "notice"), "stream_url", "rtmp://localhost/live/" + s(room, "room_id"), "live_state", J.i(room, "live_state"), "popularity", J.i(room, "popularity"),
                // the room's pushes on entry: popularity and energy rank (custom push 214, cmd 1)
                "pushes", List.of(o("cmd", 214, "data", Base64.getEncoder().encodeToString(extData(1,
                        o("popularity", J.i(room, "popularity"), "energy_rank", sortedBy(d, "coin_score").indexOf(room) + 1).toString())))),
                "anchor", o("uid", Long.parseLong(s(room, "anchor_uin")), "business_uid", s(room, "anchor_uin"), "explicit_id", Long.parseLong(s(room, "explicit_id")),
                        "nick_name", s(room, "nick_name"), "head_url", s(room, "avatar"),
                        "followed", follows(d, q, room))))));
        // the live SDK stand-in's gifts (all on the panel's tab 1), the viewer's live coins and stones, and a gift
        // presented: its price in coins or stones taken from the viewer's, refused when they fall short
        r.put("LiveSDK/gifts", q -> ok(o("tabs", List.of(o("type", 1, "name", "Gifts")), "gifts", a(d.list("live_gifts")))));
        r.put("LiveSDK/balance", q -> Routes.signedIn(q, () -> ok(balance(q.user))));
        r.put("LiveSDK/presentGift", q -> Routes.signedIn(q, () -> {
            JsonObject gift = d.find("live_gifts", "gift_id", q.get("gift_id", ""));
            if (gift == null) return fail(-1, "no such gift");
            int num = Math.max(1, q.num("num", 1)), coins = J.i(gift, "price") * num, stones = J.i(gift, "stones") * num;
            synchronized (q.user) {
                if (J.i(q.user, "energy_coin") < coins || J.i(q.user, "vitality_stone") < stones) return fail(-2, "balance too low");
                q.user.addProperty("energy_coin", J.i(q.user, "energy_coin") - coins);
                q.user.addProperty("vitality_stone", J.i(q.user, "vitality_stone") - stones);
                return ok(balance(q.user));
            }
        }));
        // the live SDK stand-in's user query: a user's name and head (the uin may be the app's faked uin)
        r.put("LiveSDK/userInfo", q -> {
            String uin = q.get("uin", "");
            if (!d.profiles.containsKey(uin)) return fail(-1, "no such user");
            JsonObject u = d.userBean(uin, q.uin());
            return ok(o("nick_name", s(u, "nick_name"), "head_url", s(u, "qq_head")));
        });
    }

    /** The viewer's live balance: coins and stones. */
    static JsonObject balance(JsonObject user) {
        return o("coins", J.i(user, "energy_coin"), "stones", J.i(user, "vitality_stone"));
    }

    /** The room's custom push message: cmd (field 1, varint) and the JSON text (field 2, bytes). */
    static byte[] extData(int cmd, String json) {
        byte[] text = json.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x08);
        varint(out, cmd);
        out.write(0x12);
        varint(out, text.length);
        out.writeBytes(text);
        return out.toByteArray();
    }

    static void varint(ByteArrayOutputStream out, int v) {
        while ((v & ~0x7f) != 0) {
            out.write((v & 0x7f) | 0x80);
            v >>>= 7;
        }
        out.write(v);
    }

    static boolean living(JsonObject room) {
        return J.i(room, "live_state") == 2;
    }

    static JsonObject anchor(Data d, String uin) {
        JsonObject room = d.find("live_rooms", "anchor_uin", uin);
        // the room's rank dialog sends the encoded uin (Data.faked, its own inverse)
        return room != null || !uin.matches("\\d{1,18}") ? room : d.find("live_rooms", "anchor_uin", Data.faked(uin));
    }

    static JsonObject withRoom(Data d, ApiServer.Req q, Function<JsonObject, JsonObject> f) {
        JsonObject room = d.find("live_rooms", "room_id", q.get("room_id", ""));
        return room == null ? fail(-1, "no such room") : f.apply(room);
    }

    static List<JsonObject> sortedBy(Data d, String key) {
        List<JsonObject> rooms = d.list("live_rooms");
        rooms.sort(Comparator.comparingInt((JsonObject room) -> J.i(room, key)).reversed());
        return rooms;
    }

    static List<JsonObject> followed(Data d, ApiServer.Req q) {
        List<JsonObject> out = new ArrayList<>();
        if (q.uin() == null) return out;
        for (JsonObject room : d.list("live_rooms")) if (follows(d, q, room)) out.add(room);
        return out;
    }

    /** Whether the viewer follows the room's anchor, followed by its uin or by the encoded uin the app sends (room, rank, cards). */
    static boolean follows(Data d, ApiServer.Req q, JsonObject room) {
        return q.uin() != null && (d.set(d.follows, q.uin()).contains(s(room, "anchor_uin"))
                || d.set(d.follows, q.uin()).contains(Data.faked(s(room, "anchor_uin"))));
    }

    static JsonObject viewAction(String roomId) {
        return o("name", "ilive/view", "params", o("room_id", roomId));
    }

    static JsonObject rankAction(String tab) {
        return o("name", "ilive/rank", "params", o("tab_key", tab));
    }

    /** A live room card: cover, room title, anchor name and the viewers. */
    static JsonObject roomCard(JsonObject room) {
        return o("view", o("pic", s(room, "cover"), "description", s(room, "title"), "title", s(room, "nick_name"),
                "tip", J.i(room, "popularity") + " watching", "live_state", 2, "uin", Long.parseLong(Data.faked(s(room, "anchor_uin")))),
                "action", viewAction(s(room, "room_id")));
    }

    /** An anchor card: head, name, live state and whether the viewer follows. */
    static JsonObject anchorCard(Data d, ApiServer.Req q, JsonObject room) {
        boolean follows = follows(d, q, room);
        return o("view", o("pic", s(room, "avatar"), "title", s(room, "nick_name"), "sub_title", s(room, "title"),
                "live_state", J.i(room, "live_state"), "follow_state", follows ? 2 : 1, "uin", Long.parseLong(Data.faked(s(room, "anchor_uin")))),
                "action", viewAction(s(room, "room_id")));
    }

    static List<JsonObject> rankCards(Data d, ApiServer.Req q, String key, int n) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject room : sortedBy(d, key)) {
            if (out.size() == n) break;
            JsonObject c = anchorCard(d, q, room);
            c.getAsJsonObject("view").addProperty("tip", J.i(room, key) + " coins");
            c.add("action", rankAction("1"));
            out.add(c);
        }
        return out;
    }

    /** My follows: the followed anchors, live first; an empty module view when none (or signed out). */
    static JsonObject followModule(Data d, ApiServer.Req q) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject room : followed(d, q)) if (living(room)) cards.add(anchorCard(d, q, room));
        for (JsonObject room : followed(d, q)) if (!living(room)) cards.add(anchorCard(d, q, room));
        return o("view", o("title", "My follows", "sub_title", "Live now: ", "tip", cards.size() + ""),
                "action", o("name", "ilive/follow"), "children", a(cards));
    }
}
