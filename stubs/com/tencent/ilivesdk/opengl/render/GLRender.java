package com.tencent.ilivesdk.opengl.render;

import java.nio.ByteBuffer;

// Stand-in for the live SDK's base of GL frame renders: keeps its type, crop and state; the drawing itself needs
// the GL device, so nothing is drawn here.
public class GLRender {
    public int renderType;
    protected float cropValue;
    protected boolean setup;
    protected boolean obtainRenderData;
    protected int bufferWidth, bufferHeight;

    public int getRenderType() { return renderType; }
    public void setCropValue(float value) { cropValue = value; }
    public void setup() { setup = true; }
    public boolean isSetup() { return setup; }
    public void destroy() { setup = false; }
    public void draw(byte[] data, int width, int height, boolean reverse) {}
    public void drawFBO(byte[] data, int width, int height, boolean reverse) {}
    public void enableObtainRenderData(boolean enable) { obtainRenderData = enable; }
    public boolean isObtainRenderData() { return obtainRenderData; }

    public boolean checkBufferInit(int width, int height) {
        return bufferWidth == width && bufferHeight == height;
    }

    public void initFBO(int width, int height) {
        bufferWidth = width;
        bufferHeight = height;
    }

    public void bindFBO() {}
    public void unbindFBO() {}
    public void deleteFBO() { bufferWidth = bufferHeight = 0; }

    public ByteBuffer readPBO() {
        return ByteBuffer.allocate(bufferWidth * bufferHeight * 4);
    }
}
