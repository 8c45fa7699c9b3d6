package com.tencent.ilivesdk.opengl.interfaces;

// Stand-in for the live SDK's interface IRecordCallback (not in the first commit).
public interface IRecordCallback {
    default void onRecordData(java.nio.Buffer argb, int w, int h) {}
    default void onRecordData(java.nio.ByteBuffer byteBuffer, int i, int i2) {}
}
