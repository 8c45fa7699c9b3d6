/*
 * Each method is empty or returns false, zero or null, so create and draw never report success and
 * nothing is rendered.
 */
package com.tencent.ilive.opensdk.bridgeinterface;

// Stand-in for the live SDK's class SimpleMultiSubViewRender (not in the first commit).
public class SimpleMultiSubViewRender {
    public boolean create(com.tencent.ilive.opensdk.coreinterface.IMultiSubViewRender.SubViewParam param) { return false; }
    public void destroy() {}
    public void destroyAll() {}
    public void destroyRootView() {}
    public boolean draw(com.tencent.ilive.opensdk.params.RenderFrame data) { return false; }
    public int getID() { return 0; }
    public android.graphics.Rect getRect() { return null; }
    public android.view.View getRootParentView() { return null; }
    public int getRootViewType() { return 0; }
    public int getVideoHeight() { return 0; }
    public int getVideoWidth() { return 0; }
    public int getZOrder() { return 0; }
    public void pause() {}
    public void resume() {}
    public void setBackground(android.graphics.Bitmap bitmap) {}
    public void setBackgroundColor(int color) {}
    public void setOnOutputListener(com.tencent.ilive.opensdk.coreinterface.IStreamPacket onOutputListener) {}
    public void setPosition(int x, int y) {}
    public void setRecordRenderCallback(com.tencent.ilive.opensdk.coreinterface.IMultiSubViewRender.IRecordCallback callback) {}
    public void setRect(android.graphics.Rect rect) {}
    public void setRectRatio(com.tencent.ilive.opensdk.params.RtcRelaRect rectRatio) {}
    public void setRenderLifeListener(com.tencent.ilive.opensdk.coreinterface.IGLRender.IRenderLifeListener event) {}
    public void setRenderOESListener(com.tencent.ilive.opensdk.coreinterface.IMultiSubViewRender.ISurfaceTextureRenderListener event) {}
    public void setRootViewRecordSize(int w, int h) {}
    public void setRotation(int rotation) {}
    public void setScreenOrientationPortrait(boolean isScreenOritationPortrait) {}
    public void setSpeedMode(int mode) {}
    public void setVideoSize(int width, int height) {}
    public void setViewPortType(int type) {}
    public void setVisible(boolean visible) {}
    public void setZOrder(int zOrder) {}
    public void setZOrderBottom() {}
    public void setZOrderTop() {}
    public void start() {}
    public void startRecordRender() {}
    public void stop() {}
    public void stopRecordRender() {}
    public void swapSubView(int type) {}
}
