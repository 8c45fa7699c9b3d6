package com.tencent.ilive.opensdk.params;

// Stand-in for the live SDK's class RenderFrame (not in the first commit).
public class RenderFrame {
    public java.lang.Object/*?*/ frameBytes;
    public java.lang.Object/*?*/ width;
    public java.lang.Object/*?*/ height;
    public java.lang.Object/*?*/ rotate;
    public java.lang.Object/*?*/ flip;
}
