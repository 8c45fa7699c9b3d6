package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's class RelaRect (not in the first commit).
public class RelaRect {
    public java.lang.Object/*?*/ x;
    public java.lang.Object/*?*/ y;
    public java.lang.Object/*?*/ w;
    public java.lang.Object/*?*/ h;
    public RelaRect(int i, int i2, int i3, int i4) {}
}
