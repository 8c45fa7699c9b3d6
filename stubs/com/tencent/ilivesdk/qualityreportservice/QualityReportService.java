package com.tencent.ilivesdk.qualityreportservice;

// Stand-in for the live SDK's class QualityReportService (not in the first commit).
public class QualityReportService implements com.tencent.ilivesdk.qualityreportservice_interface.QualityReportServiceInterface {
    @Override
    public Object getVideoRateQualityReporter() { return null; }
    @Override
    public com.tencent.ilivesdk.qualityreportservice_interface.AudQualityServiceInterface getAudQualityReporter() { return null; }
    @Override
    public Object init(com.tencent.ilivesdk.qualityreportservice_interface.QualityReportServiceAdapter qualityReportServiceAdapter) { return null; }
    @Override
    public void onDestroy() {}
    @Override
    public void clearEventOutput() {}
    @Override
    public void onCreate(android.content.Context context) {}
}
