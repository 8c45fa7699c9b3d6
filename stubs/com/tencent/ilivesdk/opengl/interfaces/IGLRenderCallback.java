package com.tencent.ilivesdk.opengl.interfaces;

// Stand-in for the live SDK's calls from the render root back to the GL view that hosts it.
public interface IGLRenderCallback {
    void callRequestRender();
    void callQueueEvent(Runnable runnable);
    void callResume();
    void callPause();
    void callRenderMode(int renderMode);
}
