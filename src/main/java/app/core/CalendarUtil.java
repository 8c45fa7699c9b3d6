/*
 * Decides whether two epoch-millisecond instants fall on the same calendar day in the default time
 * zone. It does this by clearing each instant's time-of-day fields and comparing the resulting
 * millisecond values.
 */
package app.core;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Calendar 工具类
 */
public final class CalendarUtil {

    /**
     * 将时分秒设置为零
     */
    public static GregorianCalendar clearTime(GregorianCalendar calendar) {
        // Both HOUR_OF_DAY and the HOUR/AM_PM pair are cleared, because the calendar can resolve
        // the hour from either set when it recomputes the time.
        calendar.clear(Calendar.HOUR_OF_DAY);
        calendar.clear(Calendar.HOUR);// 用于12小时制的时间
        calendar.clear(Calendar.AM_PM);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        return calendar;
    }

    /**
     * 判断两个时间是否是同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        GregorianCalendar cal1 = new GregorianCalendar();
        GregorianCalendar cal2 = new GregorianCalendar();
        cal1.setTimeInMillis(time1);
        // clearTime changes the calendar it is given and returns that same object, so the
        // reassignment keeps the same instance.
        cal1 = clearTime(cal1);
        cal2.setTimeInMillis(time2);
        cal2 = clearTime(cal2);
        return cal1.getTimeInMillis() == cal2.getTimeInMillis();
    }
}
