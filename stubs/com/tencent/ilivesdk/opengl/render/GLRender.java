package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's class GLRender (not in the first commit).
public class GLRender {
    public void setCropValue(float f) {}
    public int getRenderType() { return 0; }
    public void draw(byte[] byteArray, int i, int i2, boolean b) {}
    public void drawFBO(byte[] byteArray, int i, int i2, boolean b) {}
    public void setup() {}
    public void destroy() {}
    public int renderType;
    public void enableObtainRenderData(boolean b) {}
    public boolean isObtainRenderData() { return false; }
    public boolean checkBufferInit(int i, int i2) { return false; }
    public void initFBO(int i, int i2) {}
    public void bindFBO() {}
    public void readPBO() {}
    public void unbindFBO() {}
    public void deleteFBO() {}
    public boolean isSetup() { return false; }
}
