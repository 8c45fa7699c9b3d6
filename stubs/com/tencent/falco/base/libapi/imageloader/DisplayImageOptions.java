package com.tencent.falco.base.libapi.imageloader;

// Stand-in for the live SDK's class DisplayImageOptions (not in the first commit).
public class DisplayImageOptions {
    public static class Builder<T1, T2> {
        public java.lang.Object/*?*/ cacheInMemory(boolean b) { return null; }
        public void showImageOnFail(int i) {}
        public void showImageForEmptyUri(int i) {}
        public void showImageOnLoading(int i) {}
        public com.tencent.falco.base.libapi.imageloader.DisplayImageOptions build() { return null; }
    }
}
