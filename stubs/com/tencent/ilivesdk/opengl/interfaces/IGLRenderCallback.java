package com.tencent.ilivesdk.opengl.interfaces;

// Stand-in for the live SDK's interface IGLRenderCallback (not in the first commit).
public interface IGLRenderCallback {
    void callRequestRender();
    void callQueueEvent(java.lang.Runnable runnable);
    void callResume();
    void callPause();
    default java.lang.Object/*?*/ getContext() { return null; }
    default void setEGLContextClientVersion(int i) {}
    default void setPreserveEGLContextOnPause(boolean b) {}
    default void setRenderer(java.lang.Object gLRenderRoot) {}
    default void queueEvent(java.lang.Runnable runnable) {}
    default void requestRender() {}
    void callRenderMode(int renderMode);
    default void setRenderMode(int i) {}
    void onPause();
    void onResume();
    void surfaceDestroyed(android.graphics.SurfaceTexture surface);
}
