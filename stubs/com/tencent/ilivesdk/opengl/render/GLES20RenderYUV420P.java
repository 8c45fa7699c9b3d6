package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's GLES 2.0 render of YUV 420 planar frames (NV21 or I420).
public class GLES20RenderYUV420P extends GLRender {
    protected final boolean nv21;

    public GLES20RenderYUV420P(boolean nv21) {
        this.nv21 = nv21;
    }
}
