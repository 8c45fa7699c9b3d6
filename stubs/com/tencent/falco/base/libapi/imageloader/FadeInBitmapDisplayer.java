package com.tencent.falco.base.libapi.imageloader;

// Stand-in for the live SDK's class FadeInBitmapDisplayer (not in the first commit).
public class FadeInBitmapDisplayer {
    public FadeInBitmapDisplayer(int i) {}
}
