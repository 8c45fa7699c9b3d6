/*
 * The view registers itself as its own item touch listener, so each touch reaches the FastScroller
 * through handleTouch before the list handles it. While the thumb is dragged, the gesture is taken
 * from the items. draw places the thumb from the scroll offset after the list has drawn, and
 * scrollToProgress maps a proportion back to an adapter position.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView with a FastScroller thumb on its edge: the thumb follows the scroll position, and
 * dragging it scrolls the list to the same proportion.
 */
public class FastScrollRecyclerView extends RecyclerView implements RecyclerView.OnItemTouchListener {
    public FastScroller scroller;
    public boolean thumbReleased = true;
    public int downX;
    public int downY;
    public int lastY;
    public OnFastScrollStateChangeListener stateChangeListener;

    public interface OnFastScrollStateChangeListener {
        void onFastScrollStart();

        void onFastScrollStop();
    }

    public FastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new FastScroller(context, this, attrs);
        addOnItemTouchListener(this);
    }

    public void setStateChangeListener(OnFastScrollStateChangeListener listener) {
        stateChangeListener = listener;
    }

    /** Scrolls so that the item at the given proportion (0 to 1) of the list is at the top. */
    public void scrollToProgress(float progress) {
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // Floors progress times item count and clamps it to the last index. With 50 items, 0.5
        // gives 25 and 1.0 gives 50, clamped to 49.
        int position = (int) Math.min(adapter.getItemCount() - 1, progress * adapter.getItemCount());
        // Stops any fling first so it cannot carry the list past the requested position.
        stopScroll();
        // LinearLayoutManager, including its grid subclass, pins the item to the top; other
        // managers only bring it into view.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        int range = computeVerticalScrollRange() - getHeight();
        if (range > 0) {
            // Maps the offset onto the track below the thumb: height 1000, thumb 100, range 4000
            // and offset 2000 give y 450. If range is 0 or less, the thumb keeps its last
            // position.
            int y = (int) ((getHeight() - scroller.getThumbHeight()) * (float) computeVerticalScrollOffset() / range);
            scroller.setThumbPosition(getWidth() - scroller.getThumbWidth(), y);
        }
        scroller.drawNormalThumb(c);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        return handleTouch(e);
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        handleTouch(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean handleTouch(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
        }
        scroller.onTouchEvent(e, downX, downY, lastY, stateChangeListener);
        // Updated after the scroller has seen the event, so the scroller gets the previous y
        // alongside the new one.
        lastY = y;
        // While dragging, true makes RecyclerView route the rest of the gesture to onTouchEvent
        // here.
        return scroller.isDragging();
    }
}
