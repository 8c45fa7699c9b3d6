package com.qq.ac.android.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Timing of named jobs in the debug log: start marks a job, recordTime logs the time since the
 * job's last mark and marks it again.
 */
public class TimerUtils {
    private static final Map<String, Long> marks = new ConcurrentHashMap<>();

    public static void start(String tag) {
        marks.put(tag, System.currentTimeMillis());
    }

    public static void recordTime(String tag) {
        long now = System.currentTimeMillis();
        Long last = marks.put(tag, now);
        LogUtil.debugWithTag("TimerUtils", tag + (last == null ? " started" : " after " + (now - last) + " ms"));
    }
}
