/*
 * An ImageView that clips a bitmap drawable to a rounded rectangle when cornerRadius is above 0.
 * It draws the rounded rect into an offscreen layer and then the image with SRC_IN, so only pixels
 * inside the shape remain. Other drawables, or a radius of 0, draw normally.
 */
package com.qq.ac.android.view.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BlurRoundedImageView extends ImageView {
    public float cornerRadius = 0;
    public RectF cornerRect = new RectF();
    public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public BlurRoundedImageView(Context context) {
        super(context, null);
    }

    public BlurRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable && cornerRadius > 0) {
            // The drawable bounds are mapped through the image matrix so the clip follows the
            // scaled and positioned image, not the whole view.
            cornerRect.set(drawable.getBounds());
            getImageMatrix().mapRect(cornerRect);

            Paint paint = ((BitmapDrawable)drawable).getPaint();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            // The separate layer makes SRC_IN composite only against the rounded rect, not against
            // what is already on the view's canvas.
            int saveCount = canvas.saveLayer(cornerRect, null, Canvas.ALL_SAVE_FLAG);
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawRoundRect(cornerRect, cornerRadius, cornerRadius, paint);
            // The xfermode is set on the drawable's own paint and cleared right after, so later
            // draws of the same drawable are not masked.
            paint.setXfermode(xfermode);
            super.onDraw(canvas);
            paint.setXfermode(null);
            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
        }

    }


    /**
     * The value is used directly as both the x and y corner radius in canvas pixels.
     */
    public void setCornerRadius(float scale) {
        cornerRadius = scale;
    }
}
