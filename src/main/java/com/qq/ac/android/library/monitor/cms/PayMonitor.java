/*
 * Turns a PayReport into a single-item CommonReportData for event 10002, with the report's JSON as
 * extend, and passes it to BaseMonitor.report for the network and config check.
 */
package com.qq.ac.android.library.monitor.cms;

import com.qq.ac.android.library.monitor.cms.data.CommonReportData;

/**
 * 支付业务异常性能统计上报
 */
public final class PayMonitor extends BaseMonitor {
    public static final PayMonitor INSTANCE = new PayMonitor();

    private PayMonitor() {

    }

    public final void reportPay(PayReport extend) {
        CommonReportData data = new CommonReportData();
        data.withErrorCode("200");
        data.withBizCode("-1");
        data.withCostTime("0");
        data.withExtend(extend.toString());
        data.setBatchSize(1);
        data.withEvent("10002");
        report(data);
    }
}
