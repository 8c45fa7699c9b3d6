package com.tencent.ilivesdk.playview.codec;

// Stand-in for the live SDK's class SoftCodecUtils (not in the first commit).
public class SoftCodecUtils {
    public static int i420toNv12(byte[] byteArray, byte[] byteArray2, int i, int i2) { return 0; }
    public static int i420toRgba(byte[] byteArray, byte[] byteArray2, int i, int i2) { return 0; }
    public static int nv21toi420rotate(byte[] byteArray, byte[] byteArray2, int i, int i2, int i3, int i4) { return 0; }
}
