/*
 * Draws progress as an arc of a stroked white circle inside the view. The setters change the
 * stroke cap, stroke width, maximum or progress and then call invalidate, so the next onDraw uses
 * the new values. onDraw turns progress into a sweep angle, capping progress at max.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress as a ring drawn clockwise from the top: progress of max fills that share of
 * the circle.
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * The default of 100 lets progress be given as a percentage.
     */
    private double max = 100;
    private double progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    /** Round ends for the ring when asked with a positive radius, square ends otherwise. */
    public void setRoundedCorners(boolean rounded, float cornerRadius) {
        paint.setStrokeCap(rounded && cornerRadius > 0 ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    public void setWidthInDp(int widthDp) {
        // Converts dp to pixels with the screen density. For example, 3 dp at density 2 gives a 6
        // px stroke.
        paint.setStrokeWidth(widthDp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setMax(double max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn for a zero or negative max, which also avoids dividing by it.
        if (max <= 0) {
            return;
        }
        // The oval is inset by half the stroke width so the stroke stays inside the view's bounds.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 degrees starts the arc at the top. Example: progress 25 of max 100 sweeps 90
        // degrees, a quarter ring, and progress above max is drawn as a full ring.
        canvas.drawArc(oval, -90, (float) (360 * Math.min(progress, max) / max), false, paint);
    }
}
