package com.tencent.falco.base.libapi.hostproxy;

// Stand-in for the live SDK's interface SdkInfoInterface (not in the first commit).
public interface SdkInfoInterface {
    boolean aekitResAsyncLoad();
    boolean disableExternalMiniCard();
    void floatWindowPermissionRequestResult(boolean granted);
    boolean isBackgroundPlay();
    boolean isFloatWindowEnabled();
    boolean isFloatWindowShowWhenAppInBackground();
    boolean isFloatWindowShowWhenRoomFinish();
    Object s = null;
    boolean isTestEnv();
    boolean isWebActivityShowFloatWindow();
    boolean stopPlayingWhenRoomActivityStop();
}
