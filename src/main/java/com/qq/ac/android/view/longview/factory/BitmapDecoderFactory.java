package com.qq.ac.android.view.longview.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

/**
 * Opens the source of a large image as a region decoder, so it can be decoded block by block.
 */
public interface BitmapDecoderFactory {
    BitmapRegionDecoder made() throws IOException;
}
