package com.tencent.base;

// Stand-in for the live SDK's class AVReporterManager (not in the first commit).
public class AVReporterManager {
    public static class ReportType {
        public java.lang.Object/*?*/ CATON;
        public java.lang.Object/*?*/ MONITOR;
        public java.lang.Object/*?*/ LINKMIC;
    }
}
