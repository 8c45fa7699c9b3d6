/*
 * Wraps an ACBusinessReport into a single-item CommonReportData for event 30001 and hands it to
 * BaseMonitor.report, which drops it unless the network is up and the event is enabled.
 */
package com.qq.ac.android.library.monitor.cms;

import com.qq.ac.android.library.monitor.cms.data.CommonReportData;

/**
 * 动漫业务异常性能统计上报
 */
public final class ACBusinessMonitor extends BaseMonitor {
    public static final ACBusinessMonitor INSTANCE = new ACBusinessMonitor();

    private ACBusinessMonitor() {

    }

    public final void reportBusiness(ACBusinessReport report) {
        CommonReportData data = new CommonReportData();
        data.withErrorCode("200");
        data.withBizCode(report.getContent());
        data.withCostTime("0");
        data.withExtend(report.toString());
        data.setBatchSize(1);
        data.withEvent("30001");
        report(data);
    }
}
