/*
 * ListView that acts as its own scroll listener and forwards scroll callbacks to one external
 * listener. On scrolling it wakes a shared memory monitor, and under certain memory levels it
 * clears itself by calling onDetachedFromWindow reflectively. Each constructor registers the
 * memory callback and installs itself through the superclass setter. The overridden setter only
 * stores the outside listener, so the internal listener is never displaced. Touch interception
 * tracks accumulated movement so that mostly horizontal drags are left to child views.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qq.ac.android.library.manager.memory.MemoryCycle;
import com.qq.ac.android.library.manager.memory.MemoryManager;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ReflectUtil;

import java.lang.reflect.Method;

public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Receives every scroll callback after this list's own handling. It is set through the
     * overridden setOnScrollListener.
     */
    public OnScrollListener scrollListener;
    public RelativeLayout contentLayout;
    public int lastBottomPosition = 0;
    public int lastBottomY = 0;
    public int lastFirstVisible = 0;
    public float lastX;
    public float lastY;
    public float totalDx;
    public float totalDy;
    /**
     * Only the levels 2000 and 3000 trigger clearCache, and any other level is ignored.
     */
    public MemoryCycle memoryCycle = new MemoryCycle() {
        @Override
        public void onMemoryLevel(float level) {
            if (level == 2000.0F || level == 3000.0F) {
                clearCache();
            }
        }
    };

    public XListView(Context context) {
        super(context);
        MemoryManager.getInstance().addMemoryCycle(memoryCycle);
        super.setOnScrollListener(this);
    }


    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MemoryManager.getInstance().addMemoryCycle(memoryCycle);
        // The superclass setter is used because the override below only records an external
        // listener.
        super.setOnScrollListener(this);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MemoryManager.getInstance().addMemoryCycle(memoryCycle);
        super.setOnScrollListener(this);
    }

    // Lets mostly horizontal drags pass through to the children
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Totals restart on each down event, so a gesture's direction is judged only from
                // its own movement.
                totalDx = 0;
                totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // Absolute steps are summed, not net displacement. Moves of (5, 2) then (3, 4)
                // give totals of 8 and 6, so the list does not intercept.
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                if (totalDx > totalDy) {
                    return false;
                }
                break;
        }

        // Down events and vertical-leaning moves fall through to ListView's normal interception.
        return super.onInterceptTouchEvent(ev);
    }

    public void clearCache() {
        try {
            // Looked up on the runtime class and forced accessible so the protected detach hook
            // can be run on demand. Any reflection failure is printed and swallowed.
            Method method = ReflectUtil.getMethod(this.getClass(), "onDetachedFromWindow");
            method.setAccessible(true);
            ReflectUtil.invokeNoArgs(method, this);
            LogUtil.debugWithTag("MemoryMonitor", "XListView onClearCache");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (null != scrollListener) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The monitor is woken only when the first visible row changes, not on every pixel of
        // scrolling within the same row.
        if (firstVisibleItem != lastFirstVisible) {
            MemoryManager.getInstance().wakeMonitor();
            lastFirstVisible = firstVisibleItem;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // For an empty list both sides are -1, so this branch is taken and the null child
            // check below returns.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                View lastItemView = view.getChildAt(view.getChildCount() - 1);
                if (lastItemView == null) {
                    // Returning here skips the monitor wake and the forwarding of this idle state
                    // to the external listener.
                    return;
                }
                int[] location = new int[2];
                lastItemView.getLocationOnScreen(location);
                int lastScreeenY = location[1];
                if (view.getLastVisiblePosition() != lastBottomPosition && lastBottomY != lastScreeenY) {
                    lastBottomPosition = view.getLastVisiblePosition();
                    lastBottomY = lastScreeenY;
                }
            }
            // Both bottom trackers are zeroed on every idle state, whatever the branch above
            // recorded.
            lastBottomPosition = 0;
            lastBottomY = 0;
            MemoryManager.getInstance().wakeMonitor();
        }
        if (null != scrollListener) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the listener without calling super, so this class stays the list's real scroll
        // listener and relays to it.
        this.scrollListener = l;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter);
    }
}
