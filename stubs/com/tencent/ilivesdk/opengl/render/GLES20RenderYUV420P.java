package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's class GLES20RenderYUV420P (not in the first commit).
public class GLES20RenderYUV420P {
    public GLES20RenderYUV420P(boolean b) {}
}
