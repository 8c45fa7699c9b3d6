/*
 * Tracks whether the system allows notifications for the app and keeps the push-service
 * registration in step with it, reporting each result to analytics. start reads the current
 * permission, then either registers or only reports, and then starts a timer that calls
 * checkPushStatus every two hours. checkPushStatus registers when permission has turned on and
 * unregisters when it has turned off, using pushOpen as the last known state. A successful
 * registration also binds the logged-in account id and reports the device token. syncPushStatus
 * updates the flag and reports the state without touching registration.
 */
package com.qq.ac.android.push;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ComicBeaconConfig;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.NotificationUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.tpns.TPNSManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PushManager {

    /**
     * Lets startStatusTimer schedule checkTask at most once; Timer.schedule throws
     * IllegalStateException for a task that is already scheduled.
     */
    public volatile boolean scheduled = false;
    /**
     * Last known notification permission; volatile because the timer thread and the calling
     * threads both read and write it.
     */
    public volatile boolean pushOpen = false;
    public static PushManager instance = new PushManager();
    /**
     * 7200000 ms is two hours, used both as the first delay and as the period.
     */
    public static long checkDelay = 7200000L;
    public static long checkPeriod = 7200000L;

    /**
     * Exceptions are caught and logged because an exception escaping a TimerTask ends the Timer's
     * thread, which would stop every later check.
     */
    public TimerTask checkTask = new TimerTask() {
        @Override
        public void run() {
            try {
                checkPushStatus();
            } catch (Exception e) {
                LogUtil.errorWithTag("PushManager", "TimerTask checkPushStatus error " + e.getMessage());
            }
        }
    };

    /**
     * Named background thread on which checkTask runs.
     */
    public Timer checkTimer = new Timer("push_check");

    /**
     * Maps a report key to its failure code: the init and check keys give 2, and any other key
     * gives 0. The key must not be null, since equals is called on it.
     */
    public static int failCode(String key) {
        if (key.equals(PushManager.KEY_INIT) || key.equals(PushManager.KEY_CHECK)) {
            return PushManager.CODE_FAIL_INIT;
        } else {
            return 0;
        }
    }

    /**
     * Same mapping for success: the init and check keys give 1, and any other key gives 0.
     */
    public static int successCode(String key) {
        if (key.equals(PushManager.KEY_INIT) || key.equals(PushManager.KEY_CHECK)) {
            return PushManager.CODE_SUCCESS_INIT;
        } else {
            return 0;
        }
    }

    public static void bindAccount(String uin) {
        TPNSManager.bindAccount(ComicApplication.getInstance(), uin, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                LogUtil.debugWithTag("PushManager", "bindAccount onSuccess token = " + o);
            }

            @Override
            public void onFail(Object o, int i, String s) {
                LogUtil.debugWithTag("PushManager", "bindAccount onFail token = " + o + " code = " + i + " msg = " + s);
            }
        });
    }

    public static void unbindAccount(String uin) {
        TPNSManager.delAccount(ComicApplication.getInstance(), uin);
    }

    /**
     * queueIdle returns false, so the badge is reset once, at the next idle point of the calling
     * thread's queue, and the handler is then removed. The caller must be on a thread with a
     * Looper.
     */
    public static void resetBadgeWhenIdle(final Context context) {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                LogUtil.debugWithTag("PushManager", "idleResetHuaweiBadgeNum resetHuaweiBadgeNum");
                XGPushConfig.resetBadgeNum(context);
                return false;
            }
        });
    }

    /**
     * Sends one key and value pair with the code as a string; for example, key
     * init_registration_result with code 1 is sent as "1".
     */
    public static void reportTpnsStatus(String key, int code) {
        Map<String, String> data = new HashMap<>();
        data.put(key, "" + code);
        ComicBeaconConfig.reportUserAction("DevTPNSPush", data);
        LogUtil.debugWithTag("PushManager", "onTpnsReport DevTPNSPush key = " + key + " value = " + code);
    }

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    private static final String KEY_INIT = "init_registration_result";
    private static final String KEY_CHECK = "check_permission_result";
    private static final String KEY_UNREGISTER = "check_permission_result";

    private static final int CODE_SUCCESS_INIT = 1;
    private static final int CODE_FAIL_INIT = 2;
    private static final int CODE_UNREGISTER_SUCCESS = 3;
    private static final int CODE_UNREGISTER_FAIL = 4;


    /**
     * The key chooses which codes are reported: KEY_INIT or KEY_CHECK reports 1 on success and 2
     * on failure. The account is bound only when the faked uin is non-empty.
     */
    public static void registerPush(final String key) {
        TPNSManager.registerPush(ComicApplication.getInstance(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                if (!TextUtils.isEmpty(LoginManager.INSTANCE.getFakedUin())) {
                    bindAccount(LoginManager.INSTANCE.getFakedUin());
                }
                reportTpnsStatus(key, successCode(key));
                LogUtil.debugWithTag("PushManager", "registerPush onSuccess token = " + o);
                if (o != null) {
                    BeaconReportUtil.INSTANCE.reportDevToken(o.toString());
                }
            }

            @Override
            public void onFail(Object o, int i, String s) {
                reportTpnsStatus(key, failCode(key));
                LogUtil.debugWithTag("PushManager", "registerPush onFail token = " + o + " code = " + i + " msg = " + s);
            }
        });
    }

    public static void unregisterPush() {
        TPNSManager.unregisterPush(ComicApplication.getInstance(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                reportTpnsStatus(KEY_UNREGISTER, CODE_UNREGISTER_SUCCESS);
                LogUtil.debugWithTag("PushManager", "unregisterPush onSuccess token = " + o);
            }

            @Override
            public void onFail(Object o, int i, String s) {
                reportTpnsStatus(KEY_UNREGISTER, CODE_UNREGISTER_FAIL);
                LogUtil.debugWithTag("PushManager", "unregisterPush onFail token = " + o + " code = " + i + " msg = " + s);
            }
        });
    }

    /**
     * Only schedules the badge reset; registration and the status timer start in start.
     */
    public static void init(Context context) {
        resetBadgeWhenIdle(context);
    }

    /**
     * A true result from isNotificationEnabled means notifications are allowed. Each handler acts
     * only when this differs from pushOpen, so repeated checks with the same state do nothing.
     */
    public final void checkPushStatus() {
        boolean isNotEnable = NotificationUtil.isNotificationEnabled(ComicApplication.getInstance());
        if (isNotEnable) {
            handlePushOpen();
        } else {
            handlePushClose();
        }
    }

    /**
     * When notifications are off, nothing is registered, and code 3 is reported under the init
     * key. The timer starts last, after pushOpen has been read.
     */
    public void start() {
        refreshPushStatus();
        if (pushOpen) {
            registerPush(KEY_INIT);
            reportPushState("1");
        } else {
            reportTpnsStatus(KEY_INIT, CODE_UNREGISTER_SUCCESS);
            reportPushState("0");
        }
        startStatusTimer();
    }

    /**
     * Reports "1" or "0" only on a change of state, then stores the new value. Registration is
     * left as it is.
     */
    public void syncPushStatus() {
        boolean isNotEnable = NotificationUtil.isNotificationEnabled(ComicApplication.getInstance());
        if (isNotEnable != pushOpen) {
            if (isNotEnable) {
                reportPushState("1");
            } else {
                reportPushState("0");
            }
        }
        pushOpen = isNotEnable;
    }

    public void reportPushState(String state) {
        BeaconReportUtil.INSTANCE.reportDevPushState(state);
    }

    public final void refreshPushStatus() {
        pushOpen = NotificationUtil.isNotificationEnabled(ComicApplication.getInstance());
    }

    public final void handlePushClose() {
        // The flag is cleared as soon as the request is sent, before its callback runs. A failed
        // unregister is reported, but the flag is not restored.
        if (pushOpen) {
            LogUtil.debugWithTag("PushManager", "checkPushClose user close push old push status = " + pushOpen + " current push status = false");
            unregisterPush();
            pushOpen = false;
        }
    }

    public final void handlePushOpen() {
        if (!pushOpen) {
            LogUtil.debugWithTag("PushManager", "checkPushOpen user open push old push status = " + pushOpen + " current push status = true");
            registerPush(KEY_CHECK);
            pushOpen = true;
        }
    }

    /**
     * pushOpen is refreshed just before scheduling, so the first check, two hours later, compares
     * against the permission as it was at this point.
     */
    public final void startStatusTimer() {
        if (!scheduled) {
            refreshPushStatus();
            checkTimer.schedule(checkTask, checkDelay, checkPeriod);
            scheduled = true;
        }
    }
}
