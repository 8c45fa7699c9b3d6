package com.tencent.ilive.opensdk.bridgeinterface;

// Stand-in for the live SDK's class RtcColorSpaceTransform (not in the first commit).
public class RtcColorSpaceTransform {
    public long getPTS() { return 0; }
    public int i420ToNV12(byte[] i420, byte[] nv12, int width, int height) { return 0; }
    public int i420ToRGBA(byte[] i420, byte[] rgba, int width, int height) { return 0; }
    public int nv21Toi420Rotate(byte[] nv21, byte[] i420, int srcWidth, int srcHeight, int angle, int needRotate) { return 0; }
    public int rgba2I420(byte[] rgbaBuffer, byte[] i420Buffer, int width, int height, int needMirror) { return 0; }
}
