/*
 * Refreshes the access token of a logged-in account and makes concurrent callers share one
 * refresh. The first caller of refreshWithWait claims the refresh and runs doRefresh on its own
 * thread. Later callers park on a private monitor object kept in pendingWaiters until
 * notifyWaiters wakes them, and then read refreshSuccess. doRefresh posts a blocking request and
 * either stores the new token through saveAccessToken or, on an expired session, posts logout and
 * a dialog to the main thread. Every finishing branch clears refreshing and releases waiters.
 */
package com.qq.ac.android.library.manager.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.bean.enumstate.LoginBroadcastState;
import com.qq.ac.android.bean.enumstate.LoginType;
import com.qq.ac.android.bean.httpresponse.UserBasicInfoResponse;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.memory.CrashReportManager;
import com.qq.ac.android.teen.manager.TeenManager;
import com.qq.ac.android.view.activity.LoginActivity;
import com.qq.ac.android.view.fragment.dialog.CommonDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WXRefreshManager {
    /**
     * Monitor objects of callers blocked in refreshWithWait. Entries are added under this
     * manager's lock and are drained only by notifyWaiters, which is synchronized on the same
     * lock.
     */
    public volatile ArrayList<Object> pendingWaiters = new ArrayList<>();
    public int defaultRetry = 1;
    /**
     * Retries left for a failed refresh. With defaultRetry at 1, a first failure drops it to 0 and
     * retries, and a second failure drops it to -1 and gives up, so at most two requests are made
     * before it is reset to 1.
     */
    public int retryCount = defaultRetry;
    public Handler handler;
    /**
     * Result of the last finished refresh, returned to waiters once they are woken.
     */
    public boolean refreshSuccess = false;
    public boolean refreshing = false;

    private WXRefreshManager() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static final class Instance {
        /**
         * Created when Instance is first loaded by getInstance. JVM class initialisation makes
         * that creation happen once across threads.
         */
        public static final WXRefreshManager instance = new WXRefreshManager();

        private Instance() {
        }
    }

    public static WXRefreshManager getInstance() {
        return Instance.instance;
    }

    /**
     * 保存刷新后的accessToken
     * @param response 刷新接口的返回
     */
    public final void saveAccessToken(UserBasicInfoResponse response) {
        LoginManager loginManager = LoginManager.INSTANCE;
        // The token is written, and REFRESH_SUCCESS broadcast, only when the current account
        // passes check(); otherwise the response is dropped.
        if (loginManager.getAccount().check()) {
            loginManager.getAccount().getBasicInfo().setAccessToken(response.getData().getAccessToken());
            loginManager.persistLoginType(LoginType.WX);
            BroadcastManager.sendUserLogin(LoginBroadcastState.REFRESH_SUCCESS);
        }

    }

    /**
     * 刷新登录态，若正在刷新则等待刷新结果
     * @param activity 当前Activity，若传null会使用TopActivity
     * @return 是否刷新成功
     */
    public boolean refreshWithWait(Activity activity){
        if (activity == null) activity = ActivitiesManager.getTopActivity();
        Object waitObject = new Object();
        synchronized (waitObject) {
            boolean mustWait;
            // Reading refreshing and then either enqueuing or claiming the refresh happen under
            // one lock, so two callers cannot both see false and start two refreshes.
            synchronized (this) {
                mustWait = refreshing;
                if (mustWait) {
                    pendingWaiters.add(waitObject);
                } else {
                    setRefreshing(true);
                }
            }
            if (mustWait) {
                try {
                    // Added to the list under this manager's lock and waited on while holding this
                    // waiter's own monitor. notifyWaiters must take the same monitor to notify, so
                    // it cannot slip in between.
                    waitObject.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Reached after notifyWaiters has woken this caller. On an interrupt the wait ends
                // early, and whatever refreshSuccess holds at that moment is returned.
                return refreshSuccess;
            }
            // This caller owns the refresh and runs it on the current thread, so the call blocks
            // for the network request and any retry.
            return doRefresh(activity);
        }
    }

    public final boolean doRefresh(final Activity context) {

        // With no logged-in user there is nothing to refresh, so the flag is cleared and queued
        // waiters are released before returning false.
        if(!LoginManager.INSTANCE.isLoggedIn()){
            setRefreshing(false);
            notifyWaiters();
            return false;
        }

        HashMap<String, String> map = new HashMap<>();
        // The request carries no parameters; the same empty map is used both to build the URL and
        // as the form body.
        String url = RequestHelper.buildUrlWithParams("User/refreshAccessToken", map);
        try {
            setRefreshing(true);
            UserBasicInfoResponse response = RequestHelper.postFormObject(url, map, UserBasicInfoResponse.class);
            // Success needs a non-null response that reports success and carries data with a
            // non-null access token. A response missing any of these falls to the expired check or
            // the retry branch.
            if (response != null && response.isSuccess() && response.getData() != null && response.getData().getAccessToken() != null) {
                retryCount = defaultRetry;
                saveAccessToken(response);
                setRefreshing(false);
                refreshSuccess = true;
                notifyWaiters();
                return true;
            } else if (response != null && response.isLoginStateExpired()) {
                retryCount = defaultRetry;
                // 通知页面去刷新UI
                if (context != null) {
                    // Logout and the dialog touch the UI, so they run later on the main looper.
                    // This thread goes on to release waiters without waiting for the user's
                    // choice.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LoginManager.INSTANCE.logout();
                            DialogHelper.showLoginExpireDialog(context, new CommonDialog.OnPositiveBtnClickListener() {
                                @Override
                                public void onClick() {
                                    Intent intent = new Intent();
                                    // The activity is started from the application context, which
                                    // needs FLAG_ACTIVITY_NEW_TASK because that context has no
                                    // task of its own.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setClass(ComicApplication.getInstance(), LoginActivity.class);
                                    UIHelper.startIntent(ComicApplication.getInstance(), intent);
                                }
                            }, new CommonDialog.OnNegativeBtnClickListener() {
                                @Override
                                public void onClick() {
                                    TeenManager teenManager = TeenManager.INSTANCE;
                                    if (teenManager.isTeenMainForeground()) {
                                        teenManager.closeTeenMode();
                                    }
                                }
                            });
                        }
                    });

                }
                // An expired session is final: retryCount is reset and no retry is made, unlike in
                // the generic failure branch.
                setRefreshing(false);
                refreshSuccess = false;
                notifyWaiters();
                return false;
            } else {
                // Any other outcome, including a null response, retries recursively. The nested
                // call does the cleanup, and its result is returned as is.
                retryCount--;
                if (retryCount >= 0) {
                    return doRefresh(context);
                }
                retryCount = defaultRetry;
                // REFRESH_FAIL is sent only after retries run out; the expired and IOException
                // paths do not send it.
                BroadcastManager.sendUserLogin(LoginBroadcastState.REFRESH_FAIL);
                refreshSuccess = false;
                setRefreshing(false);
                notifyWaiters();
                return false;
            }
        } catch (IOException e) {
            // A network error ends the refresh at once, without a retry or a broadcast.
            e.printStackTrace();
            refreshSuccess = false;
            setRefreshing(false);
            notifyWaiters();
            return false;
        }

    }

    public final void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Holding this manager's lock keeps refreshWithWait from adding a waiter mid-loop. Each notify
     * takes the waiter's own monitor, which is free only once that waiter is inside wait.
     */
    public final synchronized void notifyWaiters() {
        for (int i = 0; i < pendingWaiters.size(); i++) {
            Object waiter = pendingWaiters.get(i);
            if (waiter != null) {
                synchronized (waiter) {
                    waiter.notify();
                }
            } else {
                // A null entry cannot be notified, so it is reported to crash reporting with its
                // index and the list size, and the loop goes on.
                String msg = "i=" + i + ",size=" + pendingWaiters.size();
                CrashReportManager.instance.reportException((new Exception("WXRefreshManager")), msg);
            }
        }
        // The list is cleared after the loop, so the next refresh starts with no stale waiters.
        pendingWaiters.clear();
    }

}
