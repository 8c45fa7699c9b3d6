package com.tencent.ilivesdk.avplayerbuilderservice_interface;

// Stand-in for the live SDK's interface AVPlayerBuilderServiceInterface (not in the first commit).
public interface AVPlayerBuilderServiceInterface {
    void setPlayerStatusListener(java.lang.Object o);
    java.lang.Object/*?*/ isPlaying();
    void uninit();
    java.lang.Object/*?*/ reportPreloadData(boolean b);
    void startPlay();
    void resumePlay();
    void onScreenOrientationChange(boolean b);
    void pausePlay();
    void onLoginEvent(int i, java.lang.String s);
    java.lang.Object/*?*/ isPaused();
    void stopPlay();
    void resetPlayer();
    void setParams(com.tencent.ilivesdk.avplayerservice_interface.PlayerParams playerParams);
    boolean isUseLocalServerPreload();
    void setPlayerSurface();
    void preparePlay();
    void preload();
    void switchResolution(com.tencent.ilivesdk.avplayerservice_interface.PlayerParams playerParams, com.tencent.ilivesdk.avplayerservice_interface.PlayerStatusListener playerStatusListener);
    boolean getVideoHeight();
    int getVideoWidth();
    android.graphics.Rect getDisplayViewRect();
}
