/*
 * Gives a LinearLayout a pressed-state background built from the colorMap entries background_color
 * and background_color_press, set once from each constructor. The colors are read when
 * applyPressedBackground runs, so calling it again rebuilds the selector from the current map
 * values.
 */
package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.utils.ThemeColorUtil;

public class ThemeLinearLayoutClick extends LinearLayout {


    public ThemeLinearLayoutClick(Context context) {
        super(context);
        applyPressedBackground("");
    }

    public ThemeLinearLayoutClick(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyPressedBackground("");
    }

    public void applyPressedBackground(String type) {
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.colorMap.get("background_color")));

        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.colorMap.get("background_color_press")));

        // A StateListDrawable picks the first entry whose spec matches; the negated pressed state
        // covers every unpressed case and the second entry covers pressed, so the two never
        // overlap.
        StateListDrawable normal2pressed = new StateListDrawable();
        normal2pressed.addState(new int[]{-android.R.attr.state_pressed}, normal);
        normal2pressed.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // setBackground exists from API 16; earlier releases need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(normal2pressed);
        } else {
            setBackground(normal2pressed);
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
