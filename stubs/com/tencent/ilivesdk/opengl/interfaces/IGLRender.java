package com.tencent.ilivesdk.opengl.interfaces;

// Stand-in for the live SDK's interface IGLRender (not in the first commit).
public interface IGLRender {
    public interface IRenderLifeListener {
        void onCreate();
        void onDestroy();
        void onDraw();
    }
    void setRenderLifeListener(IRenderLifeListener listener);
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
    android.graphics.Bitmap getLastFrame();
    void setRenderViewType(int viewType);
    int getRenderViewType();
    int getVideoWidth();
    int getVideoHeight();
}
