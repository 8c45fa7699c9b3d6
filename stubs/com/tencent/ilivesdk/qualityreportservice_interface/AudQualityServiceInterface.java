package com.tencent.ilivesdk.qualityreportservice_interface;

// Stand-in for the live SDK's interface AudQualityServiceInterface (not in the first commit).
public interface AudQualityServiceInterface {
    void reportFistPreloadFrame();
    void reportSwitchFistPreloadFrame();
    void reportFirstFrame();
    void reportSwitchFirstFrame();
    void reportStartPlay();
    void reportSwitchStartPlay();
    void reportPlayFail(int i);
    void reportSwitchPlayFail(int i);
    Object reportSendGiftStart(long l);
    void reportSendGiftSuc(long l);
    Object reportSendGiftFail(long l, int i);
}
