/*
 * Builds a LinearLayout whose background is a GradientDrawable filled with a color chosen by
 * backgroundType through ThemeColorUtil and rounded either uniformly or per corner. Both
 * constructors end in applyBackground, and the attribute constructor first copies the
 * LayoutBackground values into the public fields. Changing a field afterwards has no visible
 * effect until applyBackground runs again, since each call builds a new drawable from the fields.
 */
package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ThemeColorUtil;

public class ThemeLinearLayout extends LinearLayout {


    /**
     * Uniform radius in dp; any non-zero value wins over the four per-corner fields.
     */
    public int cornerRadius;
    public float topLeftRadius = -1;
    public float topRightRadius = -1;
    public float bottomLeftRadius = -1;
    public float bottomRightRadius = -1;
    /**
     * Selects the fill: 1 to 4 and 10 map to ThemeColorUtil getters, and any other value leaves
     * the shape without a fill color.
     */
    public int backgroundType = 1;

    public ThemeLinearLayout(Context context) {
        super(context);
        applyBackground("");
    }

    public ThemeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The indexes below are positions in the LayoutBackground styleable array, and the int
        // casts truncate float values, so 2.7 becomes 2.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LayoutBackground);
        cornerRadius = (int) typedArray.getFloat(0, 0);
        topLeftRadius = typedArray.getFloat(6, 0);
        topRightRadius = typedArray.getFloat(7, 0);
        bottomLeftRadius = typedArray.getFloat(4, 0);
        bottomRightRadius = typedArray.getFloat(5, 0);
        backgroundType = (int) typedArray.getFloat(3, 1);
        typedArray.recycle();
        applyBackground("");
    }

    public void applyBackground(String type) {
        GradientDrawable rShape = new GradientDrawable();
        switch (backgroundType) {
            case 1:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColor()));
                break;
            case 2:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType2()));
                break;
            case 3:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType3()));
                break;
            case 4:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColorType4()));
                break;
            case 10:
                rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getLinearLayoutBackgroundColorType10()));
                break;
        }
        // Example: cornerRadius 8 rounds all four corners by 8dp and ignores the per-corner
        // fields, while cornerRadius 0 uses them instead.
        if (cornerRadius != 0) {
            rShape.setCornerRadius(ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), cornerRadius));
        } else {
            float topleftRadius = ScreenUtils.dpToPx(topLeftRadius);
            float toprightRadius = ScreenUtils.dpToPx(topRightRadius);
            float bottomrightRadius = ScreenUtils.dpToPx(bottomRightRadius);
            float bottomleftRadius = ScreenUtils.dpToPx(bottomLeftRadius);
            // setCornerRadii takes x and y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left, so each corner value appears twice.
            float[] radius = new float[]{topleftRadius, topleftRadius, toprightRadius, toprightRadius,
                    bottomrightRadius, bottomrightRadius, bottomleftRadius, bottomleftRadius};
            rShape.setCornerRadii(radius);
        }
        // setBackground needs API 16, so older devices go through setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(rShape);
        } else {
            setBackground(rShape);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
