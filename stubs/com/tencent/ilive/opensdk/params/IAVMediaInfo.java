package com.tencent.ilive.opensdk.params;

// Stand-in for the live SDK's class IAVMediaInfo (not in the first commit).
public class IAVMediaInfo {
    public static class IVideoInfo {
        public int mWidth;
        public int mHeight;
    }
}
