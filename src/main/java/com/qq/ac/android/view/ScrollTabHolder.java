/*
 * Callback contract for tab pages under a shared header: reports list scrolling with page position
 * and header height, and page selection.
 */
package com.qq.ac.android.view;

import android.widget.AbsListView;

/**
 * FileName: com.qq.ac.android.view.ScrollTabHolder
 */

public interface ScrollTabHolder {
    void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition, int headerHeight);
    void onPageSelected(int position);
}
