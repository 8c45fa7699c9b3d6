/*
 * Lets a NestedScrollView grow to a configurable minimum height instead of accepting a smaller
 * height from its parent. Callers set limitMinHeight, and every later measure pass compares the
 * offered height against it.
 */
package com.qq.ac.android.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public final class LimitHeightNestedScrollView extends NestedScrollView {
    /**
     * Minimum height in pixels. At the default of 0 it never applies, because a measure spec size
     * is never negative.
     */
    public int limitMinHeight;

    public LimitHeightNestedScrollView(Context context) {
        super(context);
    }

    public LimitHeightNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitHeightNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode is ignored, so any spec whose size is too small is replaced, including an
        // UNSPECIFIED spec that carries size 0. For example, with a limit of 300 and an AT_MOST
        // 200 spec, the view is measured as EXACTLY 300.
        if (View.MeasureSpec.getSize(heightMeasureSpec) < this.limitMinHeight) {
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(limitMinHeight, View.MeasureSpec.EXACTLY));
        } else {
            // If the offered size already reaches the limit, the parent's spec, mode included,
            // passes through unchanged.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public final void setLimitMinHeight(int limitMinHeight) {
        this.limitMinHeight = limitMinHeight;
    }
}
