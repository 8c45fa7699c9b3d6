/*
 * Tracks open activities in a process-wide stack of weak references. Entries are added by
 * pushActivity and removed by removeActivity, removeFromStack or finishActivity. The top entry is
 * the latest push, and getTopActivity reads it. Weak references let a destroyed activity be
 * collected while its entry stays until removed. finishAll drains the stack from the top, then
 * resets app-wide state.
 */
package com.qq.ac.android.library.manager;

import android.app.Activity;

import com.qq.ac.android.adtag.AdTagManager;
import com.qq.ac.android.adtag.BackViewManager;
import com.qq.ac.android.core.appconfig.AppConfig;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager;
import com.qq.ac.android.report.report.util.PageIdUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.activity.debug.PubJumpFloatHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class ActivitiesManager {
    /**
     * Entries whose activity has been collected return null from get() yet still count in size().
     */
    public static Stack<WeakReference<Activity>> activityStack = new Stack<>();

    /**
     * True when exactly one entry remains, cleared references included.
     */
    public static boolean isLastActivity() {
        return activityStack.size() == 1;
    }

    /**
     * 获取栈顶活动
     *
     * @return 栈顶活动
     */
    public static Activity getTopActivity() {
        Activity result = null;
        // Returns null both for an empty stack and for a top entry whose activity has been
        // collected.
        if (!activityStack.empty()) {
            WeakReference<Activity> reference = activityStack.lastElement();
            result = reference.get();
        }
        return result;
    }

    /**
     * 结束一个活动
     *
     * @param activity 活动
     */
    public static void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // The entry is dropped right away, so the stack stops reporting this activity before its
        // finishing completes.
        activity.finish();
        removeFromStack(activity);
    }

    /**
     * 结束所有活动
     */
    public static void finishAll() {
        // Each pass relies on finishActivity removing an entry; a cleared top entry is popped directly.
        while (!activityStack.empty()) {
            Activity activity = getTopActivity();
            if (activity == null) {
                activityStack.pop();
                continue;
            }
            if (activity instanceof BaseActionBarActivity) {
                ((BaseActionBarActivity) activity).setLaunchMainActivity(false);
            }
            finishActivity(activity);
        }
        AppConfig.pendingFlag = false;

        NetProxyManager.instance.removeFloatView();
        PubJumpFloatHelper.INSTANCE.hideFloat();
        PageIdUtil.INSTANCE.setPageId("");
        AdTagManager.instance.clear();
        BackViewManager.instance.reset();
        NetWorkManager.getInstance().release();
        AutoPlayManager.Companion.getInstance().release();
    }

    /**
     * 获取堆栈中活动的引用列表
     *
     * @return 活动引用列表
     */
    public static List<WeakReference<Activity>> getActivityReferences() {
        // Copies the references, not the activities, so callers may iterate or modify the list
        // without touching the stack; entries may still return null.
        List<WeakReference<Activity>> activityRefList = new ArrayList<>();
        for (WeakReference<Activity> reference : activityStack) {
            activityRefList.add(reference);
        }
        return activityRefList;
    }

    /**
     * 获取堆栈中活动的数量
     *
     * @return 活动数量
     */
    public static int getActivityCount() {
        return activityStack.size();
    }

    /**
     * 移除一个活动
     *
     * @param activity activity
     */
    public static void removeActivity(Activity activity) {
        removeFromStack(activity);
    }

    /**
     * 压入一个活动
     *
     * @param activity activity
     */
    public static void pushActivity(Activity activity) {
        // No duplicate check: pushing the same activity twice leaves two entries, and each removal
        // drops only one.
        activityStack.add(new WeakReference<>(activity));
    }

    public static void removeFromStack(Activity activity) {
        WeakReference<Activity> reference = null;
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> current = iterator.next();
            // Matched by identity, scanning from the bottom of the stack; a null argument matches
            // the oldest cleared reference.
            if (current.get() == activity) {
                LogUtil.debugWithTag("ActivitiesManager", "removeActvity activity = " + activity + " reference.get() = " + current.get());
                reference = current;
                break;
            }
        }
        if (reference != null) {
            // Removal happens after the loop, since removing while iterating the stack would make
            // the iterator fail.
            activityStack.remove(reference);
        }
        // The toast cancel runs even when no entry matched.
        ToastHelper.ToastManager.getInstance().cancelToastFor(activity);
    }
}
