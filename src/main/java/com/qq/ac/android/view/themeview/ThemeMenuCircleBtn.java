/*
 * Paints a LinearLayout with a fixed #404040 rounded rectangle with a 60dp corner radius, built
 * once in each constructor and not taken from ThemeColorUtil.
 */
package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.utils.ScreenUtils;

public class ThemeMenuCircleBtn extends LinearLayout {


    public ThemeMenuCircleBtn(Context context) {
        super(context);
        applyBackground("");
    }

    public ThemeMenuCircleBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBackground("");
    }
    public void applyBackground(String type){
        GradientDrawable rShape = new GradientDrawable();
        rShape.setColor(Color.parseColor("#404040"));
        // GradientDrawable limits the radius to half the shorter side, so any button up to 120dp
        // on that side gets fully round ends.
        rShape.setCornerRadius( ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(),60));
        // setBackground needs API 16; setBackgroundDrawable covers older devices.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(rShape);
        }else{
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
