/*
 * Gives a LinearLayout a background in the colorMap divider_color with 2dp rounded corners, built
 * by applyBackground from each constructor. The color is looked up each time applyBackground runs,
 * so calling it again picks up the current map value.
 */
package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ThemeColorUtil;

public class ThemeMsgLinearlayoyt extends LinearLayout {


    public ThemeMsgLinearlayoyt(Context context) {
        super(context);
        applyBackground("");
    }

    public ThemeMsgLinearlayoyt(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBackground("");
    }
    public void applyBackground(String type){
        GradientDrawable rShape = new GradientDrawable();
        rShape.setColor(ContextCompat.getColor(getContext(), ThemeColorUtil.colorMap.get("divider_color")));
        // The 2dp radius goes through ScreenUtils.dpToPxWithContext with the application context
        // rather than the view's own context.
        rShape.setCornerRadius( ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(),2));
        // Below API 16 only setBackgroundDrawable exists.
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
