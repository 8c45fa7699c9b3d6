/*
 * Caps daily teen-mode use at 40 minutes by saving elapsed foreground time in shared preferences
 * and arming a one-shot timer for the remaining time. start registers on the event bus and calls
 * scheduleTimer. Lifecycle events cancel the timer and save time when the app goes to the
 * background, and rearm it when the app returns; curfew TeenEvents cancel or rearm it. Each armed
 * span starts at accStartTime, and accumulateUseTime adds now minus that start to the stored
 * total, so every caller cancels the timer before saving. A verified TeenTimeClockVerify clears
 * the total and restarts. State lives in static fields touched by the timer thread and by
 * event-bus background threads.
 */
package com.qq.ac.android.teen.manager;

import com.qq.ac.android.eventbus.event.LifeCycleEvent;
import com.qq.ac.android.eventbus.event.LifecycleEventStatus;
import com.qq.ac.android.teen.activity.TeenPWDActivity;
import com.qq.ac.android.teen.event.TeenEvent;
import com.qq.ac.android.teen.event.TeenShowPage;
import com.qq.ac.android.teen.event.TeenTimeClockVerify;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.TimeUtil;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 青少年模式时长控制管理
 */
public final class TeenUseTimeLockManager {
    public static Timer lockTimer;
    /**
     * Daily allowance: 40 × 60 × 1000 = 2,400,000 ms.
     */
    private static final long TOTAL_USE_TIME = 40 * 60 * 1000L;
    /**
     * Wall-clock start of the current timed span, set when a lock timer is armed.
     */
    public static long accStartTime;
    /**
     * Makes the lifecycle handlers act once per transition even if the same event arrives twice.
     */
    public static boolean inBackground;

    private TeenUseTimeLockManager() {
    }

    public static final TeenUseTimeLockManager INSTANCE = new TeenUseTimeLockManager();

    /**
     * 累计时长
     */
    public final void accumulateUseTime() {
        // Adds the span since accStartTime to the stored total and stamps the save time, which
        // calculateRemainingTime uses to detect a new day. For example, stored 600,000 ms plus a
        // 300,000 ms span saves 900,000 ms.
        long nowTime = System.currentTimeMillis();
        long accTime = nowTime - accStartTime;
        long historyUseTime = SharedPreferencesUtil.getTeenModuleUseTime();
        accTime += historyUseTime;
        LogUtil.debugWithTag("TeenUseTimeLockManager","accUseTime historyUseTime: " + historyUseTime + " , accTime: " + accTime + " ms");
        SharedPreferencesUtil.setTeenModuleUseTime(accTime);
        SharedPreferencesUtil.setTeenModuleUseTimeSaveDate(System.currentTimeMillis());
    }

    /**
     * Rearms only if the app was marked as in the background, then clears that mark.
     */
    public final void onBackToFront() {
        if (inBackground) {
            LogUtil.debugWithTag("TeenUseTimeLockManager", "backToFront");
            scheduleTimer();
            inBackground = false;
        }
    }

    /**
     * If the last save was not today, the total is reset first, so the allowance renews each day.
     * The result is the allowance minus the stored use: 1,500,000 ms used leaves 900,000 ms. It
     * can be zero or negative once the allowance is spent.
     */
    public final long calculateRemainingTime() {
        long saveTime = SharedPreferencesUtil.getTeenModuleUseTimeSaveDate();
        if (!TimeUtil.isToday(saveTime)) {
            clearAccTime();
            LogUtil.debugWithTag("TeenUseTimeLockManager", "resetAccTime isn't save day reset time and saveTime: " + saveTime + " ");
        }
        long accUseTime = SharedPreferencesUtil.getTeenModuleUseTime();
        long time = TOTAL_USE_TIME - accUseTime;
        LogUtil.debugWithTag("TeenUseTimeLockManager", "calculateTime time : " + time + ", UseTime:" + accUseTime);

        return time;
    }

    /**
     * Nulling the field matters because scheduleTimer checks it to decide whether a running span
     * needs saving.
     */
    public final void cancelTimer() {
        LogUtil.debugWithTag("TeenUseTimeLockManager", "cancelTimer");
        if (lockTimer != null) {
            lockTimer.cancel();
            lockTimer = null;
        }
    }

    /**
     * Returns true when TeenCurfewManager reports a recorded curfew entry for the current night
     * window, or when the hour is 7 through 21. For example, hour 22 with no recorded entry
     * returns false, so no timer is armed.
     */
    public final boolean isTeenHours() {
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        LogUtil.debugWithTag("TeenUseTimeLockManager", "calculateTime currentHour: " + currentHour);
        if (TeenCurfewManager.INSTANCE.wasCurfewTriggeredRecently()) {
            return true;
        } else if (currentHour < 22 && currentHour > 6) {
            return true;
        } else {
            LogUtil.debugWithTag("TeenUseTimeLockManager", "calculateTime currentHour return -1");
            return false;
        }
    }

