/*
 * ViewPager that moves forward one page every 3000 ms while it is not being touched.
 * startAutoScroll posts a runnable that reposts itself through a WeakHandler, and stopAutoScroll
 * removes it. onTouchEvent stops the chain on press or drag and restarts it on release. The
 * autoScrolling flag is shared by these methods and keeps startAutoScroll from posting a second
 * chain.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.badoo.mobile.util.WeakHandler;

/**
 * Description：自动切换的ViewPager<br>
 */
public class AutoScrollViewPager extends ViewPager {

    public WeakHandler handler = new WeakHandler();
    public boolean autoScrolling;
    public final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // 如果adapter为空，或者ViewPager子页数为1  return
            if (getAdapter() == null || getAdapter().getCount() == 1) {
                autoScrolling = false;
                return;
            }
            autoScrolling = true;
            // Example: on item 2 the tick moves to item 3, then schedules the next tick 3000 ms
            // later.
            setCurrentItem(getCurrentItem() + 1);
            handler.postDelayed(autoScrollRunnable, 3000);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        // Without this guard, each ACTION_UP would add another runnable and pages would advance
        // faster and faster.
        if (!autoScrolling) {
            autoScrolling = true;
            handler.postDelayed(autoScrollRunnable, 3000);
        }
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
        this.autoScrolling = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoScroll();
                    break;
                case MotionEvent.ACTION_MOVE:
                    stopAutoScroll();
                    break;
                case MotionEvent.ACTION_UP:
                    startAutoScroll();
            }
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the pager's own touch handling is printed, and the event is
            // reported as consumed.
            return true;
        }
    }

}
