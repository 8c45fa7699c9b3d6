package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's class GLES20RenderOES (not in the first commit).
public class GLES20RenderOES {
    public void setOnFrameAvailableListener(android.graphics.SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {}
}
