/*
 * Draws a thin vertical progress bar that fills from the bottom up: a full-length track line with
 * a second line over it whose length follows progress. The attribute constructor resolves both
 * colors from ThemeColorUtil, initPaints builds the paints once, and setProgress triggers a
 * redraw.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ThemeColorUtil;

public class GiftLeftProgressBar extends View {
    public Paint trackPaint;
    public Paint progressPaint;
    public float strokeWidth;
    public float progress;
    public int trackColor;
    public int progressColor;

    public GiftLeftProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public GiftLeftProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colors must be resolved before initPaints, which copies them into the paints; the
        // one-argument constructor skips this step.
        this.trackColor = ContextCompat.getColor(getContext(), ThemeColorUtil.getTrackColorRes());
        this.progressColor = ContextCompat.getColor(getContext(), ThemeColorUtil.getProgressColorRes());
        initPaints();
    }

    public void initPaints() {
        strokeWidth = ScreenUtils.dpToPxWithContext(getContext(), 5.0F);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(trackColor);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the bottom centre, so upward drawing uses negative y, and both lines
        // keep a 10 px inset from each end. With height 390 and progress 0.5, the progress line
        // runs from y -10 to -185.
        canvas.translate(getWidth() / 2, getHeight());
        canvas.drawLine(0, -10, 0, -getHeight() + 10, trackPaint);
        canvas.drawLine(0, -10, 0, -getHeight() * progress + 10, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces what super measured with a fixed 5 dp by 130 dp, whatever the parent's
        // constraints.
        setMeasuredDimension(ScreenUtils.dpToPxWithContext(getContext(), 5.0F), ScreenUtils.dpToPxWithContext(getContext(), 130.0F));
    }

    /**
     * progress is a fraction of the height, and 1 reaches the top inset. postInvalidate lets this
     * be called off the UI thread.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }
}
