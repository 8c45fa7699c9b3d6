package com.tencent.ilivesdk.avmediaservice.proxy;

// Stand-in for the live SDK's interface MediaCoreEventCallback (not in the first commit).
public interface MediaCoreEventCallback {
    void onAVEvent(int eventId, int subEventId);
    void onAVStart();
    void onAVStop();
    boolean onAVStreamEvent(int streamEventId, String arg1);
    void onAVMediaInfoChange(com.tencent.ilive.opensdk.params.IAVMediaInfo.IVideoInfo videoInfo);
    void onAVActionEvent(int actionEventID, int result, String arg1);
    void onAVTimeEvent(int timeEventId, int arg1, String arg2);
    void onAVTerminated(int errCode);
    void onFirstFrameReady();
}
