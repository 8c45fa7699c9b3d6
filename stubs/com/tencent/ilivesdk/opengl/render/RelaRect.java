package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's rectangle given as fractions of its parent (x, y, width, height).
public class RelaRect {
    public float x;
    public float y;
    public float w;
    public float h;

    public RelaRect(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public RelaRect() {}
}
