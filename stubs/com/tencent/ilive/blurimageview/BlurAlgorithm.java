package com.tencent.ilive.blurimageview;

import android.graphics.Bitmap;

// Stand-in for the live SDK's bitmap blur: a box blur of the given radius, run across then down.
public class BlurAlgorithm {
    public static @androidx.annotation.NonNull Bitmap doBlur(Bitmap source, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        blur(pix, w, h, radius, 1, w);
        blur(pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // Averages each pixel with its neighbours within radius along lines of length n (step along, line step across).
    private static void blur(int[] pix, int n, int lines, int radius, int step, int lineStep) {
        int[] line = new int[n];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < n; i++) line[i] = pix[base + i * step];
            for (int i = 0; i < n; i++) {
                int a = 0, r = 0, g = 0, b = 0, c = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(n - 1, i + radius); k++, c++) {
                    int p = line[k];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                }
                pix[base + i * step] = (a / c) << 24 | (r / c) << 16 | (g / c) << 8 | (b / c);
            }
        }
    }
}
