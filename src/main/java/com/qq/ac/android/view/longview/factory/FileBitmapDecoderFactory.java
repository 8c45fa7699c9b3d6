/*
 * Opens a region decoder on the file's path; each made() call opens the file again.
 */
package com.qq.ac.android.view.longview.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.File;
import java.io.IOException;

/** Decodes a large image from a file. */
public class FileBitmapDecoderFactory implements BitmapDecoderFactory {
    private final String path;

    public FileBitmapDecoderFactory(File file) {
        this.path = file.getAbsolutePath();
    }

    @Override
    public BitmapRegionDecoder made() throws IOException {
        return BitmapRegionDecoder.newInstance(path, false);
    }
}
