/*
 * A themed LinearLayout that always measures with a huge AT_MOST height, so it takes the full
 * height of its content regardless of the parent's limit.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qq.ac.android.view.themeview.ThemeLinearLayout;

public class MyLinearlayout extends ThemeLinearLayout {

    public MyLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
