package com.tencent.ilive.opensdk.callbacks;

// Stand-in for the live SDK's interface RtcCoreEventCallback (not in the first commit).
public interface RtcCoreEventCallback {
    default void onAVActionEvent(int eventId, int value, String msg) {}
    void onAVEvent(int id, int subEventId);
    default boolean onAVStreamEvent(int eventId, String aUin) { return false; }
    void onAVStart();
    void onAVStop();
    default void onAVTimeEvent(int eventId, int startTime, String desc) {}
    void onAVTerminated(int errorcode);
    void onAVMediaInfoChange(com.tencent.ilive.opensdk.params.IAVMediaInfo.IVideoInfo info);
}
