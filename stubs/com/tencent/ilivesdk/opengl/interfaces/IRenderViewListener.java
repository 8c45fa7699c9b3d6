package com.tencent.ilivesdk.opengl.interfaces;

// Stand-in for the live SDK's interface IRenderViewListener (not in the first commit).
public interface IRenderViewListener {
    void onRenderThreadSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl10, javax.microedition.khronos.egl.EGLConfig eglConfig);
    void onRenderThreadSurfaceChanged(javax.microedition.khronos.opengles.GL10 gl10, int i, int i1);
    void onRenderThreadDrawFrame(javax.microedition.khronos.opengles.GL10 gl10);
    void onRenderThreadDestroy();
}
