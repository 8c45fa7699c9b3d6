/*
 * Draws a square face-focus frame of four rounded corner brackets by stroking a rounded square and
 * then erasing the middle of each side. Every constructor sets up an anti-aliased white stroke
 * paint at 80 percent opacity and a default side of 200 dp in pixels. onMeasure reports that side
 * for both dimensions, and onDraw rebuilds the shape from size and the current paint on each pass.
 */
package com.qq.ac.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.qq.ac.android.utils.ScreenUtils;

/**
 * Func：人脸自动识别框
 */
public final class FaceAutoFocusView extends View {

    /**
     * onDraw changes this paint's stroke width and transfer mode on every pass, and does the same
     * to any paint supplied through setPaint.
     */
    public Paint paint = new Paint();
    public int size;

    public final Paint getPaint() {
        return paint;
    }

    public final void setPaint(Paint paint) {
        this.paint = paint;
    }

    public final int getSize() {
        return size;
    }

    /**
     * Only stores the value; it is used the next time the view is measured and drawn.
     */
    public final void setSize(int size) {
        this.size = size;
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        // Resets the stroke to 5 dp on every pass, which undoes the extra 1 dp added further down
        // in the previous draw.
        this.paint.setStrokeWidth(ScreenUtils.dpToPxWithContext(this.getContext(), 5.0F));
        Path path = new Path();
        // Insets the square by half the stroke on each side so the whole stroke stays within
        // 0..size, and rounds the corners at one sixth of the side. For the default 200 dp side
        // with a 5 dp stroke, the rectangle spans 2.5 dp to 197.5 dp with corner radii of about
        // 33.3 dp.
        RectF rectF = new RectF(this.paint.getStrokeWidth() / (float) 2, this.paint.getStrokeWidth() / (float) 2, (float) this.size - this.paint.getStrokeWidth() / (float) 2, (float) this.size - this.paint.getStrokeWidth() / (float) 2);
        path.addRoundRect(rectF, (float) this.size * 0.16666667F, (float) this.size * 0.16666667F, Path.Direction.CW);
        RectF layerBounds = new RectF(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight());
        // Draws into an offscreen layer so the CLEAR strokes below erase only this frame and not
        // what the parent drew underneath; restoreToCount then composites the layer back.
        int saveCount = canvas.saveLayer(layerBounds, this.paint, 0);
        canvas.drawPath(path, this.paint);
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Makes the eraser 1 dp wider than the drawn stroke so the anti-aliased edges of the
        // outline are cleared completely.
        this.paint.setStrokeWidth(this.paint.getStrokeWidth() + ScreenUtils.dpToPxWithContext(this.getContext(), 1.0F));
        // The four lines clear the span from 37.5% to 62.5% of the top, right, bottom and left
        // sides. At a 200 dp side that removes 75 dp to 125 dp of each side, which leaves only the
        // corners.
        canvas.drawLine((float) this.size * 0.375F, this.paint.getStrokeWidth() / (float) 2, (float) this.size * 0.625F, this.paint.getStrokeWidth() / (float) 2, this.paint);
        canvas.drawLine((float) this.size - this.paint.getStrokeWidth() / 2, (float) this.size * 0.375F, (float) this.size - this.paint.getStrokeWidth() / 2, (float) this.size * 0.625F, this.paint);
        canvas.drawLine((float) this.size * 0.375F, (float) this.size - this.paint.getStrokeWidth() / 2, (float) this.size * 0.625F, (float) this.size - this.paint.getStrokeWidth() / 2, this.paint);
        canvas.drawLine(this.paint.getStrokeWidth() / (float) 2, (float) this.size * 0.375F, this.paint.getStrokeWidth() / (float) 2, (float) this.size * 0.625F, this.paint);
        // Removing the transfer mode restores normal drawing for the next pass and for any other
        // user of this paint.
        this.paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so the view is always size by size pixels, even
        // under match_parent.
        this.setMeasuredDimension(this.size, this.size);
    }

    public FaceAutoFocusView(Context context) {

        super(context);
        this.paint.setAntiAlias(true);
        // -1 is the color int with every bit set, which is opaque white, and an alpha of 204 out
        // of 255 then makes it 80 percent opaque.
        this.paint.setColor(-1);
        this.paint.setAlpha((int) 204.0D);
        this.paint.setStyle(Paint.Style.STROKE);
        // The default side is 200 dp converted to pixels for the current display.
        this.size = ScreenUtils.dpToPxWithContext(this.getContext(), 200.0F);
    }

    public FaceAutoFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setAntiAlias(true);
        this.paint.setColor(-1);
        this.paint.setAlpha((int) 204.0D);
        this.paint.setStyle(Paint.Style.STROKE);
        this.size = ScreenUtils.dpToPxWithContext(this.getContext(), 200.0F);
    }

    public FaceAutoFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint.setAntiAlias(true);
        this.paint.setColor(-1);
        this.paint.setAlpha((int) 204.0D);
        this.paint.setStyle(Paint.Style.STROKE);
        this.size = ScreenUtils.dpToPxWithContext(this.getContext(), 200.0F);
    }
}
