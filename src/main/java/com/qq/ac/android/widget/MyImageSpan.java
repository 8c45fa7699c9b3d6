/*
 * Keeps an icon centred on its text line. getSize fits the line's font metrics to the drawable's
 * height around the font's centre. draw moves the canvas so the drawable's middle sits at that
 * centre, shifted by verticalOffset. The width reported is the drawable's right bound.
 */
package com.qq.ac.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An icon inside text, centred on the text line.
 */
public class MyImageSpan extends ImageSpan {
    public MyImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public MyImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public MyImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    private int verticalOffset;

    /** Moves the icon down by offset pixels (up when negative) from the line centre. */
    public void setVerticalOffset(int offset) {
        verticalOffset = offset;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // ascent is negative and descent positive, so their mean is the line centre relative
            // to the baseline. For example, ascent -30 and descent 8 give -11.
            int center = (pfm.descent + pfm.ascent) / 2;
            // With centre -11, a 20 px icon gets ascent and top of -21 and descent and bottom of
            // -1, so the span asks for exactly the icon's height.
            fm.ascent = fm.top = center - d.getBounds().height() / 2;
            fm.descent = fm.bottom = center + d.getBounds().height() / 2;
        }
        // This is the icon's width when its bounds start at 0.
        return d.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline. With baseline 100, centre -11 and a 20 px icon, the icon's top lands
        // at 100 - 11 - 10 = 79, plus verticalOffset.
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2 + verticalOffset;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
