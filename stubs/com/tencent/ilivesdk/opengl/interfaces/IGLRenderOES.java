package com.tencent.ilivesdk.opengl.interfaces;

// Stand-in for the live SDK's interface IGLRenderOES (not in the first commit).
public interface IGLRenderOES {
    void setRenderLifeListener(com.tencent.ilivesdk.opengl.interfaces.IGLRender.IRenderLifeListener listener);
    void setOnOutputListener(com.tencent.ilivesdk.opengl.interfaces.IStreamPacket listener);
    boolean draw(com.tencent.ilivesdk.opengl.data.RenderFrame frame);
    void start();
    void stop();
    void startRecordRender();
    void stopRecordRender();
    boolean switchParentView(android.view.View parent);
    boolean create(android.view.View parent);
    boolean destroy();
    void setRotation(int rotate);
    void changeVideoSize(int width, int height);
    void setRenderOESListener(com.tencent.ilivesdk.opengl.interfaces.ISurfaceTextureRenderListener listener);
    android.graphics.Bitmap getLastFrame();
    android.view.Surface getVideoSurface();
    android.graphics.SurfaceTexture getVideoSurfaceTexture();
    void setRenderViewType(int viewType);
    int getRenderViewType();
    int getVideoWidth();
    int getVideoHeight();
}
