/*
 * Translates a ViewAction's name into reporting identifiers. actionPageMap turns an action name
 * such as "comic/detail" into the simple class name of the screen that handles it, and getPageId
 * hands that class name to PageIdList to get the page id. getPageName works separately and only
 * recognises the "bookshelf" and "home/tab" actions, reading a tab key or tab id from the action's
 * params; isBookshelfOrHomeTab tests for the same two names. The methods are instance methods
 * reached through the INSTANCE singleton and keep no state of their own.
 */
package com.qq.ac.android.utils;

import com.qq.ac.android.classify.ui.ClassifyActivity;
import com.qq.ac.android.core.constant.PageIdList;
import com.qq.ac.android.monthticket.BuyMonthTicketActivity;
import com.qq.ac.android.rank.ui.RankListActivity;
import com.qq.ac.android.readengine.ui.activity.ComicFastReadActivity;
import com.qq.ac.android.readengine.ui.activity.NovelDetailActivity;
import com.qq.ac.android.readengine.ui.activity.NovelHomeBookListDetailActivity;
import com.qq.ac.android.readengine.ui.activity.NovelHomeBookListMoreActivity;
import com.qq.ac.android.readengine.ui.activity.NovelHomeMoreActivity;
import com.qq.ac.android.readengine.ui.activity.NovelReadActivity;
import com.qq.ac.android.search.activity.ComicSearchActivity;
import com.qq.ac.android.view.activity.CommentListActivity;
import com.qq.ac.android.view.activity.DqPayActivity;
import com.qq.ac.android.view.activity.GiftActivity;
import com.qq.ac.android.view.activity.HistoryActivity;
import com.qq.ac.android.view.activity.HomeComicMoreActivity;
import com.qq.ac.android.view.activity.LastWeekComicMtRankActivity;
import com.qq.ac.android.view.activity.MessageDetailActivity;
import com.qq.ac.android.view.activity.MyDownloadActivity;
import com.qq.ac.android.view.activity.MyMessageActivity;
import com.qq.ac.android.view.activity.ReadTicketSelectActivity;
import com.qq.ac.android.view.activity.RollPaperReadingActivity;
import com.qq.ac.android.view.activity.TVKVideoDetailActivity;
import com.qq.ac.android.view.activity.TYVideoDetailActivity;
import com.qq.ac.android.view.activity.TopicCommentDetailActivity;
import com.qq.ac.android.view.activity.TopicDetailActivity;
import com.qq.ac.android.view.activity.UserAccountActivity;
import com.qq.ac.android.view.activity.UserCardActivity;
import com.qq.ac.android.view.activity.WebActivity;
import com.qq.ac.android.view.activity.YouzanActivity;
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity;
import com.qq.ac.android.view.dynamicview.bean.ActionParams;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.fragment.BookShelfNovelFragment;
import com.qq.ac.android.view.fragment.ComicHistoryFragment;
import com.qq.ac.android.weex.MTDetailActivity;
import com.qq.ac.android.weex.WeexImplActivity;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import kotlin.Pair;

public final class ActionToPageIdUtil {
    /**
     * The constructor is private, so callers reach every method through this one instance.
     */
    public static final ActionToPageIdUtil INSTANCE = new ActionToPageIdUtil();
    /**
     * Values are getSimpleName() of the target activity or fragment, so renaming one of those
     * classes changes the string given to PageIdList. Several actions share a screen and so share
     * a page id: "comic/month_ticket/fans", "weex/ac" and "user/read_task" all map to
     * WeexImplActivity, "webview/ac" and "user/feedback" to WebActivity, and "animation/view" and
     * "animation/view/v_qq" to TVKVideoDetailActivity. The field is public and not final.
     */
    public static Map<String, String> actionPageMap = MapsKt.mapOf(new Pair("comic/detail", ComicDetailActivity.class.getSimpleName()), new Pair("comic/view", RollPaperReadingActivity.class.getSimpleName()), new Pair("comic/rank", RankListActivity.class.getSimpleName()), new Pair("comic/classify", ClassifyActivity.class.getSimpleName()), new Pair("comic/list", HomeComicMoreActivity.class.getSimpleName()), new Pair("comic/history", HistoryActivity.class.getSimpleName()), new Pair("comic/preview", ComicFastReadActivity.class.getSimpleName()), new Pair("comic/month_ticket/fans", WeexImplActivity.class.getSimpleName()), new Pair("comic/month_ticket/detail", MTDetailActivity.class.getSimpleName()), new Pair("comic/month_ticket/rank", LastWeekComicMtRankActivity.class.getSimpleName()), new Pair("comic/search/result", ComicSearchActivity.class.getSimpleName()), new Pair("novel/list", NovelHomeMoreActivity.class.getSimpleName()), new Pair("novel/booklist", NovelHomeBookListMoreActivity.class.getSimpleName()), new Pair("novel/detail", NovelDetailActivity.class.getSimpleName()), new Pair("novel/view", NovelReadActivity.class.getSimpleName()), new Pair("novel/booklist/detail", NovelHomeBookListDetailActivity.class.getSimpleName()), new Pair("novel/bookshelf", BookShelfNovelFragment.class.getSimpleName()), new Pair("animation/view", TVKVideoDetailActivity.class.getSimpleName()), new Pair("animation/view/v_qq", TVKVideoDetailActivity.class.getSimpleName()), new Pair("animation/view/v_cloud", TYVideoDetailActivity.class.getSimpleName()), new Pair("user/card", UserCardActivity.class.getSimpleName()), new Pair("user/account", UserAccountActivity.class.getSimpleName()), new Pair("user/feedback", WebActivity.class.getSimpleName()), new Pair("user/history", ComicHistoryFragment.class.getSimpleName()), new Pair("topic/detail", TopicDetailActivity.class.getSimpleName()), new Pair("topic/comment_view", TopicCommentDetailActivity.class.getSimpleName()), new Pair("comment/view", CommentListActivity.class.getSimpleName()), new Pair("gift/list", GiftActivity.class.getSimpleName()), new Pair("pay/coupon", DqPayActivity.class.getSimpleName()), new Pair("webview/ac", WebActivity.class.getSimpleName()), new Pair("webview/youzan", YouzanActivity.class.getSimpleName()), new Pair("pay/month_ticket", BuyMonthTicketActivity.class.getSimpleName()), new Pair("pay/read_ticket", ReadTicketSelectActivity.class.getSimpleName()), new Pair("user/download", MyDownloadActivity.class.getSimpleName()), new Pair("user/message", MyMessageActivity.class.getSimpleName()), new Pair("user/message/detail", MessageDetailActivity.class.getSimpleName()), new Pair("weex/ac", WeexImplActivity.class.getSimpleName()), new Pair("user/read_task", WeexImplActivity.class.getSimpleName()));

