package com.tencent.ilivesdk.qualityreportservice_interface;

// Stand-in for the live SDK's interface QualityReportServiceInterface (not in the first commit).
public interface QualityReportServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    void init(com.tencent.ilivesdk.qualityreportservice_interface.QualityReportServiceAdapter qualityReportServiceAdapter);
    com.tencent.ilivesdk.qualityreportservice_interface.AudQualityServiceInterface getAudQualityReporter();
    VideoRateQualityInterface getVideoRateQualityReporter();
}
