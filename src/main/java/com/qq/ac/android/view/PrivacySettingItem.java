/*
 * Builds one settings row in code: a vertical column on the left with the title above the rule
 * text, and the handle text pinned to the end edge and centred vertically. The setters only pass
 * text and click listeners through to these three views, so callers decide what each click does.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.utils.ScreenUtils;

/**
 * One permission row of the privacy settings: the permission's title, the current state as a
 * clickable text on the right (opening the system settings) and a link to its usage rules below.
 */
public class PrivacySettingItem extends RelativeLayout {
    public TextView titleText;
    public TextView handleText;
    public TextView ruleText;

    public PrivacySettingItem(Context context) {
        this(context, null);
    }

    public PrivacySettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The row has 15dp of padding on every side.
        int padding = ScreenUtils.dpToPxWithContext(context, 15);
        setPadding(padding, padding, padding, padding);
        // The column has no layout rules, so it sits at the row's start under the default top-left
        // placement.
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(context);
        titleText.setTextSize(15);
        texts.addView(titleText);
        ruleText = new TextView(context);
        ruleText.setTextSize(12);
        ruleText.setTextColor(0xFF4A90E2);
        texts.addView(ruleText);
        addView(texts);
        handleText = new TextView(context);
        handleText.setTextSize(14);
        handleText.setGravity(Gravity.END);
        // At wrap-content size the handle is only as wide as its text, and it is centred against
        // the row whatever the column's height.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_END);
        params.addRule(CENTER_VERTICAL);
        addView(handleText, params);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setHandleText(String text) {
        handleText.setText(text);
    }

    public void setRuleText(String text) {
        ruleText.setText(text);
    }

    public void setRuleClickListener(View.OnClickListener listener) {
        ruleText.setOnClickListener(listener);
    }

    public void setHandleClickListener(View.OnClickListener listener) {
        handleText.setOnClickListener(listener);
    }
}
