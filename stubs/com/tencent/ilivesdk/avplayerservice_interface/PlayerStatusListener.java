package com.tencent.ilivesdk.avplayerservice_interface;

// Stand-in for the live SDK's interface PlayerStatusListener (not in the first commit).
public interface PlayerStatusListener {
    void onReadyCompleted();
    default com.tencent.falco.base.libapi.log.LogInterface getLog() { return null; }
    void onPlayCompleted();
    void onPlayCaton();
    void onPlayCatonRecover();
    void onNetworkAnomaly();
    void onStopBuffer();
    void onStartBuffer();
    void onNetworkChanged(int netChange);
    void onFirstFrameCome();
    void onPlayPause(long uid);
    void onPlayResume(long uid);
    void onError(int what, String extra);
    void onSurfaceCreated();
    void onSurfaceDestroyed();
    void onPushPlayOver();
    void onPreloadFirstFrame(com.tencent.ilivesdk.avpreloadservice_interface.AVPreloadTaskInterface task);
}