    /**
     * Zeroes the stored total and stamps today as the save time, so calculateRemainingTime does
     * not reset it again today.
     */
    public final void clearAccTime() {
        SharedPreferencesUtil.setTeenModuleUseTime(0L);
        SharedPreferencesUtil.setTeenModuleUseTimeSaveDate(System.currentTimeMillis());
        LogUtil.debugWithTag("TeenUseTimeLockManager", "clearAccTime setTeenModuleUseTime 0L");
    }

    /**
     * Stops the timer, then saves the span unless the password page's mode is 3; in that mode the
     * span is not counted.
     */
    public final void onFrontToBack() {
        if (!inBackground) {
            LogUtil.debugWithTag("TeenUseTimeLockManager", "frontToBack");
            cancelTimer();
            TeenPWDActivity.Companion companion = TeenPWDActivity.Companion;
            if (companion.getMode() == 3) {
                // 模式为3时不累计时长
            } else {
                LogUtil.debugWithTag("TeenUseTimeLockManager", "accUseTime showVerifyDialog == true return");
                accumulateUseTime();
            }
            inBackground = true;
        }
    }

    /**
     * Counterpart to start: stops counting and leaves the event bus.
     */
    public final void onDestroy2() {
        LogUtil.debugWithTag("TeenUseTimeLockManager", "onDestroy()");
        cancelTimer();
        unregisterEventBus();
    }

    /**
     * Registers before scheduling so lifecycle and curfew events reach this instance from the
     * start. EventBus rejects a second registration of the same subscriber, so start should run
     * once per onDestroy2.
     */
    public final void start() {
        registerEventBus();
        scheduleTimer();
    }

    public final void scheduleTimer() {
        LogUtil.debugWithTag("TeenUseTimeLockManager", "scheduleTimer");
        // The allowance check runs before the hour check. An exhausted allowance therefore shows
        // the lock page even outside teen hours, and otherwise no timer starts outside them.
        // A timer still running is stopped and its span banked first, so no use time is lost.
        if (lockTimer != null) {
            cancelTimer();
            accumulateUseTime();
        }
        // Any live timer has already been saved above, so this remaining time includes all use so
        // far.
        long delayTime = calculateRemainingTime();
        if (delayTime <= 0) {
            LogUtil.debugWithTag("TeenUseTimeLockManager", "scheduleTimer delayTime <= 0 showTimeLockDialog ");
            showTimeLockDialog();
        } else if (!isTeenHours()) {
            LogUtil.debugWithTag("TeenUseTimeLockManager", "scheduleTimer checkSetTimer return false ");
        } else {
            // When the remaining time elapses, the task runs on this Timer's thread: it saves the
            // span and posts the lock page.
            lockTimer = new Timer("TeenUseTimeLock");
            accStartTime = System.currentTimeMillis();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    cancelTimer();
                    accumulateUseTime();
                    showTimeLockDialog();
                }
            };
            if (lockTimer != null) {
                lockTimer.schedule(timerTask, delayTime);
            }
        }
    }

    @Subscribe(
        threadMode = ThreadMode.BACKGROUND
    )
    public final void lifecycleEvent(LifeCycleEvent data) {
        // The event's integer status is compared against the enum ordinals.
        if (data.getStatus() == LifecycleEventStatus.BACK_TO_FRONT.ordinal()) {
            onBackToFront();
        } else if (data.getStatus() == LifecycleEventStatus.FRONT_TO_BACK.ordinal()) {
            onFrontToBack();
        }
    }

    /**
     * Posts TeenShowPage(2) unless the password page's mode is already 2 or 3.
     */
    public final void showTimeLockDialog() {
        TeenPWDActivity.Companion companion = TeenPWDActivity.Companion;
        if (companion.getMode() != 2 && companion.getMode() != 3) {
            EventBus.getDefault().post(new TeenShowPage(2));
        }
    }

    public final void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public final void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
        threadMode = ThreadMode.BACKGROUND
    )
    public final void teenEvent(TeenEvent data) {
        // Handles events from TeenCurfewManager. State 2, posted on entering curfew, stops
        // counting. States 3 and 4, the entry record and the exit, rearm the timer. Any other
        // state is ignored.
        int state = data.getState();
        switch (state) {
            case 2:
                LogUtil.debugWithTag("TeenUseTimeLockManager", "teenEvent state == ENTER_CURFEW ");
                cancelTimer();
                return;
            case 3:
            case 4:
                LogUtil.debugWithTag("TeenUseTimeLockManager", "teenEvent state == " + data.getState() + " ");
                scheduleTimer();
                return;
            default:
                return;
        }
    }

    @Subscribe(
        threadMode = ThreadMode.BACKGROUND
    )
    public final void timeClockEvent(TeenTimeClockVerify data) {
        // A verified clock check resets the day's total and rearms the timer with a full
        // allowance.
        boolean verify = data.getVerify();
        if (verify) {
            LogUtil.debugWithTag("TeenUseTimeLockManager", "timeClockEvent verify = true ");
            clearAccTime();
            scheduleTimer();
        }
    }
}
