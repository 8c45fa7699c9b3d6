package com.tencent.falco.base.libapi.datareport;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

// Stand-in for the live SDK's data report service: builds report tasks.
public interface DataReportInterface extends ServiceBaseInterface {
    ReportTask newTask();

    ReportTask newQualityTask();
}
