/*
 * Keeps process-wide state for a button that returns to the app that launched this one. handleUri
 * fills the button label, back URL, target page id and display mode from a launch URI's query, and
 * showBackView later attaches a SchemeBackView to an activity. In one-page mode the button appears
 * only on the activity whose report page id matches, and the state is cleared after it is shown
 * once. In all-page mode the state stays until reset. When ext_type is "1", the next activity
 * passed to showBackView records its hash code for isCurrentActivity.
 */
package com.qq.ac.android.adtag;

import android.net.Uri;
import android.text.TextUtils;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.SourceInfo;
import com.qq.ac.android.eventbus.event.BackViewRemoveEvent;
import com.qq.ac.android.utils.ActionToPageIdUtil;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.view.SchemeBackView;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class BackViewManager {
    public static final BackViewManager instance = new BackViewManager();
    public static String backBtnName;
    public static String backUrl;
    public static String reportPageId;
    public static boolean extTypeEnabled;
    public static int activityHash;

    public static final String typeInOnePage = "TYPE_IN_ONE_PAGE";
    public static final String typeInAllPage = "TYPE_IN_ALL_PAGE";
    public static final String extTypeValue = "1";

    public static String backType = typeInAllPage;

    private BackViewManager() {
    }

    /**
     * The first scheme prefix found in backUrl replaces backBtnName with a fixed label. The
     * oppobrowser prefix fills in a label only when none was supplied. If nothing matches,
     * backBtnName stays as parsed from the URI.
     */
    public final void resolveBtnNameByScheme() {
        String str = backUrl;
        if (str != null && str.contains("snssdk141://")) {
            backBtnName = "返回今日头条";
        } else {
            String str2 = backUrl;
            if (str2 != null && str2.contains("snssdk35://")) {
                backBtnName = "返回今日头条Lite";
            } else {
                String str3 = backUrl;
                if (str3 != null && str3.contains("snssdk32://")) {
                    backBtnName = "返回西瓜视频";
                } else {
                    String str4 = backUrl;
                    if (str4 != null && str4.contains("snssdk1128://")) {
                        backBtnName = "返回抖音";
                    } else {
                        String str5 = backUrl;
                        if (str5 != null && str5.contains("snssdk1112://")) {
                            backBtnName = "返回火山小视频";
                        } else {
                            String str6 = backUrl;
                            if (str6 != null && str6.contains("kwai://")) {
                                backBtnName = "返回快手";
                            } else {
                                String str7 = backUrl;
                                if (str7 != null && str7.contains("oppobrowser://")) {
                                    if (TextUtils.isEmpty(backBtnName)) {
                                        backBtnName = "返回浏览器";
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches the activity whose hash code showBackView recorded while ext_type was enabled. After
     * resetActivityHash the stored value is 0.
     */
    public final boolean isCurrentActivity(BaseActionBarActivity activity) {
        return activityHash == activity.hashCode();
    }

    public final void showBackView(BaseActionBarActivity activity) {
        // The ext flag is consumed by the first call and records this activity even when there is
        // no back URL and nothing is shown.
        if (isExtTypeEnabled()) {
            activityHash = activity.hashCode();
            extTypeEnabled = false;
        }
        if (TextUtils.isEmpty(backUrl)) {
            return;
        }
        // A one-page back button only shows on the page it was opened for
        if ((Intrinsics.areEqual(backType, typeInOnePage)) && !Intrinsics.areEqual(reportPageId, activity.getReportPageId())) {
            return;
        }

        if (activity.mSchemeBackView == null) {
            activity.mSchemeBackView = new SchemeBackView(activity);
        }
        // An existing view on the activity is reused and only receives the new label, URL and
        // icon.
        activity.mSchemeBackView.setMsg(activity, backBtnName, backUrl, getIconRes());

        if (Intrinsics.areEqual(backType, typeInOnePage)) {
            // In one-page mode clearing the URL here makes every later call return early at the
            // empty-URL check until handleUri runs again.
            clearState();
        }
    }

    public final boolean isExtTypeEnabled() {
        return extTypeEnabled;
    }

    /**
     * Only kwai URLs have a dedicated icon; 0 means no icon resource.
     */
    public final int getIconRes() {
        String str = backUrl;
        if (str != null && str.contains("kwai://")) {
            return R.drawable.deeplink_kwai;
        }
        return 0;
    }

    public final void resetActivityHash() {
        activityHash = 0;
    }

    /**
     * Clears all state including the recorded activity, then posts the removal event with the
     * current backType. clearState does not reset backType.
     */
    public final void reset() {
        clearState();
        resetActivityHash();
        postRemoveEvent();
    }

    /**
     * backType and activityHash survive this call; only reset clears the hash.
     */
    public final void clearState() {
        backBtnName = null;
        backUrl = null;
        reportPageId = null;
        extTypeEnabled = false;
    }

    public final void postRemoveEvent() {
        EventBus.getDefault().post(new BackViewRemoveEvent(backType));
    }

    /**
     * Each recognised query key writes straight into the static fields as it is met. Both "params"
     * and "action" parse into the ViewAction, and the one iterated last wins. A later "ac_source"
     * overwrites label, URL and type set by earlier individual keys, and earlier ones are
     * overwritten by later ones. Fields already written stay set even when the method returns
     * early.
     */
    public final void handleUri(Uri uri) {
        try {
            ViewAction action = null;
            Set<String> names = uri.getQueryParameterNames();
            Iterator<String> iterator = names.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                String name = iterator.next();
                String value = uri.getQueryParameter(name);
                if (!Intrinsics.areEqual("params", name) && !Intrinsics.areEqual("action", name)) {
                    if (!Intrinsics.areEqual("btn_name", name)) {
                        if (!Intrinsics.areEqual("backurl", name) && !Intrinsics.areEqual("back_url", name)) {
                            if (Intrinsics.areEqual("btn_type", name)) {
                                // Only "2" selects all-page mode; any other value, including a
                                // missing one, selects one-page mode.
                                backType = Intrinsics.areEqual(value, "2") ? typeInAllPage : typeInOnePage;
                            } else if (Intrinsics.areEqual("ac_source", name)) {
                                SourceInfo info = GsonUtil.fromJson(value, SourceInfo.class);
                                backBtnName = info != null ? info.getBtnName() : null;
                                if (backBtnName == null) {
                                    backBtnName = "";
                                }
                                backUrl = info != null ? info.getBackurl() : null;
                                if (backUrl == null) {
                                    backUrl = "";
                                }
                                // Source type 2 means all pages; a null source or any other type
                                // means one page.
                                backType = info != null && info.getType() == 2 ? typeInAllPage : typeInOnePage;
                            } else if (Intrinsics.areEqual("ext_type", name)) {
                                extTypeEnabled = Intrinsics.areEqual(value, extTypeValue);
                            }
                        } else {
                            backUrl = value;
                        }
                    } else {
                        backBtnName = value;
                    }
                } else {
                    action = GsonUtil.fromJson(value, ViewAction.class);
                }
            }
            // Without a back URL or a target action, nothing is resolved and no event is posted.
            if (TextUtils.isEmpty(backUrl)) {
                return;
            }
            if (action == null) {
                return;
            }
            resolveBtnNameByScheme();

            // The query value is already decoded once, so this handles a second layer of encoding;
            // URLDecoder also turns "+" into a space. A malformed % sequence throws and is caught
            // below, leaving the fields partly updated.
            backUrl = URLDecoder.decode(backUrl, "UTF-8");
            backBtnName = backBtnName != null ? URLDecoder.decode(backBtnName, "UTF-8") : null;
            ActionToPageIdUtil util = ActionToPageIdUtil.INSTANCE;
            String actionName = action.getName();
            if (actionName == null) {
                actionName = "";
            }
            // Bookshelf and home tabs are matched by page name, other actions by page id, because
            // showBackView compares against activity.getReportPageId().
            if (util.isBookshelfOrHomeTab(actionName)) {
                reportPageId = util.getPageName(action);
            } else {
                reportPageId = util.getPageId(action);
            }
            if (TextUtils.isEmpty(reportPageId)) {
                return;
            }

            // Subscribers are notified only once a URL, an action and a page id are all present.
            postRemoveEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
