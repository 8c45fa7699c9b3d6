/*
 * Draws a round selection toggle. When selected it fills an orange circle and draws a bitmap
 * resource inside it. When not selected it fills a white circle and traces a grey 2px outline over
 * it. setSelect stores the state and invalidates so draw runs again with the new look.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.BitmapUtil;
import com.qq.ac.android.utils.ScreenUtils;

public final class DanmuAuthorSelectView extends View {
    /**
     * Read on every draw; change it through setSelect so the view is redrawn.
     */
    public boolean selected;
    public Paint paint;

    public DanmuAuthorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean isSelect() {
        return selected;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // One Paint is created on the first draw and reused, with colour and style reset on each
        // pass.
        if (paint == null) {
            paint = new Paint();
        }
        if (selected) {
            if (paint != null) {
                paint.setColor(Color.parseColor("#FF7D61"));
            }
            if (paint != null) {
                paint.setStyle(Paint.Style.FILL);
            }
            if (canvas != null) {
                // The radius is half the width, so the circle fills a square view; a taller view
                // leaves space above and below.
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
            }
            // Decoded from resources on every draw while selected.
            Bitmap bitmap = BitmapUtil.decodeResource(getContext(), R.drawable.danmu_color_select_white);
            // The bitmap is scaled into a fixed box from 4dp to 12dp, 8dp square, measured from
            // the top-left corner; it looks centred only in a 16dp view.
            RectF rectF = new RectF(ScreenUtils.dpToPx((float) 4.0), ScreenUtils.dpToPx((float) 4.0), ScreenUtils
                    .dpToPx((float) 12.0), ScreenUtils.dpToPx((float) 12.0));
            if (canvas != null) {
                canvas.drawBitmap(bitmap, null, rectF, paint);
            }
        } else {
            if (paint != null) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            if (paint != null) {
                paint.setStyle(Paint.Style.FILL);
            }
            if (canvas != null) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
            }
            // Second pass: the same circle is stroked after the fill so the grey ring sits on top
            // of the white disc.
            if (paint != null) {
                paint.setColor(Color.parseColor("#B9B9B9"));
            }
            if (paint != null) {
                paint.setStyle(Paint.Style.STROKE);
            }
            if (paint != null) {
                paint.setStrokeWidth(2.0f);
            }
            if (canvas != null) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
            }
        }
    }

    /**
     * invalidate schedules a redraw so the new state shows.
     */
    public final void setSelect(boolean selected) {
        this.selected = selected;
        invalidate();
    }
}
