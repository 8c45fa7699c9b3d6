package com.tencent.ilivesdk.opengl.data;

// Stand-in for the live SDK's class RenderFrame (not in the first commit).
public class RenderFrame {
    public java.lang.Object/*?*/ reset() { return null; }
    public byte[] frameBytes;
    public java.lang.Object width;
    public int height;
    public int rotate;
    public boolean flip;
    public java.lang.Object/*?*/ frameByteBuffer;
}
