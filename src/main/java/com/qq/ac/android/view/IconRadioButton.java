/*
 * A radio-style button made of an icon-font glyph and an intro label that switches between a fresh
 * look and a focus look. The constructor reads the text, colors and sizes for both looks once from
 * the IconRadio styleable. setFocusOn and setFresh then swap the glyph and tint both labels.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.StringUtil;

public class IconRadioButton extends LinearLayout {

    public IconTextView iconView;
    public TextView introView;
    public int freshColor;
    public int focusColor;

    public String freshText = "";
    public String focusText = "";
    public String introText;
    public int introTextSize;
    public int iconTextSize;

    public IconRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.icon_radio_button, this);
        iconView = (IconTextView) findViewById(R.id.icon_txt);
        introView = (TextView) findViewById(R.id.intro_txt);
        // The numeric indices follow the order of the IconRadio styleable entries, so reordering
        // those attributes changes which value each index reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconRadio);
        freshText = typedArray.getString(2);
        focusText = typedArray.getString(4);
        // Unset colors fall back to full_transparent. A color of 0 later makes setFocusOn or
        // setFresh skip tinting.
        freshColor = typedArray.getColor(1, getResources().getColor(R.color.full_transparent));
        focusColor = typedArray.getColor(3, getResources().getColor(R.color.full_transparent));
        introText = typedArray.getString(5);
        // Dimensions come back in pixels, defaulting to 10 px and 15 px, hence COMPLEX_UNIT_PX
        // below.
        introTextSize = typedArray.getDimensionPixelSize(6, 10);
        iconTextSize = typedArray.getDimensionPixelSize(0, 15);
        if (isInEditMode()) {
            iconView.setText("图");
        } else {
            iconView.setText(freshText);
        }
        // Only the icon gets freshColor here; the intro label keeps the layout's color until
        // setFocusOn or setFresh runs.
        iconView.setTextColor(freshColor);
        introView.setText(introText);

        iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconTextSize);
        introView.setTextSize(TypedValue.COMPLEX_UNIT_PX, introTextSize);
        if (typedArray != null) {
            typedArray.recycle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 设置聚焦
     */
    public void setFocusOn() {
        if (iconView == null) {
            return;
        }
        // Blank focus text keeps the current glyph, so a button can change only its color on
        // focus.
        if (!StringUtil.isBlank(focusText)) {
            iconView.setText(focusText);
        }
        if (focusColor != 0) {
            iconView.setTextColor(focusColor);
            introView.setTextColor(focusColor);
        }
    }

    /**
     * 取消聚焦
     */
    public void setFresh() {
        if (iconView == null) {
            return;
        }
        if (!StringUtil.isBlank(freshText)) {
            iconView.setText(freshText);
        }
        if (freshColor != 0) {
            iconView.setTextColor(freshColor);
            introView.setTextColor(freshColor);
        }
    }

}
