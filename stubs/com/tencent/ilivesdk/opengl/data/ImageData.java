package com.tencent.ilivesdk.opengl.data;

// Stand-in for the live SDK's class ImageData (not in the first commit).
public class ImageData {
    public ImageData(int i, java.lang.Object o, int i2, int i3, boolean b) {}
    public java.lang.Object/*?*/ mType;
    public java.lang.Object/*?*/ mHorizonalReverseRender;
    public java.lang.Object/*?*/ mWidth;
    public java.lang.Object/*?*/ mHeight;
    public boolean mData;
}
