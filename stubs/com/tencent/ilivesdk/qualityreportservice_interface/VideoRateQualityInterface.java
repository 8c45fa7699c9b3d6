package com.tencent.ilivesdk.qualityreportservice_interface;

// Stand-in for the live SDK's quality reports of the audience's video rate changes (room, anchor, viewer).
public interface VideoRateQualityInterface {
    void audSwitchLevel(long roomId, long anchorUid, long uid);
    void audStartNetDetect(long roomId, long anchorUid, long uid);
    void audCaton(long roomId, long anchorUid, long uid);
    void audNetDetectHigher(long roomId, long anchorUid, long uid);
    void audNetDetectLower(long roomId, long anchorUid, long uid);
}
