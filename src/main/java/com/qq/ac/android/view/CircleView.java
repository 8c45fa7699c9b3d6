/*
 * Draws one centred circle whose colour comes from the theme by an attribute code, and whose
 * radius, stroke width and fill or stroke style come from XML attributes. Every constructor runs
 * initAttrs, which reads the attributes and then resolves the colour; onDraw only applies the
 * stored fields.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ThemeColorUtil;

public class CircleView extends View {
    public static float defaultStrokeWidth = 5f;

    public int color;
    public Paint paint;
    public float circleRadius = -1f;
    public float strokeWidth;
    public Paint.Style style = Paint.Style.STROKE;
    public int styleIndex = 0; // 0 for FILL, 1 for STROKE

    public final void initAttrs(AttributeSet attributeSet, int defStyleAttr) {
        paint = new Paint();
        // Attributes are read by index in the CircleView styleable: 0 stroke width, 1 colour code
        // with default 4, 2 radius with default 0, 3 style with default 0 for fill.
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.CircleView, defStyleAttr, 0);
        colorType = a.getInt(1, 4);
        circleRadius = a.getDimension(2, 0);
        strokeWidth = a.getDimension(0, CircleView.defaultStrokeWidth);
        styleIndex = a.getInt(3, 0);
        // A style index other than 0 or 1 keeps the field's default, STROKE.
        if (styleIndex == 0) {
            style = Paint.Style.FILL;
        } else if (styleIndex == 1) {
            style = Paint.Style.STROKE;
        }
        a.recycle();
        applyThemeColor("");
    }

    public CircleView(Context context) {
        super(context);
        initAttrs(null, 0);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs, 0);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs, defStyleAttr);
    }

    public int colorType;

    public final void applyThemeColor(String resp) {
        // Codes 1 to 3 pick the primary, secondary and tertiary theme colours; 4 and any other
        // code pick the default colour.
        switch (colorType) {
            case 1:
                color = ContextCompat.getColor(getContext(), ThemeColorUtil.getPrimaryColorRes());
                break;
            case 2:
                color = ContextCompat.getColor(getContext(), ThemeColorUtil.getSecondaryColorRes());
                break;
            case 3:
                color = ContextCompat.getColor(getContext(), ThemeColorUtil.getTertiaryColorRes());
                break;
            case 4:
                color = ContextCompat.getColor(getContext(), ThemeColorUtil.getDefaultColorRes());
                break;
            default:
                color = ContextCompat.getColor(getContext(), ThemeColorUtil.getDefaultColorRes());
                break;
        }
    }



    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(color);
        paint.setStyle(style);
        //只对STROKE style有效
        paint.setStrokeWidth(strokeWidth);
        // A radius of 0 or less becomes half the integer width and is stored, so later draws reuse
        // it; a 40 px wide view gets 20.
        circleRadius = circleRadius <=0 ? getWidth() / 2 : circleRadius;
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The setters only store values; a caller must invalidate for the change to be drawn.
     */
    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStyle(Paint.Style style) {
        this.style = style;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setWidth() {
    }

    public void setHeight() {
    }
}
