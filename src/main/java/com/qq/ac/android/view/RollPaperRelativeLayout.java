/*
 * Adds no behaviour to RelativeLayout. Its two constructors let it be created in code or inflated
 * from XML, with the attribute set passed through.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of the roll-paper reading page (activity_rollpaperreading).
 */
public class RollPaperRelativeLayout extends RelativeLayout {
    public RollPaperRelativeLayout(Context context) {
        super(context);
    }

    public RollPaperRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
