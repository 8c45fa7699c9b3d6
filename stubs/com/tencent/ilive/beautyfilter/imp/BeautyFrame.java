package com.tencent.ilive.beautyfilter.imp;

// Stand-in for the live SDK's class BeautyFrame (not in the first commit).
public class BeautyFrame {
    public java.lang.Object/*?*/ reset() { return null; }
    public java.lang.Object/*?*/ cameraId;
    public java.lang.Object/*?*/ data;
    public java.lang.Object width;
    public int height;
    public java.lang.Object/*?*/ format;
    public int rotate;
    public boolean flip;
    public java.lang.Object/*?*/ identifier;
    public java.lang.Object/*?*/ dstWidth;
    public java.lang.Object/*?*/ dstHeight;
    public java.lang.Object/*?*/ mVideoSourceType;
}
