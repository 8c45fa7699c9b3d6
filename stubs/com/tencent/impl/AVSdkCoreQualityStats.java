package com.tencent.impl;

// Stand-in for the live SDK's class AVSdkCoreQualityStats (not in the first commit).
public class AVSdkCoreQualityStats {
    public static class VideoEncParam {
        public int encFPS;
    }
    public int audioCaptureSampleRate;
    public int audioSendBR;
    public int captureFps;
    public String interfaceIp;
    public int wLossRateSend;
    public int wExeCpuRate;
    public int wSysCpuRate;
    public java.util.List videoEncodeInfo;
}
