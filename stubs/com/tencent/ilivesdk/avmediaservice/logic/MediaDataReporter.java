package com.tencent.ilivesdk.avmediaservice.logic;

// Stand-in for the live SDK's class MediaDataReporter (not in the first commit).
public class MediaDataReporter {
    public void cancelMediaInfoCapture() {}
    public void reportAVCpuInfo() {}
    public void startMediaInfoCapture() {}
    public void reportRTR(String s, String s2) {}
}
