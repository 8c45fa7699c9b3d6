/*
 * RelativeLayout base carrying two public fields, menuContext and menuIndex, which this class
 * itself never reads or writes.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BaseMenuView extends RelativeLayout {
    public Context menuContext;
    public int menuIndex;

    public BaseMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMenuView(Context context) {
        super(context);
    }
}
