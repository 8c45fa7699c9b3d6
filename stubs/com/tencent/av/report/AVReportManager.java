// Stand-in for the live AV engine's report registry: one report per type.
package com.tencent.av.report;

import android.content.Context;

import com.tencent.av.report.impl.AVCatonReport;

import java.util.EnumMap;
import java.util.Map;

public class AVReportManager {
    public enum ReportType { Caton_Report, Monitor_Report, LINK_MIC_Report }

    private static final Map<ReportType, AVReportInterface> REPORTS = new EnumMap<>(ReportType.class);

    public static void init(Context context, Object http) { }

    public static synchronized AVReportInterface get(ReportType type) {
        AVReportInterface r = REPORTS.get(type);
        if (r == null) REPORTS.put(type, r = type == ReportType.Caton_Report ? new AVCatonReport() : new AVReportInterface(type.name()));
        return r;
    }
}
