package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's class MVRenderProgram (not in the first commit).
public class MVRenderProgram {
    public java.lang.Object/*?*/ getMVMatrixHandle() { return null; }
    public java.lang.Object/*?*/ getMVPMatrixHandle() { return null; }
    public void drawObject() {}
}
