package com.tencent.ilive.opensdk.params;

// Stand-in for the live SDK's class VFrame (not in the first commit).
public class VFrame {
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
    public void reset() {}
}
