package com.tencent.ilivesdk.opengl.data;

// Stand-in for the live SDK's class RenderFrame (not in the first commit).
public class RenderFrame {
    public Object reset() { return null; }
    public byte[] frameBytes;
    public Object width;
    public int height;
    public int rotate;
    public boolean flip;
    public Object frameByteBuffer;
}
