/*
 * A vertical LinearLayoutManager whose smooth scrolls use RankLinearSmoothScroller, so the given
 * listener learns when each scroll stops.
 */
package com.qq.ac.android.rank.smoothscroll;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SmoothLinearLayoutManager extends LinearLayoutManager {

    public final RankLinearSmoothScroller.OnSmoothScrollListener listener;

    public SmoothLinearLayoutManager(Context context, RankLinearSmoothScroller.OnSmoothScrollListener listener) {
        super(context, RecyclerView.VERTICAL, false);
        this.listener = listener;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built for each call, and each carries the same listener.
        final RecyclerView.SmoothScroller smoothScroller =
                new RankLinearSmoothScroller(recyclerView.getContext(), listener);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
