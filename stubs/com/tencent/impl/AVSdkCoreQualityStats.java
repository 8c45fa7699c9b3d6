package com.tencent.impl;

// Stand-in for the live SDK's class AVSdkCoreQualityStats (not in the first commit).
public class AVSdkCoreQualityStats {
    public static class VideoEncParam {
        public int encFPS;
    }
    public java.lang.Object/*?*/ audioCaptureSampleRate;
    public int audioSendBR;
    public int captureFps;
    public java.lang.CharSequence interfaceIp;
    public int wLossRateSend;
    public java.lang.Object/*?*/ wExeCpuRate;
    public java.lang.Object/*?*/ wSysCpuRate;
    public java.util.List videoEncodeInfo;
}
