/*
 * Sends app lifecycle events to Beacon under one event name, with a type string telling them
 * apart: 1 enter, 2 close, 3 background, 4 push launch, 5 external scheme launch, 6 return after a
 * long background stay. Each report logs, updates the static state, then sends a one-entry map
 * through ComicBeaconConfig.reportUserAction. That state is shared by every caller:
 * lastBackgroundTime links a background report to the later return check, and startType keeps the
 * latest launch source.
 */
package com.qq.ac.android.report;

import com.qq.ac.android.report.beacon.ComicBeaconConfig;
import com.qq.ac.android.utils.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用事件上报框架
 */
public final class AppActionReportUtil {
    private AppActionReportUtil() {
    }

    public static final AppActionReportUtil INSTANCE = new AppActionReportUtil();

    public static final String eventName = "OnAppAction";
    /**
     * 5 × 60 × 1000 = 300,000 ms. A return counts only when strictly more time than this has
     * passed.
     */
    public static final long sessionTimeout = 5 * 60 * 1000L; //五分钟
    public static final String paramTypeKey = "type";
    /**
     * Zero means no background time is pending. Normal enter and normal close reset it, so only a
     * background report arms the return check.
     */
    public static long lastBackgroundTime = 0L; //通过记录最后一次退到后台的时间，判断是否5分钟内直接启动
    public static StartType startType = StartType.ICON;

    public final StartType getStartType() {
        return startType;
    }

    //进入后台
    public final void reportAppBackground() {
        LogUtil.infoWithTag(eventName, "onAppBackground");
        lastBackgroundTime = System.currentTimeMillis();
        Map<String, String> map = new LinkedHashMap<>();
        map.put(paramTypeKey, "3");
        ComicBeaconConfig.reportUserAction(eventName, map);
    }

    //后台5分钟后进入前台
    public final void reportEnterAfterBackground() {
        // Example: backgrounded at 1,000,000 ms and resumed at 1,400,000 ms gives 400,000 >
        // 300,000, so type 6 is sent and the timestamp is cleared, which stops a second call from
        // reporting again. A resume within five minutes sends nothing and leaves the timestamp
        // set.
        if (lastBackgroundTime != 0) {
            if (System.currentTimeMillis() - lastBackgroundTime > sessionTimeout) {
                lastBackgroundTime = 0L;
                LogUtil.infoWithTag(eventName, "onAppEnterFromBackgroundAfter5m");
                Map<String, String> map = new LinkedHashMap<>();
                map.put(paramTypeKey, "6");
                ComicBeaconConfig.reportUserAction(eventName, map);
            }
        }
    }

    //从推送启动
    public final void reportAppFromPush() {
        LogUtil.infoWithTag(eventName, "onAppFormPush");
        startType = StartType.PUSH;
        Map<String, String> map = new LinkedHashMap<>();
        map.put(paramTypeKey, "4");
        ComicBeaconConfig.reportUserAction(eventName, map);
    }

    //从外部scheme启动
    public final void reportAppFromOther() {
        LogUtil.infoWithTag(eventName, "onAppFromOther");
        startType = StartType.SCHEME_OUT;
        Map<String, String> map = new LinkedHashMap<>();
        map.put(paramTypeKey, "5");
        ComicBeaconConfig.reportUserAction(eventName, map);
    }

    //正常退出
    public final void reportAppNormalClose() {
        LogUtil.infoWithTag(eventName, "onAppNormalClose");
        lastBackgroundTime = 0L;
        Map<String, String> map = new LinkedHashMap<>();
        map.put(paramTypeKey, "2");
        ComicBeaconConfig.reportUserAction(eventName, map);
    }

    //正常进入
    public final void reportAppNormalEnter() {
        LogUtil.infoWithTag(eventName, "onAppNormalEnter");
        startType = StartType.ICON;
        lastBackgroundTime = 0L;
        Map<String, String> map = new LinkedHashMap<>();
        map.put(paramTypeKey, "1");
        ComicBeaconConfig.reportUserAction(eventName, map);
    }

    /**
     * 应用启动来源
     */
    public enum StartType {
        NONE(-1),
        ICON(0),
        PUSH(1),
        SCHEME_OUT(2);

        private int value;

        StartType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        public final void setValue(int value) {
            this.value = value;
        }
    }
}
