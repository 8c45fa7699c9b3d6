/*
 * Eight dots sit on a ring whose radius, dot size and opacity all follow one progress value. An
 * animator can drive that value through DOTS_PROGRESS, or callers can use setCurrentProgress;
 * reset() returns the ring to its collapsed start.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Canvas;

import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

/**
 * A ring of dots that bursts out of the centre as its progress runs from 0 to 1, shrinking and
 * fading as they fly (the sign-in star's burst).
 */
public class CDotsView extends View {
    private static final int DOTS_COUNT = 8;
    private static final int[] COLORS = {0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFFF44336};
    /**
     * Lets an animator drive the progress; set goes through setCurrentProgress, so each animated
     * value also schedules a redraw.
     */
    public static final Property<CDotsView, Float> DOTS_PROGRESS = new Property<CDotsView, Float>(Float.class, "dotsProgress") {
        @Override
        public Float get(CDotsView view) {
            return view.getCurrentProgress();
        }

        @Override
        public void set(CDotsView view, Float value) {
            view.setCurrentProgress(value);
        }
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float currentProgress;

    public CDotsView(Context context) {
        super(context);
    }

    public CDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(float progress) {
        currentProgress = progress;
        // Unlike invalidate, postInvalidate may be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void reset() {
        setCurrentProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        // At progress 0.5 in a 200x100 view: cx 100, cy 50, maxRadius 50, so radius 20, dotSize
        // 2.5 and alpha 127. At progress 1 the dots reach 80% of maxRadius with size and alpha 0.
        float radius = maxRadius * 0.8f * currentProgress;
        float dotSize = maxRadius / 10f * (1 - currentProgress);
        paint.setAlpha((int) (255 * (1 - currentProgress)));
        for (int i = 0; i < DOTS_COUNT; i++) {
            double angle = i * 2 * Math.PI / DOTS_COUNT;
            // Four colours over eight dots, so dots i and i+4, which sit opposite each other,
            // share a colour.
            paint.setColor(COLORS[i % COLORS.length]);
            paint.setAlpha((int) (255 * (1 - currentProgress)));
            canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), dotSize, paint);
        }
    }
}
