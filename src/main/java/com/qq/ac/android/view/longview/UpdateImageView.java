package com.qq.ac.android.view.longview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The reader's LargeImageView for pictures at least a screen tall; each new picture replaces the
 * blocks of the previous one.
 */
public class UpdateImageView extends LargeImageView {
    public UpdateImageView(Context context) {
        super(context);
    }

    public UpdateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
