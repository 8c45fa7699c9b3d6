/*
 * Blurs a copy of a bitmap by averaging each pixel with its neighbours within radius, first along
 * rows and then along columns, and repeats that pair once more. Alpha is averaged like the color
 * channels.
 */
package com.qq.ac.android.utils;

import android.graphics.Bitmap;

/**
 * A blur in plain Java for devices where RenderScript is missing: a box blur run twice each way.
 */
public class FastBlur {
    public static Bitmap fastBlur(Bitmap src, int radius) {
        if (src == null || radius < 1) {
            return src;
        }
        // The mutable ARGB_8888 copy lets getPixels return packed ARGB ints and setPixels write
        // them back, leaving src unchanged.
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h], tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Rows go from pixels into tmp and columns from tmp back into pixels, so each pass ends
        // with its result in pixels.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only real samples, so with
                // radius 2 the first pixel averages 3 values, not 5.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
