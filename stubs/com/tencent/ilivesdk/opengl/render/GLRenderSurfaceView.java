package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's class GLRenderSurfaceView (not in the first commit).
public class GLRenderSurfaceView {
    public com.tencent.ilivesdk.opengl.interfaces.IGLRenderFunc getProxy() { return null; }
    public GLRenderSurfaceView(android.content.Context context, int i, boolean b) {}
}
