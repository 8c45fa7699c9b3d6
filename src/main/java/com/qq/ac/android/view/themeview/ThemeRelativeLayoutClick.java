/*
 * Gives a RelativeLayout a two-state background: ThemeColorUtil.getBackgroundColor when idle and
 * getBackgroundPressColor while pressed, built by applyPressedBackground from both constructors.
 * Both colors are read at call time, so calling it again rebuilds the selector from the current
 * theme values.
 */
package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.utils.ThemeColorUtil;

public class ThemeRelativeLayoutClick extends RelativeLayout {


    public ThemeRelativeLayoutClick(Context context) {
        super(context);
        applyPressedBackground("");
    }

    public ThemeRelativeLayoutClick(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyPressedBackground("");
    }

    public void applyPressedBackground(String type){
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColor()));

        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundPressColor()));

        StateListDrawable normal2pressed = new StateListDrawable();
        // Entries are matched in order and the first fit wins; the negated pressed spec matches
        // every unpressed state, leaving the second entry for pressed.
        normal2pressed.addState(new int[]{-android.R.attr.state_pressed}, normal);
        normal2pressed.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // setBackground is API 16 and later; earlier devices take setBackgroundDrawable.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(normal2pressed);
        }else{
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
