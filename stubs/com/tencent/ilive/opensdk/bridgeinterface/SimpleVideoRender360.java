/*
 * Each method is empty or returns false, zero or null; nothing is drawn.
 */
package com.tencent.ilive.opensdk.bridgeinterface;

// Stand-in for the live SDK's class SimpleVideoRender360 (not in the first commit).
public class SimpleVideoRender360 {
    public void changeVideoSize(int w, int h) {}
    public boolean create(android.view.View renderView) { return false; }
    public boolean destroy() { return false; }
    public boolean draw(com.tencent.ilive.opensdk.params.RenderFrame renderFrame) { return false; }
    public android.graphics.Bitmap getLastFrame() { return null; }
    public int getRenderViewType() { return 0; }
    public int getVideoHeight() { return 0; }
    public int getVideoWidth() { return 0; }
    public void setRenderLifeListener(com.tencent.ilive.opensdk.coreinterface.IGLRender.IRenderLifeListener event) {}
    public void setRenderViewType(int renderViewType) {}
    public void setRotation(int rotation) {}
    public void start() {}
    public void startRecordRender() {}
    public void stop() {}
    public void stopRecordRender() {}
    public boolean switchParentView(android.view.View parent) { return false; }
}
