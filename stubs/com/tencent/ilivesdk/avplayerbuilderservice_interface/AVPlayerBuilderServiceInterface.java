package com.tencent.ilivesdk.avplayerbuilderservice_interface;

// Stand-in for the live SDK's interface AVPlayerBuilderServiceInterface (not in the first commit).
public interface AVPlayerBuilderServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    void setPlayerStatusListener(Object o);
    boolean isPlaying();
    void uninit();
    Object reportPreloadData(boolean b);
    void startPlay();
    void resumePlay();
    void onScreenOrientationChange(boolean b);
    void pausePlay();
    void onLoginEvent(int i, String s);
    boolean isPaused();
    void stopPlay();
    void resetPlayer();
    void setParams(com.tencent.ilivesdk.avplayerservice_interface.PlayerParams playerParams);
    boolean isUseLocalServerPreload();
    void setPlayerSurface();
    void preparePlay();
    void preload();
    void switchResolution(com.tencent.ilivesdk.avplayerservice_interface.PlayerParams playerParams, com.tencent.ilivesdk.avplayerservice_interface.PlayerStatusListener playerStatusListener);
    int getVideoHeight();
    int getVideoWidth();
    android.graphics.Rect getDisplayViewRect();
    void init(android.content.Context context, android.widget.FrameLayout frameLayout);
}
