package com.tencent.ilivesdk.avpreloadservice;

import android.content.Context;
import android.graphics.Bitmap;

// Stand-in for the live SDK's decoder of a stream's first H.264 key frame: no video decoder here, so no bitmap.
public class FrameDecoder {
    private static final FrameDecoder INSTANCE = new FrameDecoder();

    public static FrameDecoder getInstance() {
        return INSTANCE;
    }

    public Bitmap decode(Context context, byte[] data, int len, int width, int height, int outWidth, int outHeight) {
        return null;
    }
}
