/*
 * Routes a named in-app action and its ActionParams to the screen, page, mini program or live room
 * that the name selects. The four-argument startToJump is the hub, and the other startToJump
 * overloads in this class delegate to it. Teen mode sends the action to jumpToTeenComic, and a
 * WeChat mini-program action goes straight to ShareUtil. Otherwise the name prefix picks
 * jumpToComic, jumpToNovel, jumpQQMini or jumpWechatMini, and every other name goes to
 * jumpToCommon. Each handler switches on the full name, reads params with null guards and calls
 * UIHelper or another launcher. Names the comic, novel or common handlers do not know end in
 * showErrorPage, while the optional report map travels onward as its String.valueOf text.
 */
package com.qq.ac.android.bean;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.R;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.library.manager.ComicSpeedReadManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.live.LiveManager;
import com.qq.ac.android.qqmini.QQMiniUtil;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.teen.manager.TeenManager;
import com.qq.ac.android.utils.ComicBookUtil;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.utils.ShareUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.activity.MyDownloadActivity;
import com.qq.ac.android.view.activity.MyMessageActivity;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.dynamicview.bean.ActionParams;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Abstract and Serializable, with no abstract members declared here; all routing logic below is
 * final or private, so subclasses inherit it unchanged and cannot override the dispatch.
 */
public abstract class PubJumpType implements Serializable {
    private static final String FULL_SCREEN = "fullscreen";

    /**
     * Single holder instance for the static entry points in Companion, which take a raw ViewAction
     * instead of a ViewJumpAction.
     */
    public static final Companion Companion = new Companion();
    /**
     * Prefix, not a full name: startToJump sends any action whose name starts with these letters
     * to jumpQQMini, so "qqmini" and "qqmini/open" both match.
     */
    private static final String QQ_MINI = "qqmini";
    private static final boolean QQ_MINI_SWITCH = true;
    /**
     * Prefix for the name-based WeChat route; it is checked only after isWeChatMiniProgram and
     * after the comic, novel and QQ prefixes have failed.
     */
    private static final String WECHAT_MINI = "wechat_mini";

    /**
     * Exposes the static entry points; its constructor is private, so the Companion field above is
     * the only instance created here.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Copies name, params and receiver from the ViewAction into a new ViewJumpAction, adds
         * sourceFrom as its third constructor argument, then asks that new object to jump using
         * itself as the action. No report map is passed on this path.
         */
        public static void startToJump(Activity activity, ViewAction viewAction, String sourceFrom, String fromId) {
            ViewJumpAction viewJumpAction = new ViewJumpAction(viewAction.getName(), viewAction.getParams(), sourceFrom, viewAction.getReceiver());
            viewJumpAction.startToJump(activity, viewJumpAction, fromId);
        }

