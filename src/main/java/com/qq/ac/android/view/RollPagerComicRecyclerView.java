/*
 * A RecyclerView that turns single taps and scroll events into reader callbacks. A GestureDetector
 * fed from onTouchEvent sorts confirmed single taps by height into previous page, next page and
 * menu. An internal scroll listener forwards scroll events, hides the menu when the user starts
 * dragging, and reports reaching the top or bottom when scrolling comes to rest. All three
 * listeners are optional, and each callback is skipped while its listener is null.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The scrolling reader's picture list. A tap in the upper third turns back a page, in the lower
 * third forward, in the middle opens the menu; the scroll listener also hears when the list
 * reaches its top or bottom, where the previous or next chapter is loaded. Scrolling hides the
 * menu.
 */
public class RollPagerComicRecyclerView extends RecyclerView {
    public OnRollScrollListener rollScrollListener;
    public OnSingleClickListener singleClickListener;
    public OnMenuListener menuListener;
    private final GestureDetector gestureDetector;

    public interface OnRollScrollListener {
        void onScrolled(RecyclerView recyclerView);

        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onReachTop();

        void onReachBottom();
    }

    public interface OnSingleClickListener {
        void onNextPageClick();

        void onPrevPageClick();

        void onMenuClick();
    }

    public interface OnMenuListener {
        void onMenuShow();

        void onMenuHide();
    }

    public RollPagerComicRecyclerView(Context context) {
        this(context, null);
    }

    public RollPagerComicRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onSingleTapConfirmed fires only after the double-tap timeout passes without a second
        // tap.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleClickListener == null) {
                    return false;
                }
                // For a 900 px tall list, y below 300 turns back, y above 600 goes forward, and
                // 300 to 600 inclusive opens the menu.
                if (e.getY() < getHeight() / 3f) {
                    singleClickListener.onPrevPageClick();
                } else if (e.getY() > getHeight() * 2 / 3f) {
                    singleClickListener.onNextPageClick();
                } else {
                    singleClickListener.onMenuClick();
                }
                return true;
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (rollScrollListener != null) {
                    rollScrollListener.onScrolled(recyclerView);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // This runs before the null check below, so the menu hides even when no scroll
                // listener is set.
                if (newState == SCROLL_STATE_DRAGGING && menuListener != null) {
                    menuListener.onMenuHide();
                }
                if (rollScrollListener == null) {
                    return;
                }
                rollScrollListener.onScrollStateChanged(recyclerView, newState);
                // Top is tested first, so a list short enough to be at both ends at once reports
                // only onReachTop.
                if (newState == SCROLL_STATE_IDLE && isAtTop()) {
                    rollScrollListener.onReachTop();
                } else if (newState == SCROLL_STATE_IDLE && isAtBottom()) {
                    rollScrollListener.onReachBottom();
                }
            }
        });
    }

    public void setOnComicScrollListener(OnRollScrollListener listener) {
        rollScrollListener = listener;
    }

    public void setSingleClickListener(OnSingleClickListener listener) {
        singleClickListener = listener;
    }

    public void setOnMenuListener(OnMenuListener listener) {
        menuListener = listener;
    }

    /**
     * The list is at its top when it can no longer scroll in the negative (upward) direction.
     */
    public boolean isAtTop() {
        return !canScrollVertically(-1);
    }

    public boolean isAtBottom() {
        return !canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector's result is ignored and super always gets the event, so taps are detected
        // without stopping normal scrolling.
        gestureDetector.onTouchEvent(e);
        return super.onTouchEvent(e);
    }
}
