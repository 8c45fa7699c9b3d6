/*
 * Keeps one timer armed for the next curfew boundary and shows the curfew page when the current
 * time is in curfew and no entry has been recorded for the same night window. checkCurfew and
 * enforceCurfewNow check the clock, may post the page, and then call scheduleCurfew.
 * scheduleCurfew replaces any pending timer with a task that either re-enters enforceCurfewNow or
 * posts the exit event. dispatchCurfewEvent saves the last entry hour in shared preferences, and
 * wasCurfewTriggeredRecently reads it back; TeenUseTimeLockManager also reads it. The timer and
 * its task sit in static fields shared by every call and by the timer thread.
 */
package com.qq.ac.android.teen.manager;

import com.qq.ac.android.teen.activity.TeenPWDActivity;
import com.qq.ac.android.teen.event.TeenEvent;
import com.qq.ac.android.teen.event.TeenShowPage;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

/**
 * 【青少年模式】-宵禁管理
 */
public final class TeenCurfewManager {
    /**
     * The single pending boundary timer. scheduleCurfew cancels it and replaces it, so calls made
     * through these methods leave at most one curfew task live.
     */
    public static Timer curfewTimer;
    public static TimerTask curfewTask;

    private TeenCurfewManager() {
    }

    /**
     * 取消宵禁定时器
     */
    public static void cancelCurfewTimers() {
        // This only acts while teen mode is on; otherwise the fields stay as they are. After
        // cancelling, both references are dropped, because a cancelled Timer cannot accept new
        // tasks and scheduleCurfew must create a new one.
        if (TeenManager.INSTANCE.isTeenModeEnabled()) {
            if (curfewTask != null) {
                curfewTask.cancel();
            }
            if (curfewTimer != null) {
                curfewTimer.cancel();
            }

            curfewTask = null;
            curfewTimer = null;
        }
    }

    /**
     * This entry check shows the page when the time is in curfew and no entry has been recorded
     * yet. On every teen-mode call it then arms the next boundary timer. Unlike enforceCurfewNow,
     * it posts no TeenEvent.
     */
    public static void checkCurfew() {
        if (TeenManager.INSTANCE.isTeenModeEnabled()) {
            TeenCurfewManager curfewManager = TeenCurfewManager.INSTANCE;
            TeenTime time = curfewManager.getCurrentTime();
            if (time.isInCurfew() && !curfewManager.wasCurfewTriggeredRecently()) {
                curfewManager.showCurfewPage();
            }
            curfewManager.scheduleCurfew();
        }
    }

    /**
     * Singleton used by the static helpers and by the timer task.
     */
    public static final TeenCurfewManager INSTANCE = new TeenCurfewManager();

