/*
 * A theme text view that draws a horizontal line over its text after the normal text is drawn. The
 * line spans the full width at half the view's height, is 3 px thick and uses the
 * text_color_9_default colour. For example, a view 40 px tall gets the line at y = 20.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.view.themeview.ThemeTextView;

public final class StrikethroughTextView extends ThemeTextView {

    public StrikethroughTextView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.text_color_9_default));
        paint.setStrokeWidth(3.0f);
        if (canvas != null) {
            // Coordinates are local to the view, so height is bottom minus top rather than an
            // absolute position.
            canvas.drawLine(0f, (float) (getBottom() - getTop()) / 2, (float) (this.getRight() - this.getLeft()), (float) (this.getBottom() - this.getTop()) / 2, paint);
        }
    }

    public StrikethroughTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
