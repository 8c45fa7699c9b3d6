package com.tencent.base;

// Stand-in for the live SDK's class AVReporterManager (not in the first commit).
public class AVReporterManager {
    public static class ReportType {
        public com.tencent.ilivesdk.avmediaservice.logic.VideoQuality CATON;
        public java.lang.Object/*?*/ MONITOR;
        public java.lang.Object/*?*/ LINKMIC;
        public java.lang.Object/*?*/ TYPE_ANCHOR;
        public java.lang.Object/*?*/ TYPE_VISITOR;
    }
}
