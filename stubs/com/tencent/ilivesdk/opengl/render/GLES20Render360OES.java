package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's class GLES20Render360OES (not in the first commit).
public class GLES20Render360OES {
    public GLES20Render360OES(android.content.Context context, com.tencent.ilivesdk.opengl.render.AbsMVDirector absMVDirector) {}
    public GLES20Render360OES(android.content.Context context, Object o) {}
    public void setOnFrameAvailableListener(android.graphics.SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {}
}
