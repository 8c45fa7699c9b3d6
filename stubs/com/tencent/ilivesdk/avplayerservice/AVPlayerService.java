/*
 * Every method here is empty or returns null, 0 or false, so nothing plays and no real size,
 * position or play state is reported, unlike the live SDK's player.
 */
package com.tencent.ilivesdk.avplayerservice;

// Stand-in for the live SDK's class AVPlayerService (not in the first commit).
public class AVPlayerService {
    public com.tencent.ilivesdk.avplayerservice_interface.AVPlayerServiceAdapter adapter;
    public void clearEventOutput() {}
    public android.graphics.Rect getDisplayViewRect() { return null; }
    public long getCurrentPositionMs() { return 0; }
    public long getVideoDurationMs() { return 0; }
    public int getVideoHeight() { return 0; }
    public int getVideoWidth() { return 0; }
    public void init(android.content.Context context, android.widget.FrameLayout parentContainer) {}
    public AVPlayerPushMgr avPlayerPushMgr = new AVPlayerPushMgr();
    public boolean isPlaying() { return false; }
    public boolean isPaused() { return false; }
    public void mutePlay(boolean mute) {}
    public void onCreate(android.content.Context context) {}
    public void onDestroy() {}
    public void onScreenOrientationChange(boolean landscape) {}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    public void pausePlay() {}
    public void preload() {}
    public void preparePlay() {}
    public void readyPlay(android.widget.FrameLayout parentContainer, boolean hasFullscreenController) {}
    public void resetPlayer() {}
    public void resumePlay() {}
    public void seekTo(int ms) {}
    public void setParams(com.tencent.ilivesdk.avplayerservice_interface.PlayerParams params) {}
    public void setPlayerStatusListener(com.tencent.ilivesdk.avplayerservice_interface.PlayerStatusListener playerStatusListener) {}
    public void setPlayerSurface() {}
    public void switchResolution(com.tencent.ilivesdk.avplayerservice_interface.PlayerParams playerParams, com.tencent.ilivesdk.avplayerservice_interface.PlayerStatusListener listener) {}
    public void startPlay() {}
    public void stopPlay() {}
    public void uninit() {}
}
