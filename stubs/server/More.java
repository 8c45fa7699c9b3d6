// Routes of the stand-in API server (server.ApiServer) for the later jobs: bookshelf and history,
// search, classify/rank/tag, community topics and comments, users and follows, month tickets, novels.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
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
                    h.put(e[0], o("target_id", e[0], "chapter_id", wc == null ? "" : s(wc[1], "chapter_id"), "seq_no", wc == null ? 0 : J.i(wc[1], "seq_no"),
                            "read_image_index", e.length > 4 ? e[4] : "0", "read_time", Data.now()));
                }
            }
            return J.top("fail_ids", a(failed));
        });
        r.put("Bookshelf/delReadHistory", q -> {
            for (String[] e : infoList(q)) d.history(q.uin()).remove(e[0]);
            return J.top("fail_ids", new JsonArray());
        });
        r.put("Bookshelf/getNovelReadHistory", q -> page(history(d, q, "novels")));
        r.put("Profile/getUserRead", q -> {
            List<JsonObject> cs = new ArrayList<>();
            String uin = q.get("host_qq", q.get("uin", q.uin() == null ? "" : q.uin()));
            for (String id : d.history(uin).keySet()) if (d.comic(id) != null) cs.add(o("comic_id", id, "title", s(d.comic(id), "title"), "cover_url", s(d.comic(id), "cover_url")));
            Collections.reverse(cs);
            return ok(o("comic_list", a(cs), "read_label", new JsonArray()));
        });
        r.put("Recommend/getBookShelfRecommend", q -> ok(Routes.module("bookshelf_nr3c_recommend", "Recommended", "shelf_recommend", shelfRecommend(d, q))));

        // ---- search
        r.put("Search/hotWord", q -> {
            List<JsonObject> words = new ArrayList<>();
            for (JsonObject c : sorted(d, "pgv_count")) words.add(o("view", o("title", s(c, "title")), "action", o("name", "comic/detail", "params", o("comic_id", s(c, "comic_id")))));
            return ok(o("children", a(words)));
        });
        r.put("Search/relatedWordList", q -> {
            List<JsonObject> out = new ArrayList<>();
            // a title that holds the word opens its comic (type 2); an artist's name searches by artist (type 1)
            String w = q.get("key_word", "").toLowerCase(Locale.ROOT);
            java.util.Set<String> artists = new java.util.LinkedHashSet<>();
            for (JsonObject c : match(d, "comics", w)) {
                if (s(c, "title").toLowerCase(Locale.ROOT).contains(w)) {
                    out.add(o("title", s(c, "title"), "comic_id", s(c, "comic_id"), "artist_name", s(c, "artist_name"), "detail", "作者：" + s(c, "artist_name"), "type", 2, "stat_type", 2));
                }
                if (s(c, "artist_name").toLowerCase(Locale.ROOT).contains(w) && artists.add(s(c, "artist_name"))) {
                    out.add(o("title", s(c, "artist_name"), "artist_name", s(c, "artist_name"), "type", 1, "stat_type", 1));
                }
            }
            return page(out);
        });
        r.put("Search/novelRelatedWordList", q -> {
            List<JsonObject> out = novelBeans(d, match(d, "novels", q.get("key_word", "")));
            for (JsonObject n : out) n.addProperty("detail", s(n, "description"));
            return ok(o("seg_list", new JsonArray(), "list", a(out), "end_of_list", 2));
        });
        r.put("Search/novelSearchResult", q -> ok(o("seg_list", a(List.of()), "novel_list", o("end_of_list", 2, "data", a(novelBeans(d, match(d, "novels", q.get("key_word", ""))))))));

        // ---- classify, ranks, tags
        r.put("Rank/getRankType", q -> {
            List<JsonObject> ranks = new ArrayList<>();
            for (JsonObject k : d.list("ranks")) ranks.add(o("rank_id", Integer.parseInt(s(k, "rank_id")), "title", s(k, "title"), "filter_type", s(k, "by"), "rule_desc", "By " + s(k, "unit"),
                    "style_type", J.i(k, "style_type")));
            return page(ranks);
        });
        r.put("Rank/rankDetail", q -> {
            JsonObject k = d.find("ranks", "rank_id", q.get("rank_id", "1"));
            String by = k == null ? "pgv_count" : s(k, "by");
            JsonArray list = comicList(d, q, sorted(d, by));
            for (int i = 0; i < list.size(); i++) {
                // a row: its place, the value it is ranked by (in the rank's unit), its update and the jump to its detail
                JsonObject c = list.get(i).getAsJsonObject();
                c.addProperty("rank", i + 1);
                c.addProperty("desc_main", c.get(by).getAsString());
                c.addProperty("desc_unit", k == null ? "" : s(k, "unit"));
                c.addProperty("update_desc", "Updated " + s(c, "update_date"));
                c.add("action", o("name", "comic/detail", "params", o("comic_id", s(c, "comic_id"))));
            }
            return ok(o("rank_id", k == null ? 0 : Integer.parseInt(s(k, "rank_id")), "list", list, "count", list.size(), "end_of_list", 2, "last_change_time", String.valueOf(Data.now())));
        });
        r.put("Rank/TagRank", q -> {
            List<JsonObject> cs = new ArrayList<>();
            for (JsonObject c : sorted(d, "pgv_count")) {
                if (!c.getAsJsonArray("tags").toString().contains("\"" + q.get("tag_id", "") + "\"")) continue;
                List<String> tags = new ArrayList<>();
                for (com.google.gson.JsonElement t : d.tagNames(c)) tags.add(t.getAsString());
                cs.add(o("comic_id", s(c, "comic_id"), "comic_title", s(c, "title"), "cover_url", s(c, "cover_url"), "tags", String.join(" ", tags),
                        "uv", String.valueOf(c.get("pgv_count").getAsLong()), "update_desc", "Updated " + s(c, "update_date")));
            }
            return ok(o("tag_name", d.tagName(q.get("tag_id", "")), "comic_list", a(cs), "end_of_list", 2));
        });
        r.put("MonthTicket/comicRankList", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : sorted(d, "month_ticket")) {
                // rows read author, tags and tickets from three descriptions, the cover's caption from decoration
                out.add(o("title", s(c, "title"), "pic", s(c, "cover_url"), "descriptions", a(List.of(new com.google.gson.JsonPrimitive(s(c, "artist_name")),
                                new com.google.gson.JsonPrimitive(HomeRoutes.tagLine(d, c)),
                                new com.google.gson.JsonPrimitive(d.tickets.getOrDefault(s(c, "comic_id"), 0) + " month tickets"))),
                        "decoration", c.get("pgv_count").getAsLong() + " reads",
                        "action", o("name", "comic/detail", "params", o("comic_id", s(c, "comic_id")))));
            }
            return ok(o("title", "Month ticket rank", "descriptions", new JsonArray(), "list", a(out), "end_of_list", 2));
        });
        // the publish page's recommended tags, and the tag search's (type tag_discover)
        r.put("CommunityTag/recommendList", q -> ok(o("topic_publish", a(tagBeans(d)), "tag_discover", a(tagBeans(d)))));
        r.put("CommunityTag/search", q -> {
            List<JsonObject> hits = new ArrayList<>();
            String w = q.get("title", q.get("key_word", "")).toLowerCase(Locale.ROOT);
            boolean exact = false;
            for (JsonObject t : tagBeans(d)) {
                if (s(t, "title").toLowerCase(Locale.ROOT).contains(w)) hits.add(t);
                exact |= s(t, "title").equalsIgnoreCase(w);
            }
            return ok(o("search_list", a(hits), "is_hit_tag", exact));
        });
        r.put("CommunityTag/detailPage", q -> {
            JsonObject t = d.find("tags", "tag_id", q.get("tag_id", ""));
            if (t == null) return fail(-1, "no such tag");
            JsonObject base = tagBean(d, t);
            base.add("recent_users", new JsonArray());
            return ok(o("base_info", base, "topic_list", tagTopics(d, q, s(t, "tag_id"))));
        });
        r.put("CommunityTag/topicList", q -> ok(tagTopics(d, q, q.get("tag_id", ""))));
        r.put("CommunityTag/baseInfoMap", q -> {
            JsonObject all = tagMap(d), m = new JsonObject();
            for (String id : q.get("tag_ids", String.join(",", all.keySet())).split(",")) if (all.has(id)) m.add(id, all.get(id));
            return ok(o("base_info_map", m));
        });
        r.put("CommunityTag/getTagExtendInfo", q -> {
            List<JsonObject> related = new ArrayList<>();
            for (JsonObject t : d.list("tags")) {
                if (s(t, "tag_id").equals(q.get("tag_id", ""))) continue;
                JsonObject b = tagBean(d, t);
                related.add(o("tag_id", s(b, "tag_id"), "tag_title", s(b, "title"), "pic", "img/icon.png", "icon", "img/icon.png", "user_count", J.i(b, "user_count"), "user_count_text", s(b, "user_count_text")));
            }
            return ok(o("related_tags_info", o("last_update_time", Data.now(), "tag_list", a(related)), "talent_rank_info", HomeRoutes.talentRank(d, q.get("tag_id", ""))));
        });
        r.put("Community/getTagList", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : tagBeans(d)) out.add(tagInfo(t));
            return ok(o("list", a(out)));
        });

        // ---- community: topics, comments, praise, follows
        r.put("Community/getTopicDetail", q -> {
            JsonObject t = topic(d, q.get("topic_id", ""));
            return t == null ? fail(-1, "no such topic") : ok(topicBean(d, t, q.uin()));
        });
        r.put("Community/getComicGoodTopicList", q -> page(topicBeans(d, q, topicsOf(d, "1", q.get("comic_id", "")))));
        r.put("Community/getChapterTopicList", q -> page(topicBeans(d, q, topicsByChapter(d, q.get("chapter_id", "")))));
        r.put("Community/getWonderfulChapterTopicList", q -> {
            String ch = q.get("chapter_id", "");
            List<JsonObject> ts = topicsByChapter(d, ch);
            JsonObject[] wc = d.chapter(ch);
            return ok(o("chapter_topic_num", ts.size(), "chapter_good_num", d.praiseCount("chapter:" + ch), "isPraised", d.praisedBy(q.uin(), "chapter:" + ch),
                    "tag_id", wc == null ? "" : wc[0].getAsJsonArray("tags").get(0).getAsString(), "chapter_topic_list", a(topicBeans(d, q, ts))));
        });
        r.put("Community/getRecommendTopicList", q -> {
            List<JsonObject> tags = new ArrayList<>(), ts = topicBeans(d, q, allTopics(d));
            for (JsonObject t : tagBeans(d)) tags.add(tagInfo(t));
            // today's ranking row: everyone's comments and praises on the listed topics, and the first three posters' heads
            int talk = 0;
            Set<String> heads = new LinkedHashSet<>();
            for (JsonObject t : ts) {
                talk += J.i(t, "comment_count") + J.i(t, "good_count");
                if (heads.size() < 3) heads.add(s(t, "qq_head"));
            }
            JsonArray avatars = new JsonArray();
            heads.forEach(avatars::add);
            return ok(o("topic", a(ts), "super_tag", a(tags), "end_of_list", 2, "hot_ranking_info", o("hot_ranking_entrance", ts.isEmpty() ? 1 : 2,
                    "hot_ranking_entrance_title", "Today's topics", "hot_ranking_interactive_num", talk, "hot_ranking_user_avatars", avatars)));
        });
        r.put("Community/getRankingTopicList", q -> {
            List<JsonObject> ts = q.get("tag_id", null) == null ? allTopics(d) : topicsByTag(d, q.get("tag_id"));
            ts.sort((x, y) -> d.praiseCount("topic:" + s(y, "topic_id")) - d.praiseCount("topic:" + s(x, "topic_id")));
            return ok(o("ranking_rule", "By praise", "topic_list", o("next_page_id", "", "list", a(topicBeans(d, q, ts)))));
        });
        r.put("Community/getMyFeedList", q -> {
            // a signed-out viewer follows nobody: an empty feed, which the follow page shows with its log-in button
            List<JsonObject> ts = new ArrayList<>();
            if (q.uin() != null) for (JsonObject t : allTopics(d)) if (d.set(d.follows, q.uin()).contains(s(t, "host_qq")) || s(t, "host_qq").equals(q.uin())) ts.add(t);
            return page(topicBeans(d, q, ts));
        });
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
        r.put("Community/addTopicVote", q -> signedIn(q, () -> {
            // the app joins the chosen option ids with "||"
            for (String opt : q.get("option_id_list", "").split("\\|\\|")) if (!opt.isEmpty()) d.praised.add(q.uin() + "|vote:" + q.get("topic_id", "") + ":" + opt);
            return ok();
        }));
        r.put("Community/topicRightCheck", q -> signedIn(q, () -> ok(o("state", 2))));
        r.put("Community/commentRightCheck", q -> signedIn(q, () -> ok(o("state", 2))));
        r.put("User/getPublishRight", q -> signedIn(q, () -> {
            JsonObject yes = o("code", 2, "msg", "");
            // the image condition's height_width_ratio is what PublishPermissionManager takes as the most pictures a topic holds
            JsonObject image = o("code", 2, "msg", "", "condition", o("height_width_ratio", 9));
            return ok(o("account_right", yes, "scene_right", o("topic", o("text", yes, "image", image, "video", yes, "grade", yes), "comment", o("text", yes), "danmu", o("text", yes), "user_info", o("text", yes))));
        }));
        r.put("Community/getTopicShareInfo", q -> {
            JsonObject t = topic(d, q.get("topic_id", ""));
            return t == null ? fail(-1, "no such topic") : ok(o("share_type", 1, "share_title", s(t, "title").isEmpty() ? s(t, "content") : s(t, "title")));
        });
        r.put("Comment/getTopicCommentList", q -> {
            JsonObject t = topic(d, q.get("topic_id", ""));
            return t == null ? fail(-1, "no such topic") : quietIfEmpty(page(commentBeans(d, q, t)));
        });
        r.put("Comment/getCommentDetail", q -> {
            JsonObject[] tc = comment(d, q.get("comment_id", ""));
            return tc == null ? fail(-1, "no such comment") : ok(commentBean(d, tc[1], q.uin()));
        });
        r.put("Comment/getReplyList", q -> replies(d, q));
        r.put("Comment/getCommentReplyList", q -> replies(d, q));
        r.put("Comment/getCommonCommentList", q -> {
            String id = q.get("target_id", q.get("novel_id", ""));
            if (d.novel(id) == null) return fail(-1, "no such work: the catalogue's comments of this kind are on novels");
            JsonObject t = topic(d, "novel:" + id);
            return page(t == null ? new ArrayList<>() : commentBeans(d, q, t));
        });
        r.put("Comment/addComment", q -> signedIn(q, () -> {
            // a topic's comment, or a novel's (kept on a hidden topic "novel:<id>"); the catalogue has no cartoons
            String novel = q.get("novel_id", null), tid = q.get("topic_id", novel == null ? "" : "novel:" + novel);
            JsonObject t = topic(d, tid);
            if (t == null && novel != null && d.novel(novel) != null) {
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
        r.put("Community/getAttentionList", q -> signedIn(q, () -> ok(new ArrayList<>(d.set(d.follows, q.uin())))));
        r.put("Community/isVFans", q -> ok(o("is_fans", q.uin() != null && d.set(d.follows, q.uin()).contains(q.get("host_qq", "")) ? 2 : 1)));
        r.put("Community/addUserFilter", q -> signedIn(q, () -> {
            d.set(d.filters, q.uin()).add(q.get("host_qq", ""));
            return ok();
        }));
        r.put("Community/delUserFilter", q -> signedIn(q, () -> {
            d.set(d.filters, q.uin()).remove(q.get("host_qq", ""));
            return ok();
        }));

        // ---- users
        r.put("User/qqInfo", q -> login(d));
        r.put("User/wechatInfo", q -> login(d));
        r.put("User/refreshAccessToken", q -> signedIn(q, () -> ok(J.with(basicInfo(q.user), "access_token", d.newToken(q.uin())))));
        r.put("User/getUserInfo", q -> signedIn(q, () -> ok(o("nick_name", s(q.user, "nick_name"), "qq_head", s(q.user, "qq_head"), "avatar_box", "", "level", J.i(q.user, "level"),
                "user_vip_state", 1, "exp", J.i(q.user, "level") * 100L, "pre_exp", (J.i(q.user, "level") - 1) * 100L, "next_exp", (J.i(q.user, "level") + 1) * 100L, "user_type", 1,
                "v_topic_right_state", 1, "is_first_recharge", 2, "recharge_desc", "", "grade", 0, "grade_text", "", "v_club_state", 1, "v_club_year_state", 1))));
        r.put("User/getUserCard", q -> ok(userCard(d, q, null)));
        r.put("User/async", q -> ok(userCard(d, q, q.get("module_names", ""))));
        r.put("User/getUserReadInfo", q -> signedIn(q, () -> ok(o("duration", d.history(q.uin()).size() * 60, "prize_state", 1, "audit_state", 1, "guest_state", 1))));
        r.put("Profile/getHostHomePage", q -> signedIn(q, () -> ok(homePage(d, q, q.uin()))));
        r.put("Profile/getGuestHomePage", q -> ok(homePage(d, q, q.get("host_qq", q.get("uin", "")))));
        r.put("Profile/getUserFans", q -> page(users(d, q, d.fansOf(q.get("host_qq", q.get("uin", q.uin() == null ? "" : q.uin()))))));
        r.put("Profile/getUserFellow", q -> page(users(d, q, new ArrayList<>(d.set(d.follows, q.get("host_qq", q.get("uin", q.uin() == null ? "" : q.uin())))))));
        r.put("Profile/getUserPost", q -> {
            List<JsonObject> ts = new ArrayList<>();
            for (JsonObject t : allTopics(d)) if (s(t, "host_qq").equals(q.get("host_qq", q.get("uin", q.uin() == null ? "" : q.uin())))) ts.add(t);
            return page(topicBeans(d, q, ts));
        });
        r.put("Profile/getArtistComic", q -> {
            List<JsonObject> cs = new ArrayList<>();
            for (JsonObject c : d.list("comics")) {
                if (s(c, "artist_uin").equals(q.get("host_qq", q.get("uin", "")))) cs.add(o("comic_id", s(c, "comic_id"), "title", s(c, "title"), "cover_url", s(c, "cover_url")));
            }
            return ok(o("comic_list", a(cs), "read_label", new JsonArray()));
        });
        r.put("Profile/updateUserInfo", q -> signedIn(q, () -> {
            JsonObject u = d.profiles.get(q.uin());
            // form names -> profile fields; each may be changed once
            String[][] fields = {{"nick_name", "nick_name"}, {"introduce", "signature"}, {"qq_head", "qq_head"}};
            for (String[] f : fields) if (q.get(f[0], null) != null && !q.get(f[0]).equals(s(u, f[1])) && edited(d, q.uin(), f[1]) == 2) return fail(-1, f[0] + " was changed before");
            for (String[] f : fields) {
                if (q.get(f[0], null) == null || q.get(f[0]).equals(s(u, f[1]))) continue;
                u.addProperty(f[1], q.get(f[0]));
                u.addProperty("edited_" + f[1], true);
            }
            return ok(o("qq_head", s(u, "qq_head"), "qq_head_origin", s(u, "qq_head"), "msg", "ok"));
        }));
        r.put("Profile/setBackgroundImage", q -> signedIn(q, () -> {
            String img = null;
            for (JsonObject b : Social.backgrounds(d)) if (s(b, "img_id").equals(q.get("img_id", ""))) img = s(b, "img_url");
            if (img == null) return fail(-1, "no such background");
            q.user.addProperty("background_image", img);
            return ok();
        }));
        r.put("Profile/setPrivacyFlag", q -> signedIn(q, () -> ok()));
        r.put("Task/getSignInData", q -> signedIn(q, () -> ok(signData(d, q))));
        r.put("Task/getReSignChance", q -> signedIn(q, () -> ok(signData(d, q))));
        r.put("Task/setSignIn", q -> signedIn(q, () -> {
            if (signedToday(d, q)) return fail(-1, "already signed in today");
            d.praised.add(q.uin() + "|sign:" + (Data.now() / 86400));
            return ok(signData(d, q));
        }));
        r.put("Task/getGrowInfo", q -> signedIn(q, () -> ok(o("task_info", new JsonArray()))));
        r.put("Task/getEventEntri", q -> ok());
        r.put("Teen/modeStates", q -> {
            String who = q.uin() == null ? "" : q.uin();
            String pwd = d.teenPasswords.get(who);
            if ("patch".equals(q.get("method"))) {
                if (pwd == null || !pwd.equals(q.get("password"))) return fail(-1, "wrong password");
                d.teenStates.put(who, q.num("state", 2));
            }
            return ok(o("state", pwd == null ? 1 : d.teenStates.getOrDefault(who, 2), "code", ""));
        });
        r.put("Teen/modePasswords", q -> {
            String who = q.uin() == null ? "" : q.uin();
            String pwd = d.teenPasswords.get(who), method = q.get("method", "get");
            if (method.equals("post")) {
                if (pwd != null) return fail(-1, "password already set");
                d.teenPasswords.put(who, q.get("new_password", ""));
                d.teenStates.put(who, 3);
                return ok();
            }
            if (pwd == null || !pwd.equals(q.get("old_password"))) return fail(-1, "wrong password");
            if (method.equals("patch")) d.teenPasswords.put(who, q.get("new_password", ""));
            return ok();
        });
        r.put("Notice/getUnreadState", q -> ok(o("unread_count", 0, "red_point", 0)));
        r.put("Notice/markAsReadAll", q -> signedIn(q, () -> ok()));
        r.put("Push/getPushSetting", q -> ok(d.push.computeIfAbsent(q.uin() == null ? "" : q.uin(), k -> o("comic_update_setting", 2, "sociality_setting", 2, "sociality_thumb_up", 2, "sociality_follow", 2))));
        r.put("Push/setPushSetting", q -> {
            JsonObject p = d.push.computeIfAbsent(q.uin() == null ? "" : q.uin(), k -> o("comic_update_setting", 2, "sociality_setting", 2, "sociality_thumb_up", 2, "sociality_follow", 2));
            if (!p.has(q.get("key", ""))) return fail(-1, "no such push setting");
            p.addProperty(q.get("key"), q.num("value", 2));
            return ok();
        });
        for (String p : new String[]{"Push/openAllPush", "Push/closeAllPush"}) {
            r.put(p, q -> {
                int v = q.route.endsWith("openAllPush") ? 2 : 1;
                d.push.put(q.uin() == null ? "" : q.uin(), o("comic_update_setting", v, "sociality_setting", v, "sociality_thumb_up", v, "sociality_follow", v));
                return ok();
            });
        }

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
                d.votes.computeIfAbsent(q.uin(), k -> new java.util.concurrent.ConcurrentHashMap<>()).merge(q.get("comic_id", ""), n, Integer::sum);
            }
            return ok(o("comic_detail", ticketDetail(d, q.get("comic_id", ""))));
        }));
        r.put("MonthTicket/preBuy", q -> signedIn(q, () -> ok(o("mt_buy_menu", PayRoutes.monthTicketPacks(d),
                "my_account", o("mt_count", J.i(q.user, "month_ticket"), "dq_count", d.balance.getOrDefault(q.uin(), 0), "mt_piece_count", 0)))));
        r.put("MonthTicket/userRank", q -> {
            String id = q.get("comic_id", "");
            List<Map.Entry<String, Integer>> voters = d.voters(id);
            List<JsonObject> top = new ArrayList<>();
            JsonObject me = null;
            for (int i = 0; i < voters.size(); i++) {
                JsonObject u = d.userBean(voters.get(i).getKey(), null);
                JsonObject rank = o("uid", Long.parseLong(voters.get(i).getKey()), "nick_name", s(u, "nick_name"), "avatar", s(u, "qq_head"), "rank_no", i + 1, "mt_count", voters.get(i).getValue());
                top.add(rank);
                if (voters.get(i).getKey().equals(q.uin())) me = rank;
            }
            return ok(o("comic_detail", ticketDetail(d, id), "user_detail", me, "top_list", a(top)));
        });
        r.put("Grade/addGrade", q -> signedIn(q, () -> {
            int g = q.num("grade", 0);
            String id = q.get("target_id", q.get("comic_id", ""));
            // target_type 2 is a novel (its last page rates it); its grades are kept under "novel:<id>"
            boolean novel = q.get("target_type", "").equals("2");
            if (g < 1 || g > 10 || (novel ? d.find("novels", "novel_id", id) == null : d.comic(id) == null)) return fail(-1, "bad grade");
            if (novel) id = "novel:" + id;
            d.grades.computeIfAbsent(id, k -> new java.util.concurrent.ConcurrentHashMap<>()).put(q.uin(), g);
            return ok();
        }));
        r.put("Grade/getComicGradeCard", q -> Routes.withComic(d, q, c -> ok(o("tag_id", c.getAsJsonArray("tags").get(0).getAsString(), "title", s(c, "title"),
                "qq_head", q.user == null ? "img/avatar.png" : s(q.user, "qq_head"), "cover_url", s(c, "cover_url"), "qrcode_url", "img/icon.png"))));
        r.put("Grade/getGradeDetail", q -> Routes.withComic(d, q, c -> {
            Map<String, Integer> g = d.grades.getOrDefault(s(c, "comic_id"), Map.of());
            // the catalogue's raters by star band, then the grades given in this run; each band's share in percent (one decimal)
            JsonObject bands = c.getAsJsonObject("grade_bands");
            int best = J.i(bands, "best"), nice = J.i(bands, "nice"), common = J.i(bands, "common"), poor = J.i(bands, "disappoint"), bad = J.i(bands, "bad");
            for (int v : g.values()) if (v >= 9) best++; else if (v >= 7) nice++; else if (v >= 5) common++; else if (v >= 3) poor++; else bad++;
            float n = Math.max(1, best + nice + common + poor + bad) / 100f;
            return ok(o("display_state", 2, "topic_count", topicsOf(d, "1", s(c, "comic_id")).size(),
                    "user_grade", g.getOrDefault(q.uin() == null ? "" : q.uin(), 0),
                    "detail_info", o("grade", d.gradeAve(c), "grade_count", d.comicBean(c, null).get("grade_count").getAsInt(), "best_rate", Math.round(10 * best / n) / 10f,
                            "nice_rate", Math.round(10 * nice / n) / 10f, "common_rate", Math.round(10 * common / n) / 10f,
                            "disappoint_rate", Math.round(10 * poor / n) / 10f, "bad_rate", Math.round(10 * bad / n) / 10f)));
        }));
        r.put("Grade/getGradeRight", q -> signedIn(q, () -> Routes.withComic(d, q, c -> ok(o("qq_head", s(q.user, "qq_head"), "description", "", "tips", new JsonArray(),
                "grade_state", 2, "total_count", d.grades.getOrDefault(s(c, "comic_id"), Map.of()).size(), "user_grade", d.grades.getOrDefault(s(c, "comic_id"), Map.of()).getOrDefault(q.uin(), 0))))));
        r.put("Grade/getUserGradeCard", q -> signedIn(q, () -> ok(o("user_grade", d.grades.getOrDefault(q.get("comic_id", ""), Map.of()).getOrDefault(q.uin(), 0), "display_state", 2))));

        // ---- novels
        r.put("Novel/homePage", q -> ok(o("list", novelModules(d))));
        r.put("Novel/async", q -> ok(o("list", novelModules(d))));
        // a book list's novels (the channel's book-list module opens it by its tab_key); one page holds them all:
        // the first one asked for, page 0 from the detail screen, page 1 from the "more" screen.
        // The book-list module's own key (its "more" button) answers the book lists themselves.
        r.put("Novel/getMore", q -> {
            if (q.get("tab_key", "").equals("novel_booklists"))
                return ok(o("dynamic_data", Routes.module("novel_index_1r2c_booklist", "Book lists", "novel_booklists", q.num("page", 0) <= 1 ? novelBookLists(d) : List.of()), "end_of_list", 2));
            JsonObject bl = d.find("novel_booklists", "tab_key", q.get("tab_key", ""));
            if (bl == null) return fail(-1, "no such book list");
            List<JsonObject> ns = new ArrayList<>();
            if (q.num("page", 0) <= 1) for (JsonElement id : bl.getAsJsonArray("novels")) ns.add(d.find("novels", "novel_id", id.getAsString()));
            return ok(o("dynamic_data", o("module_id", "booklist_" + s(bl, "tab_key"), "view", o("title", s(bl, "title"), "description", s(bl, "description")),
                    "children", a(novelItems(d, ns))), "end_of_list", 2));
        });
        r.put("Novel/novelDetail", q -> withNovel(d, q, n -> {
            JsonObject t = topic(d, "novel:" + s(n, "novel_id"));
            return ok(o("detail", novelBean(d, n), "same_series", Cartoons.sameSeries(d, n), "good_comment_list", a(t == null ? new ArrayList<>() : commentBeans(d, q, t))));
        }));
        r.put("Novel/chapterList", q -> withNovel(d, q, n -> ok(o("pay_info", o("pay_price", 0, "login_state", q.uin() == null ? "1" : "2"),
                "chapter_list", novelChapters(d, q, n)))));
        r.put("Novel/chapterContent", q -> {
            JsonObject[] wc = d.chapter(q.get("chapter_id", ""));
            if (wc == null || !wc[0].has("novel_id")) return fail(-1, "no such chapter");
            // a chapter the user has not bought is intercepted (-120): the reader then asks NovelPay/readNovelChapterIntercept
            if (!d.paid(q.uin(), wc[1])) return fail(-120, "chapter not bought");
            JsonObject ri = readInfo(d, wc);
            ri.addProperty("valid_state", 2);
            return ok(o("read_info", ri, "read_tips", "",
                    "content_info", o("url", d.base + "novel/" + s(wc[1], "chapter_id") + ".zip", "md5", d.novelZipMd5(s(wc[1], "chapter_id")), "code", "")));
        });
        r.put("Novel/userRecord", q -> withNovel(d, q, n -> {
            JsonObject h = d.history(q.uin()).get(s(n, "novel_id"));
            return ok(o("coll_state", d.set(d.collected, q.uin()).contains(s(n, "novel_id")) ? 2 : 1, "read_no", h == null ? "0" : String.valueOf(J.i(h, "seq_no")),
                    "auto_buy_state", d.set(d.autoBuy, q.uin()).contains(s(n, "novel_id")) ? 2 : 1, "sub_offset", 0, "chapter_id", h == null ? null : s(h, "chapter_id"), "user_grade", 0));
        }));
        r.put("Novel/getEndPageRecommend", q -> withNovel(d, q, n -> {
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject o : d.list("novels")) if (o != n) others.add(o);
            return ok(o("list", a(novelBeans(d, others)), "collect", d.set(d.collected, q.uin()).contains(s(n, "novel_id")) ? 2 : 1, "finish", J.i(n, "finish_state"),
                    "score", d.grades.getOrDefault("novel:" + s(n, "novel_id"), Map.of()).getOrDefault(q.uin() == null ? "" : q.uin(), 0)));
        }));
        r.put("NovelPay/readNovelChapterIntercept", q -> {
            JsonObject[] wc = d.chapter(q.get("chapter_id", ""));
            if (wc == null || !wc[0].has("novel_id")) return fail(-1, "no such chapter");
            int price = d.paid(q.uin(), wc[1]) ? 0 : J.i(wc[1], "price"), bal = d.balance.getOrDefault(q.uin() == null ? "" : q.uin(), 0);
            return ok(o("read_info", readInfo(d, wc), "chapter_price", String.valueOf(J.i(wc[1], "price")), "pay_price", String.valueOf(price), "first_pay_state", 1,
                    "coin_enough_state", bal >= price ? 2 : 1, "recharge_price", String.valueOf(Math.max(0, price - bal)), "buy_total_tips", "", "yd_count", 0, "dq_count", bal,
                    "preview_content", s(wc[1], "content").substring(0, Math.min(20, s(wc[1], "content").length())), "login_state", q.uin() == null ? 1 : 2));
        });
        r.put("NovelPay/getBuyNovelInfo", q -> withNovel(d, q, n -> {
            int price = 0, bal = d.balance.getOrDefault(q.uin() == null ? "" : q.uin(), 0);
            for (JsonObject c : d.chapters(n)) if (!d.paid(q.uin(), c)) price += J.i(c, "price");
            return ok(o("discount", "1", "pay_price", String.valueOf(price), "novel_price", String.valueOf(price), "buy_total_tips", "", "dq_count", String.valueOf(bal),
                    "yd_count", "0", "first_pay_state", "1", "coin_enough_state", bal >= price ? "2" : "1", "recharge_price", String.valueOf(Math.max(0, price - bal))));
        }));
        r.put("NovelPay/setNovelAutoBuy", q -> signedIn(q, () -> {
            if (q.num("auto_buy_flag", 1) == 2) d.set(d.autoBuy, q.uin()).add(q.get("novel_id", "")); else d.set(d.autoBuy, q.uin()).remove(q.get("novel_id", ""));
            return ok();
        }));

        // ---- the rest: works, feeds, dailies, gifts, feedback, outside services
        r.put("comic/getUserInfoByComic", q -> Routes.withComic(d, q, c -> {
            String id = s(c, "comic_id");
            JsonObject read = d.history(q.uin()).get(id);
            List<JsonObject> chs = new ArrayList<>();
            int priced = 0, bought = 0;
            for (JsonObject ch : d.chapters(c)) {
                chs.add(o("chapter_id", s(ch, "chapter_id"), "icon_type", J.i(ch, "price") == 0 ? 0 : d.paid(q.uin(), ch) ? 4 : 3, "buy_tips", d.paid(q.uin(), ch) ? "" : J.i(ch, "price") + " coins"));
                if (J.i(ch, "price") > 0) priced++;
                if (J.i(ch, "price") > 0 && d.paid(q.uin(), ch)) bought++;
            }
            // the catalogue holds no read tickets: a comic with priced chapters counts the bought ones
            JsonObject pay = priced == 0 ? null : o("buy_chapter_count", bought, "ticket_count", 0, "coll_ticket_count", 0);
            return ok(o("pay_info", pay, "chapter_list", a(chs), "coll_state", d.set(d.collected, q.uin()).contains(id) ? 2 : 1, "read_no", read == null ? 0 : J.i(read, "seq_no"),
                    "chapter_id", read == null || s(read, "chapter_id").isEmpty() ? null : Long.parseLong(s(read, "chapter_id")), "sub_offset", 0,
                    "user_grade", d.grades.getOrDefault(id, Map.of()).getOrDefault(q.uin() == null ? "" : q.uin(), 0),
                    "has_follow", q.uin() != null && d.set(d.follows, q.uin()).contains(s(c, "artist_uin")) ? 2 : 1));
        }));
        r.put("Bookshelf/getWorksDetail", q -> {
            JsonObject c = d.comic(q.get("target_id", q.get("comic_id", q.get("id", ""))));
            if (c == null) return fail(-1, "no such work");
            JsonObject read = d.history(q.uin()).get(s(c, "comic_id"));
            JsonObject[] wc = read == null ? null : d.chapter(s(read, "chapter_id"));
            JsonObject ch = wc != null ? wc[1] : d.chapters(c).get(0);
            return ok(o("main", o("id", s(c, "comic_id"), "type", "comic", "title", s(c, "title"), "cover_h_url", s(c, "cover_h_url"), "cover_v_url", s(c, "cover_url"),
                            "latest_seq_no", d.chapters(c).size(), "finish_state", J.i(c, "finish_state"), "action", o("name", "comic/detail", "params", o("comic_id", s(c, "comic_id")))),
                    "chapter", o("id", Integer.parseInt(s(ch, "chapter_id")), "title", s(ch, "chapter_title"), "cover_h_url", s(c, "cover_h_url"), "cover_v_url", s(c, "cover_url"),
                            "action", o("name", "comic/view", "params", o("comic_id", s(c, "comic_id"), "chapter_id", s(ch, "chapter_id"))))));
        });
        r.put("Community/getFullScreenList", q -> page(topicBeans(d, q, allTopics(d))));
        r.put("Community/getEventList", q -> ok(new JsonArray()));
        r.put("CommunityTag/add", q -> signedIn(q, () -> {
            String name = q.get("title", "").trim();
            if (name.isEmpty()) return fail(-1, "empty tag");
            synchronized (d.cat) {
                for (JsonObject t : d.list("tags")) if (s(t, "tag_name").equalsIgnoreCase(name)) return ok(o("tag_id", s(t, "tag_id")));
                String id = d.newId();
                d.cat.getAsJsonArray("tags").add(o("tag_id", id, "tag_name", name));
                return ok(o("tag_id", id));
            }
        }));
        r.put("Daily/detail", q -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : d.list("comics")) {
                List<JsonObject> ch = d.chapters(c);
                JsonObject last = ch.get(ch.size() - 1);
                items.add(o("item_id", s(c, "comic_id"), "action", o("name", "comic/detail", "params", o("comic_id", s(c, "comic_id"))),
                        "view", o("title", s(c, "title"), "description", s(last, "chapter_title"), "pic", s(c, "cover_h_url"), "chapter_id", s(last, "chapter_id"), "tags", d.tagNames(c))));
            }
            return ok(o("module_id", "daily", "end_of_list", 2, "children", a(items)));
        });
        r.put("Recharge/getDqPayPrize", q -> signedIn(q, () -> fail(-1, "no prize: nothing was paid")));
        r.put("Event/getMidasProductInfo", q -> fail(-1, "no products: payment is a stand-in"));
        r.put("Support/getAiseeUnread", q -> ok(o("has_unread", 0)));
        r.put("Support/getAiseeUrl", q -> {
            // the catalogue's help pages (feedback, appeal), which ApiServer.handle serves
            JsonObject urls = new JsonObject();
            for (JsonObject p : d.list("help_pages")) urls.addProperty(s(p, "kind"), d.base + s(p, "path"));
            return ok(urls);
        });
        r.put("Support/clearAiseeUnread", q -> ok());
        // a new head picture: the "attach" part kept and its address answered, as Community/uploadPic (Social) does
        r.put("Profile/uploadPic", q -> r.get("Community/uploadPic").apply(q));
        r.put("YzMall/getYzLoginInfo", q -> fail(-1, "the shop is outside this machine"));
        r.put("MiniGame/getFakeUrl", q -> fail(-1, "mini games are outside this machine"));
        r.put("MiniGame/reportMiniGame", q -> ok());
        r.put("Welfare/getNewUserTaskState", q -> ok(o("state", 1)));
        r.put("Support/reportPayAction", q -> ok());

        // ---- classify, auto-buy, history lists and other builders' paths
        r.put("Classify/comicClassifyList", q -> {
            List<JsonObject> tags = new ArrayList<>();
            tags.add(o("id", 0, "title", "All"));
            for (JsonObject t : d.list("tags")) tags.add(o("id", Integer.parseInt(s(t, "tag_id")), "title", s(t, "tag_name")));
            return ok(o("tag_list", a(tags), "hot_condition", a(List.of(o("id", 1, "title", "Most read"), o("id", 2, "title", "Best graded"), o("id", 3, "title", "Month tickets"))),
                    "finish_condition", a(List.of(o("id", 0, "title", "All"), o("id", 1, "title", "Ongoing"), o("id", 2, "title", "Finished"))),
                    "pay_condition", a(List.of(o("id", 0, "title", "All"), o("id", 1, "title", "Free"), o("id", 2, "title", "Paid"))),
                    "nation_condition", a(HomeRoutes.conditions(d, "nations")), "brand_condition", a(HomeRoutes.conditions(d, "brands"))));
        });
        r.put("Classify/comicClassifyDetail", q -> {
            int tag = q.num("tag_id", 0), finish = q.num("finish_condition_id", 0), pay = q.num("pay_condition_id", 0), hot = q.num("hot_condition_id", 1);
            List<JsonObject> cs = new ArrayList<>();
            for (JsonObject c : sorted(d, hot == 2 ? "grade_ave" : hot == 3 ? "month_ticket" : "pgv_count")) {
                boolean paid = false;
                for (JsonObject ch : d.chapters(c)) paid |= J.i(ch, "price") > 0;
                if (tag > 0 && !c.getAsJsonArray("tags").toString().contains("\"" + tag + "\"")) continue;
                if (finish == 1 && J.i(c, "finish_state") == 2 || finish == 2 && J.i(c, "finish_state") != 2) continue;
                if (pay == 1 && paid || pay == 2 && !paid) continue;
                if (!HomeRoutes.passes(d, "nations", q.num("nation_condition_id", 0), c) || !HomeRoutes.passes(d, "brands", q.num("brand_condition_id", 0), c)) continue;
                cs.add(c);
            }
            return ok(o("list", comicList(d, q, cs), "end_of_list", 2));
        });
        r.put("Pay/setAutoBuy", q -> signedIn(q, () -> {
            if (d.comic(q.get("comic_id", "")) == null) return fail(-1, "no such comic");
            if (q.num("auto_buy_flag", 2) == 2) d.set(d.autoBuy, q.uin()).add(q.get("comic_id", "")); else d.set(d.autoBuy, q.uin()).remove(q.get("comic_id", ""));
            return ok();
        }));
        r.put("Pay/getAutoBuyComicList", q -> signedIn(q, () -> {
            List<JsonObject> out = new ArrayList<>();
            for (String id : d.set(d.autoBuy, q.uin())) {
                JsonObject c = d.comic(id);
                if (c != null) out.add(o("comic_id", id, "title", s(c, "title"), "cover_url", s(c, "cover_url"), "ticket_type", 1, "open_time", Data.now()));
            }
            return page(out);
        }));
        r.put("Bookshelf/getComicReadHistory", q -> page(history(d, q, "comics")));
        r.put("Bookshelf/getCartoonReadHistory", q -> page(new ArrayList<>()));
        // a video's danmu, kept for the run by its time point (ms); the player asks every 10 s of play for the next 10 s
        r.put("Danmu/addVideoDanmu", q -> signedIn(q, () -> {
            JsonObject m = o("host_qq", q.uin(), "content", q.get("content", ""), "time_point", q.get("time_point", "0"));
            d.danmu.computeIfAbsent("video:" + q.get("video_id", ""), k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(m);
            return ok(m);
        }));
        r.put("Danmu/getVideoDanmuList", q -> {
            long from = Long.parseLong(q.get("time_point", "0"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : d.danmu.getOrDefault("video:" + q.get("video_id", ""), List.of())) {
                long t = Long.parseLong(s(m, "time_point"));
                if (t >= from && t < from + 10000) out.add(m);
            }
            return ok(o("list", a(out)));
        });
        r.put("Home/popup", q -> {
            // the catalogue's pop-ups, each under its module (channel_popup, all_popup, ...)
            JsonObject popups = new JsonObject();
            for (JsonObject p : d.list("home_popups")) {
                if (!popups.has(s(p, "module"))) popups.add(s(p, "module"), o("module_id", s(p, "module"), "children", new JsonArray()));
                popups.getAsJsonObject(s(p, "module")).getAsJsonArray("children").add(o("view", o("pic", s(p, "pic"), "title", s(p, "title"),
                        "description", s(p, "description"), "button", s(p, "button"), "window_type", 1), "action", p.get("action")));
            }
            return ok(popups);
        });
        r.put("Comic/getComicShareQRCode", q -> Routes.withComic(d, q, c -> ok(o("qrcode_url", "img/icon.png"))));
        r.put("Home/bubble", q -> ok());
        r.put("ILive/bubble", q -> ok());
        // the recharge dialog's options (the catalogue's live_pay_conf) and the viewer's live coins, as LiveSDK/balance counts them
        r.put("ILive/getPayConf", q -> signedIn(q, () -> ok(o("account", o("energy_coin_count", LiveRoutes.balance(q.user).get("coins").getAsString()),
                "pay_conf", a(d.list("live_pay_conf"))))));
        for (String p : new String[]{"ILive/getNobelInfo", "ILive/getFansClubSeatInfo", "ILive/sendVitalityStone"}) {
            r.put(p, q -> fail(-1, "no live rooms on this machine"));
        }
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
            JsonObject[] wc = d.chapter(s(h, "chapter_id"));
            b.add("read_record", h);
            b.addProperty("read_no", J.i(h, "seq_no"));
            b.addProperty("read_image_index", J.i(h, "read_image_index"));
            b.addProperty("chapter_id", s(h, "chapter_id"));
            b.addProperty("chapter_title", wc == null ? "" : s(wc[1], wc[1].has("chapter_title") ? "chapter_title" : "title"));
            b.addProperty("picture_count", wc == null ? 0 : J.i(wc[1], "pages"));
            b.addProperty("read_time", h.get("read_time").getAsLong());
            out.add(b);
        }
        return out;
    }

    /** The user center's modules: reading history (newest first, at most 10) and the toolbox; with names, only the async modules named. */
    static JsonArray userCard(Data d, ApiServer.Req q, String names) {
        List<JsonObject> read = new ArrayList<>();
        List<JsonObject> hs = new ArrayList<>(d.history(q.uin()).values());
        Collections.reverse(hs);
        for (JsonObject h : hs) {
            JsonObject c = d.comic(s(h, "target_id"));
            if (c == null || read.size() == 10) continue;
            List<JsonObject> ch = d.chapters(c);
            read.add(o("view", o("pic", s(c, "cover_h_url"), "title", s(c, "title"), "description", J.i(h, "seq_no") + "话/" + J.i(ch.get(ch.size() - 1), "seq_no") + "话",
                            "comic_id", s(c, "comic_id"), "chapter_id", s(h, "chapter_id")),
                    "action", o("name", "comic/view", "params", o("comic_id", s(c, "comic_id"), "chapter_id", s(h, "chapter_id")))));
        }
        JsonObject history = Routes.module("user_card_1rnc_can_slide", "Reading history", "user_history", read);
        history.addProperty("async", "user_history_comic_v2");
        history.getAsJsonObject("view").add("buttons", a(List.of(o("title", "Reading history", "action", o("name", "user/history", "params", o("tab_key", "comic"))),
                o("title", "Offline downloads", "action", o("name", "user/download")))));
        JsonObject box = Routes.module("user_card_1rnc_medium", "Toolbox", "toolbox",
                List.of(o("async", "my_present", "view", o("pic", "default", "title", "My gifts", "index", 0), "action", o("name", "gift/list", "params", o("tab_key", 1)))));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : List.of(history, box)) if (names == null || ("|" + names + "|").contains("|" + s(m, "async") + "|")) out.add(m);
        return a(out);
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

    /** A tag with its live topic and user counts (TagDetail / BaseInfo shape). */
    static JsonObject tagBean(Data d, JsonObject t) {
        List<JsonObject> ts = topicsByTag(d, s(t, "tag_id"));
        java.util.Set<String> users = new java.util.HashSet<>();
        for (JsonObject x : ts) users.add(s(x, "host_qq"));
        return o("tag_id", s(t, "tag_id"), "tag_type", 1, "target_id", s(t, "tag_id"), "title", s(t, "tag_name"), "tag_title", s(t, "tag_name"), "description", "",
                "pic", "img/icon.png", "icon", "img/icon.png", "topic_count", ts.size(), "user_count", users.size(),
                "topic_count_text", ts.size() + " topics", "user_count_text", users.size() + " users");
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

    /** A tag's topics: the most praised as recommended, all newest first as new. */
    static JsonObject tagTopics(Data d, ApiServer.Req q, String tagId) {
        List<JsonObject> ts = topicsByTag(d, tagId), best = new ArrayList<>(ts);
        best.sort((x, y) -> d.praiseCount("topic:" + s(y, "topic_id")) - d.praiseCount("topic:" + s(x, "topic_id")));
        // newest published first; "-1" as the next page id ends each list
        List<JsonObject> published = new ArrayList<>(ts);
        published.sort((x, y) -> Long.compare(y.get("date").getAsLong(), x.get("date").getAsLong()));
        return o("recommend_topic", o("next_page_id", "-1", "list", a(topicBeans(d, q, best))), "new_topic", o("next_page_id", "-1", "list", a(topicBeans(d, q, ts))),
                "new_publish_topic", o("next_page_id", "-1", "list", a(topicBeans(d, q, published))));
    }

    static List<JsonObject> allTopics(Data d) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (d.topics) {
            // novels' and cartoons' comment threads are kept as topics but are no posts of the ground
            for (JsonObject t : d.topics) if (!s(t, "topic_id").startsWith("novel:") && !s(t, "topic_id").startsWith("cartoon:")) out.add(t);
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
        for (JsonObject t : allTopics(d)) if (List.of(s(t, "tag_id").split(",")).contains(tagId)) out.add(t);
        return out;
    }

    /** A topic in the shape of the app's Topic bean, with its live comment and praise counts. */
    /** The date as a card shows it (the app prints the text it gets): epoch seconds as yyyy-MM-dd. */
    static String shownDate(String epoch) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return epoch.matches("\\d+") ? f.format(new Date(Long.parseLong(epoch) * 1000)) : epoch;
    }

    /** A tag as the community lists show it (IndoorsyListResponse.TagInfo). */
    static JsonObject tagInfo(JsonObject t) {
        return o("tag_id", s(t, "tag_id"), "tag_title", s(t, "title"), "tag_pic", "img/icon.png", "user_count", String.valueOf(J.i(t, "user_count")), "intro", "",
                "hot_state", J.i(t, "topic_count") > 0 ? 2 : 1);
    }

    static JsonObject topicBean(Data d, JsonObject t, String viewer) {
        JsonObject u = d.userBean(s(t, "host_qq"), viewer);
        String key = "topic:" + s(t, "topic_id");
        JsonObject b = o("topic_id", s(t, "topic_id"), "target_id", s(t, "target_id"), "target_type", J.i(t, "target_type"), "state", 2,
                "title", s(t, "title"), "content", s(t, "content"), "date", shownDate(s(t, "date")), "host_qq", s(t, "host_qq"), "nick_name", s(u, "nick_name"),
                "qq_head", s(u, "qq_head"), "level", J.i(u, "level"), "comment_count", t.getAsJsonArray("comments").size(),
                "good_count", d.praiseCount(key), "isPraised", d.praisedBy(viewer, key), "good_state", d.praisedBy(viewer, key) ? 2 : 1,
                "topic_pv", String.valueOf(t.getAsJsonArray("comments").size() + d.praiseCount(key)), "attach", t.has("attach") ? t.get("attach") : new JsonArray());
        JsonObject c = d.comic(s(t, "target_id"));
        if (c != null) b.add("comic_info", o("comic_id", s(c, "comic_id"), "title", s(c, "title"), "cover_url", s(c, "cover_url"), "cover_v_url", s(c, "cover_url")));
        List<JsonObject> tags = new ArrayList<>();
        for (String id : s(t, "tag_id").split(",")) if (d.find("tags", "tag_id", id) != null) tags.add(o("tag_id", id, "tag_title", d.tagName(id)));
        b.add("tag_info", a(tags));
        if (t.has("vote")) voteBean(d, b, t, viewer);
        return b;
    }

    /** A vote topic's options and vote info (Topic.VoteTopic, Topic.VoteInfoExtra), counted from the votes cast. */
    static void voteBean(Data d, JsonObject b, JsonObject t, String viewer) {
        JsonObject v = t.getAsJsonObject("vote");
        String key = "vote:" + s(t, "topic_id") + ":";
        JsonArray options = v.getAsJsonArray("options");
        int[] counts = new int[options.size()];
        int total = 0;
        for (int i = 0; i < counts.length; i++) total += counts[i] = d.praiseCount(key + (i + 1));
        Set<String> voters = new LinkedHashSet<>();
        for (String p : d.praised) if (p.contains("|" + key)) voters.add(p.substring(0, p.indexOf('|')));
        List<JsonObject> info = new ArrayList<>();
        JsonArray mine = new JsonArray();
        for (int i = 0; i < counts.length; i++) {
            String id = String.valueOf(i + 1);
            info.add(o("option_id", id, "option_desc", options.get(i).getAsString(), "vote_cnt", counts[i], "vote_rate", total == 0 ? 0 : counts[i] * 100 / total));
            if (d.praisedBy(viewer, key + id)) mine.add(id);
        }
        long left = J.i(v, "valid_days") - (Data.now() - t.get("date").getAsLong()) / 86400;
        b.addProperty("extra_type", 2);
        b.add("vote_info", o("vote_cnt", voters.size()));
        b.add("extra_info", o("vote_option_id_list", mine, "option_info", a(info), "vote_flag", mine.size() > 0 ? 2 : 1,
                "vote_info", o("topic_id", s(t, "topic_id"), "vote_id", s(v, "vote_id"), "vote_type", s(v, "vote_type"), "vote_uin_cnt", voters.size(), "remaining_time", Math.max(left, 0))));
    }

    static List<JsonObject> topicBeans(Data d, ApiServer.Req q, List<JsonObject> ts) {
        List<JsonObject> out = new ArrayList<>();
        // topics of users the viewer filtered out are left out
        for (JsonObject t : ts) if (q.uin() == null || !d.set(d.filters, q.uin()).contains(s(t, "host_qq"))) out.add(topicBean(d, t, q.uin()));
        return out;
    }

    static JsonObject addTopic(Data d, ApiServer.Req q) {
        String content = q.get("content", "");
        if (content.isEmpty()) return fail(-1, "empty topic");
        JsonObject t = o("topic_id", d.newId(), "host_qq", q.uin(), "target_type", q.num("target_type", 1), "target_id", q.get("target_id", q.get("comic_id", "")),
                "chapter_id", q.get("chapter_id", ""), "tag_id", q.get("tag_id", q.get("tag_ids", "")), "title", q.get("title", ""), "content", content,
                "date", Data.now(), "comments", new JsonArray(), "attach", Social.attach(q.get("attach", "")),
                "extra_type", q.num("extra_type", 0), "extra_info", q.get("extra_info", ""));
        if (q.num("extra_type", 0) == 2) {
            // a vote: the options come joined with "||", each numbered from 1 as its option id
            JsonArray options = new JsonArray();
            for (String opt : q.get("option_desc_list", "").split("\\|\\|")) if (!opt.isEmpty()) options.add(opt);
            t.add("vote", o("vote_id", d.newId(), "vote_type", q.get("vote_type", "1"), "valid_days", q.num("valid_days", 0), "options", options));
        }
        d.topics.add(t);
        JsonObject u = d.userBean(q.uin(), q.uin());
        return ok(o("topic_id", s(t, "topic_id"), "chapter_id", s(t, "chapter_id"), "host_qq", q.uin(), "qq_head", s(u, "qq_head"), "nick_name", s(u, "nick_name"), "attach", t.get("attach")));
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
                "content", s(c, "content"), "date", shownDate(s(c, "date")), "good_count", d.praiseCount(key), "isPraised", d.praisedBy(viewer, key),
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
        return o("comment_id", s(r, "reply_id"), "host_qq", s(r, "host_qq"), "from_uin", s(r, "host_qq"), "from_nick", s(u, "nick_name"), "nick_name", s(u, "nick_name"),
                "qq_head", s(u, "qq_head"), "level", J.i(u, "level"), "to_uin", s(r, "to_uin"), "to_nick", s(r, "to_nick"), "content", s(r, "content"), "date", shownDate(s(r, "date")));
    }

    static JsonObject replies(Data d, ApiServer.Req q) {
        JsonObject[] tc = comment(d, q.get("comment_id", ""));
        if (tc == null) return fail(-1, "no such comment");
        JsonObject c = commentBean(d, tc[1], q.uin());
        return quietIfEmpty(ok(o("list", c.get("reply_list"), "total", J.i(c, "reply_count"), "end_of_list", 2)));
    }

    /** An empty list goes without a msg: the comment screens show a given msg as their empty text. */
    static JsonObject quietIfEmpty(JsonObject answer) {
        if (answer.getAsJsonObject("data").getAsJsonArray("list").size() == 0) answer.remove("msg");
        return answer;
    }

    static JsonObject unpraise(Data d, ApiServer.Req q, String key) {
        return signedIn(q, () -> {
            d.praised.remove(q.uin() + "|" + key);
            return ok(o("good_count", d.praiseCount(key)));
        });
    }

    /** A user's home page (VCenterResponse.Data): profile, counts from state, their comics. */
    static JsonObject homePage(Data d, ApiServer.Req q, String uin) {
        JsonObject u = d.userBean(uin, q.uin());
        List<JsonObject> comics = new ArrayList<>();
        for (JsonObject c : d.list("comics")) if (s(c, "artist_uin").equals(uin)) comics.add(o("comic_id", s(c, "comic_id"), "title", s(c, "title"), "cover_url", s(c, "cover_url")));
        int topics = 0, good = 0;
        for (JsonObject t : allTopics(d)) {
            if (!s(t, "host_qq").equals(uin)) continue;
            topics++;
            good += d.praiseCount("topic:" + s(t, "topic_id"));
        }
        return o("user_type", comics.isEmpty() ? 1 : 2, "nick_name", s(u, "nick_name"), "qq_head", s(u, "qq_head"), "qq_head_origin", s(u, "qq_head"), "background_image", d.profiles.containsKey(uin) && d.profiles.get(uin).has("background_image") ? s(d.profiles.get(uin), "background_image") : "img/banner.png",
                "level", J.i(u, "level"), "grade", 0, "grade_text", "", "avatar_box", "", "login_days", 1, "good_count", good, "introduce", s(u, "signature"),
                "watch_count", d.set(d.follows, uin).size(), "comic_count", comics.size(), "is_creator", comics.isEmpty() ? 1 : 2, "edit_state", uin.equals(q.uin()) ? 2 : 1, "post_state", 2, "privacy_state", 1, "topic_count", topics, "fans_count", J.i(u, "fans_count"),
                "is_fans", J.i(u, "is_follow"), "comic", a(comics), "edit_info", o("nick_name_state", edited(d, uin, "nick_name"), "qq_head_state", edited(d, uin, "qq_head"), "introduce_state", edited(d, uin, "signature")));
    }

    /** 2 once the user has changed that profile field (it can then not be changed again), else 1. */
    static int edited(Data d, String uin, String field) {
        JsonObject u = d.profiles.get(uin);
        return u != null && u.has("edited_" + field) ? 2 : 1;
    }

    static JsonObject login(Data d) {
        JsonObject u = d.login();
        return ok(J.with(basicInfo(u), "access_token", s(u, "token")));
    }

    static JsonObject basicInfo(JsonObject u) {
        // the app keeps the faked uin and names its user by the faked uin XOR 1314520 (LoginManager.getEncodedUin),
        // the form of every host_qq it compares with; so the faked uin is the catalogue uin XOR that key
        return o("nick_name", s(u, "nick_name"), "qq_head", s(u, "qq_head"), "faked_uin", Data.faked(s(u, "uin")), "openid", "open" + s(u, "uin"), "country", "", "province", "", "city", "");
    }

    static List<JsonObject> users(Data d, ApiServer.Req q, List<String> uins) {
        List<JsonObject> out = new ArrayList<>();
        for (String uin : uins) out.add(d.userBean(uin, q.uin()));
        return out;
    }

    static boolean signedToday(Data d, ApiServer.Req q) {
        return d.praised.contains(q.uin() + "|sign:" + (Data.now() / 86400));
    }

    /** The week of sign-ins: days signed so far and whether today is signed. */
    static JsonObject signData(Data d, ApiServer.Req q) {
        List<JsonObject> days = new ArrayList<>();
        long today = Data.now() / 86400;
        for (long day = today - today % 7; day < today - today % 7 + 7; day++) {
            days.add(o("prize_name", "", "prize_type", "", "sign_state", d.praised.contains(q.uin() + "|sign:" + day) ? 2 : 1));
        }
        return o("is_sign", signedToday(d, q) ? 2 : 1, "total_days", signDays(d, q), "miss_days", 0, "daily_info", a(days), "rule", new JsonArray());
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

    /** A novel in the shape of the app's NovelBook. */
    static JsonObject novelBean(Data d, JsonObject n) {
        List<JsonObject> ch = d.chapters(n);
        int words = 0;
        for (JsonObject c : ch) words += s(c, "content").length();
        List<String> tags = new ArrayList<>();
        for (com.google.gson.JsonElement t : d.tagNames(n)) tags.add(t.getAsString());
        JsonObject b = o("novel_id", s(n, "novel_id"), "title", s(n, "title"), "author", s(n, "author"), "pic", s(n, "cover_url"), "cover_url", s(n, "cover_url"),
                "description", s(n, "brief_intrd"), "finish_state", J.i(n, "finish_state"), "tags", String.join(" ", tags), "valid_state", 2,
                "last_seqno", J.i(ch.get(ch.size() - 1), "seq_no"), "lated_seqno", J.i(ch.get(ch.size() - 1), "seq_no"), "coll_count", String.valueOf(d.collectCount(s(n, "novel_id"))),
                "chapter_id", s(ch.get(0), "chapter_id"), "total_words", words, "uv", String.valueOf(d.history.values().stream().filter(h -> h.containsKey(s(n, "novel_id"))).count()),
                "topic_count", String.valueOf(topic(d, "novel:" + s(n, "novel_id")) == null ? 0 : topic(d, "novel:" + s(n, "novel_id")).getAsJsonArray("comments").size()),
                "description_extra", s(n, "description_extra"));
        // once a novel has grades (kept under "novel:<id>"), it shows their average, as a comic's is given, and their count
        Map<String, Integer> g = d.grades.getOrDefault("novel:" + s(n, "novel_id"), Map.of());
        if (!g.isEmpty()) {
            b.addProperty("grade", String.format("%.1f", g.values().stream().mapToInt(Integer::intValue).average().orElse(0)));
            b.addProperty("grade_count", String.valueOf(g.size()));
            b.addProperty("display_state", 2);
        }
        return b;
    }

    /** Novel modules for the novel channel: every novel, as items that open its detail page. */
    static JsonArray novelModules(Data d) {
        JsonObject bookLists = Routes.module("novel_index_1r2c_booklist", "Book lists", "novel_booklists", novelBookLists(d));
        // its title row's "more" opens every book list
        bookLists.getAsJsonObject("view").addProperty("button", "More");
        bookLists.add("action", o("name", "novel/booklist", "params", o("tab_key", "novel_booklists")));
        return a(List.of(Routes.module("novel_index_2r4c_default", "Novels", "novel_all", novelItems(d, d.list("novels"))), bookLists));
    }

    /** The book lists, as items naming their novels that open the list's detail. */
    static List<JsonObject> novelBookLists(Data d) {
        List<JsonObject> lists = new ArrayList<>();
        for (JsonObject bl : d.list("novel_booklists")) {
            List<JsonObject> names = new ArrayList<>();
            for (JsonElement id : bl.getAsJsonArray("novels")) names.add(o("novel_id", id.getAsString(), "title", s(d.find("novels", "novel_id", id.getAsString()), "title")));
            lists.add(o("view", o("title", s(bl, "title"), "description", s(bl, "description"), "novels", a(names)),
                    "action", o("name", "novel/booklist/detail", "params", o("tab_key", s(bl, "tab_key")))));
        }
        return lists;
    }

    static List<JsonObject> novelItems(Data d, List<JsonObject> ns) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject n : ns) {
            items.add(o("view", o("pic", s(n, "cover_url"), "title", s(n, "title"), "description", s(n, "brief_intrd"), "tags", d.tagNames(n)),
                    "action", o("name", "novel/detail", "params", o("novel_id", s(n, "novel_id")))));
        }
        return items;
    }

    static List<JsonObject> novelBeans(Data d, List<JsonObject> ns) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : ns) out.add(novelBean(d, n));
        return out;
    }

    static JsonArray novelChapters(Data d, ApiServer.Req q, JsonObject n) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> chs = d.chapters(n);
        for (int i = 0; i < chs.size(); i++) {
            JsonObject ch = chs.get(i);
            out.add(o("novel_id", s(n, "novel_id"), "chapter_id", s(ch, "chapter_id"), "seqno", J.i(ch, "seq_no"), "chapter_title", s(ch, "title"),
                    "chapter_price", String.valueOf(J.i(ch, "price")), "charge_state", J.i(ch, "price") > 0 ? 2 : 1, "valid_state", d.paid(q.uin(), ch) ? 2 : 1,
                    "icon_type", J.i(ch, "price") > 0 && !d.paid(q.uin(), ch) ? "2" : "0", "chapter_words", s(ch, "content").length(),
                    "prev_chapter_id", i > 0 ? s(chs.get(i - 1), "chapter_id") : "", "next_chapter_id", i + 1 < chs.size() ? s(chs.get(i + 1), "chapter_id") : ""));
        }
        return a(out);
    }

    static JsonObject readInfo(Data d, JsonObject[] wc) {
        List<JsonObject> chs = d.chapters(wc[0]);
        int i = chs.indexOf(wc[1]), total = 0;
        for (JsonObject c : chs) total += s(c, "content").length();
        return o("seqno", J.i(wc[1], "seq_no"), "chapter_title", s(wc[1], "title"), "total_words", String.valueOf(total), "words_offset", 0,
                "chapter_words", s(wc[1], "content").length(), "prev_chapter_id", i > 0 ? s(chs.get(i - 1), "chapter_id") : "",
                "next_chapter_id", i + 1 < chs.size() ? s(chs.get(i + 1), "chapter_id") : "");
    }
}
