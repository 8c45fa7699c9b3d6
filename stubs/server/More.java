// Routes of the stand-in API server (server.ApiServer) for the later jobs: bookshelf and history,
// search, classify/rank/tag, community topics and comments, users and follows, month tickets, novels.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import static server.J.a;
import static server.J.fail;
import static server.J.o;
import static server.J.ok;
import static server.J.s;
import static server.Routes.comicItem;
import static server.Routes.comicList;
import static server.Routes.signedIn;
import static server.Routes.sorted;

final class More {
    private More() {
    }

    static void register(Map<String, Function<ApiServer.Req, JsonObject>> r, Data d) {
        // ---- bookshelf, history
        r.put("Bookshelf/addCollection", q -> signedIn(q, () -> {
            for (String[] e : infoList(q)) d.set(d.collected, q.uin()).add(e[0]);
            return ok();
        }));
        r.put("Bookshelf/delCollection", q -> signedIn(q, () -> {
            for (String[] e : infoList(q)) d.set(d.collected, q.uin()).remove(e[0]);
            return ok();
        }));
        r.put("Bookshelf/changeFavouriteState", q -> signedIn(q, () -> ok()));
        r.put("Bookshelf/getComicCollection", q -> signedIn(q, () -> page(collection(d, q, "comics"))));
        r.put("Bookshelf/getCartoonCollection", q -> signedIn(q, () -> page(new ArrayList<>())));
        r.put("Bookshelf/getNovelCollection", q -> signedIn(q, () -> page(collection(d, q, "novels"))));
        r.put("Bookshelf/addReadHistory", q -> {
            List<JsonObject> failed = new ArrayList<>();
            for (String[] e : infoList(q)) {
                JsonObject[] wc = e.length > 2 ? d.chapter(e[2]) : null;
                if (d.comic(e[0]) == null && d.novel(e[0]) == null) {
                    failed.add(o("target_id", e[0]));
                    continue;
                }
                LinkedHashMap<String, JsonObject> h = d.history(q.uin());
                synchronized (h) {
                    h.remove(e[0]);
                    h.put(e[0], o("target_id", e[0], "chapter_id", wc == null ? "" : s(wc[1], "chapter_id"), "seq_no", wc == null ? 0 : J.i(wc[1], "seq_no"), "read_time", Data.now()));
                }
            }
            return J.top("fail_ids", a(failed));
        });
        r.put("Bookshelf/delReadHistory", q -> {
            for (String[] e : infoList(q)) d.history(q.uin()).remove(e[0]);
            return J.top("fail_ids", new JsonArray());
        });
        r.put("Bookshelf/getNovelReadHistory", q -> page(history(d, q, "novels")));
        r.put("Profile/getUserRead", q -> page(history(d, q, "comics")));
        r.put("Recommend/getBookShelfRecommend", q -> ok(Routes.module("public_home_2r3c_vertical", "Recommended", "shelf_recommend", shelfRecommend(d, q))));

        // ---- search
        r.put("Search/hotWord", q -> {
            List<JsonObject> words = new ArrayList<>();
            for (JsonObject c : sorted(d, "pgv_count")) words.add(o("view", o("title", s(c, "title")), "action", o("name", "comic/detail", "params", o("comic_id", s(c, "comic_id")))));
            return ok(o("children", a(words)));
        });
        r.put("Search/relatedWordList", q -> page(words(d, q.get("key_word", ""), "comics")));
        r.put("Search/novelRelatedWordList", q -> page(words(d, q.get("key_word", ""), "novels")));
        r.put("Search/commonSearchList", q -> {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject c : match(d, "comics", q.get("key_word", ""))) {
                hits.add(o("type", "comic", "comic_id", s(c, "comic_id"), "comic_title", s(c, "title"), "title", s(c, "title"), "cover_url", s(c, "cover_url"),
                        "artist_name", s(c, "artist_name"), "lated_seqno", d.chapters(c).size(), "action", o("name", "comic/detail", "params", o("comic_id", s(c, "comic_id")))));
            }
            return ok(o("comic_list", o("end_of_list", 2, "data", a(hits)), "type_info", o("type_id", "1", "type_name", "comic")));
        });
        r.put("Search/novelSearchResult", q -> page(novelBeans(d, match(d, "novels", q.get("key_word", "")))));

