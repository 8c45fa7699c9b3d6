package com.tencent.ilivesdk.opengl.render;

import android.graphics.Bitmap;

// Stand-in for the live SDK's GLES 2.0 render of RGBA frames, bitmaps and plain colours.
public class GLES20RenderRGBA extends GLRender {
    protected Bitmap bitmap;
    protected int color;

    public void setColor2Texture(int color) { this.color = color; }
    public void bitmap2Texture(Bitmap bitmap) { this.bitmap = bitmap; }
    public void drawTexture() {}
}
