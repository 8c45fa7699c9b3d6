/*
 * Styles a single-line TextView as a badge: a 30dp-rounded shape in product_color_default with an
 * optional 1dp stroke, and text colored by ThemeColorUtil.getRedPointTextColor. The stroke flag
 * comes from the Redpoint styleable or from setStroke, and either path rebuilds the whole
 * background through applyBackground.
 */
package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ThemeColorUtil;

public class ThemeRedPoint extends TextView {

    /**
     * When true, adds a 1dp border in the same color as the badge text.
     */
    public boolean strokeEnabled = false;

    public ThemeRedPoint(Context context) {
        super(context);
        applyBackground("");
    }

    public ThemeRedPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Redpoint);
        // Index 0 of the Redpoint styleable array; an absent attribute gives false.
        strokeEnabled = typedArray.getBoolean(0, false);
        typedArray.recycle();
        applyBackground("");
    }

    public void applyBackground(String type) {
        // Layout previews skip the styling entirely, leaving a plain TextView.
        if (isInEditMode()) {
            return;
        }
        GradientDrawable rShape = new GradientDrawable();
        rShape.setColor(ContextCompat.getColor(getContext(), R.color.product_color_default));
        rShape.setCornerRadius(ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 30));
        if (strokeEnabled) {
            rShape.setStroke(ScreenUtils.dpToPx(1), ContextCompat.getColor(getContext(), ThemeColorUtil.getRedPointTextColor()));
        }
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{-android.R.attr.state_pressed}, rShape);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(selector);
        } else {
            setBackground(selector);
        }
        // Text color and the one-line limit are reapplied on each call, so setStroke also resets
        // them.
        setTextColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getRedPointTextColor()));
        setMaxLines(1);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Changing the flag alone would not show; this call rebuilds the drawable at once.
     */
    public void setStroke(boolean strokeEnabled) {
        this.strokeEnabled = strokeEnabled;
        applyBackground("");
    }
}
