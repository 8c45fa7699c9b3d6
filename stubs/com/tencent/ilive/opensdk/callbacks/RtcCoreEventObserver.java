package com.tencent.ilive.opensdk.callbacks;

// Stand-in for the live SDK's interface RtcCoreEventObserver (not in the first commit).
public interface RtcCoreEventObserver {
    void onEventProcess(int i, java.util.Map<String, Object> map);
}
