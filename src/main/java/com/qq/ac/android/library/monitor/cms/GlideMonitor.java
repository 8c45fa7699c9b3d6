/*
 * Decides which image-load records reach CMS, and only for hosts in DNSManager's domain list,
 * which is read once when the class loads. reportTimed also needs a network and lets at most
 * getImgGetFailLimit records through per 60-second window, tracked in errReportCount. reportRandom
 * passes a percentage set by getImgGetSuccessSample and skips the network check. Neither path uses
 * BaseMonitor's per-event switch, because send goes straight to CmsReport.
 */
package com.qq.ac.android.library.monitor.cms;

import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.monitor.cms.conf.MonitorConf;
import com.qq.ac.android.library.monitor.cms.data.BaseData;
import com.qq.ac.android.library.monitor.cms.data.GlideReportData;
import com.qq.ac.android.library.monitor.cms.report.CmsReport;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import src.com.qq.ac.http.dns.DNSManager;

public final class GlideMonitor {
    public static final GlideMonitor INSTANCE = new GlideMonitor();
    public static final List<String> dnsHosts;
    /**
     * Holds at most one entry. The key is the nanoTime, in milliseconds, that opened the current window and the
     * value is how many reports it has let through.
     */
    public static HashMap<Long, Integer> errReportCount;

    static {
        errReportCount = new HashMap();
        dnsHosts = DNSManager.instance.getDomains();
    }

    /**
     * flags splits into a two-bit field in bits 0–1 and a three-bit field in bits 2–4. With the
     * default 2, getLowBits gives "2" and getHighBits gives "0"; with flags 13, they give "1" and
     * "3".
     */
    public static final class GlideHttpBase {
        public static final int FIELD_MASK = 28;
        public static final int HIGH_SHIFT = 2;
        public static final int LOW_MASK = 3;
        public int flags = 2;

        public static final class Companion {
            private Companion() {
            }

        }

        public final void setFlags(int flags) {
            this.flags = flags;
        }

        public final String getLowBits() {
            return String.valueOf(this.flags & LOW_MASK);
        }

        public final String getHighBits() {
            return String.valueOf((this.flags & FIELD_MASK) >> HIGH_SHIFT);
        }
    }

    private GlideMonitor() {
    }

    /**
     * 限制一个统计窗口内的失败上报次数
     */
    public final boolean shouldReportError(long eventId, int maxCount) {
        Set keySet = errReportCount.keySet();
        Long firstKey = (Long) keySet.iterator().next();
        int value;
        if (eventId - firstKey >= 60000) {
            errReportCount.clear();
            errReportCount.put(eventId, 1);
            return true;
        }
        value = 0;
        Integer num = errReportCount.get(firstKey);
        if (num != null) {
            value = num;
        }
        int count = value;
        if (count >= maxCount) {
            return false;
        }
        errReportCount.put(firstKey, count + 1);
        return true;
    }

    public final boolean isInDnsHosts(String host) {
        return CollectionsKt.contains(dnsHosts, host);
    }

    public final boolean shouldReportTimed(String host) {
        if (!NetWorkManager.getInstance().isNetworkAvailable()) {
            return false;
        }
        if (!isInDnsHosts(host)) {
            return false;
        }
        int maxCount = MonitorConf.instance.getImgGetFailLimit();
        // nanoTime is cut down to milliseconds to match the 60000 window in shouldReportError.
        long eventId = System.nanoTime() / 1000000L;
        if (errReportCount.isEmpty()) {
            errReportCount.put(eventId, 1);
            return true;
        }
        return shouldReportError(eventId, maxCount);
    }

    public final boolean shouldReportRandom(String host) {
        if (!isInDnsHosts(host)) {
            return false;
        }
        int successSample = MonitorConf.instance.getImgGetSuccessSample();
        // nextInt(100) returns 0 to 99, so a sample of 10 passes about one call in ten. A sample
        // of 0 never passes, and 100 or more always passes.
        if (new Random().nextInt(100) < successSample) {
            return true;
        }
        return false;
    }

    public final void reportTimed(GlideReportData data) {
        if (!shouldReportTimed(data.getImageHost())) {
            return;
        }
        send(data);
    }

    public final void reportRandom(GlideReportData data) {
        if (!shouldReportRandom(data.getImageHost())) {
            return;
        }
        send(data);
    }

    public final void send(BaseData data) {
        CmsReport.instance.reportToCms(data);
    }
}
