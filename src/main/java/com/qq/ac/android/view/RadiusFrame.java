/*
 * Clips everything the children draw to a rounded rectangle the size of the view, rebuilt on each
 * draw, so size changes need no extra handling.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose content is clipped to rounded corners, each corner with its own radius.
 */
public class RadiusFrame extends FrameLayout {
    /**
     * Holds an x and a y radius for each corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect reads them; it is all zero, a plain rectangle, until
     * setCorner().
     */
    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RadiusFrame(Context context) {
        super(context);
    }

    public RadiusFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCorner(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            // The same value in x and y gives circular corners: setCorner(8, 8, 0, 0) fills {8, 8,
            // 8, 8, 0, 0, 0, 0}.
            radii[i * 2] = corners[i];
            radii[i * 2 + 1] = corners[i];
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        int save = canvas.save();
        // The clip is set in dispatchDraw, so it covers the children but not the frame's own
        // background.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
