/*
 * Draws a stroked square frame the size of the view, inset by half its stroke width so that all of
 * the stroke shows. show makes it visible in white. focusSuccess and focusFailed recolour it and
 * post a hide 500 ms later. One Runnable is shared by every post and cancel.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Square frame drawn where the user tapped to focus: white while focusing, green on success, red
 * on failure, and hidden a moment after the result.
 */
public class FocusIndicator extends View {
    private static final long RESULT_SHOW_MS = 500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single instance, so removeCallbacks cancels exactly the hide that was posted.
     */
    private final Runnable hideRunnable = this::hide;

    public FocusIndicator(Context context) {
        this(context, null);
    }

    public FocusIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        // Hidden until show is called.
        setVisibility(INVISIBLE);
    }

    public void show() {
        // Cancels a hide still pending from an earlier result, so a new focus tap is not hidden by
        // the old timer.
        removeCallbacks(hideRunnable);
        paint.setColor(Color.WHITE);
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        // Also cancels the pending hide, so an early hide does not fire a second time later.
        removeCallbacks(hideRunnable);
        setVisibility(INVISIBLE);
    }

    public void focusSuccess() {
        showResult(Color.GREEN);
    }

    public void focusFailed() {
        showResult(Color.RED);
    }

    /**
     * Does not change visibility, so a result only shows while the frame is already visible.
     */
    private void showResult(int color) {
        paint.setColor(color);
        invalidate();
        postDelayed(hideRunnable, RESULT_SHOW_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}
