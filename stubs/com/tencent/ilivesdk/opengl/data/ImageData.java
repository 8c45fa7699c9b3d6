package com.tencent.ilivesdk.opengl.data;

// Stand-in for the live SDK's class ImageData (not in the first commit).
public class ImageData {
    public ImageData(int i, Object o, int i2, int i3, boolean b) {}
    public int mType;
    public boolean mHorizonalReverseRender;
    public int mWidth;
    public int mHeight;
    public byte[] mData;
}
