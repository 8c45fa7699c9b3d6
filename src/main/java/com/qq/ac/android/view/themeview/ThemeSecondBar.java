/*
 * Fills a RelativeLayout with ThemeColorUtil.getSecondBarColor as a plain color, with no shape or
 * corners, set from each constructor.
 */
package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.utils.ThemeColorUtil;

public class ThemeSecondBar extends RelativeLayout {


    public ThemeSecondBar(Context context) {
        super(context);
        applyBackgroundColor("");
    }

    public ThemeSecondBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBackgroundColor("");
    }

    /**
     * Reads the color each time it runs, so calling it again applies whatever getSecondBarColor
     * returns at that point.
     */
    public void applyBackgroundColor(String type) {
        setBackgroundColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getSecondBarColor()));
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
