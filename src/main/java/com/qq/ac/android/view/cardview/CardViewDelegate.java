/*
 * Gives a CardViewImpl access to one card: its background drawable, two padding flags, setters for
 * shadow padding and minimum size, and the view itself.
 */
package com.qq.ac.android.view.cardview;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

public interface CardViewDelegate {
    @Nullable
    Drawable getCardBackground();

    void setCardBackground(@Nullable Drawable drawable);

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

    void setShadowPadding(int left, int top, int right, int bottom);

    void setMinWidthHeightInternal(int width, int height);

    @Nullable
    View getCardView();
}
