/*
 * Turns named client calls from web pages into native screen openings and answers each call with a
 * JSONObject reply. dispatch switches on the call name and passes the activity, the query key set,
 * the URI and the web view to a handle method. That method checks the query keys it needs and
 * reads values with Uri.getQueryParameter. It then calls a callUp method, which opens a screen
 * through UIHelper, ComicBookUtil or an Intent to MainActivity. The handle method sends the reply
 * back through companion.sendServerCallbackObject together with the URI's port. A successful
 * callUp result has status 2, a message and often a data.key that is the MD5 of
 * "Client|<call>|<faked uin>|<current time>", while bad input gives status -1, or -3 for a missing
 * animation type.
 */
package com.qq.ac.android.library.common.hybride;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.History;
import com.qq.ac.android.classify.ui.ClassifyActivity;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.readengine.bean.NovelBook;
import com.qq.ac.android.readengine.db.facade.NovelHistoryFacade;
import com.qq.ac.android.utils.ComicBookUtil;
import com.qq.ac.android.utils.Md5Utils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.TimeUtil;
import com.qq.ac.android.utils.Utils;
import com.qq.ac.android.view.activity.MainActivity;
import com.qq.ac.android.view.activity.MyDownloadActivity;
import com.qq.ac.android.view.activity.MyMessageActivity;
import com.qq.ac.android.view.activity.WebActivity;
import com.qq.ac.android.view.webview.WebViewEx;

import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends WebInterfaceHelper to reach the inherited companion. The handlers use its response
 * builders (success, failed, invalid, empty-param, version-unsupported) and its
 * sendServerCallbackObject to answer the page.
 */
public final class ClientInterface extends WebInterfaceHelper {

    /**
     * The single shared instance. The constructor is private, so callers go through INSTANCE, and
     * the class declares no mutable fields of its own.
     */
    public static final ClientInterface INSTANCE = new ClientInterface();

    private ClientInterface() {
    }

    /**
     * Opens the comic detail screen for topicId, on the chapter tab when chapterTab is true. It
     * returns status 2 with data.comic_id and a per-call key. An empty id, or one that
     * Utils.stringToInt turns into 0 or less, gives status -1 and opens nothing. The 10 goes to
     * UIHelper unchanged.
     */
    public final JSONObject callUpComicDetail(Activity activity, String topicId, boolean chapterTab) {
        JSONObject result = new JSONObject();
        try {
            // The || short-circuits, so stringToInt is only called on an id that passed the
            // emptiness test.
            if (StringUtil.isEmpty(topicId) || Utils.stringToInt(topicId) <= 0) {
                result.put("status", -1);
                result.put("msg", "漫画ID错误");
            } else {
                // The screen opens before any reply field is written, so a later failure while
                // building the JSON does not undo the navigation.
                UIHelper.openComicDetailChapterTab(activity, topicId, chapterTab, 10);
                result.put("status", 2);
                result.put("msg", "跳转成功");
                JSONObject data = new JSONObject();
                data.put("comic_id", topicId);
                // The hashed text joins the call label, the faked uin and the current time with
                // "|". The key therefore changes with the time value even when the same comic is
                // opened twice.
                data.put("key", Md5Utils.getStringMd5("Client|CallUpComicDetail|" + LoginManager.INSTANCE.getFakedUin()
                        + "|" + TimeUtil.getCurrentTime()));
                result.put("data", data);
            }
        } catch (JSONException e) {
            // When writing the success fields throws, the reply is overwritten with the id error.
            // A second JSONException here is swallowed, so the method still returns an object,
            // possibly holding only some of its fields.
            try {
                result.put("status", -1);
                result.put("msg", "漫画ID错误");
            } catch (JSONException e1) {
            }
        }
        return result;
    }

    /**
     * Only type "1" opens the list, using key and title. Type "2" answers with the invalid
     * response and opens nothing. Any other value, null included, because Intrinsics.areEqual is
     * null-safe, opens nothing yet still falls through to the success response.
     */
    public final JSONObject callUpComicList(Activity activity, String type, String key, String title) {
        if (Intrinsics.areEqual("1", type)) {
            UIHelper.openComicMoreList(activity, key, title);
        } else if (Intrinsics.areEqual("2", type)) {
            return companion.buildInvalidResponse("接口已废弃");
        }
        return companion.buildSuccessResponse("呼起成功");
    }

