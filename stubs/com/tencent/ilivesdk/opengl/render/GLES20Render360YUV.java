package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's class GLES20Render360YUV (not in the first commit).
public class GLES20Render360YUV {
    public GLES20Render360YUV(android.content.Context context, boolean b, com.tencent.ilivesdk.opengl.render.AbsMVDirector absMVDirector) {}
    public GLES20Render360YUV(android.content.Context context, boolean b, Object o) {}
}
