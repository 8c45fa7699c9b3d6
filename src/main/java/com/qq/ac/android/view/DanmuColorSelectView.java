/*
 * Draws one round danmu colour swatch; the colour is picked from colour resources by colorIndex,
 * which comes from XML. A selected swatch also gets a marker bitmap, black on the white swatch and
 * white on the others. The white swatch always gets a ring drawn last. setSelect stores the state
 * and invalidates to redraw.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.BitmapUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.themeview.ThemeButton2;

public final class DanmuColorSelectView extends View {
    /**
     * Codes 1 to 6, matched against colorIndex in draw.
     */
    public final int colorWhite = 1;
    public final int colorOrange = 2;
    public final int colorPink = 3;
    public final int colorYellow = 4;
    public final int colorGreen = 5;
    public final int colorBlue = 6;
    /**
     * Read from attribute 0 of DanmuColorView. A value outside 1..6 matches no branch, so the fill
     * keeps the Paint's last colour, which on a new Paint is its default black.
     */
    public int colorIndex = 1;
    public boolean selected;
    public Paint paint;

    public final void setSelect(boolean select) {
        this.selected = select;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The colour is looked up from resources on every draw, so a change to colorIndex shows on
        // the next invalidate.
        if (colorIndex == colorWhite) {
            if (paint != null) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.danmu_white));
            }
        } else if (colorIndex == colorOrange) {
            if (paint != null) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.danmu_orange));
            }
        } else if (colorIndex == colorPink) {
            if (paint != null) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.danmu_pink));
            }
        } else if (colorIndex == colorYellow) {
            if (paint != null) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.danmu_yellow));
            }
        } else if (colorIndex == colorGreen) {
            if (paint != null) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.danmu_green));
            }
        } else if (colorIndex == colorBlue) {
            if (paint != null) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.danmu_blue));
            }
        }
        if (paint != null) {
            paint.setStyle(Paint.Style.FILL);
        }
        if (canvas != null) {
            // Filled disc centred in the view with a radius of half the width.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        }

        if (selected) {
            Bitmap bitmap;
            // The marker is black on the white swatch and white on every other colour, so it
            // contrasts with the fill.
            if (colorIndex == colorWhite) {
                bitmap = BitmapUtil.decodeResource(getContext(), R.drawable.danmu_color_select_black);
            } else {
                bitmap = BitmapUtil.decodeResource(getContext(), R.drawable.danmu_color_select_white);
            }
            // Fixed 12dp box from 5dp to 17dp, centred only when the view is 22dp wide.
            RectF rectF = new RectF(ScreenUtils.dpToPx((float) 5), ScreenUtils.dpToPx((float) 5), ScreenUtils.dpToPx((float) 17), ScreenUtils.dpToPx((float) 17));
            if (canvas != null) {
                canvas.drawBitmap(bitmap, null, rectF, paint);
            }
        }
        // Only the white swatch gets a ring, traced in text_color_e_default with a 2px stroke over
        // the fill and the marker.
        if (colorIndex == colorWhite) {
            if (paint != null) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.text_color_e_default));
            }
            if (paint != null) {
                paint.setStyle(Paint.Style.STROKE);
            }
            if (paint != null) {
                paint.setStrokeWidth(2.0f);
            }
            if (canvas != null) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
            }
        }
    }


    public DanmuColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DanmuColorView);
        // When the attribute is missing, the default comes from ThemeButton2's none type, and draw
        // only colours the fill if that value is 1 to 6.
        colorIndex = typedArray.getInt(0, ThemeButton2.Companion.getButtonTypeNone());
        typedArray.recycle();
        // The Paint is created here, so views built through this constructor pass every paint null
        // check in draw.
        paint = new Paint();
    }
}
