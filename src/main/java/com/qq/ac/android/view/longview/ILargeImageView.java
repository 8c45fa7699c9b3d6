/*
 * Large-image view that takes either a BitmapDecoderFactory or a ready Drawable.
 */
package com.qq.ac.android.view.longview;

import android.graphics.drawable.Drawable;

import com.qq.ac.android.view.longview.factory.BitmapDecoderFactory;

public interface ILargeImageView {
    void setImage(BitmapDecoderFactory imageFactory);

    void setImageDrawable(Drawable image);
}
