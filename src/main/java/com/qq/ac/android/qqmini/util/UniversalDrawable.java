/*
 * Lets the mini-program runtime hold a drawable before its picture exists. loadUrl starts an
 * asynchronous Glide load, and the target stores the bitmap and invalidates the drawable so the
 * host redraws it. Until then draw paints nothing and the intrinsic size is -1, while alpha and
 * colour filter go to the paint used for drawing.
 */
package com.qq.ac.android.qqmini.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A drawable handed to the mini-program runtime at once; it draws the picture at a URL (network or
 * file) once loaded, stretched to its bounds.
 */
public class UniversalDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;

    public void loadUrl(Context context, String url) {
        // The application context ties the load to the process rather than a page, so stopping an
        // activity does not cancel it.
        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                bitmap = resource;
                invalidateSelf();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Glide clears the resource when it may reuse it, and dropping the reference keeps
                // draw from touching it.
                bitmap = null;
                invalidateSelf();
            }
        });
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Reports -1 while nothing is loaded; a loaded 200x100 bitmap reports 200 here and 100 for
        // height.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
