package com.tencent.ilivesdk.changevideorateservice_interface.model;

// Stand-in for the live SDK's interface AudNetworkDetectListener (not in the first commit).
public interface AudNetworkDetectListener {
    void onCallback(int[] bitrateArray, int suggestBitrateIndex, int networkQualityLevel, java.util.Map<String, String> ackMsgMap);
    default void onCallback(int[] intArray, int i, int i2, Object o) {}
}
