package com.tencent.ilivesdk.supervisionservice_interface;

// Stand-in for the live SDK's interface ReportInterface (not in the first commit).
public interface ReportInterface {
    public interface ReportCallback {
        void onSuccess(long rowId);
        void onFail(boolean huyaLoginFail, int type, String errorMsg);
    }
    com.tencent.base.AVReporterManager.ReportType ReportType = null;
    java.util.List<String> getReportReason(Object o);
    void report(long l, long l2, long l3, long l4, String s, com.tencent.ilivesdk.supervisionservice_interface.ReportInterface.ReportCallback reportCallback);
}
