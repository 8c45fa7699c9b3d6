package com.qq.ac.android.view.themeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One choice of the reader's mode menu; a choice the comic does not allow is dimmed and takes no
 * clicks.
 */
public class ThemeReadStateSelect extends LinearLayout {
    public boolean canSelect = true;

    public ThemeReadStateSelect(Context context) {
        super(context);
    }

    public ThemeReadStateSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
        setEnabled(canSelect);
        setClickable(canSelect);
        setAlpha(canSelect ? 1f : 0.4f);
    }
}
