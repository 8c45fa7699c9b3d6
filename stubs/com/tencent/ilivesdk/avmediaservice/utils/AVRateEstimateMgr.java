package com.tencent.ilivesdk.avmediaservice.utils;

// Stand-in for the live SDK's class AVRateEstimateMgr (not in the first commit).
public class AVRateEstimateMgr {
    public void unInit() {}
    public void pushTask(com.tencent.ilivesdk.avmediaservice.IRateEstimateStatusCallback iRateEstimateStatusCallback) {}
}
