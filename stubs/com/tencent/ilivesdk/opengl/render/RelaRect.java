package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's class RelaRect (not in the first commit).
public class RelaRect {
    public float x;
    public float y;
    public int w;
    public int h;
    public RelaRect(int i, int i2, int i3, int i4) {}
    public RelaRect() {}
}
