/*
 * Time helpers on the system clock and the device default time zone and calendar: timeout checks,
 * weekend and same-day tests, formatting, and the current or start-of-day time in epoch seconds.
 * The short methods at the end are aliases of the second-based ones, and isToday expects
 * milliseconds.
 */
package com.qq.ac.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /**
     * 判断是否超时
     *
     * @param beginTime 开始时间
     * @param maxTime   有效期时间
     * @return 返回假就是时间没超时, 返回真时间超时
     */
    public static boolean isTimeout(long beginTime, long maxTime) {
        // 现在的时间
        long now = System.currentTimeMillis();
        // Strictly greater, so elapsed time equal to maxTime is not yet a timeout; both arguments
        // must be in milliseconds to match currentTimeMillis.
        if ((now - beginTime) > maxTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取当前时间是否周末
     *
     * @return 当前为周末时为真, 否则为假
     */
    public static boolean isWeekend() {
        // 获取当前日期
        Date date = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar numbers Sunday as 1 and Saturday as 7.
        if (cal.get(Calendar.DAY_OF_WEEK) == 7 || cal.get(Calendar.DAY_OF_WEEK) == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static String formatTime(long time, String strFormat) {
        Date date = new Date(time);
        // A new formatter per call shares no instance between threads; an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(strFormat);
        return dateFormat.format(date);
    }

    public static String getTodayDate() {
        //获取当前日期
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    public static long getCurrentSeconds() {
        //获取当前时间的秒数
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        return currentTimeMillis;
    }

    public static long getTodayStartSeconds() {
        Calendar calendar = Calendar.getInstance();
        // Milliseconds are left set, but dividing by 1000 drops them, so the result is the second
        // of local midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long todayStartSeconds = calendar.getTimeInMillis() / 1000;
        return  todayStartSeconds;
    }

    public static boolean isSameDay(long targetTime) {
        // 0 is treated as unset and never matches; other values compare by local year, month and
        // day.
        if(targetTime == 0) {
            return false;
        }
        Date currentDate = new Date(System.currentTimeMillis());
        Date targetDate = new Date(targetTime);
        Calendar dateOne = Calendar.getInstance();
        dateOne.setTime(targetDate);
        Calendar dateTwo = Calendar.getInstance();
        dateTwo.setTime(currentDate);
        return (dateOne.get(Calendar.YEAR) == dateTwo.get(Calendar.YEAR)
        && dateOne.get(Calendar.MONTH) == dateTwo.get(Calendar.MONTH)
        && dateOne.get(Calendar.DAY_OF_MONTH) == dateTwo.get(Calendar.DAY_OF_MONTH));
    }

    /** Seconds, like getCurrentSeconds. */
    public static long getCurrentTime() {
        return getCurrentSeconds();
    }

    public static long getCurrentTimeStamp() {
        return getCurrentSeconds();
    }

    /**
     * Returns the current seconds, not midnight; getTodayStartTime gives midnight.
     */
    public static long getTodayTime() {
        return getCurrentSeconds();
    }

    public static long getTodayStartTime() {
        return getTodayStartSeconds();
    }

    /** Takes milliseconds. */
    public static boolean isToday(long time) {
        return isSameDay(time);
    }
}
