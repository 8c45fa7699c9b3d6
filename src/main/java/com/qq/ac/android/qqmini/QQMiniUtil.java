/*
 * Static entry points for opening mini apps, each gated on the user being logged in. startMiniApp
 * picks a link in this order: the one passed in, then linkCache by app id, then an asynchronous
 * fetch through QQMiniLinkInfo. The actual open is delegated to MINIManager, which init and
 * release also forward to.
 */
package com.qq.ac.android.qqmini;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.qqmini.network.QQMiniLinkInfo;
import com.qq.ac.android.qqmini.network.QQMiniReport;
import com.qq.ac.android.utils.LogUtil;

import java.util.HashMap;

public class QQMiniUtil {

    /**
     * Process-wide map from app id to link. It is filled only through cacheLink and is never
     * cleared in this class.
     */
    public static HashMap<String,String> linkCache = new HashMap<>();

    public static void cacheLink(String appId, String link) {
        // Empty app ids or links are dropped, so the cache holds only non-empty keys and values.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(link)) {
            linkCache.put(appId, link);
        }
    }

    public static String getCachedLink(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            return linkCache.get(appId);
        }
        return null;
    }

    public static void init(Context context) {
        MINIManager.init(context);
    }

    public static void release(Context context) {
        MINIManager.release(context);
    }

    public static void startMiniApp(Activity activity, String appId, String link) {
        LogUtil.debugWithTag(QQMiniUtil.class.getSimpleName(), "startMiniApp appId = " + appId + " link = " + link);
        // When logged out, the login screen opens and the method returns before any report is
        // sent.
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            UIHelper.openLogin(activity);
            return;
        }
        // An explicit link always wins; the cache is consulted only when the caller passed none.
        if (TextUtils.isEmpty(link)) {
            link = getCachedLink(appId);
        }
        if (TextUtils.isEmpty(link)) {
            // The fetch returns immediately, so the report below fires before any link arrives.
            // The QQMiniLink listener is handed the activity for use when the request completes.
            fetchLinkAndOpen(activity, appId);
        } else {
            openMiniApp(activity, link);
        }
        // 进入小程序打点
        QQMiniReport.INSTANCE.reportQQMiniGame(appId);
    }

    public static void openMiniApp(Activity activity, String link) {
        if (!TextUtils.isEmpty(link)) {
            MINIManager.openMiniApp(activity, link);
        }
    }

    /**
     * Unlike startMiniApp, this neither consults the cache nor reports. An empty link after the
     * login check does nothing.
     */
    public static void openMiniAppWithLink(Activity activity, String link, int type, int scene) {
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            UIHelper.openLogin(activity);
            return;
        }
        if (!TextUtils.isEmpty(link)) {
            MINIManager.openMiniAppWithLink(activity, link, type, scene);
        }
    }

    public static void fetchLinkAndOpen(final Activity activity, final String appId) {
        QQMiniLink link = new QQMiniLink();
        link.setActivity(activity);
        new QQMiniLinkInfo().requestLinkInfo(appId, link);
    }
}
