/*
 * Builds and starts the app's reporting component. createComponent uses DTParamProvider as the
 * source of common parameters and DTEventReport as the event sink. initReport hands the result to
 * VideoReport.startWithComponent.
 */
package com.qq.ac.android.report.dt;

import android.app.Application;

import com.tencent.qqlive.module.videoreport.IVideoReportComponent;
import com.tencent.qqlive.module.videoreport.VideoReport;
import com.tencent.qqlive.module.videoreport.dtreport.DTReportComponent;

public class DTReport {
    public static IVideoReportComponent createComponent() {
        // Each call creates a new provider and builder, so every component gets its own instances.
        DTReportComponent.Builder builder = DTReportComponent.builder(new DTParamProvider());
        builder.enableDebug(false);
        builder.independentPageOut(false);
        builder.elementFormatMode(0);
        builder.dtReport(new DTEventReport());
        builder.audioTimeReportHeartBeatInterval(60).audioTimePinInterval(5);
        builder.appTimeReportHeartBeatInterval(60).appTimeReportTimePinInterval(5);
        return builder.build();
    }

    public static void initReport(Application application) {
        VideoReport.startWithComponent(application, createComponent());
    }
}
