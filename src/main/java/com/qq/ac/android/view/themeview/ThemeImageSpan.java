/*
 * Image span that draws its drawable centered vertically in the line instead of on the baseline.
 */
package com.qq.ac.android.view.themeview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class ThemeImageSpan extends ImageSpan {

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            canvas.save();
            // center the drawable vertically within the line
            int distance = (bottom - top - drawable.getBounds().bottom) / 2;
            canvas.translate(x, top + distance);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    protected ThemeImageSpan() {
        // The cast selects the Bitmap constructor; subclasses supply the drawable.
        super((Bitmap) null);
    }

}
