/*
 * Tracks whether the app is in the foreground by counting resumed activities through an
 * ActivityLifecycleCallbacks object, combined with a broadcast receiver for home-key, recent-apps
 * and screen-off signals. When such a signal meets a resumed count of zero, wentToBackground is
 * set and a "resign" HybridePageEvent plus a FRONT_TO_BACK LifeCycleEvent are posted on EventBus.
 * When an activity later resumes with the count at zero and the flag still set, "become" and
 * BACK_TO_FRONT events are posted and push status is synced. The callbacks only act once
 * registered with the Application, and the signals only arrive after registerHomeReceiver.
 * needRecheck carries a signal that came while an activity was still resumed over to the next
 * onActivityStopped.
 */
package com.qq.ac.android.library.monitor.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.qq.ac.android.eventbus.event.HybridePageEvent;
import com.qq.ac.android.eventbus.event.LifeCycleEvent;
import com.qq.ac.android.eventbus.event.LifecycleEventStatus;
import com.qq.ac.android.jump.ThirdPartyActivityWhiteList;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.push.PushManager;
import com.qq.ac.android.report.AppActionReportUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.activity.MainActivity;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class SplashLifecycle implements LifecycleBase{
    /**
     * Simple class names checked in onActivityResumed. Resuming a BaseActionBarActivity or
     * MainActivity whose name is listed clears wentToBackground, so no BACK_TO_FRONT event fires
     * for it.
     */
    public final String[] excludedActivityNames =
            {"MusicSelectActivity", "VideoAlbumActivity", "VideoCutActivity", "VideoEditActivity",
                    "VideoRecordActivity", "GuideAndSexualActivity", "SplashActivity"};
    public static SplashLifecycle instance = new SplashLifecycle();
    /**
     * Static flag meaning the app was judged to have gone to the background. Only the resume path
     * clears it, and only for listed names or activities of other types.
     */
    public static boolean wentToBackground;
    public static BackToHomeReceiver backToHomeReceiver;
    /**
     * Number of activities between onResume and onPause; zero means nothing is in the foreground.
     */
    public int resumedCount = 0;
    /**
     * Set by BackToHomeReceiver when a signal arrives while an activity is still resumed. Every
     * create, start and resume callback clears it, so a pending signal only counts if the next
     * relevant step is a stop with the count at zero.
     */
    public boolean needRecheck = false;//是否需要按照灭屏和按下home键来判断
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Private constructor; the single instance lives in the static field instance.
     */
    private SplashLifecycle() {
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                needRecheck = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                needRecheck = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // For BaseActionBarActivity or MainActivity, only names in excludedActivityNames
                // clear wentToBackground. Any other activity type always clears it, so only
                // non-excluded activities of those two types can trigger the return-to-front
                // events.
                if (activity instanceof BaseActionBarActivity || activity instanceof MainActivity) {
                    String name = activity.getClass().getSimpleName();
                    boolean isExcluded = Arrays.asList(excludedActivityNames).contains(name);
                    if (isExcluded) {
                        wentToBackground = false;
                    }
                } else {
                    wentToBackground = false;
                }

                needRecheck = false;
                // 切到前台
                if (resumedCount == 0 && wentToBackground) {
                    // 切到前台发广播
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "become");
                    EventBus.getDefault().post(new HybridePageEvent("ActiveCallback", jsonObject));
                    // The enum's ordinal is what subscribers receive, so reordering
                    // LifecycleEventStatus changes the value they see.
                    EventBus.getDefault().post(new LifeCycleEvent(LifecycleEventStatus.BACK_TO_FRONT.ordinal()));
                    PushManager.getInstance().syncPushStatus();
                }
                // The count is checked before this increment, so the first activity resumed after
                // backgrounding sees 0. Example: home is pressed, the stop sets wentToBackground,
                // the user returns, MainActivity resumes with resumedCount 0, the events fire, and
                // the count becomes 1.
                resumedCount++;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The decrement comes before handleActivityPaused so that finishThirdPartyActivity
                // sees 0 when the last resumed activity pauses.
                resumedCount--;
                handleActivityPaused(SplashLifecycle.this, activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // 切到后台
                if (resumedCount == 0 && needRecheck) {
                    wentToBackground = true;
                    notifyBackground(SplashLifecycle.this);
                }
                // The background report is independent of needRecheck, but it is skipped when the
                // stopped activity is finishing.
                if (resumedCount == 0 && !activity.isFinishing()) {
                    AppActionReportUtil.INSTANCE.reportAppBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
    }

    public static void handleActivityPaused(SplashLifecycle instance_, Activity activity) {
        instance_.finishThirdPartyActivity(activity);
    }

    public static void notifyBackground(SplashLifecycle instance_) {
        instance_.sendResignEvent();
    }

    public static SplashLifecycle getInstance() {
        return instance;
    }

    public static SplashLifecycle getDefault() {
        return instance;
    }

    /**
     * All four conditions must hold: nothing is resumed, the pausing activity is finishing, its
     * local class name is on the third-party whitelist, and ActivitiesManager reports it as the
     * last activity. Then the main tab is opened from it.
     */
    public final void finishThirdPartyActivity(Activity activity) {
        if (resumedCount == 0 && activity.isFinishing()
                && ThirdPartyActivityWhiteList.INSTANCE.getWhiteList().contains(activity.getLocalClassName())
                && ActivitiesManager.isLastActivity()) {
            UIHelper.openMainTab(activity,"");
        }


    }

    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public final void sendResignEvent() {
        // 切到后台射后不理广播
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "resign");
        EventBus.getDefault().post(new HybridePageEvent("ActiveCallback", jsonObject));
        EventBus.getDefault().post(new LifeCycleEvent(LifecycleEventStatus.FRONT_TO_BACK.ordinal()));
    }


    /**
     * The static backToHomeReceiver guards against registering twice per process. The permission
     * argument restricts delivery to broadcasters holding that permission, and the null scheduler
     * runs onReceive on the main thread.
     */
    public void registerHomeReceiver(Application application) {
        // 按home键
        if (backToHomeReceiver == null) {
            backToHomeReceiver = new BackToHomeReceiver();
            IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            mHomeFilter.addAction(Intent.ACTION_SCREEN_OFF);
            application.registerReceiver(backToHomeReceiver, mHomeFilter,"android.qq.ac.BACK_TO_HOME",null);
        }
    }

    public class BackToHomeReceiver extends BroadcastReceiver {
        /**
         * Compared against the lowercased "reason" extra; the literals are lowercased too, so
         * "recentApps" matches "recentapps".
         */
        public String[] homeKeyReasons = {"homekey".toLowerCase(), "recentApps".toLowerCase(), "fs_gesture"};

        private BackToHomeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    LogUtil.debugWithTag("SplashLifecycle", "BackToHomeReceiver home-->");
                    String reason_origin = intent.getStringExtra("reason");
                    // A missing reason stays null, and since no entry in homeKeyReasons is null,
                    // contains returns false and the intent is ignored.
                    String reason = reason_origin == null ? reason_origin : reason_origin.toLowerCase();
                    if (Arrays.asList(homeKeyReasons).contains(reason)) {
                        //前台切到后台push。
                        if (SplashLifecycle.getInstance().resumedCount == 0) {
                            wentToBackground = true;
                            notifyBackground(SplashLifecycle.this);
                        } else {
                            SplashLifecycle.getInstance().needRecheck = true;
                        }
                    }
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    LogUtil.debugWithTag("SplashLifecycle", "BackToHomeReceiver ACTION_SCREEN_OFF");
                    if (SplashLifecycle.getInstance().resumedCount == 0) {
                        wentToBackground = true;
                        notifyBackground(SplashLifecycle.this);
                    } else {
                        SplashLifecycle.getInstance().needRecheck = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