    /**
     * Only topicId is checked, and only for emptiness. chapterId is forwarded to the reader as it
     * is, and it is null when the page left out chapter_id.
     */
    public final JSONObject callUpComicViewChapter(Activity activity, String topicId, String chapterId) {
        JSONObject result = new JSONObject();
        try {
            if (StringUtil.isEmpty(topicId)) {
                result.put("status", -1);
                result.put("msg", "漫画ID错误");
            } else {
                // The reader starts before the reply is built. A JSONException in the puts that
                // follow leaves result partly filled, but the reader is already open.
                ComicBookUtil.startComicReader(activity, topicId, chapterId, null, null, "");
                result.put("status", 2);
                result.put("msg", "跳转成功");
                JSONObject data = new JSONObject();
                data.put("comic_id", topicId);
                data.put("key", Md5Utils.getStringMd5(
                        "Client|CallUpComicViewChapter|" + LoginManager.INSTANCE.getFakedUin() + "|" + TimeUtil.getCurrentTime()));
                result.put("data", data);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Resumes a comic from the locally stored reading history. It falls back to chapter "0" when
     * there is none, so the page always gets status 2 for a non-empty numeric id.
     */
    public final JSONObject callUpComicViewContinue(Activity activity, String topicId) {
        JSONObject result = new JSONObject();
        try {
            if (StringUtil.isEmpty(topicId)) {
                result.put("status", -1);
                result.put("msg", "漫画ID错误");
            } else {
                // topicId must parse as a decimal int. The NumberFormatException that parseInt
                // throws on other text is not a JSONException, so it is not caught here and
                // reaches the caller.
                History history = ComicFacade.findHistory(Integer.parseInt(topicId));
                // For example, topicId "123" with a stored history opens the chapter from
                // getLastReadChapter, turned into a string. With no history row the reader gets
                // "0".
                ComicBookUtil.startComicReader(activity, topicId,
                        String.valueOf(history != null ? history.getLastReadChapter() : 0 ), null, null, "");
                result.put("status", 2);
                result.put("msg", "跳转成功");
                JSONObject data = new JSONObject();
                data.put("comic_id", topicId);
                data.put("key", Md5Utils.getStringMd5(
                        "Client|CallUpComicViewContinue|" + LoginManager.INSTANCE.getFakedUin() + "|" + TimeUtil.getCurrentTime()));
                result.put("data", data);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Like callUpComicViewContinue, but the reader is placed by sequence number rather than by
     * chapter id. There is no parseInt here, so a non-numeric topicId is passed on as it is.
     */
    public final JSONObject callUpComicViewNew(Activity activity, String topicId) {
        JSONObject result = new JSONObject();
        try {
            if (StringUtil.isEmpty(topicId)) {
                result.put("status", -1);
                result.put("msg", "漫画ID错误");
            } else {
                // The newest chapter's sequence number comes from the local ComicFacade and is passed
                // to the reader as its string form.
                ComicBookUtil.startComicReader(activity, topicId, null, String.valueOf(ComicFacade.getLatedSeqNo(topicId)), null, "");
                result.put("status", 2);
                result.put("msg", "跳转成功");
                JSONObject data = new JSONObject();
                data.put("comic_id", topicId);
                data.put("key", Md5Utils.getStringMd5(
                        "Client|CallUpComicViewNew|" + LoginManager.INSTANCE.getFakedUin() + "|" + TimeUtil.getCurrentTime()));
                result.put("data", data);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Brings MainActivity forward with GO_GROUND=true and stores the GO_GROUND_FOLLOW preference.
     * It then answers with the companion's success response, or with the failed response if a
     * JSONException is thrown.
     */
    public final JSONObject callUpGroundFollow(Activity activity) {
        JSONObject result = new JSONObject();
        try {
            Intent intent = new Intent();
            intent.setClass(activity, MainActivity.class);
            intent.putExtra("GO_GROUND", true);
            // FLAG_ACTIVITY_REORDER_TO_FRONT moves an existing MainActivity in the task to the
            // front instead of stacking a new instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // The preference is written before startIntent, so it is already stored when
            // MainActivity comes forward. The two other ground calls below follow the same order
            // with their own keys.
            SharedPreferencesUtil.putBoolean("GO_GROUND_FOLLOW", true);
            UIHelper.startIntent(activity, intent);
            result.put("status", 2);
            result.put("msg", "跳转成功");
            JSONObject data = new JSONObject();
            data.put("key", Md5Utils.getStringMd5(
                    "Client|callUpGroundFollow|" + LoginManager.INSTANCE.getFakedUin() + "|" + TimeUtil.getCurrentTime()));
            result.put("data", data);
        } catch (JSONException e) {
            return companion.buildFailedResponse("呼起看看关注出现异常");
        }
        return companion.buildSuccessResponse("呼起看看关注成功");
    }

    /**
     * Needs no query keys. dispatch reaches this under the name "CallUpCommunityFollow", while the
     * name "CallUpGroundFollow" is answered with the invalid response.
     */
    public final void handleGroundFollow(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        companion.sendServerCallbackObject(webView, uri.getPort(), callUpGroundFollow(webActivity));
    }

    /**
     * Same steps as callUpGroundFollow. Only the preference key GO_GROUND_INDOORSY and the reply
     * messages differ.
     */
    public final JSONObject callUpCommunityIndoorsy(Activity activity) {
        JSONObject result = new JSONObject();
        try {
            Intent intent = new Intent();
            intent.setClass(activity, MainActivity.class);
            intent.putExtra("GO_GROUND", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            SharedPreferencesUtil.putBoolean("GO_GROUND_INDOORSY", true);
            UIHelper.startIntent(activity, intent);
            result.put("status", 2);
            result.put("msg", "跳转成功");
            JSONObject data = new JSONObject();
            data.put("key", Md5Utils.getStringMd5(
                    "Client|callUpCommunityIndoorsy|" + LoginManager.INSTANCE.getFakedUin() + "|" + TimeUtil.getCurrentTime()));
            result.put("data", data);
        } catch (JSONException e) {
            return companion.buildFailedResponse("呼起看看宅圈出现异常");
        }
        return companion.buildSuccessResponse("呼起看看宅圈成功");
    }

    /**
     * Needs no query keys; the reply comes straight from callUpCommunityIndoorsy.
     */
    public final void handleCommunityIndoorsy(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        companion.sendServerCallbackObject(webView, uri.getPort(), callUpCommunityIndoorsy(webActivity));
    }

    /**
     * Same steps as callUpGroundFollow, with the preference key GO_GROUND_GOD and one extra. When
     * back_reference equals "TodayTask", the intent also carries FROM_H5_TASK_GROUND=true.
     */
    public final JSONObject callUpGroundV(Activity activity, String back_reference) {
        JSONObject result = new JSONObject();
        try {
            Intent intent = new Intent();
            intent.setClass(activity, MainActivity.class);
            intent.putExtra("GO_GROUND", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Intrinsics.areEqual is null-safe, so a null back_reference just leaves the extra
            // off.
            if (Intrinsics.areEqual("TodayTask", back_reference)) {
                intent.putExtra("FROM_H5_TASK_GROUND", true);
            }
            SharedPreferencesUtil.putBoolean("GO_GROUND_GOD", true);
            UIHelper.startIntent(activity, intent);
            result.put("status", 2);
            result.put("msg", "跳转成功");
            JSONObject data = new JSONObject();
            data.put("key", Md5Utils.getStringMd5(
                    "Client|callUpGroundV|" + LoginManager.INSTANCE.getFakedUin() + "|" + TimeUtil.getCurrentTime()));
            result.put("data", data);
        } catch (JSONException e) {
            return companion.buildFailedResponse("呼起看看大神出现异常");
        }
        return companion.buildSuccessResponse("呼起看看大神成功");
    }

    /**
     * Takes back_reference from the "business" query value, which is null when absent. dispatch
     * routes "CallUpCommunityKOL" here, while "CallUpGroundV" is answered with the invalid
     * response.
     */
    public final void handleGroundV(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        String back_reference = uri.getQueryParameter("business");
        companion.sendServerCallbackObject(webView, uri.getPort(), callUpGroundV(webActivity, back_reference));
    }

    /**
     * Forwards type to UIHelper.openGift unchanged and always reports success. handleDailyGift
     * passes 0, handleSpecialGift passes 1 and handleFriendsGift passes 2.
     */
    public final JSONObject callUpPageByType(Activity activity, int type) {
        UIHelper.openGift(activity, type);
        return companion.buildSuccessResponse("呼起成功");
    }

    /**
     * comic must be non-null, and its id must parse as a positive int. A valid id opens the
     * chapter-download selector with entrancePage and returns the success response. An id of 0 or
     * less returns status -1. A non-numeric id makes parseInt throw NumberFormatException, which
     * the JSONException catch does not cover.
     */
    public final JSONObject callUpComicDownload(Activity activity, Comic comic, int entrancePage) {
        JSONObject result = new JSONObject();
        try {
            String comicId = comic.getId();
            if (StringUtil.isEmpty(comicId) || Integer.parseInt(comicId) <= 0) {
                result.put("status", -1);
                result.put("msg", "漫画ID错误");
            } else {
                UIHelper.openDownloadChapterSelect(activity, comic.getId(), entrancePage);
                // The success reply is returned from inside the try, so result is only returned on
                // the error paths.
                return companion.buildSuccessResponse("呼起成功");
            }
        } catch (JSONException e) {
            // This fallback mirrors callUpComicDetail: an error while writing status -1 is
            // swallowed, and the partly filled result is returned.
            try {
                result.put("status", -1);
                result.put("msg", "漫画ID错误");
            } catch (JSONException e1) {
            }
        }
        return result;
    }

    /**
     * Opens the feedback screen with the activity alone and reports success.
     */
    public final JSONObject callUpFeedback(Activity activity, String source) {
        UIHelper.openFeedback(activity);
        return companion.buildSuccessResponse("呼起成功");
    }

    /**
     * Brings MainActivity forward with GO_HOME_PAGE=true and stores the GO_RANK preference first.
     * Unlike the ground calls, it returns the built result with its key directly. A JSONException
     * leaves that result partly filled rather than replacing it with a failed response.
     */
    public final JSONObject callUpHomeOfRank(Activity activity) {
        JSONObject result = new JSONObject();
        try {
            Intent intent = new Intent();
            intent.setClass(activity, MainActivity.class);
            intent.putExtra("GO_HOME_PAGE", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            SharedPreferencesUtil.putBoolean("GO_RANK", true);
            UIHelper.startIntent(activity, intent);
            result.put("status", 2);
            result.put("msg", "跳转成功");
            JSONObject data = new JSONObject();
            data.put("key", Md5Utils.getStringMd5(
                    "Client|CallUpHomeOfRank|" + LoginManager.INSTANCE.getFakedUin() + "|" + TimeUtil.getCurrentTime()));
            result.put("data", data);
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Needs no query keys and opens gift type 0.
     */
    public final void handleDailyGift(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        companion.sendServerCallbackObject(webView, uri.getPort(), callUpPageByType(webActivity, 0));
    }

    /**
     * The query must contain "referer". Without it the page gets the empty-param response and
     * nothing opens, and its value goes on to callUpFeedback.
     */
    public final void handleFeedback(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        if (queryKeys == null || queryKeys.isEmpty() || !queryKeys.contains("referer")) {
            companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildEmptyParamResponse());
            return;
        }
        String referer = uri.getQueryParameter("referer");
        companion.sendServerCallbackObject(webView, uri.getPort(), callUpFeedback(webActivity, referer));
    }

    public final void handleHomeOfRank(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        companion.sendServerCallbackObject(webView, uri.getPort(), callUpHomeOfRank(webActivity));
    }

    /**
     * tab_id is required, and toast is optional. When toast is present, its text goes to
     * openMainTabWithToast. Success is sent after either call, whatever the value of tab_id.
     */
    public final void handleHomeTab(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        if (queryKeys == null || queryKeys.isEmpty() || !queryKeys.contains("tab_id")) {
            companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildEmptyParamResponse());
            return;
        }
        String tab_id = uri.getQueryParameter("tab_id");
        if (queryKeys.contains("toast")) {
            String toast = uri.getQueryParameter("toast");
            UIHelper.openMainTabWithToast(webActivity, tab_id, toast);
        } else {
            UIHelper.openMainTab(webActivity, tab_id);
        }
        companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildSuccessResponse("跳转成功"));
    }

    /**
     * novel_id and chapter_id must both be present.
     */
    public final void handleNovelViewChapter(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        if (queryKeys == null || queryKeys.isEmpty() || !queryKeys.contains("novel_id") || !queryKeys.contains("chapter_id")) {
            companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildEmptyParamResponse());
            return;
        }
        String id = uri.getQueryParameter("novel_id");
        String chapterId = uri.getQueryParameter("chapter_id");
        // A stored history for the novel overrides the requested chapter. For example,
        // chapter_id=5 with a saved chapterId of "12" opens chapter 12. The 5 is kept only when no
        // history exists or its chapterId is null.
        NovelBook book = NovelHistoryFacade.INSTANCE.getHistory(id);
        if (book != null) {
            String bookChapterId = book.chapterId;
            if (bookChapterId != null) {
                chapterId = bookChapterId;
            }
        }
        UIHelper.openNovelReaderDirect(webActivity, id, chapterId);
        companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildSuccessResponse("跳转成功"));
    }

    public final void handleNovelDetail(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        if (queryKeys == null || queryKeys.isEmpty() || !queryKeys.contains("novel_id")) {
            companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildEmptyParamResponse());
            return;
        }
        String id = uri.getQueryParameter("novel_id");
        UIHelper.openNovelDetail(webActivity, id);
        companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildSuccessResponse("跳转成功"));
    }

    /**
     * Resumes a novel from its saved chapter. Without a history record nothing opens and the page
     * gets the failed response, unlike the comic variant, which falls back to chapter 0.
     */
    public final void handleNovelViewContinue(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        if (queryKeys == null || queryKeys.isEmpty() || !queryKeys.contains("novel_id")) {
            companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildEmptyParamResponse());
            return;
        }
        String id = uri.getQueryParameter("novel_id");
        NovelBook book = NovelHistoryFacade.INSTANCE.getHistory(id);
        if (book != null) {
            // book.chapterId is handed over as it is, without the null check that
            // handleNovelViewChapter applies.
            UIHelper.openNovelReaderDirect(webActivity, id, book.chapterId);
            companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildSuccessResponse("跳转成功"));
        } else {
            companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildFailedResponse("没有阅读记录"));
        }
    }

    /**
     * An empty rankId falls back to 11. Any other rankId must parse as an int, because
     * NumberFormatException is outside the JSONException catch.
     */
    public final JSONObject callUpRank(Activity activity, String rankId) {
        JSONObject result = new JSONObject();
        try {
            int id;
            if (StringUtil.isEmpty(rankId)) {
                id = 11;
            } else {
                id = Integer.parseInt(rankId);
            }
            UIHelper.openRankList(activity, id);
            result.put("status", 2);
            result.put("msg", "跳转成功");
            JSONObject data = new JSONObject();
            data.put("key", Md5Utils.getStringMd5(
                    "Client|CallUpRank|" + LoginManager.INSTANCE.getFakedUin() + "|" + TimeUtil.getCurrentTime()));
            result.put("data", data);
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * An empty or null key set still opens a ranking: null is passed so that callUpRank applies
     * its default. With keys present but no rank_id, getQueryParameter also returns null, so the
     * same check decides.
     */
    public final void handleRank(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        if (queryKeys == null || queryKeys.isEmpty()) {
            companion.sendServerCallbackObject(webView, uri.getPort(),
                    callUpRank(webActivity, null));
            return;
        }
        String rankId = uri.getQueryParameter("rank_id");
        companion.sendServerCallbackObject(webView, uri.getPort(),
                callUpRank(webActivity, rankId));
    }

    /**
     * Takes a Context rather than an Activity. topicId must parse as a positive int: "0" or "-3"
     * gives status -1, while "42" opens the topic detail and returns the success response.
     */
    public final JSONObject callUpTopicDetail(Context context, String topicId) {
        JSONObject result = new JSONObject();
        try {
            if (StringUtil.isEmpty(topicId) || Integer.parseInt(topicId) <= 0) {
                result.put("status", -1);
                result.put("msg", "话题ID出错");
            } else {
                UIHelper.openTopicDetailNoComment(context, topicId, false);
                return companion.buildSuccessResponse("呼起成功");
            }
        } catch (JSONException e) {
            try {
                result.put("status", -1);
                result.put("msg", "话题ID出错");
            } catch (JSONException e1) {
            }
        }
        return result;
    }

    /**
     * Checks topicId only for emptiness, with no numeric parse, then opens the same topic detail
     * screen as callUpTopicDetail. It differs from callUpTopicInLeague only in the label hashed
     * into the key.
     */
    public final JSONObject callUpTopicInComic(Activity activity, String topicId) {
        JSONObject result = new JSONObject();
        try {
            if (StringUtil.isEmpty(topicId)) {
                result.put("status", -1);
                result.put("msg", "参数错误");
            } else {
                UIHelper.openTopicDetailNoComment(activity, topicId, false);
                result.put("status", 2);
                result.put("msg", "跳转成功");
                JSONObject data = new JSONObject();
                data.put("key", Md5Utils.getStringMd5(
                        "Client|CallUpTopicInComic|" + LoginManager.INSTANCE.getFakedUin() + "|" + TimeUtil.getCurrentTime()));
                result.put("data", data);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Same as callUpTopicInComic, hashing the label CallUpTopicInLeague.
     */
    public final JSONObject callUpTopicInLeague(Activity activity, String topicId) {
        JSONObject result = new JSONObject();
        try {
            if (StringUtil.isEmpty(topicId)) {
                result.put("status", -1);
                result.put("msg", "参数错误");
            } else {
                UIHelper.openTopicDetailNoComment(activity, topicId, false);
                result.put("status", 2);
                result.put("msg", "跳转成功");
                JSONObject data = new JSONObject();
                data.put("key", Md5Utils.getStringMd5(
                        "Client|CallUpTopicInLeague|" + LoginManager.INSTANCE.getFakedUin() + "|" + TimeUtil.getCurrentTime()));
                result.put("data", data);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Uses the same checks as callUpTopicDetail, applied to tagId: it must be non-empty and parse
     * as a positive int before the tag detail screen opens.
     */
    public final JSONObject callUpTagDetail(Context context, String tagId) {
        JSONObject result = new JSONObject();
        try {
            if (StringUtil.isEmpty(tagId) || Integer.parseInt(tagId) <= 0) {
                result.put("status", -1);
                result.put("msg", "话题TAG ID出错");
            } else {
                UIHelper.openTagDetail(context, tagId);
                return companion.buildSuccessResponse("呼起成功");
            }
        } catch (JSONException e) {
            try {
                result.put("status", -1);
                result.put("msg", "话题TAG ID出错");
            } catch (JSONException e1) {
            }
        }
        return result;
    }

    /**
     * Takes no input. It opens MyMessageActivity and returns status 2 with a key; a JSONException
     * leaves the result partly filled.
     */
    public final JSONObject callUpUserMessage(Activity activity) {
        JSONObject result = new JSONObject();
        try {
            UIHelper.startActivityClass(activity, MyMessageActivity.class);
            result.put("status", 2);
            result.put("msg", "跳转成功");
            JSONObject data = new JSONObject();
            data.put("key", Md5Utils.getStringMd5(
                    "Client|CallUpUserMessage|" + LoginManager.INSTANCE.getFakedUin() + "|" + TimeUtil.getCurrentTime()));
            result.put("data", data);
        } catch (JSONException e) {
        }
        return result;
    }

    public final void handleUserMessage(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        companion.sendServerCallbackObject(webView, uri.getPort(), callUpUserMessage(webActivity));
    }

    /**
     * Always answers with the invalid response and opens nothing, whatever the query holds.
     */
    public final void handleUserMyTopic(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildInvalidResponse("接口已废弃"));
    }

    /**
     * uin must be non-empty. It goes to openUserCardDefault together with false, and the reply is
     * status 2 with a key.
     */
    public final JSONObject callUpVCenterDetail(Activity activity, String uin) {
        JSONObject result = new JSONObject();
        try {
            if (StringUtil.isEmpty(uin)) {
                result.put("status", -1);
                result.put("msg", "参数错误");
            } else {
                UIHelper.openUserCardDefault(activity, false, uin);
                result.put("status", 2);
                result.put("msg", "跳转成功");
                JSONObject data = new JSONObject();
                data.put("key", Md5Utils.getStringMd5(
                        "Client|CallUpVCenterDetail|" + LoginManager.INSTANCE.getFakedUin() + "|" + TimeUtil.getCurrentTime()));
                result.put("data", data);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Requires a non-empty query but not the uin key itself. A missing uin arrives as null and is
     * judged by callUpVCenterDetail.
     */
    public final void handleVCenterDetail(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        if (queryKeys == null || queryKeys.isEmpty()) {
            companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildEmptyParamResponse());
            return;
        }
        String uin = uri.getQueryParameter("uin");
        companion.sendServerCallbackObject(webView, uri.getPort(), callUpVCenterDetail(webActivity, uin));
    }

    /**
     * Opens the page with url and title. It answers with the companion's success response, or the
     * failed response on a JSONException.
     */
    public final JSONObject callUpYouzanPage(Activity activity, String url, String title) {
        JSONObject result = new JSONObject();
        try {
            UIHelper.openYouzanPage(activity, url, title);
            result.put("status", 2);
            result.put("msg", "跳转成功");
        } catch (JSONException e) {
            return companion.buildFailedResponse("呼起有赞页面出现异常");
        }
        return companion.buildSuccessResponse("呼起有赞页面成功");
    }

    /**
     * type is checked before topicId, so an empty type gives status -3 even when topicId is also
     * missing. A null or "" topicId gives -1.
     */
    public final JSONObject callUpAnimationDetail(Activity activity, String topicId, String vid, String sourceId, String type) {
        JSONObject result = new JSONObject();
        try {
            if (StringUtil.isEmpty(type)) {
                result.put("status", -3);
                result.put("msg", "type字段为空");
            } else if (topicId == null || Intrinsics.areEqual(topicId, "")) {
                result.put("status", -1);
                result.put("msg", "漫画ID错误");
            } else {
                // An empty sourceId falls back to the string resource R.string.PdH5, read from the
                // activity's resources.
                String tempSourceId = sourceId;
                if (StringUtil.isEmpty(tempSourceId)) {
                    tempSourceId = activity.getResources().getString(R.string.PdH5);
                }
                // Only "v_cloud" and "v_qq" open a screen. "v_cloud" passes empty strings in place
                // of the source, and "v_qq" passes the resolved source. Any other type opens
                // nothing but still reaches the status 2 reply below.
                if (Intrinsics.areEqual("v_cloud", type)) {
                    UIHelper.openTTSComicDetail(activity, topicId, vid, "", "");
                } else if (Intrinsics.areEqual("v_qq", type)) {
                    UIHelper.openTvkVideoDetail(activity, topicId, vid, tempSourceId, "");
                }
                result.put("status", 2);
                result.put("msg", "跳转成功");
                JSONObject data = new JSONObject();
                data.put("key", Md5Utils.getStringMd5(
                        "Client|CallUpAnimationDetail|" + LoginManager.INSTANCE.getFakedUin() + "|" + TimeUtil.getCurrentTime()));
                result.put("data", data);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Reads animation_id, vid, source and type, and any of them may be null. dispatch sends both
     * CallUpAnimationView_v2 and CallUpAnimationView_v3 here.
     */
    public final void handleAnimationView(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        if (queryKeys == null || queryKeys.isEmpty()) {
            companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildEmptyParamResponse());
        } else {
            String topicId = uri.getQueryParameter("animation_id");
            String vid = uri.getQueryParameter("vid");
            String sourceId = uri.getQueryParameter("source");
            String type = uri.getQueryParameter("type");
            companion.sendServerCallbackObject(webView, uri.getPort(),
                    callUpAnimationDetail(webActivity, topicId, vid, sourceId, type));
        }
    }

    /**
     * Needs no query keys; the reply comes from callUpCategory.
     */
    public final void handleCategory(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        companion.sendServerCallbackObject(webView, uri.getPort(), callUpCategory(webActivity));
    }

    public final void handleBookshelfOfCollect(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        companion.sendServerCallbackObject(webView, uri.getPort(), callUpBookshelfOfCollect(webActivity));
    }

    public final void handleBookshelfOfHistory(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        companion.sendServerCallbackObject(webView, uri.getPort(), callUpBookshelfOfHistory(webActivity));
    }

    /**
     * Requires tag_id and routes to callUpTagDetail, so a tag id that is not a positive int comes
     * back as status -1.
     */
    public final void handleTopicList(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        if (queryKeys == null || queryKeys.isEmpty() || !queryKeys.contains("tag_id")) {
            companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildEmptyParamResponse());
            return;
        }
        String tag_id = uri.getQueryParameter("tag_id");
        companion.sendServerCallbackObject(webView, uri.getPort(), callUpTagDetail(webActivity, tag_id));
    }

    /**
     * Needs a non-empty query, but topic_id may still be absent and arrive as null for
     * callUpTopicInComic to reject.
     */
    public final void handleTopicInComic(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        if (queryKeys == null || queryKeys.isEmpty()) {
            companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildEmptyParamResponse());
        } else {
            String topic_id = uri.getQueryParameter("topic_id");
            companion.sendServerCallbackObject(webView, uri.getPort(), callUpTopicInComic(webActivity, topic_id));
        }
    }

    /**
     * Same checks as handleTopicInComic, routed to callUpTopicInLeague.
     */
    public final void handleTopicInLeague(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        if (queryKeys == null || queryKeys.isEmpty()) {
            companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildEmptyParamResponse());
        } else {
            String topic_id = uri.getQueryParameter("topic_id");
            companion.sendServerCallbackObject(webView, uri.getPort(), callUpTopicInLeague(webActivity, topic_id));
        }
    }

    /**
     * Requires topic_id and routes to callUpTopicDetail, which also requires a positive int.
     */
    public final void handleTopicDetailOfV(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        if (queryKeys == null || queryKeys.isEmpty() || !queryKeys.contains("topic_id")) {
            companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildEmptyParamResponse());
            return;
        }
        String topic_id = uri.getQueryParameter("topic_id");
        companion.sendServerCallbackObject(webView, uri.getPort(), callUpTopicDetail(webActivity, topic_id));
    }

    /**
     * Takes no input. It opens MyDownloadActivity and returns status 2 with a key.
     */
    public final JSONObject callUpBookshelfOfDownload(Activity activity) {
        JSONObject result = new JSONObject();
        try {
            UIHelper.startActivityClass(activity, MyDownloadActivity.class);
            result.put("status", 2);
            result.put("msg", "跳转成功");
            JSONObject data = new JSONObject();
            data.put("key", Md5Utils.getStringMd5(
                    "Client|CallUpBookshelfOfDownload|" + LoginManager.INSTANCE.getFakedUin() + "|" + TimeUtil.getCurrentTime()));
            result.put("data", data);
        } catch (JSONException e) {
        }
        return result;
    }

    public final void handleBookshelfOfDownload(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        companion.sendServerCallbackObject(webView, uri.getPort(), callUpBookshelfOfDownload(webActivity));
    }

    /**
     * comic_id is required. tap is optional and defaults to "1".
     */
    public final void handleComicDetail(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        if (queryKeys == null || queryKeys.isEmpty() || !queryKeys.contains("comic_id")) {
            companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildEmptyParamResponse());
            return;
        }
        String comic_id = uri.getQueryParameter("comic_id");
        String tap = "1";
        if (queryKeys.contains("tap")) {
            tap = uri.getQueryParameter("tap");
        }
        // tap "1" opens the detail tab, any other value the chapter tab
        boolean chapterTab = true;
        if(Intrinsics.areEqual("1", tap)) {
            chapterTab = false;
        } else if (Intrinsics.areEqual("2", tap)) {
            chapterTab = true;
        }
        // For example, ?comic_id=100 opens the detail tab, while ?comic_id=100&tap=2 or &tap=3
        // opens the chapter tab.
        companion.sendServerCallbackObject(webView, uri.getPort(), callUpComicDetail(webActivity, comic_id, chapterTab));
    }

    /**
     * Wraps comic_id in a new Comic with isStrip 2 and entrance page 5. callUpComicDownload reads
     * only the id from that Comic.
     */
    public final void handleComicDownload(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        if (queryKeys == null || queryKeys.isEmpty() || !queryKeys.contains("comic_id")) {
            companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildEmptyParamResponse());
            return;
        }
        String comic_id = uri.getQueryParameter("comic_id");
        Comic comic = new Comic();
        comic.setId(comic_id);
        comic.setIsStrip(2);
        companion.sendServerCallbackObject(webView, uri.getPort(), callUpComicDownload(webActivity, comic , 5));
    }

    /**
     * type and key are required, and title is optional and may be null.
     */
    public final void handleComicList(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        if (queryKeys == null || queryKeys.isEmpty() || !queryKeys.contains("type") || !queryKeys.contains("key")) {
            companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildEmptyParamResponse());
            return;
        }
        String type = uri.getQueryParameter("type");
        String key = uri.getQueryParameter("key");
        String title = uri.getQueryParameter("title");
        companion.sendServerCallbackObject(webView, uri.getPort(), callUpComicList(webActivity, type, key, title));
    }

    /**
     * Requires only a non-empty query. comic_id and chapter_id may each arrive as null.
     */
    public final void handleComicViewChapter(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        if (queryKeys == null || queryKeys.isEmpty()) {
            companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildEmptyParamResponse());
        } else {
            String comic_id = uri.getQueryParameter("comic_id");
            String chapter_id = uri.getQueryParameter("chapter_id");
            companion.sendServerCallbackObject(webView, uri.getPort(),
                    callUpComicViewChapter(webActivity, comic_id, chapter_id));
        }
    }

    /**
     * Requires only a non-empty query. A missing comic_id arrives as null at
     * callUpComicViewContinue's emptiness check.
     */
    public final void handleComicViewContinue(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        if (queryKeys == null || queryKeys.isEmpty()) {
            companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildEmptyParamResponse());
        } else {
            String comic_id = uri.getQueryParameter("comic_id");
            companion.sendServerCallbackObject(webView, uri.getPort(),
                    callUpComicViewContinue(webActivity, comic_id));
        }
    }

    /**
     * Requires only a non-empty query, passing comic_id, possibly null, to callUpComicViewNew.
     */
    public final void handleComicViewNew(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        if (queryKeys == null || queryKeys.isEmpty()) {
            companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildEmptyParamResponse());
        } else {
            String comic_id = uri.getQueryParameter("comic_id");
            companion.sendServerCallbackObject(webView, uri.getPort(),
                    callUpComicViewNew(webActivity, comic_id));
        }
    }

    /**
     * type and url must both be present. Only type "youzan" opens a page, and url and title go
     * unchanged to callUpYouzanPage.
     */
    public final void handleCustomWebview(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        if (queryKeys == null || queryKeys.isEmpty() || !queryKeys.contains("type") || !queryKeys.contains("url")) {
            return;
        }
        String type = uri.getQueryParameter("type");
        String url = uri.getQueryParameter("url");
        String title = uri.getQueryParameter("title");
        if (Intrinsics.areEqual(type, "youzan")) {
            companion.sendServerCallbackObject(webView, uri.getPort(),
                    callUpYouzanPage(webActivity, url, title));
        } else if (Intrinsics.areEqual(type, "2")) {

        }
    }

    /**
     * Needs no query keys and opens gift type 2.
     */
    public final void handleFriendsGift(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        companion.sendServerCallbackObject(webView, uri.getPort(),
                callUpPageByType(webActivity,
                        2));
    }

    /**
     * Needs no query keys and opens gift type 1.
     */
    public final void handleSpecialGift(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView) {
        companion.sendServerCallbackObject(webView, uri.getPort(),
                callUpPageByType(webActivity,
                        1));
    }

    public final JSONObject callUpCategory(Activity activity) {
        // ClassifyActivity starts before the try, so the navigation happens even if building the
        // reply fails.
        UIHelper.startActivityClass(activity, ClassifyActivity.class);

        JSONObject result = new JSONObject();
        try {
            result.put("status", 2);
            result.put("msg", "跳转成功");
            JSONObject data = new JSONObject();
            data.put("key", Md5Utils.getStringMd5("Client|CallUpCategory|" + LoginManager.INSTANCE.getFakedUin() + "|" + TimeUtil.getCurrentTime()));
            result.put("data", data);
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Opens the bookshelf through UIHelper.goToBookshelf and returns status 2 with a key.
     */
    public final JSONObject callUpBookshelfOfCollect(Activity activity) {
        JSONObject result = new JSONObject();
        try {
            UIHelper.goToBookshelf(activity);
            result.put("status", 2);
            result.put("msg", "跳转成功");
            JSONObject data = new JSONObject();
            data.put("key", Md5Utils.getStringMd5("Client|CallUpBookshelfOfCollect|" + LoginManager.INSTANCE.getFakedUin() + "|" + TimeUtil.getCurrentTime()));
            result.put("data", data);
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Opens the history screen with argument 0 and returns status 2 with a key.
     */
    public final JSONObject callUpBookshelfOfHistory(Activity activity) {
        JSONObject result = new JSONObject();
        try {
            UIHelper.openHistory(activity, 0);
            result.put("status", 2);
            result.put("msg", "跳转成功");
            JSONObject data = new JSONObject();
            data.put("key", Md5Utils.getStringMd5(
                    "Client|CallUpBookshelfOfHistory|" + LoginManager.INSTANCE.getFakedUin() + "|" + TimeUtil.getCurrentTime()));
            result.put("data", data);
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Routes one call by name. name must be non-null, since switching on a null String throws
     * NullPointerException. Cases that answer inline with buildInvalidResponse open nothing, and
     * any name not listed gets the version-unsupported response.
     */
    public final void dispatch(WebActivity webActivity, Set<String> queryKeys, String name, Uri uri, WebViewEx webView, boolean reportSource) {
        switch (name) {
            case "CallUpCategory":
                handleCategory(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpBookshelfOfCollect":
                handleBookshelfOfCollect(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpBookshelfOfDownload":
                handleBookshelfOfDownload(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpBookshelfOfHistory":
                handleBookshelfOfHistory(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpComicDetail":
                String comicId = "";
                if (!(queryKeys.isEmpty())) {
                    if (queryKeys.contains("comic_id")) {
                        comicId = uri.getQueryParameter("comic_id");
                    }
                }
                handleComicDetail(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpComicDownload":
                handleComicDownload(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpComicList":
                handleComicList(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpComicViewChapter":
                handleComicViewChapter(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpComicViewContinue":
                handleComicViewContinue(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpComicViewNew":
                handleComicViewNew(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpCustomWebview":
                handleCustomWebview(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpFeedback":
                handleFeedback(webActivity, queryKeys, name, uri, webView);
                break;
            // The Community names route to the ground handlers. The same calls under their Ground
            // names are answered with the invalid response below.
            case "CallUpCommunityFollow":
                handleGroundFollow(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpCommunityIndoorsy":
                handleCommunityIndoorsy(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpCommunityKOL":
                handleGroundV(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpDailyGift":
                handleDailyGift(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpFriendsGift":
                handleFriendsGift(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpGroundV":
                companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildInvalidResponse("接口已废弃"));
                break;
            case "CallUpRank":
                handleRank(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpHomeOfBoy":
                companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildInvalidResponse("接口已废弃"));
                break;
            case "CallUpHomeOfGirl":
                companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildInvalidResponse("接口已废弃"));
                break;
            case "CallUpHomeOfLive":
                companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildInvalidResponse("接口已废弃"));
                break;
            case "CallUpHomeOfRank":
                handleHomeOfRank(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpGroundFollow":
                companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildInvalidResponse("接口已废弃"));
                break;
            case "CallUpLiveNow":
                companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildInvalidResponse("接口已废弃"));
                break;
            case "CallUpLiveQT":
                companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildInvalidResponse("接口已废弃"));
                break;
            case "CallUpTopicDetailOfV":
                handleTopicDetailOfV(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpTopicInComic":
                handleTopicInComic(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpTopicInLeague":
                handleTopicInLeague(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpTopicList":
                handleTopicList(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpUserMessage":
                handleUserMessage(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpUserMyTopic":
                handleUserMyTopic(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpVCenterDetail":
                handleVCenterDetail(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpAnimationList":
                companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildInvalidResponse("接口已废弃"));
                break;
            // Both animation view versions share one handler and read the same query keys.
            case "CallUpAnimationView_v2":
                handleAnimationView(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpAnimationView_v3":
                handleAnimationView(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpGroundLeagueSquare":
                companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildInvalidResponse("接口已废弃"));
                break;
            case "CallUpGroundMyLeague":
                companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildInvalidResponse("接口已废弃"));
                break;
            case "CallUpGroundPRPR":
                companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildInvalidResponse("接口已废弃"));
                break;
            case "CallUpHomeOfAnimation":
                companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildInvalidResponse("接口已废弃"));
                break;
            case "CallUpHomeOfRecommend":
                companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildInvalidResponse("接口已废弃"));
                break;
            case "CallUpHomeOfUpdate":
                companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildInvalidResponse("接口已废弃"));
                break;
            case "CallUpHomeOfVip":
                companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildInvalidResponse("接口已废弃"));
                break;
            case "CallUpHomeTab":
                handleHomeTab(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpLeagueDetail":
                companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildInvalidResponse("接口已废弃"));
                break;
            case "CallUpNovelViewChapter":
                handleNovelViewChapter(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpNovelViewContinue":
                handleNovelViewContinue(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpNovelDetail":
                handleNovelDetail(webActivity, queryKeys, name, uri, webView);
                break;
            case "CallUpSpecialGift":
                handleSpecialGift(webActivity, queryKeys, name, uri, webView);
                break;
            // Reached for any call name not matched above, including misspelled ones, since the
            // string match is exact and case-sensitive.
            default:
                companion.sendServerCallbackObject(webView, uri.getPort(), companion.buildVersionUnsupportedResponse());
        }

        if (reportSource) {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames != null && !queryParameterNames.isEmpty() && queryParameterNames.contains("source")) {
                uri.getQueryParameter("source");
            }
        }
    }
}
