package com.tencent.ilivesdk.opengl.render;

// Stand-in for the live SDK's class GLES20RenderRGBA (not in the first commit).
public class GLES20RenderRGBA {
    public void setCropValue(float f) {}
    public boolean isSetup() { return false; }
    public void setup() {}
    public void setColor2Texture(int i) {}
    public void drawTexture() {}
    public void bitmap2Texture(android.graphics.Bitmap bitmap) {}
}
