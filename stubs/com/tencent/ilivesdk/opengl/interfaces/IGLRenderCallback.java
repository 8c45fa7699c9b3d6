package com.tencent.ilivesdk.opengl.interfaces;

// Stand-in for the live SDK's interface IGLRenderCallback (not in the first commit).
public interface IGLRenderCallback {
    void callRequestRender();
    void callQueueEvent(Runnable runnable);
    void callResume();
    void callPause();
    default Object getContext() { return null; }
    default void setEGLContextClientVersion(int i) {}
    default void setPreserveEGLContextOnPause(boolean b) {}
    default void setRenderer(Object gLRenderRoot) {}
    default void queueEvent(Runnable runnable) {}
    default void requestRender() {}
    void callRenderMode(int renderMode);
    default void setRenderMode(int i) {}
    void onPause();
    void onResume();
    void surfaceDestroyed(android.graphics.SurfaceTexture surface);
}
