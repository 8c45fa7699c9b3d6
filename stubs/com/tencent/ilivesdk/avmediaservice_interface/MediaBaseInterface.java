package com.tencent.ilivesdk.avmediaservice_interface;

// Stand-in for the live SDK's interface MediaBaseInterface (not in the first commit).
public interface MediaBaseInterface {
    public class IPlayerStatusNotify {
        public void onPlayOver() {}
        public boolean isLandscape() { return false; }
        public void onPlayFailed(int i, java.lang.String s, java.lang.String s2, java.lang.String s3, boolean b) {}
        public void onPlayStartFailed(int i, java.lang.String s) {}
        public void onFirstFrameReady() {}
        public void onIsNotWifi() {}
    }
}
