package com.tencent.falco.base.libapi.imageloader;

// Stand-in for the live SDK's fade-in displayer option of image loading.
public class FadeInBitmapDisplayer {
    public final int durationMillis;

    public FadeInBitmapDisplayer(int durationMillis) {
        this.durationMillis = durationMillis;
    }
}
