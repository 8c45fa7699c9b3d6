/*
 * A vertical LinearLayout that builds its two TextViews in code. The count is added first, so it
 * sits above the label.
 */
package com.qq.ac.android.live.minicard.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.utils.StringUtil;

/**
 * A count over its label on the mini card, e.g. "1.2万" over "粉丝".
 */
public class NumberTextView extends LinearLayout {
    private final TextView numView;
    private final TextView descView;

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        numView = new TextView(context);
        // setTextSize(float) takes sp units, so the count is 16sp and the label below it is 12sp.
        numView.setTextSize(16f);
        addView(numView);
        descView = new TextView(context);
        descView.setTextSize(12f);
        addView(descView);
    }

    public void setNumValue(long value) {
        // The raw long goes through StringUtil.formatCountWan, and only the text it returns is
        // shown.
        numView.setText(StringUtil.formatCountWan(value));
    }

    public void setNumDesc(String desc) {
        descView.setText(desc);
    }
}
