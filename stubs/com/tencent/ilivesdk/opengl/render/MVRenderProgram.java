package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's class MVRenderProgram (not in the first commit).
public class MVRenderProgram {
    public int getMVMatrixHandle() { return 0; }
    public int getMVPMatrixHandle() { return 0; }
    public void drawObject() {}
}
