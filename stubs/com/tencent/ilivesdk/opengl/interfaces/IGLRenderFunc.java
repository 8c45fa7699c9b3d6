package com.tencent.ilivesdk.opengl.interfaces;

// Stand-in for the live SDK's interface IGLRenderFunc (not in the first commit).
public interface IGLRenderFunc {
    void update(int i, com.tencent.ilivesdk.opengl.data.ImageData imageData);
    int getSubViewCount();
    void pause();
    void destroySubView(int i);
    void destroyAll();
    default void getRect(int i) {}
    int getVideoHeight(int i);
    int getVideoWidth(int i);
    default void getZOrder(int i) {}
    void updateEnable(int i, boolean b);
    void setBackground(int i, android.graphics.Bitmap bitmap);
    void setBackgroundColor(int i, int i2);
    void setSpeedMode(int i);
    void setVideoSize(int i, int i2, int i3);
    void setViewPortType(int i, int i2);
    void setSubViewVisible(int i, boolean b);
    void setPosition(int i, int i2, int i3);
    void setRect(int i, android.graphics.Rect rect);
    void setRectRatio(int i, com.tencent.ilivesdk.opengl.render.RelaRect relaRect);
    void setSurfaceTextureRenderListener(int i, com.tencent.ilivesdk.opengl.interfaces.ISurfaceTextureRenderListener iSurfaceTextureRenderListener);
    void setRecordSize(int i, int i2);
    void setScreenOrientationPortrait(boolean b);
    void setRecordCallback(com.tencent.ilivesdk.opengl.interfaces.IRecordCallback iRecordCallback);
    void enableRenderRecord(boolean b);
    void setZOrder(int i, int i2);
    default void setZOrderBottom(int i) {}
    default void setZOrderTop(int i) {}
    void resume();
    boolean hasSubViewVisible();
    boolean isSubViewVisible(int i);
    int hasSubViewVisibleCount();
    void swapSubView(int i, int i2);
    int getVideoWidth();
    int getVideoHeight();
    void update(com.tencent.ilivesdk.opengl.data.ImageData imageData);
    void setRenderViewListener(com.tencent.ilivesdk.opengl.interfaces.IRenderViewListener iRenderViewListener);
    void setVideoSize(int i, int i2);
    boolean createSubView(int id, com.tencent.ilivesdk.opengl.render.RelaRect ratiorect, int renderType, int order);
    boolean createSubView(int id, android.graphics.Rect rect, int renderType, int order);
    void setIsEnableSurfaceTexture(boolean isEnableSurfaceTexture);
    int getRecordWidth();
    int getRecordHeight();
    byte[] getRenderRecordByte();
    Object getSubView(int id);
    void setSurfaceTextureRenderListener(com.tencent.ilivesdk.opengl.interfaces.ISurfaceTextureRenderListener listener);
    void setRenderType(int id, int renderType);
    void setPositionDelta(int id, int xDelta, int yDelta);
    boolean isEnableSurfaceTexture(int id);
    boolean isEnableSurfaceTexture();
    android.view.Surface getSurface(int id);
    android.view.Surface getSurface();
    android.graphics.SurfaceTexture getVideoSurfaceTexture();
    android.graphics.SurfaceTexture getVideoSurfaceTexture(int id);
}
