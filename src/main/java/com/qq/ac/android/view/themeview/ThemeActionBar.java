package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.utils.ThemeColorUtil;

/**
 * Action bar painted with the theme's background color, unless a page turns the theme off to
 * give it its own color.
 */
public class ThemeActionBar extends RelativeLayout {
    public boolean themeEnabled = true;

    public ThemeActionBar(Context context) {
        super(context);
        applyTheme();
    }

    public ThemeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme();
    }

    public void setThemeEnabled(boolean enabled) {
        themeEnabled = enabled;
        applyTheme();
    }

    public void applyTheme() {
        if (themeEnabled) {
            setBackgroundColor(ContextCompat.getColor(getContext(), ThemeColorUtil.getBackgroundColor()));
        }
    }
}
