package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's class MVRenderProgramOES (not in the first commit).
public class MVRenderProgramOES {
    public int getMVMatrixHandle() { return 0; }
    public int getMVPMatrixHandle() { return 0; }
    public void drawObject() {}
}
