/*
 * Implements the SharpP decoder callbacks by handing bitmap allocation and scale computation to
 * BitmapUtil, so the image library's decoder uses the app's own bitmap and scale logic.
 */
package com.qq.ac.android.utils;

import android.graphics.Bitmap;

import com.qq.ac.glide.utils.ImageScale;
import com.qq.ac.glide.utils.SharpPDecoderListener;

public class SharpPDecoderListenerImpl implements SharpPDecoderListener {
    @Override
    public Bitmap decode(int width, int height, Bitmap.Config config) {
        return BitmapUtil.createBitmap(width, height, config);
    }

    @Override
    public ImageScale computeScale(int width, int height) {
        return BitmapUtil.computeImageScale(width, height);
    }
}
