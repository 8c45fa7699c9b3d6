/*
 * A LinearLayoutManager that catches exceptions during layout and vertical scrolling and prints
 * their stack traces. Unless scrollMode is 1, it scales each vertical scroll distance by
 * scaleFactor.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
public class CustomLayoutManager extends LinearLayoutManager {
    public CustomLayoutManager(Context context) {
        super(context);
    }

    public CustomLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When layout throws IndexOutOfBoundsException, the trace is printed and the pass ends
        // without rethrowing.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            if (scrollMode == 1) {
                return super.scrollVerticallyBy(dy, recycler, state);
            }
            // The request is scaled and truncated. With scaleFactor 0.5 and dy 40, it asks for 20.
            // If all 20 are consumed, it reports 40 so the caller sees the full dy as used.
            // Otherwise it reports the smaller amount. Any exception reports 0.
            int scrollDy = super.scrollVerticallyBy((int) (scaleFactor * dy), recycler, state);
            if (scrollDy == (int)(scaleFactor * dy)) {
                return dy;
            }
            return scrollDy;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Defaults to 0.0. With scrollMode also at its default of 0, a scroll asks for 0 px and the
     * check above then reports the full dy.
     */
    public double scaleFactor;

    public int scrollMode;
}
