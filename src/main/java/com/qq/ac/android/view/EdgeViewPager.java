/*
 * A ViewPager that reports a swipe past its first or last page. It records the x position on
 * ACTION_DOWN in dispatchTouchEvent. On ACTION_UP in onTouchEvent, it compares the horizontal
 * travel with edgeThreshold and calls the matching listener method. Normal paging still runs in
 * the superclass afterwards.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class EdgeViewPager extends ViewPager{
    public int downX;
    /**
     * Measured in raw pixels, not dp.
     */
    public int edgeThreshold = 100; // 滑动判断阈值
    public OnSideListener sideListener;

    public EdgeViewPager(Context context) {
        super(context);
    }

    public EdgeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded in dispatchTouchEvent, which sees ACTION_DOWN even when a child handles it
            // and onTouchEvent would miss it.
            downX = (int) ev.getX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 左滑边界
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 判断当前是否在最后一页，如果手指松开，且滑动位移大于阈值，且在最后一页，则认为是滑到最底部了
            if (downX - ev.getX() > edgeThreshold && getCurrentItem() == getAdapter().getCount() - 1) {
                if (sideListener != null) {
                    sideListener.onEndReached();
                }
            }

            // 右滑边界，在第一页
            if (ev.getX() - downX > edgeThreshold && getCurrentItem() == 0) {
                if (sideListener != null) {
                    sideListener.onStartReached();
                }
            }

        }
        // The event always goes on to the superclass so paging and settling work as usual.
        return super.onTouchEvent(ev);
    }

    public void setOnSideListener(OnSideListener sideListener) {
        this.sideListener = sideListener;
    }

    public interface OnSideListener {
        void onStartReached(); // 到达左边界
        void onEndReached(); // 到达右边界
    }
}
