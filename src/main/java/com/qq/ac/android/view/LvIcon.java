/*
 * Small centred white text badge that reads "LV" plus a level over the user_level drawable. It
 * starts as "LV1" and shows 9sp text.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.ac.android.R;

public class LvIcon extends TextView {

    public LvIcon(Context context) {
        super(context);
        init(context);
    }

    public LvIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        setTextSize(9);
        setTextColor(context.getResources().getColor(R.color.white));
        setGravity(Gravity.CENTER);
        setLv("1");
    }

    public void setLv(String lv) {
        // The string is appended as given, so "12" shows "LV12". Each call also resets the
        // background.
        setText("LV" + lv);
        setBackgroundResource(R.drawable.user_level);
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