        // ---- classify, ranks, tags
        r.put("Rank/getRankType", q -> {
            List<JsonObject> ranks = new ArrayList<>();
            for (JsonObject k : d.list("ranks")) ranks.add(o("rank_id", Integer.parseInt(s(k, "rank_id")), "title", s(k, "title"), "filter_type", s(k, "by"), "rule_desc", "By " + s(k, "by")));
            return page(ranks);
        });
        r.put("Rank/rankDetail", q -> {
            JsonObject k = d.find("ranks", "rank_id", q.get("rank_id", "1"));
            JsonArray list = comicList(d, q, sorted(d, k == null ? "pgv_count" : s(k, "by")));
            for (int i = 0; i < list.size(); i++) list.get(i).getAsJsonObject().addProperty("rank", i + 1);
            return ok(o("list", list, "count", list.size(), "end_of_list", 2, "last_change_time", String.valueOf(Data.now())));
        });
        r.put("Rank/TagRank", q -> {
            List<JsonObject> cs = new ArrayList<>();
            for (JsonObject c : sorted(d, "pgv_count")) if (c.getAsJsonArray("tags").toString().contains("\"" + q.get("tag_id", "") + "\"")) cs.add(c);
            return ok(o("list", comicList(d, q, cs), "end_of_list", 2));
        });
        r.put("MonthTicket/comicRankList", q -> {
            JsonArray list = comicList(d, q, sorted(d, "month_ticket"));
            return ok(o("list", list, "end_of_list", 2));
        });
        r.put("CommunityTag/recommendList", q -> page(tagBeans(d)));
        r.put("CommunityTag/search", q -> {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject t : tagBeans(d)) if (s(t, "tag_title").toLowerCase(Locale.ROOT).contains(q.get("key_word", q.get("keyword", "")).toLowerCase(Locale.ROOT))) hits.add(t);
            return page(hits);
        });
        r.put("CommunityTag/detailPage", q -> {
            JsonObject t = d.find("tags", "tag_id", q.get("tag_id", ""));
            return t == null ? fail(-1, "no such tag") : ok(o("tag_info", tagBean(d, t), "topic_count", topicsByTag(d, s(t, "tag_id")).size()));
        });
        r.put("CommunityTag/topicList", q -> page(topicBeans(d, q, topicsByTag(d, q.get("tag_id", "")))));
        r.put("CommunityTag/baseInfoMap", q -> ok(tagMap(d)));
        r.put("CommunityTag/getTagExtendInfo", q -> ok(o("tag_id", q.get("tag_id", ""), "topic_count", topicsByTag(d, q.get("tag_id", "")).size())));
        r.put("Community/getTagList", q -> ok(o("list", a(tagBeans(d)))));

        // ---- community: topics, comments, praise, follows
        r.put("Community/getTopicDetail", q -> {
            JsonObject t = topic(d, q.get("topic_id", ""));
            return t == null ? fail(-1, "no such topic") : ok(topicBean(d, t, q.uin()));
        });
        r.put("Community/getComicGoodTopicList", q -> page(topicBeans(d, q, topicsOf(d, "1", q.get("comic_id", "")))));
        r.put("Community/getChapterTopicList", q -> page(topicBeans(d, q, topicsByChapter(d, q.get("chapter_id", "")))));
        r.put("Community/getWonderfulChapterTopicList", q -> ok(o("list", a(topicBeans(d, q, topicsByChapter(d, q.get("chapter_id", "")))))));
        r.put("Community/getRecommendTopicList", q -> page(topicBeans(d, q, allTopics(d))));
        r.put("Community/getRankingTopicList", q -> {
            List<JsonObject> ts = allTopics(d);
            ts.sort((x, y) -> d.praiseCount("topic:" + s(y, "topic_id")) - d.praiseCount("topic:" + s(x, "topic_id")));
            return page(topicBeans(d, q, ts));
        });
        r.put("Community/getMyFeedList", q -> signedIn(q, () -> {
            List<JsonObject> ts = new ArrayList<>();
            for (JsonObject t : allTopics(d)) if (d.set(d.follows, q.uin()).contains(s(t, "host_qq")) || s(t, "host_qq").equals(q.uin())) ts.add(t);
            return page(topicBeans(d, q, ts));
        }));
        r.put("Community/getMyFeedListRedDot", q -> ok());
        r.put("Community/addTopic", q -> signedIn(q, () -> addTopic(d, q)));
        r.put("Community/addChapterTopic", q -> signedIn(q, () -> addTopic(d, q)));
        r.put("Community/delTopic", q -> signedIn(q, () -> {
            JsonObject t = topic(d, q.get("topic_id", ""));
            if (t == null || !s(t, "host_qq").equals(q.uin())) return fail(-1, "not your topic");
            d.topics.remove(t);
            return ok();
        }));
        r.put("Community/addTopicGood", q -> Routes.praise(d, q, "topic:" + q.get("topic_id", "")));
        r.put("Community/delTopicGood", q -> unpraise(d, q, "topic:" + q.get("topic_id", "")));
        r.put("Community/addTopicVote", q -> Routes.praise(d, q, "vote:" + q.get("topic_id", "") + ":" + q.get("option_id", "")));
        r.put("Community/topicRightCheck", q -> signedIn(q, () -> ok(o("state", 2))));
        r.put("Community/commentRightCheck", q -> signedIn(q, () -> ok(o("state", 2))));
        r.put("User/getPublishRight", q -> signedIn(q, () -> ok(o("topic", 2, "comment", 2, "danmu", 2))));
        r.put("Community/getTopicShareInfo", q -> {
            JsonObject t = topic(d, q.get("topic_id", ""));
            return t == null ? fail(-1, "no such topic") : ok(o("title", s(t, "title"), "content", s(t, "content"), "pic", "img/cover.png", "url", ""));
        });
        r.put("Comment/getTopicCommentList", q -> {
            JsonObject t = topic(d, q.get("topic_id", ""));
            return t == null ? fail(-1, "no such topic") : page(commentBeans(d, q, t));
        });
        r.put("Comment/getCommentDetail", q -> {
            JsonObject[] tc = comment(d, q.get("comment_id", ""));
            return tc == null ? fail(-1, "no such comment") : ok(commentBean(d, tc[1], q.uin()));
        });
        r.put("Comment/getReplyList", q -> replies(d, q));
        r.put("Comment/getCommentReplyList", q -> replies(d, q));
        r.put("Comment/getCommonCommentList", q -> {
            JsonObject t = topic(d, "novel:" + q.get("target_id", q.get("novel_id", "")));
            return page(t == null ? new ArrayList<>() : commentBeans(d, q, t));
        });
        r.put("Comment/addComment", q -> signedIn(q, () -> {
            String tid = q.get("topic_id", null);
            if (tid == null) tid = "novel:" + q.get("target_id", q.get("novel_id", ""));
            JsonObject t = topic(d, tid);
            if (t == null && tid.startsWith("novel:")) {
                t = o("topic_id", tid, "host_qq", q.uin(), "target_type", 3, "target_id", tid.substring(6), "content", "", "date", Data.now(), "comments", new JsonArray());
                d.topics.add(t);
            }
            if (t == null) return fail(-1, "no such topic");
            JsonObject c = o("comment_id", d.newId(), "host_qq", q.uin(), "content", q.get("content", ""), "date", Data.now(), "replies", new JsonArray());
            synchronized (t) {
                t.getAsJsonArray("comments").add(c);
            }
            return ok(commentBean(d, c, q.uin()));
        }));
        r.put("Comment/addReply", q -> signedIn(q, () -> {
            JsonObject[] tc = comment(d, q.get("comment_id", ""));
            if (tc == null) return fail(-1, "no such comment");
            JsonObject reply = o("reply_id", d.newId(), "host_qq", q.uin(), "to_uin", q.get("to_uin", ""), "to_nick", q.get("to_nick", ""), "content", q.get("content", ""), "date", Data.now());
            synchronized (tc[0]) {
                if (!tc[1].has("replies")) tc[1].add("replies", new JsonArray());
                tc[1].getAsJsonArray("replies").add(reply);
            }
            return ok(replyBean(d, reply));
        }));
        r.put("Comment/delComment", q -> signedIn(q, () -> {
            JsonObject[] tc = comment(d, q.get("comment_id", ""));
            if (tc == null || !s(tc[1], "host_qq").equals(q.uin())) return fail(-1, "not your comment");
            synchronized (tc[0]) {
                tc[0].getAsJsonArray("comments").remove(tc[1]);
            }
            return ok();
        }));
        r.put("Comment/addCommentGood", q -> Routes.praise(d, q, "comment:" + q.get("comment_id", "")));
        r.put("Comment/delCommentGood", q -> unpraise(d, q, "comment:" + q.get("comment_id", "")));
        r.put("Community/addFollow", q -> signedIn(q, () -> {
            d.set(d.follows, q.uin()).add(q.get("v_uin", q.get("uin", "")));
            return ok();
        }));
        r.put("Community/delFollow", q -> signedIn(q, () -> {
            d.set(d.follows, q.uin()).remove(q.get("v_uin", q.get("uin", "")));
            return ok();
        }));
        r.put("Community/getAttentionList", q -> signedIn(q, () -> ok(o("list", d.set(d.follows, q.uin())))));
        r.put("Community/isVFans", q -> ok(o("is_fans", q.uin() != null && d.set(d.follows, q.uin()).contains(q.get("v_uin", "")) ? 2 : 1)));
        r.put("Community/addUserFilter", q -> signedIn(q, () -> ok()));
        r.put("Community/delUserFilter", q -> signedIn(q, () -> ok()));

        // ---- users
        r.put("User/qqInfo", q -> login(d));
        r.put("User/wechatInfo", q -> login(d));
        r.put("User/refreshAccessToken", q -> signedIn(q, () -> ok(J.with(basicInfo(q.user), "access_token", q.get("access_token", q.get("accesstoken", ""))))));
        r.put("User/getUserInfo", q -> signedIn(q, () -> ok(d.userBean(q.uin(), q.uin()))));
        r.put("User/getUserCard", q -> ok(d.userBean(q.get("host_qq", q.get("uin", q.uin() == null ? "" : q.uin())), q.uin())));
        r.put("User/async", q -> signedIn(q, () -> ok(o("user", d.userBean(q.uin(), q.uin()), "history", page(history(d, q, "comics")).get("data")))));
        r.put("User/getUserReadInfo", q -> signedIn(q, () -> ok(o("read_comic_count", d.history(q.uin()).size(), "collect_count", d.set(d.collected, q.uin()).size()))));
        r.put("Profile/getHostHomePage", q -> signedIn(q, () -> ok(o("user_info", d.userBean(q.uin(), q.uin())))));
        r.put("Profile/getGuestHomePage", q -> ok(o("user_info", d.userBean(q.get("host_qq", q.get("uin", "")), q.uin()))));
        r.put("Profile/getUserFans", q -> page(users(d, q, d.fansOf(q.get("host_qq", q.get("uin", q.uin() == null ? "" : q.uin()))))));
        r.put("Profile/getUserFellow", q -> page(users(d, q, new ArrayList<>(d.set(d.follows, q.get("host_qq", q.get("uin", q.uin() == null ? "" : q.uin())))))));
        r.put("Profile/getUserPost", q -> {
            List<JsonObject> ts = new ArrayList<>();
            for (JsonObject t : allTopics(d)) if (s(t, "host_qq").equals(q.get("host_qq", q.get("uin", q.uin() == null ? "" : q.uin())))) ts.add(t);
            return page(topicBeans(d, q, ts));
        });
        r.put("Profile/getArtistComic", q -> {
            List<JsonObject> cs = new ArrayList<>();
            for (JsonObject c : d.list("comics")) if (s(c, "artist_uin").equals(q.get("host_qq", q.get("uin", "")))) cs.add(c);
            return ok(o("list", comicList(d, q, cs), "end_of_list", 2));
        });
        r.put("Profile/updateUserInfo", q -> signedIn(q, () -> {
            JsonObject u = d.profiles.get(q.uin());
            for (String k : new String[]{"nick_name", "signature", "gender"}) if (q.get(k) != null) u.addProperty(k, q.get(k));
            return ok(d.userBean(q.uin(), q.uin()));
        }));
        r.put("Profile/backgroundImages", q -> ok(o("list", a(List.of(o("id", "1", "url", "img/banner.png"))))));
        r.put("Profile/setBackgroundImage", q -> signedIn(q, () -> ok()));
        r.put("Profile/setPrivacyFlag", q -> signedIn(q, () -> ok()));
        r.put("Task/getSignInData", q -> signedIn(q, () -> ok(o("sign_state", d.praisedBy(q.uin(), "sign:" + (Data.now() / 86400)) ? 2 : 1, "sign_days", signDays(d, q)))));
        r.put("Task/setSignIn", q -> signedIn(q, () -> {
            d.praised.add(q.uin() + "|sign:" + (Data.now() / 86400));
            return ok(o("sign_state", 2, "sign_days", signDays(d, q)));
        }));
        r.put("Notice/getUnreadState", q -> ok(o("count", 0)));
        r.put("Notice/getSummarys", q -> signedIn(q, () -> ok(o("list", new JsonArray()))));
        r.put("Notice/getDetails", q -> signedIn(q, () -> page(new ArrayList<>())));
        r.put("Notice/markAsReadAll", q -> signedIn(q, () -> ok()));
        r.put("Push/getPushSetting", q -> ok(o("list", new JsonArray())));
        for (String p : new String[]{"Push/setPushSetting", "Push/openAllPush", "Push/closeAllPush"}) r.put(p, q -> ok());

        // ---- month tickets, grades
        r.put("MonthTicket/preVote", q -> signedIn(q, () -> ok(o("comic_detail", ticketDetail(d, q.get("comic_id", "")),
                "my_account", o("mt_count", J.i(q.user, "month_ticket"), "dq_count", d.balance.getOrDefault(q.uin(), 0), "mt_piece_count", 0)))));
        r.put("MonthTicket/vote", q -> signedIn(q, () -> {
            int n = q.num("mt_count", 1);
            synchronized (q.user) {
                if (n < 1 || J.i(q.user, "month_ticket") < n) return fail(-1, "not enough month tickets");
                if (d.comic(q.get("comic_id", "")) == null) return fail(-1, "no such comic");
                q.user.addProperty("month_ticket", J.i(q.user, "month_ticket") - n);
                d.tickets.merge(q.get("comic_id", ""), n, Integer::sum);
            }
            return ok(o("comic_detail", ticketDetail(d, q.get("comic_id", ""))));
        }));
        r.put("MonthTicket/preBuy", q -> signedIn(q, () -> ok(o("dq_count", d.balance.getOrDefault(q.uin(), 0), "list", new JsonArray()))));
        r.put("MonthTicket/userRank", q -> page(new ArrayList<>()));
        r.put("Grade/addGrade", q -> signedIn(q, () -> {
            int g = q.num("grade", 0);
            if (g < 1 || g > 10 || d.comic(q.get("comic_id", "")) == null) return fail(-1, "bad grade");
            d.grades.computeIfAbsent(q.get("comic_id", ""), k -> new java.util.concurrent.ConcurrentHashMap<>()).put(q.uin(), g);
            return ok(o("grade_ave", d.gradeAve(d.comic(q.get("comic_id", "")))));
        }));
        r.put("Grade/getComicGradeCard", q -> Routes.withComic(d, q, c -> ok(o("grade_ave", d.gradeAve(c), "grade_count", d.comicBean(c, null).get("grade_count")))));
        r.put("Grade/getGradeDetail", q -> Routes.withComic(d, q, c -> ok(o("grade_ave", d.gradeAve(c), "grade_count", d.comicBean(c, null).get("grade_count"), "list", new JsonArray()))));
        r.put("Grade/getGradeRight", q -> signedIn(q, () -> ok(o("state", 2))));
        r.put("Grade/getUserGradeCard", q -> signedIn(q, () -> ok(o("grade", d.grades.getOrDefault(q.get("comic_id", ""), Map.of()).getOrDefault(q.uin(), 0)))));

        // ---- novels
        r.put("Novel/homePage", q -> ok(o("list", a(novelBeans(d, d.list("novels"))))));
        r.put("Novel/async", q -> ok(o("list", a(novelBeans(d, d.list("novels"))))));
        r.put("Novel/novelDetail", q -> withNovel(d, q, n -> ok(o("novel", novelBean(d, n), "chapter_list", novelChapters(d, q, n)))));
        r.put("Novel/chapterList", q -> withNovel(d, q, n -> ok(o("list", novelChapters(d, q, n)))));
        r.put("Novel/chapterContent", q -> {
            JsonObject[] wc = d.chapter(q.get("chapter_id", ""));
            if (wc == null || !wc[0].has("novel_id")) return fail(-1, "no such chapter");
            if (!d.paid(q.uin(), wc[1])) return fail(-120, "chapter not bought");
            return ok(o("chapter_id", s(wc[1], "chapter_id"), "title", s(wc[1], "title"), "content", s(wc[1], "content")));
        });
        r.put("Novel/userRecord", q -> withNovel(d, q, n -> ok(o("novel_id", s(n, "novel_id"), "is_collect", d.set(d.collected, q.uin()).contains(s(n, "novel_id")) ? 2 : 1,
                "read_record", d.history(q.uin()).get(s(n, "novel_id"))))));
        r.put("Novel/getEndPageRecommend", q -> ok(o("list", a(novelBeans(d, d.list("novels"))))));
        r.put("NovelPay/readNovelChapterIntercept", q -> Routes.payIntercept(d, q));
        r.put("NovelPay/getBuyNovelInfo", q -> Routes.payIntercept(d, q));
        r.put("NovelPay/setNovelAutoBuy", q -> signedIn(q, () -> ok()));
    }

    // ---- helpers

    static JsonObject page(List<JsonObject> list) {
        return ok(o("list", a(list), "end_of_list", 2, "total_count", list.size()));
    }

    /** info_list entries "id_type_x_y_..." joined by "|" or ",". */
    static List<String[]> infoList(ApiServer.Req q) {
        List<String[]> out = new ArrayList<>();
        for (String e : q.get("info_list", "").split("[|,]")) if (!e.isEmpty()) out.add(e.split("_"));
        return out;
    }

    static List<JsonObject> collection(Data d, ApiServer.Req q, String kind) {
        List<JsonObject> out = new ArrayList<>();
        List<String> ids = new ArrayList<>(d.set(d.collected, q.uin()));
        Collections.reverse(ids);
        for (String id : ids) {
            JsonObject w = kind.equals("comics") ? d.comic(id) : d.novel(id);
            if (w == null) continue;
            JsonObject b = kind.equals("comics") ? d.comicBean(w, q.uin()) : novelBean(d, w);
            JsonObject read = d.history(q.uin()).get(id);
            b.addProperty("target_id", id);
            b.addProperty("read_no", read == null ? 0 : J.i(read, "seq_no"));
            b.addProperty("favourite_state", 1);
            out.add(b);
        }
        return out;
    }

    static List<JsonObject> history(Data d, ApiServer.Req q, String kind) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> hs = new ArrayList<>(d.history(q.uin()).values());
        Collections.reverse(hs);
        for (JsonObject h : hs) {
            JsonObject w = kind.equals("comics") ? d.comic(s(h, "target_id")) : d.novel(s(h, "target_id"));
            if (w == null) continue;
            JsonObject b = kind.equals("comics") ? d.comicBean(w, q.uin()) : novelBean(d, w);
            b.add("read_record", h);
            b.addProperty("read_no", J.i(h, "seq_no"));
            b.addProperty("chapter_id", s(h, "chapter_id"));
            out.add(b);
        }
        return out;
    }

    static List<JsonObject> shelfRecommend(Data d, ApiServer.Req q) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : sorted(d, "pgv_count")) if (!d.set(d.collected, q.uin()).contains(s(c, "comic_id"))) items.add(comicItem(d, c, "cover_url"));
        return items;
    }

    static List<JsonObject> match(Data d, String kind, String word) {
        List<JsonObject> out = new ArrayList<>();
        String w = word.toLowerCase(Locale.ROOT);
        for (JsonObject c : d.list(kind)) {
            String text = (s(c, "title") + " " + s(c, kind.equals("comics") ? "artist_name" : "author") + " " + d.tagNames(c)).toLowerCase(Locale.ROOT);
            if (!w.isEmpty() && text.contains(w)) out.add(c);
        }
        return out;
    }

    static List<JsonObject> words(Data d, String word, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : match(d, kind, word)) out.add(o("title", s(c, "title"), "word", s(c, "title"), "id", s(c, kind.equals("comics") ? "comic_id" : "novel_id")));
        return out;
    }

    static JsonObject tagBean(Data d, JsonObject t) {
        return o("tag_id", s(t, "tag_id"), "tag_title", s(t, "tag_name"), "title", s(t, "tag_name"), "cover", "img/icon.png", "topic_count", topicsByTag(d, s(t, "tag_id")).size());
    }

    static List<JsonObject> tagBeans(Data d) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : d.list("tags")) out.add(tagBean(d, t));
        return out;
    }

    static JsonObject tagMap(Data d) {
        JsonObject m = new JsonObject();
        for (JsonObject t : d.list("tags")) m.add(s(t, "tag_id"), tagBean(d, t));
        return m;
    }

    static List<JsonObject> allTopics(Data d) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (d.topics) {
            for (JsonObject t : d.topics) if (!s(t, "topic_id").startsWith("novel:")) out.add(t);
        }
        Collections.reverse(out);
        return out;
    }

    static JsonObject topic(Data d, String id) {
        synchronized (d.topics) {
            for (JsonObject t : d.topics) if (s(t, "topic_id").equals(id)) return t;
        }
        return null;
    }

    static List<JsonObject> topicsOf(Data d, String targetType, String targetId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : allTopics(d)) if (String.valueOf(J.i(t, "target_type")).equals(targetType) && targetId.equals(s(t, "target_id"))) out.add(t);
        return out;
    }

    static List<JsonObject> topicsByChapter(Data d, String chapterId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : allTopics(d)) if (chapterId.equals(s(t, "chapter_id"))) out.add(t);
        return out;
    }

    static List<JsonObject> topicsByTag(Data d, String tagId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : allTopics(d)) if (tagId.equals(s(t, "tag_id"))) out.add(t);
        return out;
    }

    /** A topic in the shape of the app's Topic bean, with its live comment and praise counts. */
    static JsonObject topicBean(Data d, JsonObject t, String viewer) {
        JsonObject u = d.userBean(s(t, "host_qq"), viewer);
        String key = "topic:" + s(t, "topic_id");
        JsonObject b = o("topic_id", s(t, "topic_id"), "target_id", s(t, "target_id"), "target_type", J.i(t, "target_type"), "state", 2,
                "title", s(t, "title"), "content", s(t, "content"), "date", s(t, "date"), "host_qq", s(t, "host_qq"), "nick_name", s(u, "nick_name"),
                "qq_head", s(u, "qq_head"), "level", J.i(u, "level"), "comment_count", t.getAsJsonArray("comments").size(),
                "good_count", d.praiseCount(key), "isPraised", d.praisedBy(viewer, key), "good_state", d.praisedBy(viewer, key) ? 2 : 1,
                "topic_pv", String.valueOf(t.getAsJsonArray("comments").size() + d.praiseCount(key)), "attach", new JsonArray());
        JsonObject c = d.comic(s(t, "target_id"));
        if (c != null) b.add("comic_info", o("comic_id", s(c, "comic_id"), "title", s(c, "title"), "cover_url", s(c, "cover_url"), "cover_v_url", s(c, "cover_url")));
        JsonObject tag = t.has("tag_id") ? d.find("tags", "tag_id", s(t, "tag_id")) : null;
        if (tag != null) b.add("tag_info", a(List.of(o("tag_id", s(tag, "tag_id"), "tag_title", s(tag, "tag_name")))));
        return b;
    }

    static List<JsonObject> topicBeans(Data d, ApiServer.Req q, List<JsonObject> ts) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : ts) out.add(topicBean(d, t, q.uin()));
        return out;
    }

    static JsonObject addTopic(Data d, ApiServer.Req q) {
        String content = q.get("content", "");
        if (content.isEmpty()) return fail(-1, "empty topic");
        JsonObject t = o("topic_id", d.newId(), "host_qq", q.uin(), "target_type", q.num("target_type", 1), "target_id", q.get("target_id", q.get("comic_id", "")),
                "chapter_id", q.get("chapter_id", ""), "tag_id", q.get("tag_id", q.get("tag_ids", "")), "title", q.get("title", ""), "content", content,
                "date", Data.now(), "comments", new JsonArray());
        d.topics.add(t);
        JsonObject u = d.userBean(q.uin(), q.uin());
        return ok(o("topic_id", s(t, "topic_id"), "chapter_id", s(t, "chapter_id"), "host_qq", q.uin(), "qq_head", s(u, "qq_head"), "nick_name", s(u, "nick_name"), "attach", new JsonArray()));
    }

    static JsonObject[] comment(Data d, String id) {
        synchronized (d.topics) {
            for (JsonObject t : d.topics) {
                for (com.google.gson.JsonElement c : t.getAsJsonArray("comments")) {
                    if (s(c.getAsJsonObject(), "comment_id").equals(id)) return new JsonObject[]{t, c.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    static JsonObject commentBean(Data d, JsonObject c, String viewer) {
        JsonObject u = d.userBean(s(c, "host_qq"), viewer);
        String key = "comment:" + s(c, "comment_id");
        List<JsonObject> replies = new ArrayList<>();
        if (c.has("replies")) for (com.google.gson.JsonElement r : c.getAsJsonArray("replies")) replies.add(replyBean(d, r.getAsJsonObject()));
        return o("comment_id", s(c, "comment_id"), "host_qq", s(c, "host_qq"), "nick_name", s(u, "nick_name"), "qq_head", s(u, "qq_head"), "level", J.i(u, "level"),
                "content", s(c, "content"), "date", s(c, "date"), "good_count", d.praiseCount(key), "isPraised", d.praisedBy(viewer, key),
                "reply_count", replies.size(), "reply_list", a(replies));
    }

    static List<JsonObject> commentBeans(Data d, ApiServer.Req q, JsonObject t) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (t) {
            for (com.google.gson.JsonElement c : t.getAsJsonArray("comments")) out.add(commentBean(d, c.getAsJsonObject(), q.uin()));
        }
        return out;
    }

    static JsonObject replyBean(Data d, JsonObject r) {
        JsonObject u = d.userBean(s(r, "host_qq"), null);
        return o("reply_id", s(r, "reply_id"), "comment_id", s(r, "reply_id"), "host_qq", s(r, "host_qq"), "nick_name", s(u, "nick_name"), "qq_head", s(u, "qq_head"),
                "to_uin", s(r, "to_uin"), "to_nick", s(r, "to_nick"), "content", s(r, "content"), "date", s(r, "date"));
    }

    static JsonObject replies(Data d, ApiServer.Req q) {
        JsonObject[] tc = comment(d, q.get("comment_id", ""));
        if (tc == null) return fail(-1, "no such comment");
        JsonObject c = commentBean(d, tc[1], q.uin());
        return ok(o("comment", c, "list", c.get("reply_list"), "end_of_list", 2));
    }

    static JsonObject unpraise(Data d, ApiServer.Req q, String key) {
        return signedIn(q, () -> {
            d.praised.remove(q.uin() + "|" + key);
            return ok(o("good_count", d.praiseCount(key)));
        });
    }

    static JsonObject login(Data d) {
        JsonObject u = d.login();
        return ok(J.with(basicInfo(u), "access_token", s(u, "token")));
    }

    static JsonObject basicInfo(JsonObject u) {
        return o("nick_name", s(u, "nick_name"), "qq_head", s(u, "qq_head"), "faked_uin", s(u, "uin"), "openid", "open" + s(u, "uin"), "country", "", "province", "", "city", "");
    }

    static List<JsonObject> users(Data d, ApiServer.Req q, List<String> uins) {
        List<JsonObject> out = new ArrayList<>();
        for (String uin : uins) out.add(d.userBean(uin, q.uin()));
        return out;
    }

    static int signDays(Data d, ApiServer.Req q) {
        int n = 0;
        for (String p : d.praised) if (p.startsWith(q.uin() + "|sign:")) n++;
        return n;
    }

    static JsonObject ticketDetail(Data d, String comicId) {
        JsonObject c = d.comic(comicId);
        if (c == null) return null;
        int mine = d.tickets.getOrDefault(comicId, 0), prev = 0, next = 0;
        for (int v : d.tickets.values()) {
            if (v > mine && (prev == 0 || v < prev)) prev = v;
            if (v < mine && v > next) next = v;
        }
        return o("comic_id", comicId, "title", s(c, "title"), "cover_v_url", s(c, "cover_url"), "rank_no", d.ticketRank(comicId), "mt_count", mine,
                "prev_mt_count", prev, "next_mt_count", next, "rank_bottom_mt_count", Collections.min(d.tickets.values()), "is_forbidden", false);
    }

    static JsonObject withNovel(Data d, ApiServer.Req q, Function<JsonObject, JsonObject> f) {
        JsonObject n = d.novel(q.get("novel_id", q.get("id", "")));
        return n == null ? fail(-1, "no such novel") : f.apply(n);
    }

    static JsonObject novelBean(Data d, JsonObject n) {
        List<JsonObject> ch = d.chapters(n);
        return o("novel_id", s(n, "novel_id"), "title", s(n, "title"), "author", s(n, "author"), "cover_url", s(n, "cover_url"), "pic", s(n, "cover_url"),
                "brief_intrd", s(n, "brief_intrd"), "description", s(n, "brief_intrd"), "finish_state", J.i(n, "finish_state"), "tags", d.tagNames(n),
                "chapter_count", ch.size(), "lated_seqno", J.i(ch.get(ch.size() - 1), "seq_no"), "coll_count", d.collectCount(s(n, "novel_id")));
    }

    static List<JsonObject> novelBeans(Data d, List<JsonObject> ns) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : ns) out.add(novelBean(d, n));
        return out;
    }

    static JsonArray novelChapters(Data d, ApiServer.Req q, JsonObject n) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ch : d.chapters(n)) {
            out.add(o("chapter_id", s(ch, "chapter_id"), "seq_no", J.i(ch, "seq_no"), "title", s(ch, "title"), "chapter_title", s(ch, "title"),
                    "price", J.i(ch, "price"), "buy_state", d.paid(q.uin(), ch) ? 2 : 1, "vip_state", J.i(ch, "price") > 0 ? 2 : 1));
        }
        return a(out);
    }
}
