package com.tencent.ilivesdk.opengl.data;

// Stand-in for the live SDK's class RenderFrame (not in the first commit).
public class RenderFrame {
    public void reset() {
        frameBytes = null;
        frameByteBuffer = null;
        width = height = rotate = 0;
        flip = false;
    }
    public byte[] frameBytes;
    public int width;
    public int height;
    public int rotate;
    public boolean flip;
    public java.nio.ByteBuffer frameByteBuffer;
}
