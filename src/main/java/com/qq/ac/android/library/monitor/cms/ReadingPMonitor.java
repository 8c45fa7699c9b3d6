/*
 * Sends reading performance data to CMS as event 20002 with only the extend and cost time set. It
 * goes through BaseMonitor.report's network and config check.
 */
package com.qq.ac.android.library.monitor.cms;

import com.qq.ac.android.library.monitor.cms.data.CommonReportData;
import com.qq.ac.android.utils.LogUtil;

/**
 * <pre>
 *
 * 阅读类性能指标上报
 * </pre>
 */
public final class ReadingPMonitor extends BaseMonitor {

    /**
     * 阅读类上报
     * @param costTime 耗时
     * @param extend 上报的数据
     */
    public final void reportReading(String costTime, String extend) {
        LogUtil.debugWithTag(getTag(), "readerReport extend = " + extend);

        // Error and business codes are left at whatever CommonReportData sets by default.
        CommonReportData data = new CommonReportData();
        data.withExtend(extend);
        data.withCostTime(costTime);
        data.setBatchSize(1);
        data.withEvent("20002");
        report(data);
    }
}
