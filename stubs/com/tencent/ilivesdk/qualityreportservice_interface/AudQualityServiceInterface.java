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
    void reportSendGiftStart(long giftId);
    void reportSendGiftSuc(long l);
    void reportSendGiftFail(long giftId, int errCode);
}
