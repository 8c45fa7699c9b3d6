package com.tencent.ilive.beautyfilter.imp;

// Stand-in for the live SDK's interface BeautyFilterInterface (not in the first commit).
public interface BeautyFilterInterface {
    void cut();
    com.tencent.ilive.beautyfilter.imp.BeautyFrame drawFrame(javax.microedition.khronos.opengles.GL10 gL10);
    com.tencent.ilive.opensdk.coreinterface.IGLRenderThread getGlThread();
    android.graphics.SurfaceTexture getSurfaceTexture();
    void onCreate();
    void onDestroy();
    void onPause();
    void onResume();
    void setBeautyFilterEnable(boolean b);
    void setBeautyValue(int i, int i2);
    void setConfig(java.util.Map<String,Object> map);
    void setFilterValue(String s, float f);
    void setGLThread(java.lang.Thread thread);
    boolean updateFrame(com.tencent.ilive.beautyfilter.imp.BeautyFrame beautyFrame);
    void updateMaterial(String s);
    void updateVideoSize(int i, int i2, int i3, int i4);
}
