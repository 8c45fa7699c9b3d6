package com.qq.ac.android.thirdlibs.qiniu.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * Recording progress: the recorded time fills the bar from the left up to the total time, each
 * finished section ends at a break point, and a mark shows the first point (the shortest length
 * a video may have).
 */
public class SectionProgressBar extends View {
    public enum State { START, PAUSE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinkedList<Long> points = new LinkedList<>();
    private long totalTime;
    private long firstPointTime;
    private long progress;
    private State state = State.PAUSE;

    public SectionProgressBar(Context context) {
        this(context, null);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalTime(Context context, long totalTime) {
        this.totalTime = totalTime;
        invalidate();
    }

    public void setFirstPointTime(long firstPointTime) {
        this.firstPointTime = firstPointTime;
        invalidate();
    }

    /** The progress passed in is recorded time, which already follows the speed. */
    public void setCurrentSpeed(double speed) {
    }

    public void setCurrentState(State state) {
        this.state = state;
        postInvalidate();
    }

    /** Ends a section at the given recorded time. */
    public void addPoint(long time) {
        points.add(time);
        progress = time;
        postInvalidate();
    }

    public boolean hasPendingSection() {
        return !points.isEmpty();
    }

    /** Drops the last section; the progress goes back to the break point before it. */
    public void removePendingSection() {
        points.removeLast();
        progress = points.isEmpty() ? 0 : points.getLast();
        postInvalidate();
    }

    public void updateProgress(long time) {
        progress = time;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (totalTime <= 0) {
            return;
        }
        int w = getWidth(), h = getHeight();
        paint.setColor(state == State.START ? Color.parseColor("#FF5A7A") : Color.parseColor("#FF8FA3"));
        canvas.drawRect(0, 0, Math.min(w, w * progress / (float) totalTime), h, paint);
        paint.setColor(Color.WHITE);
        for (long point : points) {
            float x = w * point / (float) totalTime;
            canvas.drawRect(x - 2, 0, x, h, paint);
        }
        if (firstPointTime > 0 && progress < firstPointTime) {
            float x = w * firstPointTime / (float) totalTime;
            canvas.drawRect(x, 0, x + 2, h, paint);
        }
    }
}
