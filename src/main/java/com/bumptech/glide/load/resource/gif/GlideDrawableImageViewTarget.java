package com.bumptech.glide.load.resource.gif;

import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * Shows any drawable Glide loads, stills and animations alike, in an ImageView.
 */
public class GlideDrawableImageViewTarget extends DrawableImageViewTarget {
    public GlideDrawableImageViewTarget(ImageView view) {
        super(view);
    }
}
