package com.tencent.ilive.beautyfilter.imp;

// Stand-in for the live SDK's class BeautyFrame (not in the first commit).
public class BeautyFrame {
    public Object reset() { return null; }
    public Object cameraId;
    public Object data;
    public Object width;
    public int height;
    public Object format;
    public int rotate;
    public boolean flip;
    public Object identifier;
    public Object dstWidth;
    public Object dstHeight;
    public Object mVideoSourceType;
}
