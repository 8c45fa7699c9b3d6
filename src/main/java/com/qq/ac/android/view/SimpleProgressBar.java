/*
 * A view that spins its own drawing. Each draw rotates the canvas about the view's centre by an
 * angle that grows by 10 degrees per frame, and while visible it schedules the next redraw 30 ms
 * later. That gives about 333 degrees per second, so one full turn takes roughly 1.08 s.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class SimpleProgressBar extends View {
    public float rotation = 0;

    public SimpleProgressBar(Context context) {
        super(context);
    }

    public SimpleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.rotate(rotation, getWidth() / 2f, getHeight() / 2f);
        try {
            super.draw(canvas);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The saved canvas state is restored even when super.draw throws, so later drawing is not
        // left rotated.
        canvas.restoreToCount(save);
        rotation += 10;
        if (getVisibility() == View.VISIBLE) {
            postInvalidateDelayed(30);
        }
    }

}
