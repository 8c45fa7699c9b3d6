/*
 * A ScrollView that forwards each scroll position change, after the base class handles it, to at
 * most one listener. setScrollViewListener replaces any earlier listener, and passing null stops
 * the callbacks.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public ScrollViewListener listener = null;
    public MyScrollView(Context context) {
        super(context);
    }
    
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Arguments pass through unchanged: new x and y first, then the previous x and y.
            listener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ScrollViewListener {
        void onScrollChanged2(MyScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
