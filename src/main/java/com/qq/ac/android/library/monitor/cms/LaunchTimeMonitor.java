/*
 * Measures cold-start phases and reports them once as a beacon user action. startEvent and
 * endEvent pair up by name through startTimes and store the elapsed milliseconds in durations.
 * setBootState adds the boot state to durations, and markReady sets a flag. tryReport does nothing
 * until boot_state, first_frame_time, async_init_time and ready are all present. It then reports,
 * clears durations and resets ready, so a new cycle must fill them all again.
 */
package com.qq.ac.android.library.monitor.cms;

import com.qq.ac.android.report.beacon.ComicBeaconConfig;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.utils.LogUtil;
import com.utils.CrashReportUtils;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 冷启动耗时埋点
 * total_time 为 application_create_time 与 splash_create_time 之和
 */
public final class LaunchTimeMonitor extends BaseMonitor {
    public static final LaunchTimeMonitor INSTANCE = new LaunchTimeMonitor();

    public static final Random random = new Random();
    /**
     * Maps the names stored in durations to the short keys sent in the beacon.
     */
    public static final Map<String, String> eventKeys = MapsKt.mutableMapOf(
            TuplesKt.to("launch_time", "total_time"),
            TuplesKt.to("application_create_time", "act"),
            TuplesKt.to("splash_create_time", "sct"),
            TuplesKt.to("init_app_time", "iat"),
            TuplesKt.to("async_init_time", "ait"),
            TuplesKt.to("first_frame_time", "fft"),
            TuplesKt.to("boot_state", "bs")
    );

    public static final ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, Integer> durations = new ConcurrentHashMap<>();
    /**
     * Grows with every endEvent call and is attached to the exception raised for a bad total, so
     * the raw start and end times can be seen.
     */
    public static String log = "";
    public static boolean ready;

    private LaunchTimeMonitor() {
    }

    /**
     * At 100, nextInt(100) is at most 99, so shouldSample always passes.
     */
    public final int getSampleRate() {
        return 100;
    }

    public final void startEvent(@EventName String eventName) {
        startTimes.put(eventName, System.currentTimeMillis());
    }

    public final void endEvent(@EventName String eventName) {
        // remove makes each start usable once. Ending a name that has no start records no duration
        // but still appends null to log.
        Long startTime = (Long) startTimes.remove(eventName);
        long endTime = System.currentTimeMillis();
        if (startTime != null) {
            durations.put(eventName, DataTypeCastUtil.Companion.longToInt(endTime - startTime.longValue()));
        }
        log += ", " + eventName + " " + startTime + " " + endTime;
    }

    public final void setBootState(@BootState int state) {
        durations.put("boot_state", Integer.valueOf(state));
    }

    public final void markReady() {
        ready = true;
    }

    public final boolean shouldSample() {
        return random.nextInt(100) < getSampleRate();
    }

    public final void executeReport(Integer costTime, Map<String, Integer> extend) {
        LogUtil.debugWithTag(getTag(), "executeReport costTime = " + costTime + " extend = " + extend);
        // 耗时缺失、不大于0或超过10s时不上报，按异常记录
        if (costTime == null || costTime > 10000 || costTime <= 0) {
            CrashReportUtils.reportException(new Throwable("reportLaunchTimeException"), "paramError coastTime = " + costTime + " " + log);
            return;
        }
        if (!shouldSample()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Integer> entry : extend.entrySet()) {
            // Keys missing from eventKeys all fall back to the same key, so only one of them
            // survives in params.
            String key = eventKeys.get(entry.getKey());
            if (key == null) {
                key = "";
            }
            params.put(key, String.valueOf(entry.getValue().intValue()));
        }
        // This is put after the loop so the computed sum replaces any launch_time value that the
        // loop mapped to total_time.
        params.put("total_time", String.valueOf(costTime));
        ComicBeaconConfig.reportUserAction("DevLaunchTime", params);
    }

    public final void tryReport() {
        if (durations.get("boot_state") == null || durations.get("first_frame_time") == null || durations.get("async_init_time") == null || !ready) {
            return;
        }
        synchronized (durations) {
            LaunchTimeMonitor it = INSTANCE;
            Integer applicationCreateTime = durations.get("application_create_time");
            Integer totalCost = null;
            // Example: application_create_time 800 and splash_create_time 400 give 1200, and a
            // missing splash time counts as 0. A missing application time leaves totalCost null,
            // so executeReport records an exception and sends nothing.
            if (applicationCreateTime != null) {
                int applicationCreateTimeValue = applicationCreateTime.intValue();
                Integer splashCreateTime = durations.get("splash_create_time");
                int splashCreateTimeValue = 0;
                if (splashCreateTime != null) {
                    splashCreateTimeValue = splashCreateTime.intValue();
                }
                totalCost = Integer.valueOf(applicationCreateTimeValue + splashCreateTimeValue);
            }
            it.executeReport(totalCost, durations);
            // Clearing happens even when executeReport rejected the total, so those timings are
            // not reported.
            durations.clear();
            ready = false;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BootState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventName {
    }
}
