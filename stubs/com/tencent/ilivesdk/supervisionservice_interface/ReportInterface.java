package com.tencent.ilivesdk.supervisionservice_interface;

// Stand-in for the live SDK's interface ReportInterface (not in the first commit).
public interface ReportInterface {
    public interface ReportCallback {
        void onSuccess(long rowId);
        void onFail(boolean huyaLoginFail, int type, String errorMsg);
    }
    com.tencent.base.AVReporterManager.ReportType ReportType = null;
}
