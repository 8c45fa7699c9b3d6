/*
 * Turns an external-link intent into an in-app jump. onComicActionJump reads the jump JSON from
 * the link's "params" or "action" query parameter, or else from the "action" extra, fills in
 * values through the expand tag, and starts the parsed ViewAction. With no JSON it tries WebView
 * links instead, and when nothing can be opened it starts the main Activity only when the jump
 * Activity is the last one left.
 */
package com.qq.ac.android.jump;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qq.ac.android.bean.ViewJumpAction;
import com.qq.ac.android.jump.userjump.WebJumpUtil;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.activity.MainActivity;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

/**
 * 漫画的外跳转发处理
 */
public class ComicJumpHelper {

    /**
     * 跳转内容
     */
    public static String getJumpContent(Intent intent) {
        String jumpContent = "";
        try {
            // The link is read first; the extra is used only when the link gives an empty result.
            jumpContent = parseJumpContentByScheme(intent);
            if (TextUtils.isEmpty(jumpContent)) {
                jumpContent = getActionFromExtras(intent);
            }
        } catch (Exception e) {
            // On an exception the result stays the empty string.
            e.printStackTrace();
        }
        return jumpContent;
    }

    /**
     * 如果jumpContent为空，通过webview直接打开网页
     */
    public static boolean jumpByWebOpenUrl(Activity activity, Intent intent) {
        boolean jumpOpenUrlResult = false;

        if (intent == null) {
            return jumpOpenUrlResult;
        }

        Uri data = intent.getData();
        if (data == null) {
            return jumpOpenUrlResult;
        }

        String host = data.getHost();
        String path = data.getPath();
        String url = null;

        // Only a "WebView" host is handled here; for any other host the url stays null and false
        // is returned.
        if ("WebView".equals(host)) {
            if ("/OpenUrl".equals(path)) {
                url = data.getQueryParameter("url");
            } else {
                // Other WebView paths are handed to WebJumpUtil and count as handled, so no return
                // to home follows.
                WebJumpUtil.INSTANCE.handleSchemeIntent(activity, intent);
                return true;
            }
        }

        LogUtil.debugWithTag("ComicJumpHelper", "jumpByWebOpenUrl host = " + host + " path = " + path + " url = " + url);

        // An OpenUrl link with an empty or missing url parameter opens nothing and returns false.
        if (!TextUtils.isEmpty(url)) {
            UIHelper.openWebPage(activity, url, null);
            jumpOpenUrlResult = true;
        }
        return jumpOpenUrlResult;
    }

    /**
     * 如果只剩跳转页，打开首页
     */
    public static void returnToMain(Activity activity) {
        // 如果当前有别的activity，直接返回
        if (!ActivitiesManager.isLastActivity()) {
            // Another Activity is still open, so finishing the jump page already leaves the user
            // somewhere.
            return;
        }
        // 无上一级activity
        if (ActivitiesManager.getTopActivity() != null
                && ActivitiesManager.getTopActivity().getClass().getSimpleName().equals(ComicJumpActivity.class.getSimpleName())) {
            // Starts the main Activity only when the sole remaining Activity is the jump page,
            // matched by simple class name.
            UIHelper.startActivityClass(activity, MainActivity.class);
        }
    }


    /**
     * 跳转Activity
     */
    public static void onComicActionJump(Activity activity, Intent intent) {
        if (activity == null || intent == null) {
            String messageInfo = "onNotifyMessageJump "
                + (activity == null ? " activity is null" : " ")
                + (intent == null ? " intent is null" : " ");
            LogUtil.errorWithTag("ComicJumpHelper", messageInfo);
            return;
        }
        String jumpContent = getJumpContent(intent);
        LogUtil.debugWithTag("ComicJumpHelper", "onComicActionJump jumpContent = " + jumpContent);
        // 解析附带参数
        String actionInfo = ComicJumpExpandTagKt.mergeExpandTag(intent, jumpContent);
        LogUtil.debugWithTag("ComicJumpHelper", "onComicActionJump parseJumpExpandTag jumpContent = "
            + actionInfo);
        if (!TextUtils.isEmpty(actionInfo)) {
            // JSON that parses to null falls back to home, and no web open is tried.
            ViewAction viewAction = GsonUtil.fromJson(actionInfo, ViewAction.class);
            if (viewAction != null) {
                ViewJumpAction jumpAction = DynamicViewBase.toViewJumpAction(viewAction);
                jumpAction.startToJump(activity, jumpAction, "");
            } else {
                returnToMain(activity);
            }
        } else {
            // With no jump JSON at all, a WebView link is tried before going home.
            boolean openUrlResult = jumpByWebOpenUrl(activity, intent);
            if (!openUrlResult) {
                returnToMain(activity);
            }
        }
    }

    //从Extra获取json字符串
    public static String getActionFromExtras(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("action");
    }

    //解析URL中的任务事件内容
    public static String parseJumpContentByScheme(Intent intent) {
        String json = "";
        if (intent == null) {
            // A null intent yields null, while an intent without data yields an empty string.
            return null;
        }
        Uri data = intent.getData();
        if (data != null) {
            LogUtil.debugWithTag("ComicJumpHelper", "parseJumpContentByScheme url = " + data.toString());
            // "params" is preferred; "action" is read only when it is empty or missing.
            json = data.getQueryParameter("params");
            if (TextUtils.isEmpty(json)) {
                json = data.getQueryParameter("action");
            }
        }
        return Uri.decode(json);
    }
}
