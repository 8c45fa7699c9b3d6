package com.tencent.ilivesdk.opengl.interfaces;

// Stand-in for the live SDK's interface IMultiSubViewRender (not in the first commit).
public interface IMultiSubViewRender {
    public class SubViewParam {
        public android.view.View parent;
        public boolean isMainWinfullScreen;
        public int mainWinRenderType;
        public int id;
        public android.graphics.Rect subRect;
        public int subRenderType;
        public int order;
        public boolean forceCreate;
        public int rootViewType;
        public boolean hasExitFrame;
        public int backgroudColor;
        public com.tencent.ilivesdk.opengl.render.RelaRect subRectRatio;
    }
    boolean create(SubViewParam subViewParam);
    void destroy();
    boolean draw(com.tencent.ilivesdk.opengl.data.RenderFrame mRenderFrame);
    void destroyAll();
    void destroyRootView();
    int getID();
    android.graphics.Rect getRect();
    android.view.View getRootParentView();
    int getRootViewType();
    int getVideoHeight();
    int getVideoWidth();
    int getZOrder();
    void pause();
    void resume();
    void setBackground(android.graphics.Bitmap bitmap);
    void setBackgroundColor(int bgcolor);
    void setOnOutputListener(com.tencent.ilivesdk.opengl.interfaces.IStreamPacket listener);
    void setSpeedMode(int mode);
    void setVideoSize(int videoWidth, int videoHeight);
    void setViewPortType(int type);
    void setVisible(boolean visible);
    void setPosition(int xDelta, int yDelta);
    void setRect(android.graphics.Rect rect);
    void setRectRatio(com.tencent.ilivesdk.opengl.render.RelaRect rect);
    void setRenderLifeListener(com.tencent.ilivesdk.opengl.interfaces.IGLRender.IRenderLifeListener listener);
    void setRenderOESListener(com.tencent.ilivesdk.opengl.interfaces.ISurfaceTextureRenderListener listener);
    void setRootViewRecordSize(int width, int height);
    void setRotation(int rotation);
    void setScreenOrientationPortrait(boolean isPortrait);
    void setRecordRenderCallback(com.tencent.ilivesdk.opengl.interfaces.IRecordCallback callback);
    void startRecordRender();
    void stopRecordRender();
    void setZOrder(int zorder);
    void setZOrderBottom();
    void setZOrderTop();
    void start();
    void stop();
    void swapSubView(int zOrder);
}
