// Stand-in for the live AV engine's native video helpers: the timestamp is the uptime clock; RGBA to I420 is converted in Java (BT.601).
package com.tencent.qt.base.video;

import android.os.SystemClock;

public class AVCEncoder {
    public static long native_getpts() { return SystemClock.elapsedRealtime(); }

    /** Returns 0, or -1 when the buffers are too small. needMirror != 0 flips each row. */
    public static int native_rgbatoi420(byte[] rgba, byte[] i420, int width, int height, int needMirror) {
        int frame = width * height, uOff = frame, vOff = frame + frame / 4;
        if (rgba == null || i420 == null || rgba.length < frame * 4 || i420.length < frame * 3 / 2) return -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sx = needMirror != 0 ? width - 1 - x : x, p = (y * width + sx) * 4;
                int r = rgba[p] & 0xff, g = rgba[p + 1] & 0xff, b = rgba[p + 2] & 0xff;
                i420[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int c = (y / 2) * (width / 2) + x / 2;
                    i420[uOff + c] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    i420[vOff + c] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return 0;
    }
}
