package com.tencent.ilive.opensdk.params;

// Stand-in for the live SDK's class RenderFrame (not in the first commit).
public class RenderFrame {
    public byte[] frameBytes;
    public int width;
    public int height;
    public int rotate;
    public boolean flip;
}
