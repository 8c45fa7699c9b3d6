package com.qq.ac.android.library.imageload;

import android.graphics.Bitmap;

/**
 * Result of ImageLoaderHelper's bitmap loads.
 */
public interface BitmapListener {
    void onSuccess(Bitmap bitmap);

    void onError(String error);
}
