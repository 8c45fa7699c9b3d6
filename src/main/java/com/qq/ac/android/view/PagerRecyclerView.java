/*
 * RecyclerView that stops its own fling and nested scroll when a new touch arrives while it cannot
 * scroll further down, and that never prefetches items. Most other overrides only call the parent.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PagerRecyclerView extends BaseRecycleView {
    /**
     * Stored and read only through its accessors; nothing in this class depends on it.
     */
    public boolean collapseFlag;

    public PagerRecyclerView(Context context) {
        super(context);
    }

    public PagerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final boolean getCollapseFlag() {
        return this.collapseFlag;
    }

    public final void setCollapseFlag(boolean collapseFlag) {
        this.collapseFlag = collapseFlag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stopping happens only when the list cannot scroll down and the event is not a move, or
        // is null; the event then goes through normal interception either way.
        if (canScrollVertically(1) || ev != null && ev.getAction() == MotionEvent.ACTION_MOVE) {
        } else {
            stopScroll();
            stopNestedScroll();
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return super.onStartNestedScroll(child, target, axes);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout != null) {
            // Item prefetch is turned off for every non-null layout manager set here.
            layout.setItemPrefetchEnabled(false);
        }
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return super.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        super.stopNestedScroll();
    }

    @Override
    public void stopScroll() {
        super.stopScroll();
    }
}
