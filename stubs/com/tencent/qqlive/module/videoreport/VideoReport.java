// Stand-in for the page-report SDK: keeps the component; no page events are collected or uploaded.
package com.tencent.qqlive.module.videoreport;

import android.app.Application;

public class VideoReport {
    private static IVideoReportComponent component;

    public static void startWithComponent(Application application, IVideoReportComponent c) { component = c; }
}
