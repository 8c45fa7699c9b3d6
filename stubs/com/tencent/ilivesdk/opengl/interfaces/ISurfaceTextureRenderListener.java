package com.tencent.ilivesdk.opengl.interfaces;

// Stand-in for the live SDK's interface ISurfaceTextureRenderListener (not in the first commit).
public interface ISurfaceTextureRenderListener {
    void onCreate(android.view.Surface surface, android.graphics.SurfaceTexture surfaceTexture);
    void onDestroy();
    void onUpdate(long timeStamp);
}
