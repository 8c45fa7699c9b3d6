/*
 * Counts the text from startNum to endNum over 800 ms. Set both numbers first; startScan then
 * shows startNum at once, and a ValueAnimator writes each in-between integer into the text.
 */
package com.qq.ac.android.view.themeview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * TScanTextView that counts up from a start number to an end number when startScan() is called.
 */
public class TScanNumAddTextView extends TScanTextView {
    public int startNum;
    public int endNum;

    public TScanNumAddTextView(Context context) {
        super(context);
    }

    public TScanNumAddTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public void startScan() {
        setText(String.valueOf(startNum));
        // ofInt interpolates whole numbers, so going from 0 to 100 the text passes values such as
        // 37 and ends at exactly 100. If startNum equals endNum, the text shows that one number
        // throughout.
        ValueAnimator animator = ValueAnimator.ofInt(startNum, endNum);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
