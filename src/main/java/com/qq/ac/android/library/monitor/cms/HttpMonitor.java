/*
 * Gates HTTP report records before they go to CMS. reportTimed needs a network and lets at most
 * getApiGetFailLimit records through per 60-second window, tracked in the single-entry
 * errReportCount. reportRandom passes a percentage set by getApiGetSuccessSample and has no
 * network check. Both send straight to CmsReport, bypassing BaseMonitor's per-event switch.
 */
package com.qq.ac.android.library.monitor.cms;

import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.monitor.cms.conf.MonitorConf;
import com.qq.ac.android.library.monitor.cms.data.BaseData;
import com.qq.ac.android.library.monitor.cms.report.CmsReport;

import java.util.HashMap;
import java.util.Random;
import java.util.Set;

public final class HttpMonitor {
    public static final HttpMonitor INSTANCE = new HttpMonitor();
    /**
     * Holds at most one entry: the window start in milliseconds, mapped to the number of records
     * let through. Every read and write in this class happens while holding this map's lock.
     */
    public static HashMap<Long, Integer> errReportCount = new HashMap();

    private HttpMonitor() {

    }

    /**
     * 限制一个统计窗口内的失败上报次数
     */
    public final boolean shouldReportError(long eventId, int maxCount) {
        boolean shouldReport = false;

        synchronized (errReportCount) {
            Set keySet = errReportCount.keySet();
            Long firstKey = (Long) keySet.iterator().next();
            int value;

            // The difference is in eventId's units, which is milliseconds (from nanoTime) when
            // called from shouldReportTimed. The event that opens a new window always passes.
            if (eventId - firstKey >= 60000) {
                errReportCount.clear();
                errReportCount.put(eventId, 1);
                shouldReport = true;
            } else {
                value = 0;
                Integer num = errReportCount.get(firstKey);
                if (num != null) {
                    value = num;
                }
                int count = value;
                // With a limit of 3, a window opened at 1000 ms counts 1. The next two calls raise
                // it to 3, and later calls return false until one arrives at least 60000 ms after
                // 1000.
                if (count < maxCount) {
                    errReportCount.put(firstKey, count + 1);
                    shouldReport = true;
                }
            }
        }
        return shouldReport;
    }

    /**
     * 定向上报~
     */
    public final boolean shouldReportTimed() {
        if (!NetWorkManager.getInstance().isNetworkAvailable()) {
            return false;
        }
        int maxCount = MonitorConf.instance.getApiGetFailLimit();
        long eventId = System.nanoTime() / 1000000L;

        synchronized (errReportCount) {
            if (!errReportCount.isEmpty()) {
                return INSTANCE.shouldReportError(eventId, maxCount);
            } else {
                // The first record ever seeds the window and counts as its first pass.
                errReportCount.put(eventId, 1);
            }
        }
        return true;
    }

    public final boolean shouldReportRandom() {
        int successSample = MonitorConf.instance.getApiGetSuccessSample();
        if (new Random().nextInt(100) < successSample) {
            return true;
        }
        return false;
    }

    public final void reportTimed(BaseData cmsParams) {
        if (!shouldReportTimed()) {
            return;
        }

        CmsReport.instance.reportToCms(cmsParams);
    }

    public final void reportRandom(BaseData cmsParams) {
        if (!shouldReportRandom()) {
            return;
        }

        CmsReport.instance.reportToCms(cmsParams);
    }
}
