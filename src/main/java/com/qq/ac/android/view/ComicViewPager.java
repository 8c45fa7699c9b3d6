/*
 * Touch events go through isBlocked, which compares the current x with the x stored at ACTION_DOWN
 * against the two direction flags. A blocked move is neither intercepted nor passed to ViewPager,
 * so the page stays put. On ACTION_UP, reportVerticalScroll turns a clearly horizontal blocked
 * swipe into onPrevRangeClick or onNextRangeClick, and a clearly vertical swipe into a scroll up
 * or down. An IllegalArgumentException thrown inside ViewPager's handling is caught, and the event
 * counts as unhandled.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * The page-by-page reader's pager. Swiping toward earlier or later pages can be switched off
 * (isCanLeft / isCanRight) while those pages are still loading; a vertical swipe is reported to
 * the range click listener as a scroll up or down.
 */
public class ComicViewPager extends ViewPager {
    public boolean isCanLeft = true;
    public boolean isCanRight = true;
    public OnRangeClickListener rangeClickListener;
    /**
     * The system touch slop in pixels. Three times this value is the least travel that counts as a
     * swipe in reportVerticalScroll.
     */
    private final int touchSlop;
    private float downX;
    private float downY;

    public interface OnRangeClickListener {
        void onRangeClick(int rangeType);

        default void onVerticalScrollUp() {}

        default void onVerticalScrollDown() {}

        // A swipe past the first or last loaded page (the side blocked by setIsCanLeft/Right).
        default void onPrevRangeClick() {}

        default void onNextRangeClick() {}
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public ComicViewPager(Context context) {
        this(context, null);
    }

    public ComicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRangeClickListenter(OnRangeClickListener listener) {
        rangeClickListener = listener;
    }

    public OnRangeClickListener getOnRangeClickListener() {
        return rangeClickListener;
    }

    public void setIsCanLeft(boolean canLeft) {
        isCanLeft = canLeft;
    }

    public boolean getIsCanLeft() {
        return isCanLeft;
    }

    public void setIsCanRight(boolean canRight) {
        isCanRight = canRight;
    }

    public boolean getIsCanRight() {
        return isCanRight;
    }

    /** True when the gesture so far moves toward a page that may not be reached now. */
    private boolean isBlocked(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // Positive dx means the finger moved right, toward the earlier page, which isCanLeft
        // gates. Negative dx goes toward the later page, gated by isCanRight.
        return (dx > 0 && !isCanLeft) || (dx < 0 && !isCanRight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            reportVerticalScroll(ev);
        }
        try {
            // Not intercepting a blocked gesture leaves its events with the child views instead of
            // starting a page drag.
            return !isBlocked(ev) && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A blocked move is consumed without reaching ViewPager, so the pager cannot scroll toward
        // the disallowed side.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isBlocked(ev)) {
            return true;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            reportVerticalScroll(ev);
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private void reportVerticalScroll(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // With touchSlop 8, a release at dx -40, dy 10 while isCanRight is false passes 40 > 24
        // and 40 > 10, so onNextRangeClick fires.
        if (rangeClickListener != null && isBlocked(ev) && Math.abs(dx) > touchSlop * 3 && Math.abs(dx) > Math.abs(dy)) {
            if (dx > 0) {
                rangeClickListener.onPrevRangeClick();
            } else {
                rangeClickListener.onNextRangeClick();
            }
        }
        // Vertical needs more than three slops of travel and more vertical than horizontal travel.
        // dy < 0 means the finger moved up, so dy -60 with dx 5 calls onVerticalScrollUp.
        if (rangeClickListener == null || Math.abs(dy) <= touchSlop * 3 || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy < 0) {
            rangeClickListener.onVerticalScrollUp();
        } else {
            rangeClickListener.onVerticalScrollDown();
        }
    }
}
