package com.tencent.base;

// Stand-in for the live SDK's class AVReporterManager (not in the first commit).
public class AVReporterManager {
    public static enum ReportType {
        CATON, MONITOR, LINKMIC, TYPE_ANCHOR, TYPE_VISITOR
    }
}