    private ActionToPageIdUtil() {
    }

    /**
     * True only for the exact names "bookshelf" and "home/tab", the two names getPageName resolves
     * from params; a null name throws at the parameter check.
     */
    public final boolean isBookshelfOrHomeTab(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return Intrinsics.areEqual(name, "bookshelf") || Intrinsics.areEqual(name, "home/tab");
    }

    /**
     * A null name is looked up as "", so it behaves like any unmapped name. For example,
     * "novel/detail" maps to the simple name of NovelDetailActivity, and that string is passed to
     * PageIdList.getPageId.
     */
    public final String getPageId(ViewAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        PageIdList pageIdList = PageIdList.instance;
        Map<String, String> map = actionPageMap;
        String name = action.getName();
        if (name == null) {
            name = "";
        }
        // An unmapped name gives null here, which becomes an empty page id without PageIdList
        // being asked.
        String corePage = map.get(name);
        return corePage != null ? pageIdList.getPageId(corePage) : "";
    }

    /**
     * Falls back to "unKnow" for a null name, any name other than "bookshelf" or "home/tab",
     * missing params and unrecognised tabs. For "bookshelf", the tab key "comic", "novel" or
     * "animation" gives BookShelfComicPage, BookShelfNovelPage or BookShelfAnimationPage. For
     * "home/tab", the params' tab id is returned as the page name.
     */
    public final String getPageName(ViewAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        String name = action.getName();
        String pageName = "unKnow";
        if (name != null) {
            int nameHash = name.hashCode();
            // String-switch form: each hash test only narrows the candidates and the following
            // equals call decides, so a different string with a colliding hash still ends at
            // "unKnow". A name that passes here and equals "home/tab" drops out of the if chain to
            // the tab id lookup below.
            if (nameHash != -487290267) {
                if (nameHash != 2042924257 || !name.equals("bookshelf")) {
                    return pageName;
                }
                // Null params or a null tab key give "unKnow". Matching is exact and
                // case-sensitive, so "Comic" is not recognised.
                ActionParams actionParams = action.getParams();
                String tabKey = actionParams != null ? actionParams.getTabKey() : null;
                if (tabKey == null) {
                    return pageName;
                }
                int tabKeyHash = tabKey.hashCode();
                if (tabKeyHash == 94843483) {
                    return !tabKey.equals("comic") ? pageName : "BookShelfComicPage";
                }
                if (tabKeyHash != 105010748) {
                    if (tabKeyHash != 1118509956 || !tabKey.equals("animation")) {
                        return pageName;
                    }
                    return "BookShelfAnimationPage";
                } else if (!tabKey.equals("novel")) {
                    return pageName;
                } else {
                    return "BookShelfNovelPage";
                }
            } else if (!name.equals("home/tab")) {
                return pageName;
            }
        } else {
            return pageName;
        }
        // Only "home/tab" reaches here. A tab id of "x" becomes page name "x"; a null tab id keeps
        // "unKnow".
        ActionParams tabParams = action.getParams();
        if (tabParams == null) {
            return pageName;
        }
        String tabId = tabParams.getTabId();
        if (tabId != null) {
            pageName = tabId;
        }
        return pageName;
    }
}
