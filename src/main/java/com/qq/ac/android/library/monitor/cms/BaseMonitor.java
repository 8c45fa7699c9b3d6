/*
 * Base for the monitors that report through CMS. Subclasses build a record and call report, which
 * sends it only when the network is available and MonitorConf enables the record's event type.
 */
package com.qq.ac.android.library.monitor.cms;

import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.monitor.cms.conf.MonitorConf;
import com.qq.ac.android.library.monitor.cms.data.BaseData;
import com.qq.ac.android.library.monitor.cms.report.CmsReport;

public abstract class BaseMonitor {
    public final String tag = "BaseMonitor";

    public final boolean canReport(String eventId) {
        if (!NetWorkManager.getInstance().isNetworkAvailable()) {
            return false;
        }
        return MonitorConf.instance.isEventEnabled(eventId);
    }

    public final String getTag() {
        return this.tag;
    }

    public final void report(BaseData report) {
        // A record that fails the check is dropped, not kept for later.
        if (canReport(report.getEventType())) {
            CmsReport.instance.reportToCms(report);
        }
    }
}