        /**
         * Same as the overload above, but the new ViewJumpAction gets null where that overload
         * passes sourceFrom.
         */
        public static void startToJump(Activity activity, ViewAction viewAction, String fromId) {
            ViewJumpAction viewJumpAction = new ViewJumpAction(viewAction.getName(), viewAction.getParams(), null, viewAction.getReceiver());
            viewJumpAction.startToJump(activity, viewJumpAction, fromId);
        }
    }

    /**
     * Appends "key=value" and puts "&" before every pair except the first; a null or empty value
     * adds nothing. For example, refer "a", empty context_id and mod_id "m" give
     * "refer=a&mod_id=m". The value is appended exactly as given, with no encoding.
     */
    private final void addKeyValue(StringBuilder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(key + '=' + value);
        }
    }

    /**
     * Collects refer, context_id and mod_id in that insertion order, and LinkedHashMap keeps that
     * order for the caller's loop. A key is added only when its value is non-empty, so a null
     * params object yields an empty map. The webview/ac branch appends these entries to the page
     * URL.
     */
    private final Map<String, String> getUrlMap(ViewJumpAction data) {
        Map<String, String> map = new LinkedHashMap<>();
        ActionParams params = data.getParams();
        if (!TextUtils.isEmpty(params != null ? params.getRefer() : null)) {
            ActionParams params2 = data.getParams();
            String refer = params2 != null ? params2.getRefer() : null;
            if (refer == null) {
                refer = "";
            }
            map.put("refer", refer);
        }
        ActionParams params3 = data.getParams();
        if (!TextUtils.isEmpty(params3 != null ? params3.getContextId() : null)) {
            ActionParams params4 = data.getParams();
            String contextId = params4 != null ? params4.getContextId() : null;
            if (contextId == null) {
                contextId = "";
            }
            map.put("context_id", contextId);
        }
        ActionParams params5 = data.getParams();
        if (!TextUtils.isEmpty(params5 != null ? params5.getModId() : null)) {
            ActionParams params6 = data.getParams();
            String modId = params6 != null ? params6.getModId() : null;
            if (modId == null) {
                modId = "";
            }
            map.put("mod_id", modId);
        }
        return map;
    }

    /**
     * Builds the same three keys as getUrlMap, but as one "refer=..&context_id=..&mod_id=.."
     * string through addKeyValue. Empty values are skipped, and a null params object gives "".
     * Only the weex/ac branch uses it, as WEEX_PARAMS.
     */
    private final String getUrlParams(ViewJumpAction data) {
        StringBuilder sb = new StringBuilder("");
        ActionParams params = data.getParams();
        addKeyValue(sb, "refer", params != null ? params.getRefer() : null);
        ActionParams params2 = data.getParams();
        addKeyValue(sb, "context_id", params2 != null ? params2.getContextId() : null);
        ActionParams params3 = data.getParams();
        addKeyValue(sb, "mod_id", params3 != null ? params3.getModId() : null);
        return sb.toString();
    }

    /**
     * Initialises the QQ mini-app helper with the activity before starting the app, so the start
     * call always follows init. The app id and URL come from params and are both null when params
     * is null.
     */
    private final void jumpQQMini(Activity activity, ViewJumpAction action) {
        QQMiniUtil.init(activity);
        ActionParams params = action.getParams();
        String appId = params != null ? params.getAppId() : null;
        ActionParams params2 = action.getParams();
        QQMiniUtil.startMiniApp(activity, appId, params2 != null ? params2.getUrl() : null);
    }

    /**
     * Handles names starting with "comic/". Any unlisted comic name, or a null name, falls out of
     * the switch to showErrorPage. The outer catch of Throwable exists because the reflection
     * branches throw checked exceptions (class lookup, field access); rethrow lets them propagate
     * unchanged without declaring them.
     */
    private final void jumpToComic(Activity activity, ViewJumpAction jumpData, Map<String, Object> map, String fromId) {
        try {
            String name = jumpData.getName();
            ActionParams params = jumpData.getParams();
            // tabKey is read once up front because comic/classify, comic/search/result and
            // comic/rank all use it; comic/list reads it again itself.
            String tabKey = params != null ? params.getTabKey() : null;
            jumpData.getFrom();
            if (name != null) {
                switch (name) {
                    case "comic/preview":
                        // Unlike the other branches, this one needs both params and comicId.
                        // requireNonNull turns a missing value into a NullPointerException, and
                        // the catch ends the jump quietly: there is no error page and no toast.
                        // The catch also swallows any NullPointerException raised inside
                        // startSpeedRead.
                        try {
                            ActionParams params1 = jumpData.getParams();
                            String traceId = params1 != null ? params1.getTraceId() : null;
                            ComicSpeedReadManager speedReadManager = ComicSpeedReadManager.INSTANCE;
                            ActionParams params2 = Objects.requireNonNull(jumpData.getParams());
                            String comicId = Objects.requireNonNull(params2.getComicId());
                            ActionParams params3 = jumpData.getParams();
                            String chapterId = params3 != null ? params3.getChapterId() : null;
                            // The report map reaches the speed reader as String.valueOf(map),
                            // which is its "{key=value, ...}" text, or the text "null" when the
                            // caller passed no map.
                            speedReadManager.startSpeedRead(activity, comicId, traceId, fromId, chapterId, String.valueOf(map));
                            return;
                        } catch (NullPointerException unused) {
                            return;
                        }
                    case "comic/classify_rank": {
                        ActionParams params1 = jumpData.getParams();
                        UIHelper.openTagRank(activity, params1 != null ? params1.getTagId() : null);
                        return;
                    }
                    case "comic/history":
                        UIHelper.openHistory(activity, 0);
                        return;
                    case "comic/detail": {
                        ActionParams params1 = jumpData.getParams();
                        String traceId = params1 != null ? params1.getTraceId() : null;
                        // With teen mode on, the teen detail page opens with only the comic id,
                        // trace id and fromId. Chapter, refer and report map are not passed.
                        if (TeenManager.INSTANCE.isTeenModeEnabled()) {
                            ActionParams params2 = jumpData.getParams();
                            UIHelper.openTeenComicDetail(activity, params2 != null ? params2.getComicId() : null, traceId, fromId);
                            return;
                        }
                        ActionParams params2 = jumpData.getParams();
                        String comicId = params2 != null ? params2.getComicId() : null;
                        ActionParams params3 = jumpData.getParams();
                        String chapterId = params3 != null ? params3.getChapterId() : null;
                        ActionParams params4 = jumpData.getParams();
                        // Non-teen detail gets the full set: comic id, chapter id, trace id,
                        // fromId, refer and the report map text. The int argument is a fixed 0 on
                        // this path.
                        UIHelper.openComicDetailInternal(activity, comicId, chapterId, traceId, fromId, 0, params4 != null ? params4.getRefer() : null, String.valueOf(map));
                        return;
                    }
                    case "comic/month_ticket/fans": {
                        ActionParams params1 = jumpData.getParams();
                        String title = params1 != null ? params1.getTitle() : null;
                        ActionParams params2 = jumpData.getParams();
                        String query;
                        // The whole ActionParams object becomes the query for the weex page, so
                        // any field set on params reaches the page, not just the ones named in
                        // this branch. With no params the query is null.
                        if (params2 != null) {
                            // Joins the non-null params as name=value pairs, named by @SerializedName where present
                            Class<?> cls = Class.forName(ActionParams.class.getName());
                            StringBuilder sb = new StringBuilder();
                            // getDeclaredFields makes no ordering promise, so the pair order in
                            // the query can vary. A field counts whenever its value is non-null,
                            // and an empty string still produces "name=". For example, comicId
                            // "12" serialized as "comic_id" and title "T" can give
                            // "comic_id=12&title=T". Values are taken from toString and are not
                            // encoded.
                            for (Field field : cls.getDeclaredFields()) {
                                String fieldName = field.getName();
                                SerializedName annotation = field.getAnnotation(SerializedName.class);
                                String value = annotation != null ? annotation.value() : null;
                                if (value != null) {
                                    fieldName = value;
                                }
                                // setAccessible is needed because the fields may be private.
                                // Without it, field.get would throw IllegalAccessException, and
                                // the outer catch would rethrow that exception.
                                field.setAccessible(true);
                                Object obj = field.get(params2);
                                if (obj != null) {
                                    // The builder is empty only before the first non-null field,
                                    // so that pair gets no "&" and every later pair does.
                                    if (TextUtils.isEmpty(sb.toString())) {
                                        sb.append(fieldName + '=' + obj);
                                    } else {
                                        sb.append("&" + fieldName + '=' + obj);
                                    }
                                }
                            }
                            query = sb.toString();
                        } else {
                            query = null;
                        }
                        // The action name doubles as the weex page identifier, so
                        // comic/month_ticket/fans and comic/fans each open the page registered
                        // under their own name.
                        UIHelper.openWeexPage(activity, title, name, query);
                        return;
                    }
                    case "comic/month_ticket/rank": {
                        ActionParams params1 = jumpData.getParams();
                        UIHelper.openLastWeekComicRank(activity, 10, params1 != null ? params1.getTabKey() : null);
                        return;
                    }
                    case "comic/month_ticket/vote":
                        // Voting needs a signed-in user; a guest is sent to the login screen
                        // instead, and the vote is not resumed after login here.
                        if (LoginManager.INSTANCE.isLoggedIn()) {
                            ActionParams params1 = jumpData.getParams();
                            String comicId = params1 != null ? params1.getComicId() : null;
                            // The vote dialog is tagged with the current page's report id only
                            // when the activity implements IReport; any other activity passes
                            // null.
                            DialogHelper.showMonthTicketVoteDialog(activity, null, comicId, activity instanceof IReport ? ((IReport) activity).getReportPageId() : null);
                            return;
                        }
                        UIHelper.openLogin(activity);
                        return;
                    case "comic/classify":
                        UIHelper.openClassifyWithId(activity, tabKey);
                        return;
                    case "comic/group": {
                        ActionParams params1 = jumpData.getParams();
                        UIHelper.openTagDetailById(activity, params1 != null ? params1.getComicId() : null);
                        return;
                    }
                    case "comic/search/result":
                        UIHelper.openComicSearchAuto(activity, tabKey, true);
                        return;
                    case "comic/fans": {
                        ActionParams params1 = jumpData.getParams();
                        String title = params1 != null ? params1.getTitle() : null;
                        ActionParams params2 = jumpData.getParams();
                        String query;
                        if (params2 != null) {
                            // Same reflection walk as the month_ticket/fans branch: every non-null
                            // ActionParams field becomes a "name=value" pair, named by
                            // @SerializedName where present.
                            Class<?> cls = Class.forName(ActionParams.class.getName());
                            StringBuilder sb = new StringBuilder();
                            for (Field field : cls.getDeclaredFields()) {
                                String fieldName = field.getName();
                                SerializedName annotation = field.getAnnotation(SerializedName.class);
                                String value = annotation != null ? annotation.value() : null;
                                if (value != null) {
                                    fieldName = value;
                                }
                                field.setAccessible(true);
                                Object obj = field.get(params2);
                                if (obj != null) {
                                    if (TextUtils.isEmpty(sb.toString())) {
                                        sb.append(fieldName + '=' + obj);
                                    } else {
                                        sb.append("&" + fieldName + '=' + obj);
                                    }
                                }
                            }
                            query = sb.toString();
                        } else {
                            query = null;
                        }
                        UIHelper.openWeexPage(activity, title, name, query);
                        return;
                    }
                    case "comic/list": {
                        ActionParams params1 = jumpData.getParams();
                        String tabKey2 = params1 != null ? params1.getTabKey() : null;
                        ActionParams params2 = jumpData.getParams();
                        String title = params2 != null ? params2.getTitle() : null;
                        ActionParams params3 = jumpData.getParams();
                        String channelId = params3 != null ? params3.getChannelId() : null;
                        ActionParams params4 = jumpData.getParams();
                        Integer channelSeqValue = params4 != null ? params4.getChannelSeq() : null;
                        // channelSeq and moduleSeq default to 0 when params or the value is
                        // absent. For example, a module sent with only moduleSeq 3 opens with
                        // channelSeq 0 and moduleSeq 3.
                        int channelSeq = channelSeqValue != null ? channelSeqValue : 0;
                        ActionParams params5 = jumpData.getParams();
                        String moduleId = params5 != null ? params5.getModuleId() : null;
                        ActionParams params6 = jumpData.getParams();
                        Integer moduleSeqValue = params6 != null ? params6.getModuleSeq() : null;
                        int moduleSeq = moduleSeqValue != null ? moduleSeqValue : 0;
                        UIHelper.openHomeComicMore(activity, tabKey2, title, channelId, channelSeq, moduleId, moduleSeq);
                        return;
                    }
                    case "comic/rank":
                        // The comic rank list takes its numeric tab from the tabKey text via
                        // StringUtil.objectToInt.
                        UIHelper.openRankList(activity, StringUtil.objectToInt(tabKey));
                        return;
                    case "comic/view": {
                        ActionParams params1 = jumpData.getParams();
                        String traceId = params1 != null ? params1.getTraceId() : null;
                        ActionParams params2 = jumpData.getParams();
                        Integer chapterNo = params2 != null ? params2.getChapterNo() : null;
                        ActionParams params3 = jumpData.getParams();
                        String comicId = params3 != null ? params3.getComicId() : null;
                        ActionParams params4 = jumpData.getParams();
                        String chapterId = params4 != null ? params4.getChapterId() : null;
                        // A missing chapter number becomes an empty string, so the reader relies
                        // on chapterId or its own default. For example, chapterNo 5 becomes "5".
                        String chapterNoText = chapterNo != null ? String.valueOf(chapterNo.intValue()) : "";
                        ActionParams params5 = jumpData.getParams();
                        ComicBookUtil.startComicReaderWithParams(activity, comicId, chapterId, chapterNoText, traceId, fromId, params5 != null ? params5.getRefer() : null, String.valueOf(map));
                        return;
                    }
                    case "comic/month_ticket/detail": {
                        ActionParams params1 = jumpData.getParams();
                        String title = params1 != null ? params1.getTitle() : null;
                        ActionParams params2 = jumpData.getParams();
                        String query;
                        if (params2 != null) {
                            // Another copy of the reflection walk; here the resulting query opens
                            // the month-ticket detail screen rather than a generic weex page.
                            Class<?> cls = Class.forName(ActionParams.class.getName());
                            StringBuilder sb = new StringBuilder();
                            for (Field field : cls.getDeclaredFields()) {
                                String fieldName = field.getName();
                                SerializedName annotation = field.getAnnotation(SerializedName.class);
                                String value = annotation != null ? annotation.value() : null;
                                if (value != null) {
                                    fieldName = value;
                                }
                                field.setAccessible(true);
                                Object obj = field.get(params2);
                                if (obj != null) {
                                    if (TextUtils.isEmpty(sb.toString())) {
                                        sb.append(fieldName + '=' + obj);
                                    } else {
                                        sb.append("&" + fieldName + '=' + obj);
                                    }
                                }
                            }
                            query = sb.toString();
                        } else {
                            query = null;
                        }
                        UIHelper.openMonthTicketDetail(activity, title, query);
                        return;
                    }
                    default:
                        break;
                }
            }
            // Reached only when the name is null or matched no case, because every matched branch
            // returns.
            showErrorPage(jumpData, activity);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Handles every name not caught by the comic, novel or mini-program prefixes. Cases fall into
     * four groups: most open a screen and return; the two animation views break out to the
     * labelled block; a few names break the switch to open a locally loaded weex page; and the
     * remaining names go to showErrorPage. The literal name "default" does nothing at all.
     */
    private final void jumpToCommon(Activity activity, ViewJumpAction jumpData, Map<String, Object> map, String fromId) {
        String name = jumpData.getName();
        ActionParams params = jumpData.getParams();
        String tabKey = params != null ? params.getTabKey() : null;
        ActionParams params2 = jumpData.getParams();
        // The message type is read once because only user/message/detail uses it.
        String messageType = params2 != null ? params2.getType() : null;
        if (name != null) {
            // The label lets "animation/view" and "animation/view/v_qq" skip the local weex code
            // after the switch with break playAnimation and go straight to the video detail code
            // that follows the block. A plain break from the switch lands in the weex code
            // instead.
            playAnimation:
            {
                switch (name) {
                    case "animation/view/v_qq":
                        break playAnimation;
                    case "user/download":
                        UIHelper.startActivityClass(activity, MyDownloadActivity.class);
                        return;
                    case "pay/coupon":
                        UIHelper.openDqPayWithChapter(activity, true, false, null, null, 10);
                        return;
                    case "sociality/tab/v_user":
                        // sociality/tab/recommend and sociality/tab/zhaiquan below both open the
                        // tab keyed "GO_GROUND_INDOORSY"; sociality/tab/follow uses
                        // "GO_GROUND_FOLLOW".
                        UIHelper.goToMainTab(activity, "GO_GROUND_GOD");
                        return;
                    case "sociality/tag/search":
                        UIHelper.openTagSearch(activity);
                        return;
                    case "user/account":
                        UIHelper.openUserAccountDirect(activity);
                        return;
                    case "animation/list":
                        UIHelper.openMainTab(activity, "682001");
                        return;
                    case "animation/view":
                        break playAnimation;
                    case "sociality/tag/rank": {
                        ActionParams params3 = jumpData.getParams();
                        UIHelper.openHotTopic(activity, params3 != null ? params3.getTagId() : null);
                        return;
                    }
                    case "sociality/tab/recommend":
                        UIHelper.goToMainTab(activity, "GO_GROUND_INDOORSY");
                        return;
                    case "welfare/index":
                        // welfare/index and read_season/index open the same screen through
                        // goToMainWait.
                        UIHelper.goToMainWait(activity);
                        return;
                    case "topic/list": {
                        ActionParams params3 = jumpData.getParams();
                        String tagId = params3 != null ? params3.getTagId() : null;
                        // A topic list needs a tag; a blank tagId goes to the fallback page rather
                        // than opening an empty tag detail.
                        if (StringUtil.isBlank(tagId)) {
                            showErrorPage(jumpData, activity);
                            return;
                        }
                        ActionParams params4 = jumpData.getParams();
                        UIHelper.openTagDetail(activity, params4 != null ? params4.getTagId() : null);
                        return;
                    }
                    case "topic/view": {
                        ActionParams params3 = jumpData.getParams();
                        // Only the type "fullscreen" opens the feed view, seeded with a new Topic
                        // that carries just the topic id. Any other type, including none, opens
                        // topic detail without comments.
                        if ("fullscreen".equals(params3 != null ? params3.getType() : null)) {
                            Topic topic = new Topic();
                            ActionParams params4 = jumpData.getParams();
                            topic.topicId = params4 != null ? params4.getTopicId() : null;
                            ActionParams params5 = jumpData.getParams();
                            UIHelper.openFeedRecommend(activity, topic, params5 != null ? params5.getTraceId() : null);
                            return;
                        }
                        ActionParams params4 = jumpData.getParams();
                        UIHelper.openTopicDetailNoComment(activity, params4 != null ? params4.getTopicId() : null, false);
                        return;
                    }
                    case "user/weekly_task":
                        // A bare break leaves the switch only, so this name and the other
                        // bare-break names open the local weex page below.
                        break;
                    case "home/tab": {
                        ActionParams params5 = jumpData.getParams();
                        String tabId = params5 != null ? params5.getTabId() : null;
                        ActionParams params6 = jumpData.getParams();
                        // Opens the main tab by id with an optional offset; the second argument is
                        // always null on this path.
                        UIHelper.openMainTabWithOffset(activity, tabId, null, params6 != null ? params6.getOffset() : null);
                        return;
                    }
                    case "pay/month_ticket":
                        UIHelper.openBuyMonthTicketWithPay(activity, 1, null, null);
                        return;
                    case "ilive/follow":
                        // Every live entry (ilive/follow, ilive/rank, ilive/view and
                        // sociality/tab/ilive) first checks the ground-live preference and shows a
                        // toast when it is off. Following anchors also needs a signed-in user and
                        // otherwise opens login.
                        if (!SharedPreferencesUtil.isShowGroundLive()) {
                            ToastHelper.showCurrentAlertRes(R.string.live_jump_error);
                            return;
                        } else if (LoginManager.INSTANCE.isLoggedIn()) {
                            UIHelper.openLiveFollowAnchor(activity);
                            return;
                        } else {
                            UIHelper.openLogin(activity);
                            return;
                        }
                    case "pay/read_ticket": {
                        ActionParams params3 = jumpData.getParams();
                        String comicId = params3 != null ? params3.getComicId() : null;
                        ActionParams params4 = jumpData.getParams();
                        UIHelper.openReadTicketSelect(activity, comicId, params4 != null ? params4.getChapterId() : null, null, -1);
                        return;
                    }
                    case "topic/comment_view": {
                        ActionParams params3 = jumpData.getParams();
                        // targetType arrives as text or another raw value and is converted to int
                        // by DataTypeCastUtil before it reaches the comment detail.
                        int targetType = DataTypeCastUtil.Companion.toInt(params3 != null ? params3.getTargetType() : null);
                        ActionParams params4 = jumpData.getParams();
                        String targetId = params4 != null ? params4.getTargetId() : null;
                        ActionParams params5 = jumpData.getParams();
                        String topicId = params5 != null ? params5.getTopicId() : null;
                        ActionParams params6 = jumpData.getParams();
                        String commentId = params6 != null ? params6.getCommentId() : null;
                        UIHelper.openTopicCommentDetail(activity, targetType, targetId, topicId, commentId);
                        return;
                    }
                    case "webview/ac":
                        try {
                            Bundle bundle = new Bundle();
                            ActionParams params3 = jumpData.getParams();
                            // The page URL gets refer, context_id and mod_id from getUrlMap
                            // appended as encoded query parameters after any query it already has.
                            // For example, a URL ending in "?a=1" with refer "r" and mod_id "m"
                            // gains "&refer=r&mod_id=m".
                            Uri.Builder buildUpon = Uri.parse(params3 != null ? params3.getUrl() : null).buildUpon();
                            for (Map.Entry<String, String> entry : getUrlMap(jumpData).entrySet()) {
                                buildUpon.appendQueryParameter(entry.getKey(), entry.getValue());
                            }
                            String uri = buildUpon.build().toString();
                            bundle.putString("STR_MSG_EVENT_URL", uri);
                            ActionParams params4 = jumpData.getParams();
                            bundle.putString("STR_MSG_EVENT_TITLE", params4 != null ? params4.getTitle() : null);
                            // Besides the URL, the bundle carries the title, the report map text
                            // and the caller's refer. An IReport activity supplies its page id and
                            // context id, and any other activity supplies only its local class
                            // name as refer.
                            bundle.putString("STR_MSG_EXP_REPORT", String.valueOf(map));
                            if (activity instanceof IReport) {
                                bundle.putString("refer", ((IReport) activity).getReportPageId());
                                bundle.putString("context_id", ((IReport) activity).getReportContextId());
                            } else {
                                bundle.putString("refer", activity.getLocalClassName());
                            }
                            UIHelper.openWebFromBundle(activity, bundle);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case "user/card": {
                        ActionParams params3 = jumpData.getParams();
                        UIHelper.openUserCardDefault(activity, false, params3 != null ? params3.getUid() : null);
                        return;
                    }
                    case "user/push":
                        UIHelper.openSetPush(activity);
                        return;
                    case "user/history":
                        UIHelper.openHistory(activity, 0);
                        return;
                    case "user/message":
                        UIHelper.startActivityClass(activity, MyMessageActivity.class);
                        return;
                    case "gift/list":
                        // gift/list converts tabKey to an int through StringUtil.objectToInt, the
                        // same way comic/rank does.
                        UIHelper.openGift(activity, StringUtil.objectToInt(tabKey));
                        return;
                    case "user/index":
                        UIHelper.goToUserCenter(activity);
                        return;
                    case "user/level":
                        break;
                    case "user/feedback":
                        UIHelper.openFeedback(activity);
                        return;
                    case "comment/view": {
                        ActionParams params3 = jumpData.getParams();
                        String commentId = params3 != null ? params3.getCommentId() : null;
                        ActionParams params4 = jumpData.getParams();
                        int targetType = DataTypeCastUtil.Companion.toInt(params4 != null ? params4.getTargetType() : null);
                        ActionParams params5 = jumpData.getParams();
                        String targetId = params5 != null ? params5.getTargetId() : null;
                        ActionParams params6 = jumpData.getParams();
                        String type = params6 != null ? params6.getType() : null;
                        UIHelper.openCommentList(activity, commentId, false, targetType, targetId, type);
                        return;
                    }
                    case "read_season/index":
                        UIHelper.goToMainWait(activity);
                        return;
                    case "webview/youzan": {
                        ActionParams params3 = jumpData.getParams();
                        String url = params3 != null ? params3.getUrl() : null;
                        ActionParams params4 = jumpData.getParams();
                        String title = params4 != null ? params4.getTitle() : null;
                        UIHelper.openYouzanPage(activity, url, title);
                        return;
                    }
                    case "user/message/detail":
                        UIHelper.openMessageDetail(activity, messageType);
                        return;
                    case "weex/ac":
                        try {
                            Bundle bundle2 = new Bundle();
                            ActionParams params3 = jumpData.getParams();
                            bundle2.putString("STR_MSG_EVENT_TITLE", params3 != null ? params3.getTitle() : null);
                            ActionParams params4 = jumpData.getParams();
                            bundle2.putString("WEEX_URL", params4 != null ? params4.getUrl() : null);
                            ActionParams params5 = jumpData.getParams();
                            bundle2.putString("WEEX_HTML_URL", params5 != null ? params5.getHtmlUrl() : null);
                            ActionParams params6 = jumpData.getParams();
                            // WEEX_FULLSCREEN is true only for the exact type "fullscreen"; a null
                            // or any other type gives false.
                            bundle2.putBoolean("WEEX_FULLSCREEN", "fullscreen".equals(params6 != null ? params6.getType() : null));
                            bundle2.putString("STR_MSG_EXP_REPORT", String.valueOf(map));
                            // Remote weex pages get only refer, context_id and mod_id as
                            // WEEX_PARAMS. The local weex path below sends every non-null
                            // ActionParams field instead.
                            bundle2.putString("WEEX_PARAMS", getUrlParams(jumpData));
                            if (activity instanceof IReport) {
                                bundle2.putString("refer", ((IReport) activity).getReportPageId());
                                bundle2.putString("context_id", ((IReport) activity).getReportContextId());
                            } else {
                                bundle2.putString("refer", activity.getLocalClassName());
                            }
                            UIHelper.openWeexFromBundle(activity, bundle2);
                            return;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return;
                        }
                    case "v_club/home":
                        break;
                    case "v_club/join":
                        break;
                    case "topic/list/rank":
                        // Opens the hot-topic screen with an empty tag id, unlike
                        // sociality/tag/rank, which passes the action's tagId.
                        UIHelper.openHotTopic(activity, "");
                        return;
                    case "user/avatar_box":
                        break;
                    case "user/read_task":
                        break;
                    case "sociality/tab/ilive":
                        if (!SharedPreferencesUtil.isShowGroundLive()) {
                            ToastHelper.showCurrentAlertRes(R.string.live_jump_error);
                            return;
                        }
                        UIHelper.goToMainLive(activity);
                        return;
                    case "animation/view/v_cloud": {
                        ActionParams params3 = jumpData.getParams();
                        String traceId = params3 != null ? params3.getTraceId() : null;
                        ActionParams params4 = jumpData.getParams();
                        String animationId = params4 != null ? params4.getAnimationId() : null;
                        ActionParams params5 = jumpData.getParams();
                        String vid = params5 != null ? params5.getVid() : null;
                        UIHelper.openTTSComicDetail(activity, animationId, vid, traceId, fromId);
                        return;
                    }
                    // The action literally named "default" is accepted and ignored: no screen, no
                    // toast and no error page.
                    case "default":
                        return;
                    case "sociality/tag/index":
                        break;
                    case "ilive/rank":
                        if (!SharedPreferencesUtil.isShowGroundLive()) {
                            ToastHelper.showCurrentAlertRes(R.string.live_jump_error);
                            return;
                        }
                        UIHelper.openAnchorRank(activity, tabKey, "");
                        return;
                    case "ilive/view":
                        if (!SharedPreferencesUtil.isShowGroundLive()) {
                            ToastHelper.showCurrentAlertRes(R.string.live_jump_error);
                            return;
                        } else {
                            ActionParams params3 = jumpData.getParams();
                            // The room id is converted to a long before entering; the caller's
                            // fromId goes along with it.
                            LiveManager.INSTANCE.enterRoom(activity, DataTypeCastUtil.Companion.toLong(params3 != null ? params3.getRoomId() : null), fromId);
                            return;
                        }
                    case "sociality/tab/zhaiquan":
                        UIHelper.goToMainTab(activity, "GO_GROUND_INDOORSY");
                        return;
                    case "sociality/tab/follow":
                        UIHelper.goToMainTab(activity, "GO_GROUND_FOLLOW");
                        return;
                    case "bookshelf":
                        // tabKey "novel" is the only value that opens the novel bookshelf.
                        // "animation", "comic", any other value and a null tabKey all end in the
                        // same goToBookshelf call.
                        if (tabKey != null) {
                            switch (tabKey) {
                                case "animation":
                                    UIHelper.goToBookshelf(activity);
                                    return;
                                case "novel":
                                    UIHelper.goToNovelBookshelf(activity);
                                    return;
                                case "comic":
                                    UIHelper.goToBookshelf(activity);
                                    return;
                                default:
                                    break;
                            }
                        }
                        UIHelper.goToBookshelf(activity);
                        return;
                    case "user/history/recommend":
                        UIHelper.openGuessLike(activity);
                        return;
                    default:
                        // Unknown names get the fallback page. The null-name case reaches the same
                        // call after the labelled block.
                        showErrorPage(jumpData, activity);
                        return;
                }
                // Remaining actions open a locally bundled weex page
                try {
                    Bundle bundle3 = new Bundle();
                    ActionParams params3 = jumpData.getParams();
                    bundle3.putString("STR_MSG_EVENT_TITLE", params3 != null ? params3.getTitle() : null);
                    bundle3.putString("WEEX_ACTION", name);
                    // WEEX_LOAD_LOCAL tells the weex screen to load the page bundled with the app,
                    // and WEEX_ACTION names which page, so each bare-break action name selects its
                    // own local page.
                    bundle3.putBoolean("WEEX_LOAD_LOCAL", true);
                    bundle3.putString("STR_MSG_EXP_REPORT", String.valueOf(map));
                    ActionParams params4 = jumpData.getParams();
                    String query;
                    if (params4 != null) {
                        // Same reflection walk as in jumpToComic; a checked reflection exception
                        // here is caught by the Exception handler below and only printed.
                        Class<?> cls = Class.forName(ActionParams.class.getName());
                        StringBuilder sb = new StringBuilder();
                        for (Field field : cls.getDeclaredFields()) {
                            String name2 = field.getName();
                            SerializedName annotation = field.getAnnotation(SerializedName.class);
                            String value = annotation != null ? annotation.value() : null;
                            if (value != null) {
                                name2 = value;
                            }
                            field.setAccessible(true);
                            Object obj = field.get(params4);
                            if (obj != null) {
                                if (TextUtils.isEmpty(sb.toString())) {
                                    sb.append(name2 + '=' + obj);
                                } else {
                                    sb.append("&" + name2 + '=' + obj);
                                }
                            }
                        }
                        query = sb.toString();
                    } else {
                        query = null;
                    }
                    bundle3.putString("WEEX_PARAMS", query);
                    // The refer and context_id rule is the same as in webview/ac and weex/ac, so a
                    // non-IReport activity sends its local class name and no context id.
                    if (activity instanceof IReport) {
                        bundle3.putString("refer", ((IReport) activity).getReportPageId());
                        bundle3.putString("context_id", ((IReport) activity).getReportContextId());
                    } else {
                        bundle3.putString("refer", activity.getLocalClassName());
                    }
                    UIHelper.openWeexFromBundle(activity, bundle3);
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            }
            // Reached only through break playAnimation from the two animation view cases. The
            // action's from value and the caller's fromId are both passed to the video detail.
            ActionParams params3 = jumpData.getParams();
            String animationId = params3 != null ? params3.getAnimationId() : null;
            ActionParams params4 = jumpData.getParams();
            String vid = params4 != null ? params4.getVid() : null;
            UIHelper.openTvkVideoDetail(activity, animationId, vid, jumpData.getFrom(), fromId);
            return;
        }
        // A null name skips the switch entirely and lands on the fallback page.
        showErrorPage(jumpData, activity);
    }

    /**
     * Handles names starting with "novel/". tabKey is read once and reused by the book-list cases
     * and novel/list; unmatched or null names go to showErrorPage. The report map is accepted but
     * no novel branch passes it on.
     */
    private final void jumpToNovel(Activity activity, ViewJumpAction jumpData, Map<String, Object> map, String fromId) {
        String name = jumpData.getName();
        ActionParams params = jumpData.getParams();
        String tabKey = params != null ? params.getTabKey() : null;
        if (name != null) {
            switch (name) {
                case "novel/booklist": {
                    ActionParams params5 = jumpData.getParams();
                    Integer resId = params5 != null ? params5.getResId() : null;
                    // A missing resource id defaults to 0, so the book list still opens, with no
                    // resource selected by id.
                    UIHelper.openNovelBookListMore(activity, tabKey, resId == null ? 0 : resId);
                    return;
                }
                case "novel/bookshelf":
                    UIHelper.goToNovelBookshelf(activity);
                    return;
                case "novel/booklist/detail": {
                    ActionParams params4 = jumpData.getParams();
                    Integer resId = params4 != null ? params4.getResId() : null;
                    UIHelper.openNovelBookListDetail(activity, tabKey, resId == null ? 0 : resId);
                    return;
                }
                case "novel/list": {
                    ActionParams params6 = jumpData.getParams();
                    String channelId = params6 != null ? params6.getChannelId() : null;
                    ActionParams params7 = jumpData.getParams();
                    Integer channelSeqValue = params7 != null ? params7.getChannelSeq() : null;
                    // As with comic/list, both sequence numbers default to 0 when absent, but this
                    // screen takes no title or module id.
                    int channelSeq = channelSeqValue != null ? channelSeqValue : 0;
                    ActionParams params8 = jumpData.getParams();
                    Integer moduleSeqValue = params8 != null ? params8.getModuleSeq() : null;
                    int moduleSeq = moduleSeqValue != null ? moduleSeqValue : 0;
                    UIHelper.openNovelHomeMore(activity, tabKey, channelId, channelSeq, moduleSeq);
                    return;
                }
                case "novel/view": {
                    ActionParams params1 = jumpData.getParams();
                    String traceId = params1 != null ? params1.getTraceId() : null;
                    ActionParams params9 = jumpData.getParams();
                    String novelId = params9 != null ? params9.getNovelId() : null;
                    ActionParams params10 = jumpData.getParams();
                    UIHelper.openNovelReader(activity, novelId, params10 != null ? params10.getChapterId() : null, traceId, fromId);
                    return;
                }
                case "novel/index": {
                    ActionParams params2 = jumpData.getParams();
                    // novel/index opens whichever main tab the params name, and a null tab id is
                    // passed through as null.
                    UIHelper.openMainTab(activity, params2 != null ? params2.getTabId() : null);
                    return;
                }
                case "novel/detail": {
                    ActionParams params1 = jumpData.getParams();
                    String traceId = params1 != null ? params1.getTraceId() : null;
                    ActionParams params3 = jumpData.getParams();
                    UIHelper.openNovelDetailWithTrace(activity, params3 != null ? params3.getNovelId() : null, traceId, fromId);
                    return;
                }
                default:
                    break;
            }
        }
        showErrorPage(jumpData, activity);
    }

    /**
     * Used for every jump while teen mode is on, whatever the name prefix, so only comic/view and
     * comic/detail do anything. Any other name, including novel, live and web actions, shows the
     * "not supported" toast instead of the error page.
     */
    private final void jumpToTeenComic(Activity activity, ViewJumpAction jumpData, Map<String, Object> map, String fromId) {
        String name = jumpData.getName();
        if (name != null) {
            switch (name) {
                case "comic/view": {
                    ActionParams params1 = jumpData.getParams();
                    String traceId = params1 != null ? params1.getTraceId() : null;
                    ActionParams params2 = jumpData.getParams();
                    Integer chapterNo = params2 != null ? params2.getChapterNo() : null;
                    ActionParams params3 = jumpData.getParams();
                    String comicId = params3 != null ? params3.getComicId() : null;
                    ActionParams params4 = jumpData.getParams();
                    String chapterId = params4 != null ? params4.getChapterId() : null;
                    // The chapter number goes through String.valueOf, so a missing chapterNo
                    // arrives as the text "null" instead of the empty string that the non-teen
                    // comic/view passes. Refer is always "" here.
                    ComicBookUtil.startTeenComicReader(activity, comicId, chapterId, String.valueOf(chapterNo), traceId, fromId, "");
                    return;
                }
                case "comic/detail": {
                    ActionParams params1 = jumpData.getParams();
                    String traceId = params1 != null ? params1.getTraceId() : null;
                    ActionParams params = jumpData.getParams();
                    UIHelper.openTeenComicDetail(activity, params != null ? params.getComicId() : null, traceId, fromId);
                    return;
                }
                default:
                    break;
            }
        }
        ToastHelper.showCurrentAlertRes(R.string.teen_not_support);
    }

    private final void jumpWechatMini(Activity activity, ViewJumpAction viewAction) {
        // Same launcher that startToJump uses for isWeChatMiniProgram actions; here the route is
        // chosen by the "wechat_mini" name prefix, and the activity is not used.
        ShareUtil.launchMiniProgram(viewAction);
    }

    /**
     * The fallback page URL comes from the local cache under ACTION_COMPATIBLE_URL. When nothing
     * is cached the method returns silently, so an unknown action then has no visible effect.
     * Otherwise the whole action, serialized by Gson, is appended after "?action=" without URL
     * encoding, and the title is also read from the cache.
     */
    private final void showErrorPage(ViewJumpAction viewJumpAction, Activity activity) {
        String compatibleUrl = CacheFacade.getCacheValue("ACTION_COMPATIBLE_URL");
        if (compatibleUrl != null) {
            UIHelper.openWebPage(activity, compatibleUrl + "?action=" + new Gson().toJson(viewJumpAction), CacheFacade.getCacheValue("ACTION_COMPATIBLE_TITLE"));
        }
    }

    public final void startToJump(Activity activity, DySubViewActionBase actionBase, String fromId) {
        // Converts the dynamic view's action into a ViewJumpAction and uses its report data as the
        // report map. A null actionBase passes a null action and a null map to the conversion and
        // to the hub.
        startToJump(activity, DynamicViewBase.toViewJumpAction(actionBase != null ? actionBase.getAction() : null), actionBase != null ? actionBase.getReport() : null, fromId);
    }

    /**
     * Jumps with no report map, so downstream screens receive the text "null" wherever the map is
     * stringified.
     */
    public final void startToJump(Activity activity, ViewJumpAction viewAction, String fromId) {
        startToJump(activity, viewAction, null, fromId);
    }

    /**
     * The order of checks decides priority. Teen mode overrides everything, including mini
     * programs. isWeChatMiniProgram is checked before any name, and the prefixes are tried in the
     * order comic, novel, qqmini, wechat_mini. For example, "comic/detail" goes to jumpToComic,
     * "qqmini/x" goes to jumpQQMini and "topic/view" goes to jumpToCommon. A name such as
     * "comic/unknown" still goes to jumpToComic, which then shows the fallback page.
     */
    public final void startToJump(Activity activity, ViewJumpAction viewAction, Map<String, Object> map, String fromId) {
        if (TeenManager.INSTANCE.isTeenModeEnabled()) {
            jumpToTeenComic(activity, viewAction, map, fromId);
        } else if (viewAction.isWeChatMiniProgram()) {
            ShareUtil.launchMiniProgram(viewAction);
        } else {
            String name = viewAction.getName();
            if (name != null && name.startsWith("comic/")) {
                jumpToComic(activity, viewAction, map, fromId);
                return;
            }
            String name2 = viewAction.getName();
            if (name2 != null && name2.startsWith("novel/")) {
                jumpToNovel(activity, viewAction, map, fromId);
                return;
            }
            String name3 = viewAction.getName();
            if (name3 != null && name3.startsWith(QQ_MINI)) {
                jumpQQMini(activity, viewAction);
                return;
            }
            String name4 = viewAction.getName();
            if (name4 != null && name4.startsWith(WECHAT_MINI)) {
                jumpWechatMini(activity, viewAction);
                return;
            }
            jumpToCommon(activity, viewAction, map, fromId);
        }
    }

    // Rethrows checked reflection exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
