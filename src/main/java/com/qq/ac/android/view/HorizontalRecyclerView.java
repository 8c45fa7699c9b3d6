/*
 * A RecyclerView that stops its parent from intercepting touches unless a move is clearly
 * vertical. Horizontal scrolling inside a vertically scrolling parent therefore stays with this
 * list. It keeps the last raw touch point between events so it can compare the horizontal and
 * vertical movement of each step.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.utils.ScreenUtils;

public final class HorizontalRecyclerView extends RecyclerView {
    public int lastX;
    public int lastY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获取触摸的坐标
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Blocking interception from the first down event keeps the gesture here until a
                // move proves to be vertical.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // 点击移动的距离
                int deltaX = (x - lastX) < 0 ? -(x - lastX) : (x - lastX);
                int deltaY = (y - lastY) < 0 ? -(y - lastY) : (y - lastY);
                // 判断移动的距离判断谁来拦截这个事件
                if (deltaX < deltaY && (Math.abs(deltaY) - Math.abs(deltaX)) > ScreenUtils.dpToPx(1F)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Updated on each move, so the deltas measure one event's step, not the whole
                // drag.
                lastX = x;
                lastY = y;
                break;
            default:
                break;
        }
        // The event is always passed on; only the parent's interception permission changes.
        return super.dispatchTouchEvent(ev);
    }

    public final int getLastX() {
        return lastX;
    }

    public final int getLastY() {
        return lastY;
    }

    public final void setLastX(int lastX) {
        this.lastX = lastX;
    }

    public final void setLastY(int lastY) {
        this.lastY = lastY;
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
