/*
 * A ViewPager whose swiping is off until setAllowScrollHorizon(true) is called, since allowScroll
 * starts false.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * @des <分类页 viewPager 控制类>
 */
public class ClassifyViewPager extends ViewPager {
    public boolean allowScroll;

    public ClassifyViewPager(@NonNull Context context) {
        super(context);
    }

    public ClassifyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves touches to the child pages and the parent rather than the pager;
        // only touch handling is gated, so page changes made from code still happen.
        if (!allowScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!allowScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * @param allowScroll 是否允许水平滑动的标识位
     */
    public void setAllowScrollHorizon(boolean allowScroll) {
        this.allowScroll = allowScroll;
    }

}
