package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's class MVRenderProgramOES (not in the first commit).
public class MVRenderProgramOES {
    public java.lang.Object/*?*/ getMVMatrixHandle() { return null; }
    public java.lang.Object/*?*/ getMVPMatrixHandle() { return null; }
    public void drawObject() {}
}
