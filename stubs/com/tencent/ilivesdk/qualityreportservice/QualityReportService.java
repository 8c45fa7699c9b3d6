package com.tencent.ilivesdk.qualityreportservice;

// Stand-in for the live SDK's class QualityReportService (not in the first commit).
public class QualityReportService {
}
