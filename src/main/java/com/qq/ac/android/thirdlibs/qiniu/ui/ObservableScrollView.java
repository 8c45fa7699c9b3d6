/*
 * Horizontal scroll view that forwards each scroll change to one optional listener, together with
 * a flag telling whether the horizontal position moved. The two shorter constructors chain to the
 * three-argument one with null attributes and defStyle 0.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ObservableScrollView extends HorizontalScrollView {

    /**
     * Receives the new and old scroll positions plus the isScrolling flag computed in
     * onScrollChanged.
     */
    public interface ScrollViewListener {
        void onScroll(ObservableScrollView scrollView, int l, int t,
                      int oldl, int oldt, boolean isScrolling);
    }

    public ScrollViewListener scrollListener;
    public boolean isScrolling = false;

    public ObservableScrollView(Context context) {
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only horizontal change counts. A purely vertical change, or no change, sets the flag to
        // false, and it stays that way until the next call.
        if (Math.abs(oldl - l) > 0) {
            isScrolling = true;
        } else {
            isScrolling = false;
        }

        // With no listener set, the change is only recorded in isScrolling; setOnScrollListener
        // replaces any earlier listener.
        if (scrollListener != null) {
            scrollListener.onScroll(this, l, t, oldl, oldt, isScrolling);
        }
    }

    public void setOnScrollListener(ScrollViewListener l) {
        scrollListener = l;
    }
}
