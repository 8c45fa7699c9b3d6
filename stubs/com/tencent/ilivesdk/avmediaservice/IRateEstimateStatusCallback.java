package com.tencent.ilivesdk.avmediaservice;

// Stand-in for the live SDK's interface IRateEstimateStatusCallback (not in the first commit).
public interface IRateEstimateStatusCallback {
}
