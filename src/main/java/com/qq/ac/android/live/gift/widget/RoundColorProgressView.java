package com.qq.ac.android.live.gift.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The ring around the combo send button: it fills as the combo time runs out, pops in when the
 * combo starts, and every release on it counts as one more send.
 */
public class RoundColorProgressView extends View {
    public interface ActionUpListener {
        void onActionUp();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private ActionUpListener actionUpListener;

    public RoundColorProgressView(Context context) {
        this(context, null);
    }

    public RoundColorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FF7A3D"));
    }

    public void setActionUpListener(ActionUpListener listener) {
        actionUpListener = listener;
    }

    /** Runs the ring from `from` to `to` (0 to 1) over duration ms. */
    public void animateProgress(float from, float to, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Scales the view up from `fromScale` to `toScale`. */
    public void animateIn(float fromScale, float toScale, long duration) {
        setScaleX(fromScale);
        setScaleY(fromScale);
        animate().scaleX(toScale).scaleY(toScale).setDuration(duration).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && actionUpListener != null) {
            actionUpListener.onActionUp();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 16f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(oval, -90f, 360f * progress, false, paint);
    }
}
