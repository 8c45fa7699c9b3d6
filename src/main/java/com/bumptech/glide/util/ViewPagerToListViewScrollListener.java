/*
 * Adapts page-change calls to an AbsListView.OnScrollListener.
 */
package com.bumptech.glide.util;

import android.widget.AbsListView;

import androidx.annotation.NonNull;

public class ViewPagerToListViewScrollListener {
    public final AbsListView.OnScrollListener listViewScrollListener;

    public ViewPagerToListViewScrollListener(
            @NonNull AbsListView.OnScrollListener listViewScrollListener) {
        this.listViewScrollListener = listViewScrollListener;
    }

    public void onPageScrolled(int firstVisiblePosition, int itemCount) {
        // No list view exists, so null is passed, and exactly one item is reported visible for
        // each position.
        listViewScrollListener.onScroll(null, firstVisiblePosition, 1, itemCount);
    }
}
