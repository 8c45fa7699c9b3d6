package com.tencent.ilivesdk.avmediaservice_interface;

// Stand-in for the live SDK's interface MediaBaseInterface (not in the first commit).
public interface MediaBaseInterface {
    public class IPlayerStatusNotify {
        public void onPlayOver() {}
        public boolean isLandscape() { return false; }
        public void onPlayFailed(int i, String s, String s2, String s3, boolean b) {}
        public void onPlayStartFailed(int i, String s) {}
        public void onFirstFrameReady() {}
        public void onIsNotWifi() {}
    }
}
