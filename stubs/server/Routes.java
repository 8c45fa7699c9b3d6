// The routing table of the stand-in API server (server.ApiServer): each path the app calls, mapped to
// a small handler that computes its answer from the catalogue and state (Data). Grouped by job.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static server.J.a;
import static server.J.fail;
import static server.J.o;
import static server.J.ok;
import static server.J.s;

final class Routes {
    private Routes() {
    }

    static void register(Map<String, Function<ApiServer.Req, JsonObject>> r, Data d) {
        // ---- launch: splash, app config, teen mode, version, time
        r.put("Support/bootScreen", q -> ok(o("children", new JsonArray(), "md5", "none", "module_id", "boot")));
        r.put("Support/commonConf", q -> ok(o("ugc_level", 0, "race_domain_name_list", new JsonArray(),
                "boot_screen_conf", o("open_state", 0, "hot_start_time", 300, "skip_time", 3),
                // the welfare tab's page (served by ApiServer) and the web hosts whose pages may call the app
                "welfare_normal_user", o("url", d.base + "h5/welfare", "type", "2"),
                // the live channel is on (switch 1 would close it): LiveRoutes serves its lists and rooms
                "ilive", o("display", o("switch", 0)),
                // the live coin and stone entries of the account page (name, intro, page): the catalogue's live currencies
                "energy_coin", liveCurrency(d, "energy_coin"), "vatality_stone", liveCurrency(d, "vatality_stone"),
                "request_access_control", o("localhost", o("open", 1, "api_path", List.of("*")),
                        "m.comics.example", o("open", 1, "api_path", List.of("*")), "games.comics.example", o("open", 1, "api_path", List.of("*"))))));
        // how long an answer holds (seconds): the version check is asked again a day after the last one
        r.put("Support/getCacheConf", q -> ok(d.cat.getAsJsonArray("cache_conf")));
        // the monitor switches (MonitorConf: "40006" 2 = the app's log file on, "40002" 2 = the new API host)
        r.put("Support/getMonitorConf", q -> ok(d.cat.getAsJsonObject("monitor_conf")));
        // the hybrid pages: each one's web page, which ApiServer serves (no Weex bundle: there is no engine to run one)
        r.put("Support/getHybridConf", q -> {
            List<JsonObject> pages = new ArrayList<>();
            for (JsonObject p : d.list("hybrid_pages")) pages.add(o("action_name", s(p, "action_name"), "loading_order", a(List.of(o("type", "html", "url", d.base + s(p, "page"))))));
            return ok(o("md5", q.get("md5", ""), "list", a(pages)));
        });
        r.put("Support/AppSkin", q -> ok(o("is_valid", 1, "download", "", "md5", "")));
        r.put("Support/getTimeStamp", q -> J.top("data", o("stamp", Data.now())));
        r.put("Support/getAutoTestConf", q -> {
            List<JsonObject> jumps = new ArrayList<>();
            for (JsonObject c : d.list("comics")) jumps.add(comicItem(d, c, "cover_url"));
            return ok(o("items", a(jumps)));
        });
        r.put("Support/sceneToCommonAction", q -> fail(-1, "no scene"));
        for (String report : new String[]{"Support/reportABTesting", "Support/reportDownload", "Support/reportTimeSpan", "Support/sendBuryingPointData",
                "Chapter/reportReadTime", "Recommend/reportRecommendRead", "MiniGame/sendData", "Community/addReport", "Danmu/addDanmuReport"}) {
            r.put(report, q -> ok());
        }
        r.put("User/checkUserStatus", q -> ok(o("user_state", q.user == null ? 1 : 2)));

        // ---- home: tabs, channel feed, dynamic pages, more lists
        r.put("Home/getTags", q -> {
            List<JsonObject> tags = new ArrayList<>();
            for (JsonObject t : d.list("home_tabs")) {
                tags.add(o("tab_id", s(t, "tab_id"), "title", s(t, "title"), "icon_url", t.has("icon_url") ? s(t, "icon_url") : "", "source_type", "", "search_bar", true,
                        "classify", t.has("classify") && t.get("classify").getAsBoolean(), "rank", t.has("rank") && t.get("rank").getAsBoolean(),
                        "style", o("channel_id", s(t, "tab_id"), "color", "#333333", "focus_color", "#FF613E", "background_color", "#FFFFFF", "status_bar", "dark")));
            }
            return ok(a(tags));
        });
        // the tab feed carries no flow id: the app puts the one it sent into the data itself
        r.put("Home/tabs", q -> ok(o("list", feed(d, q, q.get("tab_id", "1")))));
        r.put("Home/async", q -> ok(o("flowId", q.get("flow_id", ""), "list", asyncModules(d, q))));
        r.put("Dynamic/page", q -> HomeRoutes.dynamicPage(d, q));
        r.put("Dynamic/mutiAsync", q -> ok(o("list", asyncModules(d, q))));
        r.put("Home/homeComicListMore", q -> {
            List<JsonObject> cs = HomeRoutes.moduleComics(d, q, q.get("category_key", ""));
            return cs == null ? fail(-1, "no such list") : ok(o("list", comicList(d, q, cs), "end_of_list", 2));
        });

        // ---- comic detail, chapters
        r.put("Comic/comicDetail", q -> detail(d, q));
        r.put("Teen/ComicDetail", q -> detail(d, q));
        r.put("Comic/briefComicInfo", q -> withComic(d, q, c -> ok(o("comic", d.comicBean(c, q.uin())))));
        r.put("Comic/chapterList", q -> withComic(d, q, c -> ok(o("list", chapterList(d, q, c), "volume_info", new JsonArray()))));
        r.put("Comic/comicChapterList", q -> withComic(d, q, c -> ok(o("chapter_list", chapterList(d, q, c), "volume_info", new JsonArray()))));
        r.put("Comic/downloadChapterList", q -> withComic(d, q, c -> ok(o("chapter_list", chapterList(d, q, c), "volume_info", new JsonArray()))));
        r.put("Comic/getUserComicInfo", q -> withComic(d, q, c -> ok(userComicInfo(d, q, c))));
        r.put("Chapter/getComicLastInfo", q -> withComic(d, q, c -> ok(new JsonObject())));
        r.put("Recommend/getComicRecommend", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : others(d, q.get("comic_id", ""))) out.add(o("comic_id", s(c, "comic_id"), "title", s(c, "title"), "cover_url", s(c, "cover_url"), "tag", d.tagNames(c).get(0).getAsString()));
            return ok(o("list", a(out), "end_of_list", 2));
        });
        r.put("Chapter/getComicViewConf", q -> ok(o("reader_conf", o("mt_switch", 2), "danmu_role_conf", o("role_list", new JsonArray()))));

        // ---- reading: pictures, preview, likes, danmu
        r.put("Chapter/chapterPictureList", q -> pictures(d, q));
        r.put("Chapter/preview", q -> withComic(d, q, c -> {
            List<JsonObject> chs = d.chapters(c);
            JsonObject first = chs.get(0), last = chs.get(chs.size() - 1);
            return ok(o("detail", o("title", s(c, "title"), "brief_intrd", s(c, "brief_intrd"), "tags", d.tagNames(c), "coll_state", d.set(d.collected, q.uin()).contains(s(c, "comic_id")) ? 2 : 1,
                            "last_chapter_id", s(last, "chapter_id"), "last_seqno", String.valueOf(J.i(last, "seq_no")), "cover_v_url", s(c, "cover_url"), "cover_h_url", s(c, "cover_h_url"),
                            "is_strip", 0, "finish_state", J.i(c, "finish_state"), "vip_state", 1, "pay_type", 0),
                    "chapter_info", o("description", s(c, "brief_intrd"), "preview_state", 2, "next_chapter_id", chs.size() > 1 ? s(chs.get(1), "chapter_id") : "",
                            "chapter_title", s(first, "chapter_title"), "chapter_seqno", String.valueOf(J.i(first, "seq_no")), "chapter_id", s(first, "chapter_id"), "tips", "",
                            "pic_count", J.i(first, "pages")),
                    "picture_list", previewPages(first)));
        }));
        r.put("Chapter/addChapterLike", q -> praise(d, q, "chapter:" + q.get("chapter_id", "")));
        r.put("Danmu/getDanmuCount", q -> ok(o("danmu_count", d.danmu.getOrDefault(q.get("chapter_id", ""), List.of()).size(), "danmu_style", 1)));
        r.put("Danmu/getComicDanmuList", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : d.danmu.getOrDefault(q.get("chapter_id", ""), List.of())) out.add(J.with(m, "good_count", d.praiseCount("danmu:" + s(m, "danmu_id"))));
            return ok(o("list", a(out)));
        });
        r.put("Danmu/addComicDanmu", q -> signedIn(q, () -> {
            JsonObject m = o("danmu_id", d.newId(), "content", q.get("content", ""), "host_qq", q.uin(), "comic_id", q.get("comic_id", ""), "img_id", q.get("img_id", "0"),
                    "good_count", 0, "color_type", q.num("color_type", 0), "icon_type", 0);
            d.danmu.computeIfAbsent(q.get("chapter_id", ""), k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(m);
            return ok(m);
        }));
        r.put("Danmu/addDanmuGood", q -> praise(d, q, "danmu:" + q.get("danmu_id", "")));

        // ---- read pay: intercepts answer by price and balance; purchases answer unpaid
        r.put("Pay/readTicketBuyIntercept", q -> withComic(d, q, c -> {
            int unpaid = 0, bal = d.balance.getOrDefault(q.uin() == null ? "" : q.uin(), 0);
            int price = 0;
            for (JsonObject ch : d.chapters(c)) if (!d.paid(q.uin(), ch)) { unpaid++; price = Math.max(price, J.i(ch, "price")); }
            // permanent tickets on sale: one, and one for each unpaid chapter, at the dearest unpaid chapter's price each
            JsonArray coll = new JsonArray();
            for (int n : new java.util.TreeSet<>(List.of(1, Math.max(1, unpaid)))) {
                if (unpaid == 0) break;
                coll.add(o("ticket_type", 2, "count", n, "choose_count", 0, "discount", 0, "price", String.valueOf(price * n), "pay_dq", String.valueOf(price * n), "pay_rmb", rmb(price * n),
                        "recharge_coin", Math.max(0, price * n - bal), "enough_state", bal >= price * n ? 2 : 1, "last_state", n == unpaid ? 2 : 1, "icon_type", 0));
            }
            return ok(o("max_count", unpaid, "comic_id", s(c, "comic_id"), "title", s(c, "title"), "dq_count", bal, "yd_count", 0, "user_to_pay_chapter_count", unpaid,
                    "user_pay_tips", "", "discount_tips", "", "borrow_ticket_count", 0, "coll_ticket_count", 0, "borrow_ticket", new JsonArray(), "coll_ticket", coll,
                    "borrow_ticket_state", 1, "first_pay_state", 1));
        }));
        r.put("Pay/downloadBuyIntercept", q -> withComic(d, q, c -> {
            int price = 0, bal = d.balance.getOrDefault(q.uin() == null ? "" : q.uin(), 0);
            // a read ticket for downloads costs what the comic's dearest chapter costs
            for (JsonObject ch : d.chapters(c)) price = Math.max(price, J.i(ch, "price"));
            price *= q.num("ticket_num", 1);
            return ok(o("comic_id", s(c, "comic_id"), "dq_count", bal, "yd_count", 0, "price", String.valueOf(price), "pay_dq", String.valueOf(price), "discount", 1.0,
                    "recharge_coin", Math.max(0, price - bal), "enough_state", bal >= price ? 2 : 1, "tips", ""));
        }));
        for (String p : new String[]{"Pay/readChapterIntercept", "Pay/payIntercept", "Pay/fullBuyIntercept", "Pay/vClubIntercept"}) {
            r.put(p, q -> payIntercept(d, q));
        }
        for (String p : new String[]{"Pay/buyChapter", "Pay/batchBuyChapter", "Pay/buyComic", "Pay/buyReadTicket", "Pay/buyVolume",
                "NovelPay/buyNovel", "NovelPay/buyNovelChapter", "MonthTicket/buy"}) {
            r.put(p, q -> signedIn(q, () -> buy(d, q)));
        }
        r.put("Pay/buyChapterByAd", q -> signedIn(q, () -> fail(-1, "no ad was shown: ads are a stand-in")));
        r.put("Pay/buyChapterByWaitTime", q -> signedIn(q, () -> fail(-1, "no wait-free chapters in the catalogue")));
        r.put("Pay/receiveGiftTickets", q -> signedIn(q, () -> fail(-1, "no gift tickets to receive")));
        r.put("VClub/receive", q -> signedIn(q, () -> fail(-1, "no club gifts to receive")));
        r.put("Recharge/getDqPayInfo", q -> signedIn(q, () -> ok(o("my_account", o("dq_count", d.balance.getOrDefault(q.uin(), 0)), "pay_type_list", PayRoutes.coinPacks(d)))));
        // the user's balances: coins bought, month tickets left (votes spend them), and the catalogue's live coins and stones
        r.put("User/getAccount", q -> signedIn(q, () -> ok(o("coin_amt", d.balance.getOrDefault(q.uin(), 0), "read_point_amt", 0, "read_ticket", 0,
                "month_ticket", J.i(q.user, "month_ticket"), "month_ticket_piece", 0, "db_amt", d.balance.getOrDefault(q.uin(), 0), "user_vip_state", 1,
                "energy_coin_count", J.i(q.user, "energy_coin"), "vitality_stone_count", J.i(q.user, "vitality_stone")))));

        More.register(r, d);
        Social.register(r, d);
        Cartoons.register(r, d);
        Music.register(r, d);
        PayRoutes.register(r, d);
        LiveRoutes.register(r, d);
    }

    // ---- helpers shared by the handlers

    /** A price in coupons as the cash it costs, 100 coupons a yuan, as the pay views put it after the coupons: "(0.20元)". */
    static String rmb(int coupons) {
        return String.format(java.util.Locale.ROOT, "(%.2f元)", coupons / 100.0);
    }

    /** A live currency of the catalogue's pay part as the app config's entry (UrlConfig.Config: name, intro, url). */
    static JsonObject liveCurrency(Data d, String key) {
        JsonObject c = d.cat.getAsJsonObject("pay").getAsJsonObject("live_currencies").getAsJsonObject(key);
        return o("name", s(c, "name"), "intro", s(c, "intro"), "url", d.base + s(c, "url"));
    }

    static JsonObject signedIn(ApiServer.Req q, java.util.function.Supplier<JsonObject> f) {
        return q.user == null ? fail(-1002, "login required") : f.get();
    }

    static JsonObject withComic(Data d, ApiServer.Req q, Function<JsonObject, JsonObject> f) {
        JsonObject c = d.comic(q.get("comic_id", q.get("target_id", q.get("id", ""))));
        return c == null ? fail(-1, "no such comic") : f.apply(c);
    }

    static List<JsonObject> sorted(Data d, String by) {
        List<JsonObject> cs = new ArrayList<>(d.list("comics"));
        Comparator<JsonObject> cmp = by.equals("month_ticket") ? Comparator.comparingInt(c -> d.tickets.getOrDefault(s(c, "comic_id"), 0))
                : by.equals("grade_ave") ? Comparator.comparingDouble(c -> Double.parseDouble(d.gradeAve(c)))
                : Comparator.comparingLong(c -> c.get("pgv_count").getAsLong());
        cs.sort(cmp.reversed());
        return cs;
    }

    static List<JsonObject> others(Data d, String comicId) {
        List<JsonObject> cs = new ArrayList<>();
        for (JsonObject c : d.list("comics")) if (!s(c, "comic_id").equals(comicId)) cs.add(c);
        return cs;
    }

    static JsonArray comicList(Data d, ApiServer.Req q, List<JsonObject> comics) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comics) out.add(d.comicBean(c, q.uin()));
        return a(out);
    }

    /** A feed item that opens a comic's detail page, in the DySubViewActionBase shape. */
    static JsonObject comicItem(Data d, JsonObject c, String pic) {
        List<JsonObject> ch = d.chapters(c);
        return o("view", o("pic", s(c, pic), "title", s(c, "title"), "description", s(c, "brief_intrd"), "comic_id", s(c, "comic_id"),
                        "tags", d.tagNames(c), "sub_title", "Chapter " + J.i(ch.get(ch.size() - 1), "seq_no")),
                "action", o("name", "comic/detail", "params", o("comic_id", s(c, "comic_id"))),
                "report", o("trace_id", "feed_" + s(c, "comic_id")));
    }

    static JsonObject module(String style, String title, String moduleId, List<JsonObject> children) {
        JsonObject m = o("style", style, "view", o("title", title), "children", a(children));
        m.addProperty("module_id", moduleId);
        return m;
    }

    /** A channel's feed: a banner, the most read, the newest and a month-ticket rank module. */
    static JsonArray feed(Data d, ApiServer.Req q, String tab) {
        List<JsonObject> comics = HomeRoutes.moduleComics(d, q, "popular_" + tab);
        List<JsonObject> banner = new ArrayList<>(), grid = new ArrayList<>(), rank = new ArrayList<>();
        for (JsonObject c : comics) {
            banner.add(comicItem(d, c, "cover_h_url"));
            grid.add(comicItem(d, c, "cover_url"));
        }
        for (JsonObject c : sorted(d, "month_ticket")) rank.add(comicItem(d, c, "cover_url"));
        List<JsonObject> mods = new ArrayList<>();
        mods.add(module("public_banner_1rnc_default", "", "banner_" + tab, banner));
        mods.add(HomeRoutes.withButton(module("public_home_2r3c_vertical", "Popular", "popular_" + tab, grid), "More", "comic/list"));
        mods.add(module("public_home_5r1c_rank", "Month ticket rank", "rank_" + tab, rank));
        // the rank module has no title row: last week's month tickets get a module whose title row opens the full rank
        mods.add(HomeRoutes.withButton(module("public_home_2r3c_vertical", "Last week's month tickets", "rank_week_" + tab, new ArrayList<>(rank)), "Full rank", "comic/month_ticket/rank"));
        // placeholders the app fills through Home/async, keyed by "async"
        for (String key : new String[]{"recent_read", "like_recommend"}) {
            JsonObject m = module(key.equals("recent_read") ? "public_home_1rnc_w33_can_scroll" : "public_home_2r3c_vertical", "", key + "_" + tab, new ArrayList<>());
            m.addProperty("async", key);
            mods.add(m);
        }
        return a(mods);
    }

    /** Modules filled on request: recent reading from the user's history, recommendations. */
    static JsonArray asyncModules(Data d, ApiServer.Req q) {
        String names = q.get("module_names", q.get("asyncs", "recent_read,like_recommend"));
        List<JsonObject> mods = new ArrayList<>();
        if (names.contains("recent_read")) {
            List<JsonObject> items = new ArrayList<>();
            List<String> ids = new ArrayList<>(d.history(q.uin()).keySet());
            java.util.Collections.reverse(ids);
            for (String id : ids) if (d.comic(id) != null) items.add(comicItem(d, d.comic(id), "cover_url"));
            JsonObject m = module("public_home_1rnc_w33_can_scroll", items.isEmpty() ? "" : "Recently read", "recent_read", items);
            m.addProperty("async", "recent_read");
            mods.add(m);
        }
        if (names.contains("like_recommend")) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : sorted(d, "grade_ave")) if (!d.set(d.collected, q.uin()).contains(s(c, "comic_id"))) items.add(comicItem(d, c, "cover_url"));
            JsonObject m = HomeRoutes.withButton(module("public_home_2r3c_vertical", "You may like", "like_recommend", items), "More", "user/history/recommend");
            m.addProperty("async", "like_recommend");
            mods.add(m);
        }
        return a(mods);
    }

    /** A comic's chapters, latest first: the app reverses them for reading order (reader chain, download select). */
    static JsonArray chapterList(Data d, ApiServer.Req q, JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> chs = new ArrayList<>(d.chapters(c));
        java.util.Collections.reverse(chs);
        for (JsonObject ch : chs) {
            String key = "chapter:" + s(ch, "chapter_id");
            int price = J.i(ch, "price");
            out.add(o("chapter_id", s(ch, "chapter_id"), "seq_no", J.i(ch, "seq_no"), "chapter_title", s(ch, "chapter_title"), "chapter_price", price,
                    "picture_count", J.i(ch, "pages"), "size", J.i(ch, "pages") * new java.io.File(d.dir, "img/page.png").length(), "cover_h_url", s(c, "cover_h_url"), "update_date", s(c, "update_date"),
                    "good_count", d.praiseCount(key), "isPraised", d.praisedBy(q.uin(), key), "icon_type", price > 0 ? 2 : 0,
                    "vip_state", price > 0 ? 2 : 1, "buy_type", d.paid(q.uin(), ch) ? 2 : 0, "download_auth_state", d.paid(q.uin(), ch) ? 2 : 1,
                    "buy_tips", price > 0 && !d.paid(q.uin(), ch) ? price + " coins" : ""));
        }
        return a(out);
    }

    static JsonObject detail(Data d, ApiServer.Req q) {
        return withComic(d, q, c -> {
            JsonObject comic = d.comicBean(c, q.uin());
            JsonObject artist = d.userBean(s(c, "artist_uin"), q.uin());
            comic.add("artist_info", a(List.of(o("artist_head", s(artist, "qq_head"), "artist_name", s(artist, "nick_name"), "artist_uin", s(c, "artist_uin")))));
            // the month-ticket card's supporters: the heads of the comic's first three voters
            JsonArray voters = new JsonArray();
            for (Map.Entry<String, Integer> v : d.voters(s(c, "comic_id"))) if (voters.size() < 3) voters.add(s(d.userBean(v.getKey(), null), "qq_head"));
            comic.add("month_ticket_top_user", voters);
            List<JsonObject> good = new ArrayList<>(), same = new ArrayList<>();
            for (JsonObject t : More.topicsOf(d, "1", s(c, "comic_id"))) good.add(More.topicBean(d, t, q.uin()));
            for (JsonObject o : others(d, s(c, "comic_id"))) same.add(comicItem(d, o, "cover_url"));
            JsonObject free = o("title", "", "type", "0");
            // the page shows an average once more than grade_limit readers have rated
            comic.addProperty("grade_limit", 10);
            // book_status 2 is a finished comic, as finish_state is
            comic.addProperty("book_status", J.i(c, "finish_state") == 2 ? 2 : 1);
            // the page reads its chapters latest first, as chapterList gives them
            JsonArray chapters = chapterList(d, q, c);
            // "you may like": the other comics of the catalogue, in the shape Recommend/getComicRecommend sends
            List<JsonObject> recommend = new ArrayList<>();
            for (JsonObject o : others(d, s(c, "comic_id"))) recommend.add(o("comic_id", s(o, "comic_id"), "title", s(o, "title"), "cover_url", s(o, "cover_url"), "tag", d.tagNames(o).get(0).getAsString()));
            // the author card: the artist and the artist's other comics
            List<JsonObject> works = new ArrayList<>();
            for (JsonObject o : others(d, s(c, "comic_id"))) {
                if (s(o, "artist_uin").equals(s(c, "artist_uin"))) works.add(o("comic_id", s(o, "comic_id"), "comic_title", s(o, "title"), "tag_info", d.tagNames(o).get(0).getAsString(),
                        "cover_url", s(o, "cover_url"), "action", o("name", "comic/detail", "params", o("comic_id", s(o, "comic_id")))));
            }
            JsonObject creator = o("creator_tab", 2, "creator_info", o("nick_name", s(artist, "nick_name"), "qq_head", s(artist, "qq_head"), "creator_uin", s(c, "artist_uin"),
                    "has_follow", artist.has("is_follow") ? artist.get("is_follow") : null, "fans_count", artist.has("fans_count") ? artist.get("fans_count") : null, "user_type", 0),
                    "creator_comic_list", a(works));
            // the rank module: the catalogue's first rank, its comics in order, opening that rank's list
            JsonObject rank = d.list("ranks").get(0);
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject o : sorted(d, s(rank, "by"))) ranked.add(comicItem(d, o, "cover_url"));
            JsonObject classify = o("view", o("title", s(rank, "title")), "children", a(ranked),
                    "action", o("name", "comic/rank", "params", o("tab_key", s(rank, "rank_id"))));
            return ok(o("comic", comic, "chapter_list", chapters, "good_topic_list", a(good), "same_title", a(same), "free", free, "recommend", a(recommend), "creator", creator,
                    "classify", classify));
        });
    }

    static JsonObject userComicInfo(Data d, ApiServer.Req q, JsonObject c) {
        String id = s(c, "comic_id");
        JsonObject read = d.history(q.uin()).get(id);
        return o("coll_state", d.set(d.collected, q.uin()).contains(id) ? 2 : 1, "read_no", read == null ? 0 : J.i(read, "seq_no"), "sub_offset", 0,
                "chapter_id", read == null ? null : s(read, "chapter_id"), "user_grade", d.grades.getOrDefault(id, Map.of()).getOrDefault(q.uin() == null ? "" : q.uin(), 0));
    }

    static JsonArray pages(JsonObject chapter, int max) {
        List<JsonObject> ps = new ArrayList<>();
        for (int i = 1; i <= Math.min(max, J.i(chapter, "pages")); i++) {
            ps.add(o("img_id", i, "pic_name", s(chapter, "chapter_id") + "_" + i, "width", 360, "height", 520, "size", 0));
        }
        return a(ps);
    }

    /** The speed read's pages: a chapter's page pictures as whole URLs (ApiServer serves img/<chapter>_<n>). */
    static JsonArray previewPages(JsonObject chapter) {
        List<JsonObject> ps = new ArrayList<>();
        for (int i = 1; i <= J.i(chapter, "pages"); i++) ps.add(o("current_img_url", "img/" + s(chapter, "chapter_id") + "_" + i, "width", 360, "height", 520));
        return a(ps);
    }

    /** Page pictures of a chapter, or -120 (bought and never read) when the chapter isn't paid for. */
    static JsonObject pictures(Data d, ApiServer.Req q) {
        JsonObject[] wc = d.chapter(q.get("chapter_id", ""));
        // a first read (no history) names no chapter id: the comic's chapter of the given seq
        JsonObject byComic = wc == null ? d.comic(q.get("comic_id", "")) : null;
        if (byComic != null) {
            for (JsonObject ch : d.chapters(byComic)) if (String.valueOf(J.i(ch, "seq_no")).equals(q.get("chapter_seqno", ""))) wc = new JsonObject[]{byComic, ch};
        }
        if (wc == null) return fail(-1, "no such chapter");
        JsonObject c = wc[0], ch = wc[1];
        boolean paid = d.paid(q.uin(), ch);
        List<JsonObject> list = d.chapters(c);
        int i = list.indexOf(ch);
        JsonObject out = ok(o("cur_chapter", chap(ch), "prev_chapter", i > 0 ? chap(list.get(i - 1)) : null, "next_chapter", i + 1 < list.size() ? chap(list.get(i + 1)) : null,
                "picture_info", o("base_url", "img/", "hd_width", 360, "picture_suffix", "", "total_picture_count", J.i(ch, "pages"), "image_source", "",
                        "picture_list", pages(ch, paid ? J.i(ch, "pages") : 1)),
                "autoread_info", o("read_tips", "", "auto_buy_state", 1)));
        // an unpaid chapter answers -120 (signed out: -1002, sign in first) with its chapter data and only its
        // first page: the reader shows the pay view on it
        if (!paid) out.addProperty("error_code", q.user == null ? -1002 : -120);
        return out;
    }

    static JsonObject chap(JsonObject ch) {
        return o("chapter_id", Integer.parseInt(s(ch, "chapter_id")), "chapter_title", s(ch, "chapter_title"), "chapter_seqno", J.i(ch, "seq_no"));
    }

    /** What reading a chapter costs and whether the user's balance covers it (it starts at none). */
    static JsonObject payIntercept(Data d, ApiServer.Req q) {
        JsonObject[] wc = d.chapter(q.get("chapter_id", ""));
        JsonObject c = wc != null ? wc[0] : d.comic(q.get("comic_id", ""));
        if (c == null) return fail(-1, "no such comic");
        int price = 0;
        if (wc != null) {
            price = d.paid(q.uin(), wc[1]) ? 0 : J.i(wc[1], "price");
        } else {
            for (JsonObject ch : d.chapters(c)) if (!d.paid(q.uin(), ch)) price += J.i(ch, "price");
        }
        int bal = d.balance.getOrDefault(q.uin() == null ? "" : q.uin(), 0);
        List<JsonObject> chs = d.chapters(c);
        // an unpaid chapter is sold as one permanent ticket at its price (the pay view's price row and ticket cell)
        JsonArray coll = new JsonArray();
        if (wc != null && price > 0) coll.add(o("ticket_type", 2, "count", 1, "discount", 1.0, "price", String.valueOf(price), "pay_dq", String.valueOf(price), "pay_rmb", rmb(price),
                "recharge_coin", Math.max(0, price - bal), "enough_state", bal >= price ? 2 : 1));
        return ok(o("comic_id", s(c, "comic_id"), "chapter_type", 1, "pay_price", String.valueOf(price), "dq_count", bal, "yd_count", 0,
                "enough_state", bal >= price ? 2 : 1, "recharge_price", Math.max(0, price - bal), "first_pay_state", 1, "ready_state", 1,
                "borrow_ticket_state", 1, "borrow_ticket", new JsonArray(), "coll_ticket", coll, "pay_type", 1,
                "button_text", bal >= price ? "Buy" : "Recharge", "isLastChapter", wc != null && chs.indexOf(wc[1]) == chs.size() - 1));
    }

    /** Purchases go through the billing stand-in, which answers unpaid; nothing is bought. */
    static JsonObject buy(Data d, ApiServer.Req q) {
        return fail(-113, "unpaid: balance " + d.balance.getOrDefault(q.uin(), 0));
    }

    static JsonObject praise(Data d, ApiServer.Req q, String key) {
        return signedIn(q, () -> {
            d.praised.add(q.uin() + "|" + key);
            return ok(o("good_count", d.praiseCount(key)));
        });
    }
}
