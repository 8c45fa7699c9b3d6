/*
 * Receives the result of a link request for a mini program. A fetched link is cached and then
 * opened in the page given to setActivity, and a failure shows a warning toast there. Both
 * callbacks skip the page if it was never set, has been collected or is finishing.
 */
package com.qq.ac.android.qqmini;

import android.app.Activity;

import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.qqmini.network.ILink;

import java.lang.ref.WeakReference;

/**
 * Opens a mini program once its link has been fetched, and keeps the link for the next start.
 */
public class QQMiniLink implements ILink {
    /**
     * Weak, so a pending request does not keep a closed page alive.
     */
    private WeakReference<Activity> activity;

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void onStart(String appId) {
    }

    @Override
    public void onSuccess(String appId, String link) {
        QQMiniUtil.cacheLink(appId, link);
        Activity act = activity == null ? null : activity.get();
        if (act != null && !act.isFinishing()) {
            QQMiniUtil.openMiniApp(act, link);
        }
    }

    @Override
    public void onFailed(String appId) {
        Activity act = activity == null ? null : activity.get();
        if (act != null && !act.isFinishing()) {
            ToastHelper.showWarningToast(act, "小程序打开失败");
        }
    }
}