    /**
     * Parses the current time and the stored value, both in "yyyy-MM-dd-HH" form, into numbers. It
     * returns true when both fall in the same night window: the same day with both hours at most 6
     * or both at least 22, or a stored value from yesterday at hour 22 or later with the current
     * hour at 6 or earlier. For example, stored yesterday at 23 and now at 3 gives true, while
     * stored today at 5 and now at 23 gives false. A stored string that does not split into four
     * parts gives false.
     */
    public final boolean wasCurfewTriggeredRecently() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH");
        String today = format.format(System.currentTimeMillis());
        List<String> s1 = StringsKt.split(today, new String[]{"-"}, false, 0);
        int curYear = Integer.parseInt(s1.get(0));
        int curMonth = Integer.parseInt(s1.get(1));
        int curDay = Integer.parseInt(s1.get(2));
        int curHour = Integer.parseInt(s1.get(3));
        String last = SharedPreferencesUtil.getQuitCurfew();
        List<String> s2 = StringsKt.split(last, new String[]{"-"}, false, 0);
        if (s2.size() == 4) {
            int lastYear = Integer.parseInt(s2.get(0));
            int lastMonth = Integer.parseInt(s2.get(1));
            int lastDay = Integer.parseInt(s2.get(2));
            int lastHour = Integer.parseInt(s2.get(3));
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            // Calendar.MONTH counts from 0, so 1 is added to match the formatted month.
            boolean lastIsYesterday = yesterday.get(Calendar.YEAR) == lastYear && yesterday.get(Calendar.MONTH) + 1 == lastMonth && yesterday.get(Calendar.DAY_OF_MONTH) == lastDay;
            if ((curYear == lastYear && curMonth == lastMonth && curDay == lastDay && ((curHour <= 6 && lastHour <= 6) || (curHour >= 22 && lastHour >= 22))) || (lastIsYesterday && curHour <= 6 && lastHour >= 22)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works like checkCurfew but also posts TeenEvent(2), which makes TeenUseTimeLockManager
     * cancel its use-time timer. The curfew timer task calls this when it fires inside curfew.
     */
    public final void enforceCurfewNow() {
        TeenTime time = getCurrentTime();
        if (time.isInCurfew() && !wasCurfewTriggeredRecently()) {
            showCurfewPage();
            EventBus.getDefault().post(new TeenEvent(2));
        }
        scheduleCurfew();
    }

    /**
     * Splits the formatted wall-clock time into hour, minute and second and pairs them with the
     * same timestamp, so all values come from one clock reading.
     */
    public final TeenTime getCurrentTime() {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String time = format.format(currentTime);
        List<String> s1 = StringsKt.split(time, new String[]{":"}, false, 0);
        int hour = Integer.parseInt(s1.get(0));
        int min = Integer.parseInt(s1.get(1));
        int second = Integer.parseInt(s1.get(2));
        return new TeenTime(currentTime, hour, min, second);
    }

    /**
     * Records a curfew entry by dispatching the non-exit path.
     */
    public final void startCurfew() {
        dispatchCurfewEvent(false);
    }

    /**
     * Rearms the boundary timer first, then posts an event. On exit it posts TeenEvent(4);
     * otherwise it saves the current hour and posts TeenEvent(3). Both events make
     * TeenUseTimeLockManager reschedule. The saved hour is what makes wasCurfewTriggeredRecently
     * return true, so later checks in the same night window stop showing the page.
     */
    public final void dispatchCurfewEvent(boolean isExit) {
        scheduleCurfew();
        TeenEvent event = new TeenEvent(4);
        if (!isExit) {
            // 记录下当前宵禁状态
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH");
            String today = format.format(System.currentTimeMillis());
            SharedPreferencesUtil.setQuitCurfew(today);
            event = new TeenEvent(3);
        }
        EventBus.getDefault().post(event);
    }

    public final void scheduleCurfew() {
        TeenTime curTime = getCurrentTime();
        TeenTime time = curTime;

        // 是否位于宵禁之内
        boolean curfew = time.isInCurfew();
        // 距离规定时间的耗时（毫秒）
        long trigger;

        // The delay runs to whichever boundary comes next: the curfew end if now is inside curfew,
        // otherwise the curfew start.
        trigger = curfew ? time.getMillisToCurfewEnd() : time.getMillisToCurfewStart();
        if (curfewTask != null) {
            curfewTask.cancel();
        }
        if (curfewTimer != null) {
            curfewTimer.cancel();
        }
        // When it fires, the task rechecks the clock instead of relying on which boundary it
        // targeted. Inside curfew it enforces; outside it posts the exit event. Both paths call
        // scheduleCurfew again, so the chain of timers keeps going.
        curfewTask = new TimerTask() {
            @Override
            public void run() {
                TeenCurfewManager manager = TeenCurfewManager.INSTANCE;
                if (manager.getCurrentTime().isInCurfew()) {
                    manager.enforceCurfewNow();
                } else {
                    manager.dispatchCurfewEvent(true);
                }
            }
        };
        // A new Timer is needed because the old one was cancelled above. Each Timer runs its task
        // on its own background thread.
        curfewTimer = new Timer();
        if (curfewTimer != null) {
            curfewTimer.schedule(curfewTask, trigger);
        }

        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String hms = format.format(Long.valueOf(time.getTimestamp()));
        LogUtil.debugWithTag("TeenCurfewManager" + "scheduleCurfew",((hms) + (",trigger=")) + trigger);
    }

    /**
     * Posts TeenShowPage(3) unless the password page's mode is already 2 or 3.
     */
    public final void showCurfewPage() {
        TeenPWDActivity.Companion companion = TeenPWDActivity.Companion;
        if (companion.getMode() != 2 && companion.getMode() != 3) {
            EventBus.getDefault().post(new TeenShowPage(3));
        }
    }
}
