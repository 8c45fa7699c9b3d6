/*
 * Every method here is empty or returns null or false, so no frame is filtered.
 */
package com.tencent.ilive.opensdk.bridgeinterface;

// Stand-in for the live SDK's class SimpleBeautyFilter (not in the first commit).
public class SimpleBeautyFilter {
    public void cut() {}
    public com.tencent.ilive.opensdk.params.VFrame drawFrame(javax.microedition.khronos.opengles.GL10 gl) { return null; }
    public com.tencent.ilive.opensdk.coreinterface.IGLRenderThread getGlThread() { return null; }
    public android.graphics.SurfaceTexture getSurfaceTexture() { return null; }
    public void onCreate() {}
    public void onDestroy() {}
    public void onPause() {}
    public void onResume() {}
    public void setBeautyFilterEnable(boolean enabled) {}
    public void setBeautyValue(int whiteLevel, int beautyLevel) {}
    public void setConfig(java.util.Map<String, Object> config) {}
    public void setFilterValue(String key, float value) {}
    public void setGLThread(com.tencent.ilive.opensdk.coreinterface.IGLRenderThread glThread) {}
    public boolean updateFrame(com.tencent.ilive.opensdk.params.VFrame frame) { return false; }
    public void updateMaterial(String id) {}
    public void updateVideoSize(int width, int height, int dstW, int dstH) {}
}
