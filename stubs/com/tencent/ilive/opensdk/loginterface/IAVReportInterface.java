package com.tencent.ilive.opensdk.loginterface;

// Stand-in for the live SDK's interface IAVReportInterface (not in the first commit).
public interface IAVReportInterface {
    com.tencent.base.AVReporterManager.ReportType CATON = null;
    com.tencent.base.AVReporterManager.ReportType MONITOR = null;
    com.tencent.base.AVReporterManager.ReportType LINKMIC = null;
    com.tencent.ilive.opensdk.loginterface.IAVReportInterface addAll(java.util.Map<String, String> data);
    com.tencent.ilive.opensdk.loginterface.IAVReportInterface addKeyValue(String key, String value);
    void send();
}
