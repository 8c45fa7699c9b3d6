package com.tencent.ilivesdk.qualityreportservice_interface;

// Stand-in for the live SDK's interface QualityReportServiceInterface (not in the first commit).
public interface QualityReportServiceInterface {
    java.lang.Object/*?*/ init(com.tencent.ilivesdk.qualityreportservice_interface.QualityReportServiceAdapter qualityReportServiceAdapter);
}
