/*
 * Inflates a layout with a single image view into this frame and loads a picture URL into that
 * image through the shared image loader. Every constructor runs the same inflate-then-look-up
 * steps, so imageView is set however the view is created.
 */
package com.qq.ac.android.view.uistandard.covergrid;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;

/**
 * Container for displaying large single picture, see layout layout_big_pic.xml
 */
public final class BigPicView extends FrameLayout {
    /**
     * Filled from the inflated layout in each constructor; setPic loads into whatever this field
     * holds.
     */
    public ImageView imageView;

    public BigPicView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_big_pic, this);
		imageView = findViewById(R.id.image_view);
    }

    public BigPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_big_pic, this);
		imageView = findViewById(R.id.image_view);
    }

    public BigPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_big_pic, this);
		imageView = findViewById(R.id.image_view);
    }

    /**
     * A null or empty URL is ignored, so the image loaded before stays on screen.
     */
    public final void setPic(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderHelper.getDefault().loadImage(getContext(), url, imageView);
        }
    }
}
