package com.tencent.ilivesdk.qualityreportservice_interface;

// Stand-in for the live SDK's interface QualityReportServiceAdapter (not in the first commit).
public interface QualityReportServiceAdapter {
    com.tencent.falco.base.libapi.datareport.DataReportInterface getDataReporter();
    com.tencent.falco.base.libapi.http.HttpInterface getHttpInterface();
}
